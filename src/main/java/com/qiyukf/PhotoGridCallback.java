/*
 * Relays photo grid events to the picker host: tapping a grid makes its adapter the host's current
 * adapter, and removing a photo deletes it from the shared selection list, puts the placeholder
 * item back at the end if missing, and refreshes the grid.
 */
package com.qiyukf;

import com.qiyukf.unicorn.mediaselect.internal.entity.Item;
import com.qiyukf.unicorn.widget.ScrollGridView;

import java.util.ArrayList;

class PhotoGridCallback implements PhotoGridListener {
    final PhotoPickerHost owner;
    final ArrayList allSelectItems;
    final ScrollGridView gridView;

    PhotoGridCallback(PhotoPickerHost this$, ArrayList arrayList, ScrollGridView scrollGridView) {
        this.owner = this$;
        this.allSelectItems = arrayList;
        this.gridView = scrollGridView;
    }

    @Override // com.qiyukf.PhotoGridListener
    public void clickPosition(PreviewAdapter adapter) {
        this.owner.currentAdapter = adapter;
    }

    @Override // com.qiyukf.PhotoGridListener
    public void removePhoto(int position) {
        this.allSelectItems.remove(position);
        ArrayList arrayList = this.allSelectItems;
        // Keep the empty placeholder item at the end of the list
        if (!"EMPTY_TYPE_TAG".equals(((Item) arrayList.get(arrayList.size() - 1)).mimeType)) {
            // Appends the host's single emptyItem instance, so each list holds that same shared
            // placeholder object.
            this.allSelectItems.add(this.owner.emptyItem);
        }
        ((PreviewAdapter) this.gridView.getAdapter()).notifyDataSetChanged();
    }
}
