// Replacement for Android-PickerView (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called with the custom layout once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
