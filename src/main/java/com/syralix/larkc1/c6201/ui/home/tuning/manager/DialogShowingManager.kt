/*
 * Shows the app's confirmation and notice dialogs. Each is a BaseDialog with a title, a blank or
 * null message and buttons that dismiss it before running the caller's optional callback. Three of
 * these dialogs are kept from stacking by boolean flags held in this singleton. Each flag is set
 * before any work and cleared by the dialog's dismiss listener, and in the disconnect and
 * low-battery methods also on every early return and caught exception. The disconnect and
 * low-battery dialogs attach to whatever activity ActivityUtils reports on top, while the rest use
 * the caller's context.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.manager

import android.content.Context
import android.content.DialogInterface
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.larkc1.c6201.ui.setting.FirmwareUpgradeActivity
import com.syralix.larkc1.shared_resource.R
import com.syralix.sound.ui_component.dialog.BaseDialog
import com.syralix.util.LogUtil

object DialogShowingManager {

    private const val TAG = "DialogShowingManager"

    /**
     * Public and mutable from outside; true from the moment a disconnect dialog is requested until
     * it is dismissed or fails to show.
     */
    var isShowingDisconnectDialog = false

    /**
     * Same lifecycle as isShowingDisconnectDialog, but guarding showLowBatteryDialog.
     */
    var isShowingLowBatterDialog = false

    /**
     * Private guard for showDevicePresetSaveDialog, cleared only by that dialog's dismiss
     * listener.
     */
    private var isShowingDevicePresetSaveDialog = false

    fun showDeviceDisconnectDialog() {
        try {
            // A second disconnect request while one dialog is up is dropped rather than queued.
            if (isShowingDisconnectDialog) {
                return
            }
            // Set before any lookup, so each early exit below has to clear it again.
            isShowingDisconnectDialog = true
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity != null) {
                // Exact class-name match, so a subclass would not match. No dialog is shown over
                // the firmware upgrade screen, and the flag is reset so a later call from another
                // screen can still show one.
                if (topActivity.javaClass.name == FirmwareUpgradeActivity::class.java.name) {
                    isShowingDisconnectDialog = false
                    return
                }
                val baseDialog = BaseDialog(topActivity)
                baseDialog.setTitle(topActivity.getString(R.string.track_input_error_no_device))
                baseDialog.setMessage("")
                baseDialog.setPositiveButton(R.string.dialog_ok) {
                    baseDialog.dismiss()
                }
                // After a successful show, only this listener clears the flag, so any way of
                // dismissing the dialog re-enables it.
                baseDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialog: DialogInterface?) {
                        isShowingDisconnectDialog = false
                    }
                })
                baseDialog.show()
            } else {
                isShowingDisconnectDialog = false
            }
        } catch (_: Exception) {
            isShowingDisconnectDialog = false
        }
    }

    /**
     * The title comes from a fixed resource. Cancel only dismisses, while OK dismisses and then
     * runs onPositiveClick if one is given.
     */
    fun showDeletePresetDialog(context: Context, message: String?, onPositiveClick: (() -> Unit)?) {
        val dialog = BaseDialog(context)
        dialog.setTitle(context.getString(R.string.delete_music_style_message))
        dialog.setMessage("")
        dialog.setNegativeButton(R.string.dialog_cancel) {
            dialog.dismiss()
        }
        dialog.setPositiveButton(R.string.dialog_ok) {
            dialog.dismiss()
            onPositiveClick?.invoke()
        }
        dialog.show()
    }

    /**
     * Unlike the preset variant, the caller's text becomes the title, the message is set to null
     * and the positive button carries the delete label.
     */
    fun showDeleteRecordingDialog(context: Context, message: String, onPositiveClick: (() -> Unit)?) {
        val dialog = BaseDialog(context)
        dialog.setTitle(message)
        dialog.setMessage(null)
        dialog.setNegativeButton(R.string.dialog_cancel) {
            dialog.dismiss()
        }
        dialog.setPositiveButton(R.string.professional_control_delete) {
            dialog.dismiss()
            onPositiveClick?.invoke()
        }
        dialog.show()
    }

    /**
     * Both buttons dismiss first and then run their own callback, so the caller hears about either
     * choice.
     */
    fun showExternalSwitchDialog(context: Context, onPositiveClick: (() -> Unit)?, onNegativeClick: (() -> Unit)?) {
        val dialog = BaseDialog(context)
        dialog.setTitle(context.getString(R.string.switching_to_external_and_restart_device))
        dialog.setMessage("")
        dialog.setNegativeButton(R.string.dialog_cancel) {
            dialog.dismiss()
            onNegativeClick?.invoke()
        }
        dialog.setPositiveButton(R.string.dialog_ok) {
            dialog.dismiss()
            onPositiveClick?.invoke()
        }
        dialog.show()
    }

    fun showSampleBitRebootDeviceDialog(context: Context, onPositiveClick: (() -> Unit)?) {
        val dialog = BaseDialog(context)
        dialog.setTitle(context.getString(R.string.reboot_device_switch_sample_bit))
        dialog.setMessage("")
        dialog.setNegativeButton(R.string.dialog_cancel) {
            dialog.dismiss()
        }
        dialog.setPositiveButton(R.string.dialog_ok) {
            dialog.dismiss()
            onPositiveClick?.invoke()
        }
        dialog.show()
    }

    fun showCancelDeviceUpgradeDialog(context: Context, onPositiveClick: (() -> Unit)?) {
        val dialog = BaseDialog(context)
        dialog.setTitle(context.getString(R.string.cancel_dev_upgrade_task))
        dialog.setMessage("")
        dialog.setNegativeButton(R.string.dialog_cancel) {
            dialog.dismiss()
        }
        dialog.setPositiveButton(R.string.dialog_ok) {
            dialog.dismiss()
            onPositiveClick?.invoke()
        }
        dialog.show()
    }

    /**
     * Callbacks are ordered negative then positive, the reverse of showExternalSwitchDialog. The
     * cancel label comes from the save_music_style_cancel resource.
     */
    fun showFactoryResetDialog(context: Context, onNegativeClick: (() -> Unit)?, onPositiveClick: (() -> Unit)?) {
        val dialog = BaseDialog(context)
        dialog.setTitle(context.getString(R.string.factory_reset_message))
        dialog.setMessage("")
        dialog.setNegativeButton(R.string.save_music_style_cancel) {
            dialog.dismiss()
            onNegativeClick?.invoke()
        }
        dialog.setPositiveButton(R.string.dialog_ok) {
            dialog.dismiss()
            onPositiveClick?.invoke()
        }
        dialog.show()
    }

    fun showModifyMusicStyleNameDialog(context: Context, message: String, onPositiveClick: ((String) -> Unit)?) {
        val dialog = BaseDialog(context)
        dialog.setTitle(R.string.edit_name_title)
        dialog.setMessage(R.string.dialog_edit_track_message)
        // Pre-fills the input with the current name.
        dialog.setEditInput(message)
        dialog.setNegativeButton(R.string.dialog_cancel) {
            dialog.dismiss()
        }
        dialog.setPositiveButton(R.string.dialog_ok) {
            dialog.dismiss()
            // A null argument becomes an empty string, so the callback always receives a non-null
            // String.
            onPositiveClick?.invoke(it.orEmpty())
        }
        dialog.show()
    }

    fun showLowBatteryDialog(deviceName: String) {
        try {
            // Only one low-battery dialog is shown at a time. A second request, even for a
            // different device name, is logged and dropped.
            if (isShowingLowBatterDialog) {
                LogUtil.i(TAG) { "showLowBatteryDialog suppressed(duplicated), device:$deviceName" }
                return
            }
            isShowingLowBatterDialog = true
            LogUtil.i(TAG) { "showLowBatteryDialog--> device:$deviceName" }
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity != null) {
                val dialog = BaseDialog(topActivity)
                // deviceName fills the format placeholder in the localized tip, and the formatted
                // text is used as the title.
                val message = String.format(topActivity.getString(R.string.c6201_low_battery_tip), deviceName)
                dialog.setTitle(message)
                dialog.setMessage("")
                dialog.setPositiveButton(R.string.dialog_ok) {
                    dialog.dismiss()
                }
                dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialog: DialogInterface?) {
                        isShowingLowBatterDialog = false
                    }
                })
                dialog.show()
            } else {
                LogUtil.w(TAG) { "showLowBatteryDialog no top activity, device:$deviceName" }
                // With no activity to attach to, nothing is shown and the guard is released so a
                // later call can retry.
                isShowingLowBatterDialog = false
            }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "showLowBatteryDialog failed: ${e.message}" }
            isShowingLowBatterDialog = false
        }
    }

    /**
     * Non-cancelable prompt whose button handlers and dismiss listener together make each showing
     * end in one callback. A repeat call while the dialog is up is ignored.
     */
    fun showDevicePresetSaveDialog(context: Context, onNegativeClick: (() -> Unit)?, onPositiveClick: (() -> Unit)?) {
        if (isShowingDevicePresetSaveDialog) {
            return
        }
        isShowingDevicePresetSaveDialog = true
        // Dismissal without pressing a button is treated like the negative choice
        var isButtonClick = false
        val dialog = BaseDialog(context)
        // Back press and outside taps cannot close it, which leaves programmatic dismissal as the
        // main path that does not go through a button.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTitle(context.getString(R.string.preset_device_modified_save_prompt))
        dialog.setMessage("")
        dialog.setNegativeButton(R.string.dialog_cancel) {
            // Set before dismiss() because the dismiss listener must already see the click.
            // Otherwise onNegativeClick would run a second time, or run alongside the positive
            // callback.
            isButtonClick = true
            dialog.dismiss()
            onNegativeClick?.invoke()
        }
        dialog.setPositiveButton(R.string.dialog_ok) {
            isButtonClick = true
            dialog.dismiss()
            onPositiveClick?.invoke()
        }
        // Runs for every dismissal, so this is the one place the guard is released, whichever way
        // the dialog closes.
        dialog.setOnDismissListener { 
            isShowingDevicePresetSaveDialog = false
            if (!isButtonClick) {
                onNegativeClick?.invoke()
            }
        }
        dialog.show()
    }

}
