/*
 * Routes incoming friend and user notifications by command id. Each branch casts the command to
 * the notify type for that id, then writes its data to SyncDataStore, UserDBHelper or
 * UserInfoService and posts events. Most branches also store the notification's time tag, even
 * when there was no payload to apply.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.qiyukf.nimlib.user.UserDBHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendNotifyHandler extends BaseNotifyHandler {
    @Override
    public void handle(BaseCommand cmd) {
        byte packetCmd = cmd.getCommandId();
        if (7 == packetCmd) {
            AccountInfoNotify accountInfoNotify = (AccountInfoNotify) cmd;
            // The time tag advances before the check below, so it moves forward even when the
            // account info itself is skipped.
            SyncDataStore.saveAccountTimeTag(accountInfoNotify.getTimeTag());
            AccountInfo info = accountInfoNotify.getAccountInfo();
            // Info is saved only once a sync has happened (last sync time non-zero) or when the
            // info is not pending.
            if (SyncDataStore.getLastSyncTime() != 0L || !info.isPending()) {
                info.setHandled(true);
                SyncDataStore.saveAccountInfo(info);
            }
        } else if (13 == packetCmd) {
            AddFriendNotify addFriendNotify = (AddFriendNotify) cmd;
            // A missing property skips the save and event, but the time tag is still stored below.
            if (addFriendNotify.getProperty() != null) {
                PropertyMap json = addFriendNotify.getProperty();
                // The friend value is read from integer key 1 of the property map.
                FriendData friendData = new FriendData(json.getInt(1));
                SyncDataStore.saveFriendData(friendData.getValue());
                // 将接收到的数据通知给用户
                FriendEventBus.post(friendData.getValue());
            }
            SyncDataStore.saveFriendTimeTag(addFriendNotify.getTimeTag());
        } else if (115 == packetCmd) {
            // Command 115 is handled exactly like command 13.
            AddFriendSyncNotify updateAddFriendNotify = (AddFriendSyncNotify) cmd;
            if (updateAddFriendNotify.getProperty() != null) {
                PropertyMap json = updateAddFriendNotify.getProperty();
                FriendData jsonRolesChanged = new FriendData(json.getInt(1));
                SyncDataStore.saveFriendData(jsonRolesChanged.getValue());
                // 将接收到的数据通知给用户
                FriendEventBus.post(jsonRolesChanged.getValue());
            }
            SyncDataStore.saveFriendTimeTag(updateAddFriendNotify.getTimeTag());
        } else if (110 == packetCmd) {
            UserInfoListNotify updateFriendNoticeNotify = (UserInfoListNotify) cmd;
            // A null user list is ignored, and this branch stores no time tag.
            if (updateFriendNoticeNotify.getUserInfos() != null) {
                UserInfoService.saveAndNotifyUserInfo(updateFriendNoticeNotify.getUserInfos());
            }
        } else if (8 == packetCmd) {
            SpecialTagNotify updateFriendsNotify = (SpecialTagNotify) cmd;
            List<PropertyMap> tagProperties = updateFriendsNotify.getTagList();
            // Each tag map is read positionally: key 0 as a string, keys 1 and 2 as ints, keys 3
            // and 4 as longs.
            List<SpecialTag> specialTagList = new ArrayList<>(tagProperties.size());
            for (PropertyMap jsonObject : tagProperties) {
                specialTagList.add(new SpecialTag(jsonObject.getString(0), jsonObject.getInt(1), jsonObject.getInt(2),
                        jsonObject.getLong(3), jsonObject.getLong(4)));
            }
            if (!specialTagList.isEmpty()) {
                List<String> blackList = new ArrayList<>();
                List<String> notBlackList = new ArrayList<>();
                // Each tag is compared with its stored entry before the batch is saved, so the
                // comparison sees the old state. An account with no stored entry counts as not
                // blacklisted: a new account that arrives blacklisted is reported as added, and
                // one that arrives not blacklisted is not reported.
                for (SpecialTag item : specialTagList) {
                    boolean current = item.isInBlackList();
                    boolean cached = false;
                    SpecialTag cachedItem = UserDBHelper.getUserSpecialTag(item.getAccount());
                    if (cachedItem != null) {
                        cached = cachedItem.isInBlackList();
                    }
                    if (current != cached) {
                        if (item.isInBlackList()) {
                            blackList.add(item.getAccount());
                        } else {
                            notBlackList.add(item.getAccount());
                        }
                    }
                }
                // 保存数据库
                UserDBHelper.saveUserSpecialTags(specialTagList);
                // 通知变化的黑名单事件
                if (!blackList.isEmpty() || !notBlackList.isEmpty()) {
                    // Observers are notified only when at least one account's blacklist state
                    // actually changed.
                    ObserverDispatcher.notifyObservers("FriendServiceObserve/observeBlackListChangedNotify",
                            new BlackListChangedNotify(blackList, notBlackList));
                }
            }
            // The special-tag time tag is stored even when the tag list is empty.
            SyncDataStore.saveSpecialTagTimeTag(updateFriendsNotify.getTimeTag());
        } else if (105 == packetCmd) {
            UserInfoSyncNotify updateUsersNotify = (UserInfoSyncNotify) cmd;
            // Full sync and fetch are delegated together with their time tag.
            UserInfoService.syncUserInfos(updateUsersNotify.getUserInfos(), updateUsersNotify.getTimeTag());
        } else if (103 == packetCmd) {
            UserInfoUpdateNotify updateUsersNotify = (UserInfoUpdateNotify) cmd;
            UserInfoService.fetchUserInfos(updateUsersNotify.getUserInfos(), updateUsersNotify.getTimeTag());
        } else if (109 == packetCmd) {
            MyUserInfoNotify updateMyRoleNotify = (MyUserInfoNotify) cmd;
            if (updateMyRoleNotify.getProperty() != null) {
                com.qiyukf.nimlib.user.UserProfile user = com.qiyukf.nimlib.user.UserProfile.fromProperty(updateMyRoleNotify.getProperty());
                // The single own profile is wrapped in a list to reuse the batch save-and-notify
                // path. Session state is then refreshed and both user caches are cleared, so stale
                // entries are not served.
                List<com.qiyukf.nimlib.user.UserProfile> infos = new ArrayList<>(1);
                infos.add(user);
                UserInfoService.saveAndNotifyUserInfo(infos);
                com.qiyukf.nimlib.NimCore.refreshUserState();
                UserInfoCacheManager.Holder.instance.clear();
                UserSettingCacheManager.Holder.instance.clear();
            }
            SyncDataStore.saveUserInfoTimeTag(updateMyRoleNotify.getTimeTag());
        }
    }
}
