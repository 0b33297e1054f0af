/*
 * Supplies shop profiles and notification display data as a UserInfoProvider. Profiles sit in an
 * in-memory map backed by UnicornDBHelper: getUserInfo reads the map and then the database, and
 * updateShopInfo writes both. The notifier methods build an avatar bitmap and a display name. When
 * no profile name exists, they fall back to the app's label or a built-in string.
 */
package com.qiyukf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.SdkGlobals;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;
import com.qiyukf.nimlib.sdk.uinfo.model.UserInfo;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.pop.ShopInfo;
import com.qiyukf.unicorn.db.UnicornDBHelper;

import java.util.HashMap;
import java.util.Map;

public class ShopInfoManager implements UserInfoProvider {

    /**
     * Keys are lower-cased accounts in both getUserInfo and updateShopInfo.
     */
    private Map<String, ShopInfo> shopInfoCache = new HashMap<>();

    @Override
    public ShopInfo getUserInfo(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }

        String accountLowerCase = account.toLowerCase();
        ShopInfo shopInfo = shopInfoCache.get(accountLowerCase);
        // Only found profiles are cached, so an unknown account queries the database on every
        // call.
        if (shopInfo == null) {
            shopInfo = UnicornDBHelper.queryShopInfo(accountLowerCase);
            if (shopInfo != null) {
                shopInfoCache.put(accountLowerCase, shopInfo);
            }
        }

        return shopInfo;
    }

    @Override
    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String account) {
        // The avatar comes from the globally registered provider, which need not be this instance.
        if (SdkGlobals.getUserInfoProvider() == null) {
            return null;
        }
        UserInfo shopInfo = SdkGlobals.getUserInfoProvider().getUserInfo(account);
        String avatao = null;
        if (shopInfo != null && !TextUtils.isEmpty(shopInfo.getAvatar())) {
            avatao = shopInfo.getAvatar();
        }
        if (!TextUtils.isEmpty(avatao)) {
            try {
                int size = ScreenUtils2.dp2px(null, 72.0F);
                Bitmap bitmap = ImageLoader.getCachedBitmap(avatao);
                if (bitmap == null) {
                    bitmap = ImageLoader.loadBitmap(avatao, size, size);
                }
                if (bitmap != null) {
                    // A bitmap is rescaled only when its width falls outside 2/3 to 3/2 of the
                    // target: with size 216, widths from 144 to 324 are kept as they are.
                    if (bitmap.getWidth() < 2 * size / 3 || bitmap.getWidth() > 3 * size / 2) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
                    }
                }
                if (bitmap == null) {
                    // With no bitmap yet, an asynchronous load is started and this call returns
                    // null.
                    ImageLoader.loadBitmapAsync(avatao, size, size, null);
                }
                if (bitmap != null && bitmap.isRecycled()) {
                    return null;
                }
                return bitmap;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                AbsUnicornLog.i("ShopInfoManager", "user custom image loader exception", throwable);
            }
        }

        return null;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionid, SessionTypeEnum sessionType) {

        AbsUnicornLog.i("ShopInfoManager", "account id= " + account);
        // Account "-1" shows the app label, or the ysf_system_message_name string when the app has
        // no label.
        if ("-1".equals(account) && SdkGlobals.getContext() != null) {
            String SystemMessage = appLabel(SdkGlobals.getContext());
            if (TextUtils.isEmpty(SystemMessage)) {
                SystemMessage = SdkGlobals.getContext().getString(R.string.ysf_system_message_name);
            }
            return SystemMessage;
        }
        String name = null;
        UserInfo shopInfo = getUserInfo(account);
        if (shopInfo != null && !TextUtils.isEmpty(shopInfo.getName())) {
            name = shopInfo.getName();
        }

        if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            // Without a profile name, the app label or built-in string is used; the raw account is
            // returned only when no context is available.
            if (SdkGlobals.getContext() != null) {
                name = appLabel(SdkGlobals.getContext());

                if (TextUtils.isEmpty(name)) {
                    name = SdkGlobals.getContext().getString(R.string.ysf_system_message_name);
                }
                return name;
            } else {
                return account;
            }
        }
    }

    /**
     * A label declared as a literal string has no resource id, so the literal is read instead.
     */
    private static String appLabel(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        return appInfo.labelRes != 0 ? context.getString(appInfo.labelRes)
                : (appInfo.nonLocalizedLabel != null ? appInfo.nonLocalizedLabel.toString() : null);
    }

    @Override
    public String getDisplayTitleForMessageNotifier(IMMessage imMessage) {
        return null;
    }

    public void updateShopInfo(ShopInfoImpl shopInfo) {
        if (shopInfo != null && !TextUtils.isEmpty(shopInfo.getAccount())) {
            // The key is lower-cased to match getUserInfo lookups, and the object is also saved to
            // the database.
            shopInfoCache.put(shopInfo.getAccount().toLowerCase(), shopInfo);
            UnicornDBHelper.saveShopInfo(shopInfo);
        }
    }
}
