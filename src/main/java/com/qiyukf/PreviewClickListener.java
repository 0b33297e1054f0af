/*
 * Opens an image preview when an item of a PreviewAdapter is clicked. It passes the adapter's
 * items, minus a trailing placeholder, along with the clicked position. The preview goes through
 * the adapter's jumper when one is set, and through WatchPictureActivity otherwise.
 */
package com.qiyukf;

import android.view.View;

import com.qiyukf.unicorn.mediaselect.internal.entity.Item;
import com.qiyukf.unicorn.ui.activity.WatchPictureActivity;

import java.util.ArrayList;

class PreviewClickListener implements View.OnClickListener {
    final PreviewAdapter adapter;
    final int position;

    PreviewClickListener(PreviewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        // Works on a copy, so removing the placeholder leaves adapter.items unchanged.
        ArrayList<Item> items = new ArrayList<>();
        items.addAll(adapter.items);
        // drop the trailing placeholder item
        if ("EMPTY_TYPE_TAG".equals(items.get(items.size() - 1).mimeType)) {
            items.remove(items.size() - 1);
        }

        MediaSelectConfig.PreviewJumper previewJumper = adapter.jumper;
        // A jumper set on the adapter takes priority over the built-in activity.
        if (previewJumper != null) {
            adapter.jumper.jumpWatchImgActivity(items, position);
        } else {
            WatchPictureActivity.start(adapter.context, items
                    , position, 18);
        }
    }
}
