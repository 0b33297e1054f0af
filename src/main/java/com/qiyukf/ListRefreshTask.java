/*
 * Replaces the dialog's search results with a new list and redraws its tabs and list, doing
 * nothing once the owning activity is gone or finishing.
 */
package com.qiyukf;

import java.util.List;

class ListRefreshTask implements Runnable {
    final List items;
    final SearchCallback owner;

    ListRefreshTask(SearchCallback searchcallback, List list) {
        owner = searchcallback;
        items = list;
    }

    @Override
    public void run() {
        if (owner.dialog.activity == null || owner.dialog.activity.isFinishing()) {
            return;
        }
        ConsultationScopeDialog.dismissProgress(owner.dialog);
        owner.dialog.searchResults.clear();
        // A null list leaves the results empty rather than failing.
        if (items != null) {
            owner.dialog.searchResults.addAll(items);
        }
        owner.dialog.selectedTabActive = false;
        owner.dialog.updateTabs();
        owner.dialog.refreshList();
    }
}
