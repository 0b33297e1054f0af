// Stand-in for com.hjq.bar.OnTitleBarListener of the TitleBar library (JitPack only, not served):
// the click callbacks of the title bar's three parts.
package com.hjq.bar;

public interface OnTitleBarListener {

    default void onLeftClick(TitleBar titleBar) {}

    default void onTitleClick(TitleBar titleBar) {}

    default void onRightClick(TitleBar titleBar) {}
}
