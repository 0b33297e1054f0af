/*
 * Carries a nullable child list plus LiveData for posting refresh values.
 */
package com.syralix.cleanadapter.extensions.nested

import androidx.lifecycle.MutableLiveData

abstract class HorizontalNestData(val horizontalNestData: List<Any>?) {
    val updateData = MutableLiveData<Any>()
}
