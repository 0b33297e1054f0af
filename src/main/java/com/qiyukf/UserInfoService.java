/*
 * Fetches, stores and applies user profile data. Profile requests go through the dispatcher and
 * are split into batches of 500 accounts for longer lists, with the results gathered into one list
 * before the callback or request context is answered. Other helpers store mute and blacklist flags
 * and post change notifications, decide whether a profile needs a refresh, and merge property
 * payloads into the logged-in user's stored profile. Both the merge and any caller holding new
 * profiles save through saveAndNotifyUserInfo, which writes to the database and then posts the
 * update.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.qiyukf.nimlib.sdk.friend.model.MuteListChangedNotify;
import com.qiyukf.nimlib.user.UserDBHelper;
import com.qiyukf.nimlib.user.UserInfoDBHelper;

import java.util.ArrayList;
import java.util.List;

public class UserInfoService {
    // Requests at most 500 accounts at a time and continues with the rest once a batch has arrived.
    private static void fetchUserInfoBatch(final List<String> list, final ArrayList<com.qiyukf.nimlib.user.UserInfo> arrayList, final RequestCallback<ArrayList<com.qiyukf.nimlib.user.UserInfo>> requestCallback) {
        // A null or empty list returns without calling the callback, so the caller gets no answer
        // at all.
        if (list == null || list.isEmpty()) {
            return;
        }
        // z means accounts remain after this batch; for example, 1200 accounts go out as batches
        // of 500, 500 and 200, with z true, true, then false.
        final boolean z = list.size() > 500;
        // The subList views are backed by the caller's list, so that list must not change until
        // the whole chain has finished.
        Dispatcher.getInstance().execute(new CustomNotificationCallback(new GetUserInfoRequest((z ? list.subList(0, 500) : list.subList(0, list.size())))) {
            @Override // com.qiyukf.CustomNotificationCallback
            public void onResponse(BaseCommand cmd) {
                // A failed batch ends the chain, and the profiles gathered by earlier batches are
                // never delivered; only the result code is reported.
                if (!cmd.isSuccess()) {
                    RequestCallback callback = requestCallback;
                    if (callback != null) {
                        callback.onFailed(cmd.getResultCode());
                        return;
                    }
                    return;
                }
                GetUserInfoResponse response = (GetUserInfoResponse) cmd;
                ArrayList userInfos = null;
                // Each returned payload becomes a UserInfo, and a batch that returns no payloads
                // adds nothing but still lets the chain go on.
                if (response.isSuccess()) {
                    userInfos = new ArrayList();
                    for (CustomNotificationPayload customNotificationPayload : response.getUserInfos()) {
                        userInfos.add(com.qiyukf.nimlib.user.UserInfo.fromPayload(customNotificationPayload));
                    }
                }
                if (userInfos != null && !userInfos.isEmpty()) {
                    arrayList.addAll(userInfos);
                }
                // Only the last batch hands the full list to the callback; earlier batches start
                // the next one from inside this response handler, sharing the same list.
                if (!z) {
                    RequestCallback callback = requestCallback;
                    if (callback != null) {
                        callback.onSuccess(arrayList);
                    }
                } else {
                    List subList = list;
                    // Drops the 500 accounts just sent, e.g. 1200 accounts leave 700 for the next
                    // call.
                    UserInfoService.fetchUserInfoBatch(subList.subList(500, subList.size()), arrayList, requestCallback);
                }
            }
        });
    }

    /**
     * A null or empty list is ignored without a reply; otherwise the outcome goes to the request
     * context instead of a callback.
     */
    public static void requestUserInfos(List<String> list, final RequestContext requestContext) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Exactly 500 accounts still go as one request, with the context set on it and no reply
        // made here; 501 accounts take the batched path.
        if (list.size() <= 500) {
            GetUserInfoRequest request = new GetUserInfoRequest(list);
            request.setRequestContext(requestContext);
            Dispatcher.getInstance().send(request, RequestOption.DEFAULT);
        } else {
            // Turns each callback outcome into a reply on the context, carrying the result list,
            // the result code or the exception.
            fetchUserInfoBatch(list, new ArrayList(list.size()), new RequestCallback<ArrayList<com.qiyukf.nimlib.user.UserInfo>>() {
                @Override // com.qiyukf.nimlib.sdk.RequestCallback
                public void onException(Throwable th) {
                    RequestContext requestContext2 = requestContext;
                    if (requestContext2 != null) {
                        requestContext2.withException(th).reply();
                    }
                }

                @Override // com.qiyukf.nimlib.sdk.RequestCallback
                public void onFailed(int i) {
                    RequestContext requestContext2 = requestContext;
                    if (requestContext2 != null) {
                        requestContext2.withResultCode(i).reply();
                    }
                }

                @Override // com.qiyukf.nimlib.sdk.RequestCallback
                public void onSuccess(ArrayList<com.qiyukf.nimlib.user.UserInfo> arrayList2) {
                    RequestContext requestContext2 = requestContext;
                    if (requestContext2 != null) {
                        requestContext2.withResult(arrayList2).reply();
                    }
                }
            });
        }
    }

    /**
     * Stores the mute flag before posting a notification with the account and its new state.
     */
    public static void updateMuteState(String str, boolean z) {
        UserDBHelper.markMute(str, z);
        DebugLog.post("FriendServiceObserve/observeMuteListChangedNotify", new MuteListChangedNotify(str, z));
    }

    public static void fetchUserInfos(List<String> list, RequestCallback<ArrayList<com.qiyukf.nimlib.user.UserInfo>> requestCallback) {
        // Unlike requestUserInfos, this reads list.size() before any null check, so a null list
        // throws here.
        fetchUserInfoBatch(list, new ArrayList(list.size()), requestCallback);
    }

    /**
     * True only for a non-empty account that is not the logged-in one and whose stored update-time
     * tag is zero or less.
     */
    public static boolean needsUserInfoRefresh(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (str.equals(com.qiyukf.nimlib.SdkSession.getAccount())) {
            return false;
        }
        return UserInfoDBHelper.getUpdateTimeTag(str) <= 0;
    }

    public static void updateBlackState(String str, boolean z) {
        UserDBHelper.markBlackList(str, z);
        // The notification puts the account in its first slot when it is added to the blacklist
        // and in its second slot when removed, leaving the other slot null.
        if (z) {
            DebugLog.post("FriendServiceObserve/observeBlackListChangedNotify", new BlackListChangedNotify(str, null));
        } else {
            DebugLog.post("FriendServiceObserve/observeBlackListChangedNotify", new BlackListChangedNotify(null, str));
        }
    }

    public static boolean isNotSpecialUser(String str) {
        UserSpecialTag userSpecialTag = UserDBHelper.getUserSpecialTag(str);
        // True when no special tag is stored for the account or the stored tag is not active.
        return userSpecialTag == null || !userSpecialTag.isActive();
    }

    public static void applyUserInfoUpdate(CustomNotificationPayload customNotificationPayload) {
        // Only the logged-in account's stored profile is updated; if it is not in the database,
        // the payload is dropped.
        com.qiyukf.nimlib.user.UserInfo queryUserInfo = UserInfoDBHelper.queryUserInfo(com.qiyukf.nimlib.SdkSession.getAccount());
        if (queryUserInfo == null) {
            return;
        }
        // Each key and its value are read at the same index i, so every stored property is visited
        // once.
        for (int i = 0; i < customNotificationPayload.properties.size(); i++) {
            int keyAt = customNotificationPayload.properties.keyAt(i);
            // Key 13 holds the update time, keys 3 to 10 map to profile fields, and every other
            // key is skipped.
            if (keyAt != 13) {
                switch (keyAt) {
                    case 3:
                        queryUserInfo.setName(customNotificationPayload.getString(i));
                        // A name change also updates the name cache, keeping it in step with the
                        // stored profile.
                        UserNameCache.Holder.INSTANCE.updateName(queryUserInfo.getAccount(), queryUserInfo.getName());
                        break;
                    case 4:
                        queryUserInfo.setAvatar(customNotificationPayload.getString(i));
                        break;
                    case 5:
                        queryUserInfo.setSignature(customNotificationPayload.getString(i));
                        break;
                    case 6:
                        // Integer.valueOf and Long.valueOf throw NumberFormatException on text
                        // that is not a number, which stops the merge before anything is saved.
                        queryUserInfo.setGender(Integer.valueOf(customNotificationPayload.getString(i)));
                        break;
                    case 7:
                        queryUserInfo.setEmail(customNotificationPayload.getString(i));
                        break;
                    case 8:
                        queryUserInfo.setBirthday(customNotificationPayload.getString(i));
                        break;
                    case 9:
                        queryUserInfo.setMobile(customNotificationPayload.getString(i));
                        break;
                    case 10:
                        queryUserInfo.setExtension(customNotificationPayload.getString(i));
                        break;
                }
            } else {
                queryUserInfo.setUpdateTime(Long.valueOf(customNotificationPayload.getString(i)).longValue());
                // The new update time is also passed on to the sync cache.
                UserInfoSyncCache.Holder.INSTANCE.updateTime(queryUserInfo.getUpdateTime());
            }
        }
        // Wraps the single profile in a list so it goes through the same save-and-notify path as
        // profile lists.
        ArrayList<com.qiyukf.nimlib.user.UserInfo> arrayList = new ArrayList<>(1);
        arrayList.add(queryUserInfo);
        saveAndNotifyUserInfo(arrayList);
    }

    public static void saveAndNotifyUserInfo(List<com.qiyukf.nimlib.user.UserInfo> list) {
        // The database write happens first, then the same list is posted on the user-info update
        // channel.
        UserInfoDBHelper.saveUserInfo(list);
        DebugLog.post("UserServiceObserve/observeUserInfoUpdate", list);
    }
}
