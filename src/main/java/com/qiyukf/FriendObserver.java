/*
 * Applies friend and user-profile commands to local storage and announces friend changes on
 * FriendEventBus, choosing the work by command id. Full friend and user lists are saved and their
 * server update times stored. A successful delete reply removes the friend locally. Friend-request
 * commands update or remove the stored request.
 */
package com.qiyukf;

import com.qiyukf.nimlib.friend.FriendDBHelper;
import com.qiyukf.nimlib.sdk.friend.model.Friend;
import com.qiyukf.nimlib.sdk.friend.model.FriendChangedNotify;
import com.qiyukf.nimlib.user.UserInfoRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友与用户资料相关命令处理
 */
public class FriendObserver extends BaseNotifyHandler {

    @Override
    public void handle(BaseCommand command) {

        switch (command.getCommandId()) {
            case 5: {
                FriendListNotify notify = (FriendListNotify) command;
                List<CustomNotificationPayload> payloads = notify.getPayloads();

                ArrayList<FriendInfo> friendInfos = new ArrayList<>(payloads.size());
                List<Friend> dispatchFriends = new ArrayList<>();
                List<String> dispatchAccounts = new ArrayList<>();
                for (CustomNotificationPayload payload : payloads) {
                    FriendInfo friend = FriendInfo.fromPayload(payload);
                    friendInfos.add(friend);

                    // A validFlag of 0 puts the account in the removed-account list and any other
                    // value puts the friend in the changed list; every entry is still saved to the
                    // database below.
                    if (friend.getValidFlag().intValue() == 0) {
                        dispatchAccounts.add(friend.getAccount());
                    } else {
                        dispatchFriends.add(friend);
                    }
                }
                if (friendInfos.size() > 0) {
                    FriendDBHelper.saveFriends(friendInfos);
                }

                // The update time is stored even when the list was empty.
                PrefsHelper.setFriendUpdateTime(notify.getUpdateTime());

                FriendEventBus.post(new FriendChangedNotify(dispatchFriends, dispatchAccounts));

                break;
            }
            case 6: {
                FriendListNotify notify = (FriendListNotify) command;
                List<CustomNotificationPayload> payloads = notify.getPayloads();
                // Each payload becomes one UserInfoRecord; saving and notifying are skipped for an
                // empty list, but the update time is stored either way.
                ArrayList<UserInfoRecord> users = new ArrayList<>(payloads.size());
                for (CustomNotificationPayload payload : payloads) {
                    users.add(UserInfoRecord.fromPayload(payload));
                }
                if (users.size() > 0) {
                    UserInfoService.saveAndNotifyUserInfo(users);
                }

                PrefsHelper.setUserUpdateTime(notify.getUpdateTime());

                break;
            }
            case 102: {
                FriendDeleteRequest request = (FriendDeleteRequest) command;
                String removeAccount = request.getAccount();

                // Command 102 is the delete request itself. Local removal runs on its reply, only
                // when isSuccess is true.
                if (request.isSuccess()) {
                    FriendDBHelper.deleteFriendInfo(removeAccount);

                    FriendChangedNotify notify = new FriendChangedNotify(null, removeAccount);
                    FriendEventBus.post(notify);
                }

                break;
            }
            case 101: {
                FriendSyncNotify notify = (FriendSyncNotify) command;
                byte type = notify.getType();
                // Only types 1 and 3 change a stored request; other types are ignored.
                if (type == 1 || type == 3) {
                    CustomNotificationPayload payload = notify.getPayload();
                    String account = null;
                    // When payload index 0 holds 1, the string at index 1 is passed as the second
                    // account; otherwise null is passed.
                    if (payload.getInt(0) == 1) {
                        account = payload.getString(1);
                    }
                    FriendRequestService.updateRequest(notify.getAccount(), account);
                }
                break;
            }
            case 103: {
                FriendRemoveNotify notify = (FriendRemoveNotify) command;
                // Nothing is removed unless the command reports success.
                if (notify.isSuccess()) {
                    FriendRequestService.removeRequestAndNotify(notify.getAccount());
                }
                break;
            }
            default:
                break;
        }
    }
}
