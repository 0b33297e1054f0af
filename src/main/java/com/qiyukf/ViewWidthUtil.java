/*
 * Sets the width of chat views when either avatar is hidden, so content can use the space an
 * avatar would take. Both public setters do nothing unless an avatar is hidden, take the width
 * from computeMaxWidth, and log rather than rethrow any exception. Avatar visibility is decided
 * first by UiConfigManager's theme config when it is enabled, and otherwise by the uiCustomization
 * flags in the session options.
 */
package com.qiyukf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.SessionManager;

public class ViewWidthUtil {
    public static void setMaxWidthNoHeader(TextView textView, int i, int i2, boolean z) {
        try {
            if ((isLeftAvatarHidden() || isRightAvatarHidden()) && textView != null && textView.getContext() != null) {
                textView.setMaxWidth(computeMaxWidth(i, i2, z));
            }
        } catch (Exception e) {
            AbsUnicornLog.e("ViewWidthUtil", "setWidthWithNoHeader", e);
        }
    }

    /**
     * The right avatar is hidden when the shared mode is 1 without separate settings, or, with
     * separate settings, when the right mode is 0, or no right mode is set and the shared mode is
     * 1. In every other case the hideRightAvatar option decides, and the result is false when no
     * customization is set.
     */
    private static boolean isRightAvatarHidden() {
        if (UiConfigManager.getInstance().isEnabled() && !UiConfigManager.getInstance().getThemeConfig().isSeparateAvatarSetting() && UiConfigManager.getInstance().getThemeConfig().getAvatarMode() == 1) {
            return true;
        }
        if (UiConfigManager.getInstance().isEnabled() && UiConfigManager.getInstance().getThemeConfig().isSeparateAvatarSetting()) {
            if (UiConfigManager.getInstance().getThemeConfig().hasRightAvatarMode() && UiConfigManager.getInstance().getThemeConfig().getRightAvatarMode() == 0) {
                return true;
            }
            if (!UiConfigManager.getInstance().getThemeConfig().hasRightAvatarMode() && UiConfigManager.getInstance().getThemeConfig().getAvatarMode() == 1) {
                return true;
            }
        }
        if (SessionManager.getOptions().uiCustomization == null) {
            return false;
        }
        return SessionManager.getOptions().uiCustomization.hideRightAvatar;
    }

    public static void setViewGroupWidth(View view, int i, int i2, boolean z) {
        try {
            if ((isLeftAvatarHidden() || isRightAvatarHidden()) && view != null && view.getContext() != null) {
                int iComputeMaxWidth = computeMaxWidth(i, i2, z);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Unlike setMaxWidthNoHeader, this fixes the exact width rather than a maximum.
                layoutParams.width = iComputeMaxWidth;
                view.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            AbsUnicornLog.e("ViewWidthUtil", "setWidthWithViewGroup", e);
        }
    }

    /**
     * Starts from the screen width minus 75dp, subtracts i2, then removes 50dp for each visible
     * avatar. When both avatars show, exactly one 30dp term is added back: on the left side when z
     * is false, on the right side when z is true. The result is never below i. Example at 3px per
     * dp on a 1080px screen, both avatars visible, i2=100, z=false: 1080-225=855, left
     * 855-150+90-100=695, right 695-150=545, giving max(545, i).
     */
    private static int computeMaxWidth(int i, int i2, boolean z) {
        int screenWidth = ScreenUtils2.getScreenWidth() - ScreenUtils2.dp2px(null, 75.0f);
        int iDp2px = ScreenUtils2.dp2px(null, 50.0f);
        if (isLeftAvatarHidden()) {
            i2 = screenWidth - i2;
        } else {
            int i3 = screenWidth - iDp2px;
            i2 = (z ? i3 : i3 + ScreenUtils2.dp2px(null, 30.0f)) - i2;
        }
        if (isRightAvatarHidden()) {
            return Math.max(i2, i);
        }
        int i4 = i2 - iDp2px;
        return Math.max(z ? i4 + ScreenUtils2.dp2px(null, 30.0f) : i4, i);
    }

    /**
     * Mirrors isRightAvatarHidden, except that with separate settings and no left mode it does not
     * fall back to the shared mode; it goes straight to hideLeftAvatar.
     */
    private static boolean isLeftAvatarHidden() {
        if (UiConfigManager.getInstance().isEnabled() && !UiConfigManager.getInstance().getThemeConfig().isSeparateAvatarSetting() && UiConfigManager.getInstance().getThemeConfig().getAvatarMode() == 1) {
            return true;
        }
        if (UiConfigManager.getInstance().isEnabled() && UiConfigManager.getInstance().getThemeConfig().isSeparateAvatarSetting() && UiConfigManager.getInstance().getThemeConfig().hasLeftAvatarMode() && UiConfigManager.getInstance().getThemeConfig().getLeftAvatarMode() == 0) {
            return true;
        }
        if (SessionManager.getOptions().uiCustomization == null) {
            return false;
        }
        return SessionManager.getOptions().uiCustomization.hideLeftAvatar;
    }
}
