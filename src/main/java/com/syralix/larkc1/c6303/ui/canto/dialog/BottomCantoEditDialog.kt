/*
 * Shows a bottom sheet of rename, edit, delete and apply actions for one canto list entry; the
 * apply row appears only when the main flag is set. Callers supply the entry with setData and the
 * flag with setMainRx before the views are built, because initView reads both. Each action first
 * dismisses the sheet, then opens a follow-up: a name dialog, the edit activity, a confirmation
 * dialog or the listener callback. Rename and delete change the entry in place and post a
 * CantoSetInfoEvent on the default EventBus, with different event types for device entries and
 * local entries.
 */
package com.syralix.larkc1.c6303.ui.canto.dialog

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.base.BaseBottomSheetDialogFragment
import com.syralix.larkc1.c6303.databinding.DialogBottomSheetCantoEditBinding
import com.syralix.larkc1.c6303.ui.canto.controller.CantoEditModelActivity
import com.syralix.larkc1.c6303.ui.canto.entity.CantoListEntity
import com.syralix.larkc1.c6303.ui.canto.event.CantoSetInfoEvent
import com.syralix.larkc1.c6303.ui.canto.event.CantoSetInfoOpType
import com.syralix.larkc1.c6303.ui.canto.event.CantoSetInfoType
import com.syralix.larkc1.shared_resource.R
import com.syralix.sound.ui_component.dialog.CommonTitleDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BottomCantoEditDialog :
    BaseBottomSheetDialogFragment<DialogBottomSheetCantoEditBinding>(DialogBottomSheetCantoEditBinding::inflate) {

    companion object {
        const val CANTO_SET_INFO = "canto_set_info"
        const val TAG = "BottomCantoEditDialog"
    }

    /**
     * Entry acted on; when null the title is null, the follow-up dialogs receive null and no
     * events are posted.
     */
    private var data: CantoListEntity? = null
    /**
     * False by default, which keeps the apply row hidden.
     */
    private var isMainRx = false
    var editDialogClickListener: EditDialogClickListener? = null
    /**
     * Built lazily on the first delete and then reused by later delete requests.
     */
    var deleteDialog: CommonTitleDialog? = null

    fun setData(data: CantoListEntity) {
        this.data = data
    }

    fun setMainRx(isMainRx: Boolean) {
        this.isMainRx = isMainRx
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistration in onDestroy; EventBus rejects
        // registering an object with no @Subscribe method, so onMessageEvent must stay.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        Log.i(TAG, "initView: ")
        // Device entries take their title from baseName, other entries from cantoDataEntity.name;
        // a null entry fails the == true test and falls to the else branch, giving null.
        binding.tvCameraRxTitle.text = if (data?.isDeviceData() == true) {
            data?.modAlgBelTEntity?.belUiH?.baseName
        } else {
            data?.cantoDataEntity?.name
        }
        binding.llCantoApplication.visibility = if (isMainRx) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        Log.i(TAG, "onStart: ")
        super.onStart()
        context?.let { context ->
            val window: Window? = dialog?.window
            // Gives the sheet's navigation bar a white background each time the sheet starts.
            window?.setNavigationBarColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.white
                )
            )
        }
    }

    override fun setupListeners() {
        // Every row dismisses this sheet before it opens the next screen or dialog.
        binding.llCantoRename.setOnClickListener {
            dismiss()
            showBottomCantoRenameDialog(data)
        }
        binding.llCantoEdit.setOnClickListener {
            dismiss()
            val intent = Intent(context, CantoEditModelActivity::class.java)
            // The edit activity reads the entry back under the CANTO_SET_INFO key.
            intent.putExtra(CANTO_SET_INFO, data)
            startActivity(intent)
        }
        binding.llCantoDelete.setOnClickListener {
            dismiss()
            showDeleteModelDialog(data)
        }
        binding.llCantoApplication.setOnClickListener {
            dismiss()
            editDialogClickListener?.onApplicationClick(data)
        }
    }

    private fun showDeleteModelDialog(data: CantoListEntity?) {
        // If there is no context, the dialog stays null and nothing is shown.
        if (deleteDialog == null) {
            deleteDialog = context?.let { CommonTitleDialog(it) }
        }
        // Stops a second tap from reopening a confirmation that is already visible.
        if (deleteDialog?.isShowing == true) {
            return
        }
        // let returns the configured dialog, so show runs only when both the context and the
        // dialog exist.
        context?.let { context ->
            deleteDialog?.apply {
                setTitle(
                    context.getString(
                        R.string.canto_delete_model,
                        if (data?.isDeviceData() == true) {
                            data?.modAlgBelTEntity?.belUiH?.baseName
                        } else {
                            data?.cantoDataEntity?.name
                        }
                    )
                )
                setNegativeButton(R.string.common_cancel) {
                    deleteDialog?.dismiss()
                }
                // The success toast is shown even when data is null, in which case no event is
                // posted. A device entry has algSwitch set to false before DEVICE_DELETE is
                // posted; a local entry posts LOCAL_UI with DELETE.
                setPositiveButton(R.string.common_confirm) {
                    deleteDialog?.dismiss()
                    ToastUtils.showLong(context.getString(R.string.canto_delete_success))
                    if (data != null) {
                        if (data.isDeviceData()) {
                            data.modAlgBelTEntity?.belUiH?.algSwitch = false
                            EventBus.getDefault().post(
                                CantoSetInfoEvent(
                                    data,
                                    CantoSetInfoType.DEVICE_DELETE,
                                    CantoSetInfoOpType.DELETE
                                )
                            )
                        } else {
                            EventBus.getDefault().post(
                                CantoSetInfoEvent(
                                    data,
                                    CantoSetInfoType.LOCAL_UI,
                                    CantoSetInfoOpType.DELETE
                                )
                            )
                        }
                    }
                }
            }
        }?.show()
    }

    private fun showBottomCantoRenameDialog(data: CantoListEntity?) {
        val context = context
        // The dialog is shown first, and its title and prefilled text are set after show.
        val dialog = CantoEditNameDialog.newInstance()
        dialog.show(parentFragmentManager, "CantoEditNameDialog")

        context?.apply {
            val title = getString(R.string.canto_edit_model_name)
            dialog.setTitle(title)
        }
        // The prefill uses baseName when modAlgBelTEntity exists and name otherwise; a missing
        // value becomes an empty string.
        if (data?.modAlgBelTEntity != null) {
            dialog.setInputText(data.modAlgBelTEntity?.belUiH?.baseName ?: "")
        } else {
            dialog.setInputText(data?.cantoDataEntity?.name ?: "")
        }
        dialog.setOnConfirmClickListener { name: String ->
            // An empty name is ignored and the dialog stays open
            if (name.isEmpty()) {
                return@setOnConfirmClickListener
            }
            // The new name is written into the shared entry object before the event is posted.
            // Rename events pass no operation type, unlike delete events.
            if (data != null) {
                if (data.isDeviceData()) {
                    data.modAlgBelTEntity?.belUiH?.baseName = name
                    EventBus.getDefault().post(
                        CantoSetInfoEvent(
                            data,
                            CantoSetInfoType.DEVICE_RENAME
                        )
                    )
                } else {
                    data.cantoDataEntity?.name = name
                    EventBus.getDefault().post(
                        CantoSetInfoEvent(
                            data,
                            CantoSetInfoType.LOCAL_UI
                        )
                    )
                }
            }
            dialog.dismiss()
        }
        dialog.setOnCancelClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Does nothing, but it gives the class the subscriber method that EventBus registration needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CantoSetInfoEvent) {
    }

    /**
     * Returns false for every window, so this sheet does not ask the base class for a transparent
     * navigation bar.
     */
    override fun isTransparentNavigation(window: Window): Boolean {
        return false
    }
}
