/*
 * Lets the user choose which audio input device receives audio, or choose the automatic option.
 * renderDeviceList rebuilds the whole list from AudioReceiveDeviceStore each time it runs: an
 * automatic row comes first, then one row per input device, and the check mark sits on the saved
 * selection. Clicking a row saves its key, or null for automatic, and renders the list again.
 * Rendering also happens in initView, after the Bluetooth audio name refresh calls back, and on
 * every onResume. createDeviceRow builds each row in code as a ConstraintLayout holding a label
 * and a check icon.
 */
package com.syralix.larkc1.c6201.ui.setting

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ActivityAudioReceiveSettingBinding
import com.syralix.larkc1.c6201.ui.setting.viewmodel.MoreSettingViewModel
import com.syralix.larkc1.c6201.util.AudioReceiveDeviceStore
import com.syralix.larkc1.c6201.util.dpToPx
import com.syralix.mic_usb.base.BaseUSBActivity

@Route(path = "/c6201/setting/audio-receive")
class AudioReceiveSettingActivity :
    BaseUSBActivity<ActivityAudioReceiveSettingBinding, MoreSettingViewModel>(
        ActivityAudioReceiveSettingBinding::inflate
    ) {

    override fun initData() {

    }

    override fun initFlow() {

    }

    override fun initView() {
        binding.titleBarView.leftView.setOnClickListener {
            finish()
        }
        renderDeviceList()
        // The refresh reports back through a callback that may arrive after the screen has closed.
        // The callback only re-renders while the activity is still alive.
        AudioReceiveDeviceStore.refreshConnectedBluetoothAudioName(this) {
            if (!isFinishing && !isDestroyed) {
                renderDeviceList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reading the store again on each resume makes the list show devices that changed while
        // the screen was hidden.
        renderDeviceList()
    }

    private fun renderDeviceList() {
        val context = this
        val devices = AudioReceiveDeviceStore.inputDevices(context)
        // A saved key that no longer matches a connected device falls back to automatic
        val selectedKey = AudioReceiveDeviceStore.selectedDeviceKey()
            .takeIf { key ->
                key.isBlank() || devices.any { AudioReceiveDeviceStore.deviceKey(it) == key }
            } ?: ""

        // The old rows are cleared first because this method runs on every change and would
        // otherwise append duplicates.
        binding.llDeviceList.removeAllViews()
        // The automatic row is always first and is checked when the effective key is blank.
        // Clicking it clears the saved key.
        binding.llDeviceList.addView(
            createDeviceRow(
                AudioReceiveDeviceStore.automaticDeviceRowName(context, devices),
                selectedKey.isBlank()
            ) {
                AudioReceiveDeviceStore.saveSelectedDeviceKey(null)
                renderDeviceList()
            }
        )

        // A device row is checked only when its key equals the effective key. For example, with
        // device keys A and B and a saved key of B, only the second device row is checked. With a
        // saved key of C, neither device row is checked and the automatic row is.
        for (device in devices) {
            val key = AudioReceiveDeviceStore.deviceKey(device)
            binding.llDeviceList.addView(
                createDeviceRow(
                    with(AudioReceiveDeviceStore) { device.displayName(context) },
                    selectedKey == key
                ) {
                    AudioReceiveDeviceStore.saveSelectedDeviceKey(key)
                    // Rows keep no state of their own, so the list is re-rendered to move the
                    // check mark to the new choice.
                    renderDeviceList()
                }
            )
        }
    }

    private fun createDeviceRow(
        deviceName: String,
        isSelected: Boolean,
        onClick: () -> Unit
    ): View {
        val context = this
        // The 16dp side padding and 18dp top and bottom padding are converted to pixels for the
        // current screen density.
        val rowPadding = 16.dpToPx(context)
        val rowVerticalPadding = 18.dpToPx(context)

        val row = ConstraintLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(
                rowPadding,
                rowVerticalPadding,
                rowPadding,
                rowVerticalPadding
            )
            isClickable = true
            setOnClickListener {
                onClick()
            }
        }

        // Views built in code have no XML ids, so ids are generated here to let each view's
        // constraints refer to the other.
        val labelId = View.generateViewId()
        val checkId = View.generateViewId()

        val checkView = ImageView(context).apply {
            id = checkId
            setImageResource(R.drawable.ic_circle_selector)
            // Sets the view's selected state, which the selector drawable can show as checked or
            // unchecked.
            this.isSelected = isSelected
        }

        val labelView = TextView(context).apply {
            id = labelId
            text = deviceName
            setTextAppearance(R.style.setting_item_title)
            // A single line with an end ellipsis keeps long device names from wrapping under the
            // check icon.
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }

        // The check icon is pinned to the row's end and centred vertically on the label.
        row.addView(
            checkView,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = labelId
                bottomToBottom = labelId
            }
        )

        // A width of 0 makes the label stretch between the parent's start and the check icon's
        // start, so the label never overlaps the icon.
        row.addView(
            labelView,
            ConstraintLayout.LayoutParams(
                0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToStart = checkId
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )

        return row
    }
}
