/*
 * Holds one title bar button's type, title, enabled flag, URL, optional id and label, and the icon
 * resources for dark and light styles. resolveDefaultIcons takes those icons from the global title
 * bar config when it sets one for the type, and otherwise from built-in drawables. Until it runs,
 * both icon ids are 0. Equality compares only type and enabled state.
 */
package com.qiyukf;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;

public class TitleBarButton {
    public enum ButtonType {
        DROP_DOWN,//下拉
        SHOP_ENTRANCE,//进入店铺
        SWITCH_HUMAN,//转人工
        EVALUATE,//评价
        CLOSE,//关闭窗口
        CUSTOM,//自定义
        ACTION_OPEN_LINK,//打开链接
    }

    private ButtonType type;
    private String title;
    private boolean enabled;
    private String url;
    /**
     * Set to true only when resolveDefaultIcons falls back to a built-in drawable; nothing resets
     * it, so once true it stays true.
     */
    private boolean useDefaultIcon = false;
    private String id;
    private int iconDarkRes;
    private int iconLightRes;
    private String label;

    /**
     * No id is given here, so id ends up null.
     */
    public TitleBarButton(ButtonType type, String title, boolean enabled, String url) {
        this(type, title, enabled, url, null);
    }

    public TitleBarButton(ButtonType type, String title, boolean enabled, String url, String id) {
        this.type = type;
        this.title = title;
        this.enabled = enabled;
        this.url = url;
        this.id = id;
    }

    public int getIconDarkRes() {
        return iconDarkRes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public int getIconLightRes() {
        return iconLightRes;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Buttons with the same type and enabled flag are equal even when their title, URL, id or
     * label differ; null and any other class are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof TitleBarButton) {
            return type == ((TitleBarButton) obj).type && enabled == ((TitleBarButton) obj).enabled;
        }
        return false;
    }

    public ButtonType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    /**
     * Reads titleBarConfig from the session options on each call, and a null config falls back to
     * the defaults.
     */
    public void resolveDefaultIcons() {
        TitleBarConfig config = SessionManager.getOptions().titleBarConfig;
        int iconDarkResUrl = 0;
        int iconLightResUrl = 0;
        // CLOSE, EVALUATE and SWITCH_HUMAN use the matching config resource when it is nonzero and
        // otherwise a dark and a light default. SHOP_ENTRANCE always uses defaults. DROP_DOWN,
        // CUSTOM and ACTION_OPEN_LINK get 0 for both.
        switch (type) {
            case CLOSE: {
                if (config != null && config.titleBarRightQuitBtnBack != 0) {
                    // A config resource replaces both icons, so dark and light styles use the same
                    // drawable.
                    iconDarkResUrl = iconLightResUrl = config.titleBarRightQuitBtnBack;
                    break;
                } else {
                    iconDarkResUrl = R.drawable.ysf_ic_menu_close_dark_selector;
                    iconLightResUrl = R.drawable.ysf_ic_menu_close_light_selector;
                    useDefaultIcon = true;
                }
            }
            break;
            case EVALUATE: {
                if (config != null && config.titleBarRightEvaluatorBtnBack != 0) {
                    iconDarkResUrl = iconLightResUrl = config.titleBarRightEvaluatorBtnBack;
                    break;
                } else {
                    iconDarkResUrl = R.drawable.ysf_evaluation_star_level_list_dark;
                    iconLightResUrl = R.drawable.ysf_evaluation_star_level_list_light;
                    useDefaultIcon = true;
                }
            }
            break;
            case SWITCH_HUMAN: {
                if (config != null && config.titleBarRightHumanBtnBack != 0) {
                    iconDarkResUrl = iconLightResUrl = config.titleBarRightHumanBtnBack;
                    break;
                } else {
                    iconDarkResUrl = R.drawable.ysf_human_service_dark1;
                    iconLightResUrl = R.drawable.ysf_human_service_light;
                    useDefaultIcon = true;
                }
            }
            break;
            case SHOP_ENTRANCE: {
                iconDarkResUrl = R.drawable.ysf_default_shop_logo_dark1;
                iconLightResUrl = R.drawable.ysf_default_shop_logo_light;
                useDefaultIcon = true;
            }
        }
        iconDarkRes = iconDarkResUrl;
        iconLightRes = iconLightResUrl;
    }

    public boolean isUseDefaultIcon() {
        return useDefaultIcon;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
