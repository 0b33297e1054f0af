/*
 * Builds state-dependent backgrounds, text colors and icons for buttons and tags from a color
 * string, using static helpers that share no state. Each builder parses the string with
 * Color.parseColor and sizes shapes in dp through ScreenUtils.dp2px. It then wraps
 * GradientDrawable layers in a StateListDrawable or ColorStateList keyed on the enabled, selected
 * or pressed state. When UiConfigManager reports it is enabled, border and text colors come from
 * its theme color config instead of built-in defaults. Faded variants go through applyAlpha, which
 * replaces a color's alpha byte.
 */
package com.qiyukf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.qiyukf.unicorn.R;

public class ButtonDrawableFactory {
    /**
     * Returns null for an empty color, so callers must handle a missing drawable. A non-empty
     * string that Color.parseColor cannot read throws IllegalArgumentException.
     */
    public static StateListDrawable buildPillButtonDrawable(String mainColor) {
        if (TextUtils.isEmpty(mainColor))
            return null;

        // 胶囊按钮
        GradientDrawable enableGD = new GradientDrawable();
        StateListDrawable sld = new StateListDrawable();

        enableGD.setColor(Color.parseColor(mainColor));
        enableGD.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable clamps the radius to half the shorter side, so a 30dp radius gives
        // fully round ends on any view up to 60dp tall.
        enableGD.setCornerRadius(ScreenUtils.dp2px(null, 30));

        GradientDrawable disableGD = new GradientDrawable();
        // The disabled layer reuses the main color at 0.6 alpha (alpha byte 153), with a stroke in
        // the same faded color.
        disableGD.setColor(applyAlpha(0.6f, Color.parseColor(mainColor)));
        disableGD.setShape(GradientDrawable.RECTANGLE);
        disableGD.setCornerRadius(ScreenUtils.dp2px(null, 30));
        disableGD.setStroke(ScreenUtils.dp2px(null, 0.5f), applyAlpha(0.6f, Color.parseColor(mainColor)));

        // A StateListDrawable uses the first state set that matches, and the empty set matches
        // every state. The enabled entry must therefore be added before the catch-all, or the
        // disabled look would always win.
        sld.addState(new int[]{android.R.attr.state_enabled}, enableGD);
        sld.addState(new int[]{}, disableGD);

        return sld;
    }

    /**
     * strokeWidth is passed to dp2px as the corner radius, while the stroke itself is fixed at
     * 0.5dp.
     */
    public static StateListDrawable buildSelectableStrokeDrawable(String mainColor, int strokeWidth) {
        if (TextUtils.isEmpty(mainColor))
            return null;

        StateListDrawable sld = new StateListDrawable();

        String subColor;
        // The unselected border comes from the theme's border color if the theme is enabled,
        // otherwise from a fixed grey.
        if (UiConfigManager.getInstance().isEnabled()) {
            subColor = UiConfigManager.getInstance().getThemeConfig().getColorConfig().getBorderColor();
        } else {
            subColor = "#999999";
        }

        GradientDrawable selectedGD = new GradientDrawable();
        // Both layers have a transparent fill, so only the outline changes between selected and
        // unselected.
        selectedGD.setColor(Color.parseColor("#00000000"));
        selectedGD.setShape(GradientDrawable.RECTANGLE);
        selectedGD.setCornerRadius(ScreenUtils.dp2px(null, strokeWidth));
        selectedGD.setStroke(ScreenUtils.dp2px(null, 0.5f), Color.parseColor(mainColor));

        GradientDrawable normalGD = new GradientDrawable();
        normalGD.setColor(Color.parseColor("#00000000"));
        normalGD.setShape(GradientDrawable.RECTANGLE);
        normalGD.setCornerRadius(ScreenUtils.dp2px(null, strokeWidth));
        normalGD.setStroke(ScreenUtils.dp2px(null, 0.5f), Color.parseColor(subColor));

        sld.addState(new int[]{android.R.attr.state_selected}, selectedGD);
        sld.addState(new int[]{}, normalGD);

        return sld;
    }

    /**
     * Same layout as buildPillButtonDrawable, but with a 5dp corner radius instead of 30dp.
     */
    public static StateListDrawable buildRoundedButtonDrawable(String mainColor) {
        if (TextUtils.isEmpty(mainColor))
            return null;

        // 圆角按钮
        GradientDrawable enableGD = new GradientDrawable();
        StateListDrawable sld = new StateListDrawable();

        enableGD.setColor(Color.parseColor(mainColor));
        enableGD.setShape(GradientDrawable.RECTANGLE);
        enableGD.setCornerRadius(ScreenUtils.dp2px(null, 5));

        GradientDrawable disableGD = new GradientDrawable();
        disableGD.setColor(applyAlpha(0.6f, Color.parseColor(mainColor)));
        disableGD.setShape(GradientDrawable.RECTANGLE);
        disableGD.setCornerRadius(ScreenUtils.dp2px(null, 5));
        disableGD.setStroke(ScreenUtils.dp2px(null, 0.5f), applyAlpha(0.6f, Color.parseColor(mainColor)));

        sld.addState(new int[]{android.R.attr.state_enabled}, enableGD);
        sld.addState(new int[]{}, disableGD);

        return sld;
    }

    /**
     * Unlike the other builders, an empty color yields a blank GradientDrawable rather than null.
     * Callers can therefore set the result without a null check.
     */
    public static GradientDrawable buildCircleDrawable(String mainColor) {
        if (TextUtils.isEmpty(mainColor))
            return new GradientDrawable();

        GradientDrawable normalGD = new GradientDrawable();
        normalGD.setColor(Color.parseColor(mainColor));
        normalGD.setShape(GradientDrawable.RECTANGLE);
        // The shape is a rectangle whose 50dp radius is clamped to half the shorter side. Any
        // square view up to 100dp wide is therefore drawn as a circle.
        normalGD.setCornerRadius(ScreenUtils.dp2px(null, 50));

        return normalGD;
    }

    public static StateListDrawable buildPressedStateDrawable(String mainColor, int strokeWidth, String fillColor, int radius) {
        // A zero strokeWidth also returns null, so this builder always produces an outlined shape.
        if (TextUtils.isEmpty(mainColor) || strokeWidth == 0 || TextUtils.isEmpty(fillColor))
            return null;

        StateListDrawable sld = new StateListDrawable();

        GradientDrawable normalGD = new GradientDrawable();
        normalGD.setColor(Color.parseColor(fillColor));
        normalGD.setShape(GradientDrawable.RECTANGLE);
        normalGD.setCornerRadius(ScreenUtils.dp2px(null, radius));
        normalGD.setStroke(ScreenUtils.dp2px(null, strokeWidth), Color.parseColor(mainColor));

        GradientDrawable pressedGD = new GradientDrawable();
        // Applying 0.6 alpha to transparent black would yield an opaque-looking 60% black. A
        // transparent fill is therefore given a fixed light grey press overlay instead. The match
        // is an exact string compare, so other spellings of transparent take the applyAlpha
        // branch.
        if ("#00000000".equals(fillColor))
            pressedGD.setColor(Color.parseColor("#1A999999"));
        else
            pressedGD.setColor(applyAlpha(0.6f, Color.parseColor(fillColor)));
        pressedGD.setShape(GradientDrawable.RECTANGLE);
        pressedGD.setCornerRadius(ScreenUtils.dp2px(null, radius));
        pressedGD.setStroke(ScreenUtils.dp2px(null, strokeWidth), Color.parseColor(mainColor));

        // The pressed entry goes first so it wins over the catch-all normal state.
        sld.addState(new int[]{android.R.attr.state_pressed}, pressedGD);
        sld.addState(new int[]{}, normalGD);

        return sld;
    }

    public static StateListDrawable buildSelectableTagDrawable(String mainColor) {
        if (TextUtils.isEmpty(mainColor))
            return null;

        StateListDrawable sld = new StateListDrawable();

        String subColor;
        if (UiConfigManager.getInstance().isEnabled()) {
            subColor = UiConfigManager.getInstance().getThemeConfig().getColorConfig().getBorderColor();
        } else {
            subColor = "#26999999";
        }

        GradientDrawable selectedGD = new GradientDrawable();
        // The selected fill is the main color at 0.1 alpha: 0.1f × 255 truncates to 25, so alpha
        // byte 0x19 over the main RGB.
        selectedGD.setColor(applyAlpha(0.1f, Color.parseColor(mainColor)));
        selectedGD.setShape(GradientDrawable.RECTANGLE);
        selectedGD.setCornerRadius(ScreenUtils.dp2px(null, 2));
        selectedGD.setStroke(ScreenUtils.dp2px(null, 1), Color.parseColor(mainColor));

        GradientDrawable normalGD = new GradientDrawable();
        // The unselected fill is a faint fixed tint, and only its border switches to the theme
        // border color when the theme is enabled.
        normalGD.setColor(Color.parseColor("#1A000000"));
        normalGD.setShape(GradientDrawable.RECTANGLE);
        normalGD.setCornerRadius(ScreenUtils.dp2px(null, 2));
        normalGD.setStroke(ScreenUtils.dp2px(null, 1), Color.parseColor(subColor));

        sld.addState(new int[]{android.R.attr.state_selected}, selectedGD);
        sld.addState(new int[]{}, normalGD);

        return sld;
    }

    public static int applyAlpha(float alpha, int color) {
        // The cast truncates, so 0.6f gives 153 and 0.1f gives 25, and values outside 0–1 are
        // clamped below.
        int alphaInt = (int) (alpha * 255f);
        try {
            // alpha值限定 0-255 范围
            alphaInt = Math.min(255, alphaInt);
            alphaInt = Math.max(0, alphaInt);
            // The low 24 bits keep the RGB, and the new alpha replaces any existing one. For
            // example, 0.6f on 0xFF3366CC gives 0x993366CC. Adding is equivalent to OR here
            // because the masked bits do not overlap.
            return (alphaInt << 24) + (color & 0x00ffffff);
        } catch (Exception e) {
            return color;
        }
    }

    /**
     * Index 0 pairs the selected state with the main color. Index 1 is the fallback for every
     * other state and must stay last.
     */
    public static ColorStateList buildSelectedTextColors(String mainColor, int mainTextColorDefault) {
        if (TextUtils.isEmpty(mainColor))
            return null;

        int[] colors = new int[2];
        int[][] states = new int[2][];

        colors[0] = Color.parseColor(mainColor);
        colors[1] = mainTextColorDefault;

        states[0] = new int[] { android.R.attr.state_selected };
        states[1] = new int[] {};

        // When the theme is enabled, the caller's default is ignored and the theme's primary text
        // color is used for unselected text.
        if (UiConfigManager.getInstance().isEnabled()) {
            colors[1] = Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getPrimaryTextColor());
        }

        return new ColorStateList(states, colors);
    }

    /**
     * The flag only chooses the unselected color under an enabled theme: primary text color when
     * true, secondary when false. Selected text is always the main color.
     */
    public static ColorStateList buildSelectedTextColorsByFlag(String mainColor, int mainTextColorDefault, boolean isSelected) {
        if (TextUtils.isEmpty(mainColor))
            return null;

        int[] colors = new int[2];
        int[][] states = new int[2][];

        colors[0] = Color.parseColor(mainColor);
        colors[1] = mainTextColorDefault;

        states[0] = new int[] { android.R.attr.state_selected };
        states[1] = new int[] {};

        if (UiConfigManager.getInstance().isEnabled()) {
            if (isSelected) {
                colors[1] = Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getPrimaryTextColor());
            } else {
                colors[1] = Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getSecondaryTextColor());
            }
        }

        return new ColorStateList(states, colors);
    }

    /**
     * Picks the thumbs-up or thumbs-down pair of icons by useful. mainColor is parsed without an
     * empty check here.
     */
    public static StateListDrawable buildRobotFeedbackIcon(Context context, String mainColor, boolean useful) {
        // 赞、踩
        Drawable selected;
        Drawable normal;

        if (useful) {
            selected = context.getResources().getDrawable(R.drawable.ysf_ic_robot_useful_selected);
            normal = context.getResources().getDrawable(R.drawable.ysf_ic_robot_useful);
        } else {
            selected = context.getResources().getDrawable(R.drawable.ysf_ic_robot_useless_selected);
            normal = context.getResources().getDrawable(R.drawable.ysf_ic_robot_useless);
        }

        // SRC_IN keeps the icon's shape from its alpha and replaces its pixels with the main
        // color.
        selected.setColorFilter(Color.parseColor(mainColor), PorterDuff.Mode.SRC_IN);

        // The normal icon keeps its own colors unless the theme is enabled, in which case it is
        // tinted with the secondary text color.
        if (UiConfigManager.getInstance().isEnabled()) {
            normal.setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getSecondaryTextColor()), PorterDuff.Mode.SRC_IN);
        }

        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_selected}, selected);
        sld.addState(new int[]{}, normal);
        // Bounds are set to the drawable's minimum size so it can be drawn without the caller
        // sizing it first.
        sld.setBounds(0, 0, sld.getMinimumWidth(), sld.getMinimumHeight());

        return sld;
    }
}
