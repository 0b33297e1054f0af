/*
 * Handles the Unicorn SDK's permission-request events by asking the user in a dialog before a
 * permission is requested, and by explaining a denial afterwards. Both paths turn the entry's
 * permission list into readable names through a map filled once in init from the constructor's
 * context. onEvent reports the user's choice back through the callback, while onDenyEvent only
 * informs the user. Two flags live on the instance, so their effect spans every event that reaches
 * the same object.
 */
package com.syralix.feedback.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.Toast
import com.syralix.business.feedback.R
import com.syralix.feedback.base.BaseDialog
import com.qiyukf.unicorn.api.event.EventCallback
import com.qiyukf.unicorn.api.event.UnicornEventBase
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry

class DemoRequestPermissionEvent(context: Context) : UnicornEventBase<RequestPermissionEventEntry> {

    private val h5MessageHandlerMap: MutableMap<String, String> = mutableMapOf()
    private var showNotificationPermission = true
    private var hasShownToastForNotification = false

    /**
     * Unknown permissions are dropped, repeats are removed keeping first order, and the labels are
     * joined with 、; for CAMERA, RECORD_AUDIO, CAMERA it yields the camera label、the mic label. A
     * null, empty or all-unknown list gives "", which callers swap for dialog_permission_empty.
     */
    private fun transToPermissionStr(permissionList: List<String>?): String {
        return if (permissionList != null && permissionList.isNotEmpty()) {
            permissionList.mapNotNull {
                h5MessageHandlerMap[it]
            }.toSet()
                .joinToString("、")
        } else {
            ""
        }
    }

    override fun onEvent(
        requestPermissionEventEntry: RequestPermissionEventEntry,
        context: Context,
        callback: EventCallback<RequestPermissionEventEntry>?
    ) {
        // A finishing Activity, or a wrapper around one, cannot host the dialog, so the event is
        // dropped without touching the callback.
        if ((context is Activity && context.isFinishing)
            || (context is ContextWrapper && (context.baseContext as? Activity)?.isFinishing == true)
        ) {
            return
        }
        // Scene type 10 never gets a dialog or a callback; only the first such event clears
        // showNotificationPermission, and later ones do nothing.
        if (requestPermissionEventEntry.scenesType != 10) {
            showPermissionDialog(
                requestPermissionEventEntry,
                context,
                callback,
                requestPermissionEventEntry.scenesType
            )
        } else if (showNotificationPermission) {
            showNotificationPermission = false
        }
    }

    private fun showPermissionDialog(
        requestPermissionEventEntry: RequestPermissionEventEntry,
        context: Context,
        callback: EventCallback<RequestPermissionEventEntry>?,
        type: Int
    ) {
        val dialog_type = transToPermissionStr(requestPermissionEventEntry.permissionList)

        val content: String =
            context.getString(R.string.dialog_permission_message, dialog_type.ifEmpty {
                context.getString(R.string.dialog_permission_empty)
            })
        val dialog = BaseDialog(context)
        dialog.setTitle(R.string.permission_request)
        with(dialog) {
            setMessage(content)
            setButtonHeight(40f)
            // Cancel reports onInterceptEvent and confirm reports onProcessEventSuccess with the
            // same entry; with a null callback both buttons only close the dialog.
            setNegativeButton(context.resources.getString(R.string.dialog_cancel)) {
                callback?.onInterceptEvent()
                dialog.dismiss()
            }
            setPositiveButton(context.resources.getString(R.string.confirm)) {
                callback?.onProcessEventSuccess(requestPermissionEventEntry)
                dialog.dismiss()
            }
            show()
        }

    }


    /**
     * Always returns true after showing a dialog built from the same permission labels. The toast
     * with that text appears only on the first denial per instance; confirm just shows the
     * go_settings_permissions_open toast and closes.
     */
    override fun onDenyEvent(
        context: Context,
        requestPermissionEventEntry: RequestPermissionEventEntry
    ): Boolean {
        val dialog_type: String =
            transToPermissionStr(requestPermissionEventEntry.permissionList)
        val content: String =
            context.getString(R.string.dialog_deny_permission_message, dialog_type.ifEmpty {
                context.getString(R.string.dialog_permission_empty)
            })
        if (!hasShownToastForNotification) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
            hasShownToastForNotification = true
        }
        val dialog = BaseDialog(context)
        dialog.setTitle(R.string.limit_dialog_title)
        with(dialog) {
            setMessage(content)
            setButtonHeight(40f)
            setNegativeButton(context.resources.getString(R.string.dialog_cancel)) {
                dialog.dismiss()
            }
            setPositiveButton(context.resources.getString(R.string.confirm)) {
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.go_settings_permissions_open),
                    Toast.LENGTH_SHORT
                ).show()
                dialog.dismiss()
            }
            show()
        }
        return true
    }

    /**
     * Labels are resolved once here, so a later locale change is not reflected. The four newer
     * permissions are keyed by literal strings rather than Manifest constants.
     */
    init {
        h5MessageHandlerMap[Manifest.permission.RECORD_AUDIO] =
            context.getString(R.string.mic)
        h5MessageHandlerMap[Manifest.permission.CAMERA] =
            context.getString(R.string.camera)
        h5MessageHandlerMap[Manifest.permission.READ_EXTERNAL_STORAGE] =
            context.getString(R.string.read_storage)
        h5MessageHandlerMap[Manifest.permission.WRITE_EXTERNAL_STORAGE] =
            context.getString(R.string.write_storage)
        h5MessageHandlerMap["android.permission.READ_MEDIA_AUDIO"] =
            context.getString(R.string.read_media_audio)
        h5MessageHandlerMap["android.permission.READ_MEDIA_IMAGES"] =
            context.getString(R.string.read_media_imaged)
        h5MessageHandlerMap["android.permission.READ_MEDIA_VIDEO"] =
            context.getString(R.string.read_media_video)
        h5MessageHandlerMap["android.permission.POST_NOTIFICATIONS"] =
            context.getString(R.string.notifications)
    }
}
