/*
 * Supplies staff names and avatars to the messaging layer's notifier, using an in-memory map in
 * front of a database table. putStaffInfo writes to both, while getUserInfo reads the map first,
 * then the database, and caches whatever it finds or a blank placeholder, so later lookups for the
 * same account skip the database. The notifier methods first map the account "-1" to a staff id,
 * then resolve the name through getUserInfo and the avatar through the registered provider, with
 * fallbacks to the app label or a bundled string for names and to null for avatars.
 */
package com.qiyukf;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;
import com.qiyukf.nimlib.sdk.uinfo.model.UserInfo;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.db.UnicornDBHelper;

import java.util.HashMap;
import java.util.Map;

public class StaffInfoProvider implements UserInfoProvider {
    private Map<String, StaffInfo> userInfoCache = new HashMap();

    public void putStaffInfo(String staffId, String name, String avatar, String accountId) {
        // The record's id concatenates staffId and accountId, e.g. "12" and "a" give "12a"; that
        // same string is the cache key only when accountId is non-empty, otherwise staffId alone
        // is the key.
        StaffInfo staffInfo = new StaffInfo(staffId + accountId, name, avatar);
        UnicornDBHelper.saveStaffInfo(staffInfo);
        if (!TextUtils.isEmpty(accountId)) {
            this.userInfoCache.put(staffId + accountId, staffInfo);
            return;
        }
        this.userInfoCache.put(staffId, staffInfo);
    }

    public static String staffGroupKey(String staffId) {
        return "STAFF_GROUP" + staffId;
    }

    public String roamingKey(String sessionId) {
        return "QIYU_ROAMING" + sessionId;
    }

    @Override
    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String account) {
        if (NimCore.getUserInfoProvider() == null) {
            return null;
        }
        // The account "-1" is looked up as the default staff id instead.
        if ("-1".equals(account)) {
            account = UnicornPrefs.getDefaultStaffId();
        }
        UserInfo userInfo = NimCore.getUserInfoProvider().getUserInfo(account);
        String avatar = userInfo != null ? userInfo.getAvatar() : null;
        if (!TextUtils.isEmpty(avatar)) {
            try {
                // The target size is 72dp converted to pixels; a cached bitmap is preferred and a
                // synchronous load is tried only on a miss.
                int size = ScreenUtils2.dpToPx(null, 72.0f);
                Bitmap bitmap = ImageLoaderHelper.getCachedBitmap(avatar);
                if (bitmap == null) {
                    bitmap = ImageLoaderHelper.loadBitmap(avatar, size, size);
                }
                // Bitmaps whose width lies outside two thirds to three halves of the target are
                // rescaled to exactly size by size; e.g. with size 216, widths from 144 to 324 are
                // kept as they are.
                if (bitmap != null && (bitmap.getWidth() < (size * 2) / 3 || bitmap.getWidth() > (size * 3) / 2)) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
                }
                // When nothing could be loaded, an asynchronous load is started with no callback,
                // and this call returns null.
                if (bitmap == null) {
                    ImageLoaderHelper.loadImageAsync(avatar, size, size, null);
                }
                // A recycled bitmap cannot be drawn, so it is reported as no avatar.
                if (bitmap != null && bitmap.isRecycled()) {
                    return null;
                }
                return bitmap;
            } catch (Throwable e) {
                AbsUnicornLog.e("StaffManager", "user custom image loader exception", e);
            }
        }
        return null;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        SessionInfo3 sessionInfo = UnicornCore.sessionManager().getSessionInfo(sessionId);
        // Without a session record, "-1" resolves to the default staff id rather than the
        // session's staff.
        String staffId = sessionInfo == null ? UnicornPrefs.getDefaultStaffId() : sessionInfo.staffId;
        if ("-1".equals(account)) {
            account = staffId;
        }
        // getUserInfo does not return null here because unknown accounts get a cached blank
        // placeholder, so an empty name falls through to the app label.
        StaffInfo staffInfo = (StaffInfo) getUserInfo(account);
        if (!TextUtils.isEmpty(staffInfo.getName())) {
            return staffInfo.getName();
        }
        if (NimCore.getContext() == null) {
            return account;
        }
        ApplicationInfo appInfo = NimCore.getContext().getApplicationInfo();
        // The label comes from the app's string resource when one is set, else from its
        // non-localized label; if both are empty, the bundled system message name is returned.
        String label = appInfo.labelRes != 0 ? NimCore.getContext().getString(appInfo.labelRes)
                : (appInfo.nonLocalizedLabel != null ? appInfo.nonLocalizedLabel.toString() : null);
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        return NimCore.getContext().getString(R.string.ysf_system_message_name);
    }

    @Override
    public String getDisplayTitleForMessageNotifier(IMMessage message) {
        return null;
    }

    @Override
    public UserInfo getUserInfo(String account) {
        StaffInfo staffInfo = this.userInfoCache.get(account);
        if (staffInfo == null) {
            // The current user gets a blank record without a database query.
            if (TextUtils.equals(account, CurrentUser.getAccount())) {
                staffInfo = new StaffInfo(CurrentUser.getAccount(), "", "");
            } else {
                staffInfo = UnicornDBHelper.queryStaffInfo(account);
                if (staffInfo == null) {
                    staffInfo = new StaffInfo(account, "", "");
                }
            }
            // Misses are cached as well, placeholders included, so the database is queried at most
            // once per account until putStaffInfo replaces the entry.
            this.userInfoCache.put(account, staffInfo);
        }
        return staffInfo;
    }
}
