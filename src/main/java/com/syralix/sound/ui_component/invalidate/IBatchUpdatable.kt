/*
 * Contract for objects driven once per frame by BatchUpdateManager.
 */
package com.syralix.sound.ui_component.invalidate

interface IBatchUpdatable {

    fun performUpdate()

    fun isValid(): Boolean
}
