/*
 * Reacts to message list events: starting a scroll asks the input panel to collapse, a touch hides
 * the keyboard, and a size change can scroll the list back to the bottom.
 */
package com.qiyukf;

import com.qiyukf.uikit.common.ui.listview.ListViewUtil;
import com.qiyukf.uikit.common.ui.listview.MessageListView;

class MessageListListener implements MessageListView.OnListViewEventListener {
    final MessageListHolder scope;

    MessageListListener(MessageListHolder dependencies) {
        scope = dependencies;
    }

    @Override
    public void onListViewStartScroll() {
        scope.container.proxy.shouldCollapseInputPanel();
    }

    @Override
    public void onListViewTouched() {
        KeyboardUtils2.hideKeyboard(scope.container.activity);
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        // For example, with an old height of 1800, a new height of 1000 and bar heights of 60 +
        // 120, the shrink of 800 exceeds 180, so the list scrolls. Otherwise it scrolls only when
        // it is already at the bottom.
        if (oh - h > ScreenUtils2.getStatusBarHeight() + ScreenUtils2.getNavigationBarHeight() || scope.isAtBottom()) {
            ListViewUtil.scrollToBottom(scope.messageListView);
        }
    }
}
