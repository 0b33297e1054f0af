package com.syralix.larkc1.c6201.ui.professional.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import com.google.android.material.tabs.TabLayout
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.DialogProfessionalReverbGainBinding
import com.syralix.larkc1.c6201.databinding.DialogProfessionalReverbGainTabItemBinding
import com.syralix.larkc1.c6201.databinding.DialogProfessionalReverbItemAddBinding
import com.syralix.larkc1.c6201.databinding.DialogProfessionalReverbItemBinding
import com.syralix.larkc1.c6201.util.ProfessionalDialogPadScaler
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.sound.ui_component.dialog.AbsImmersiveDialog

/**
 * Side panel with two tabs: the send levels of the tracks mixed into the space effect (each row
 * deletable, plus an add row) and the gains of the effect itself and of the pre-bus.
 */
class ProfessionalReverbGainDialog(
    context: Context,
    val listener: Listener
) : AbsImmersiveDialog<DialogProfessionalReverbGainBinding>(context, DialogProfessionalReverbGainBinding::inflate) {
    private var data: List<ReverbGainItem> = emptyList()
    private var sendTitlePrefix = ""
    private var sendTab: DialogProfessionalReverbGainTabItemBinding? = null
    private var gainTab: DialogProfessionalReverbGainTabItemBinding? = null

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun beforeInit() {
    }

    override fun initView() {
        ProfessionalDialogPadScaler.scaleViewTree(binding.root)
        val inflater = LayoutInflater.from(context)
        sendTab = DialogProfessionalReverbGainTabItemBinding.inflate(inflater)
        gainTab = DialogProfessionalReverbGainTabItemBinding.inflate(inflater)
        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(sendTab!!.root), true)
        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(gainTab!!.root))
        updateTabTitles()
        showTab(0)
    }

    override fun setupListeners() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showTab(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    fun setSendTabTitlePrefix(prefix: String) {
        sendTitlePrefix = prefix
        updateTabTitles()
    }

    fun setData(data: List<ReverbGainItem>) {
        this.data = data
        initData()
    }

    /**
     * Rebuilds both tabs' rows: the space effect and the pre-bus go to the gain tab, every other
     * track to the send tab, which ends with the add row.
     */
    override fun initData() {
        val inflater = LayoutInflater.from(context)
        binding.layoutSendContent.removeAllViews()
        binding.layoutGainContent.removeAllViews()
        data.forEach { item ->
            val isGain = item.type == DeviceControlConstant.AudioStreamType.TYPE_SPACE_EFFECTOR ||
                item.type == DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS
            val parent = if (isGain) binding.layoutGainContent else binding.layoutSendContent
            val row = DialogProfessionalReverbItemBinding.inflate(inflater, parent, false)
            bindRow(row, item, deletable = !isGain)
            parent.addView(row.root)
        }
        val addRow = DialogProfessionalReverbItemAddBinding.inflate(inflater, binding.layoutSendContent, false)
        addRow.layoutSendAdd.setOnClickListener { listener.onAddListener() }
        binding.layoutSendContent.addView(addRow.root)
        ProfessionalDialogPadScaler.scaleViewTree(binding.layoutSendContent)
        ProfessionalDialogPadScaler.scaleViewTree(binding.layoutGainContent)
    }

    private fun bindRow(row: DialogProfessionalReverbItemBinding, item: ReverbGainItem, deletable: Boolean) {
        row.itemTitle.text = item.name
        row.seekbarTagStart.text = "${GAIN_MIN}dB"
        row.seekbarTagEnd.text = "${GAIN_MAX}dB"
        row.iconDelete.visibility = if (deletable) View.VISIBLE else View.GONE
        row.iconDelete.setOnClickListener { listener.onDeleteListener(item) }
        row.trackSeekbar.minValue = GAIN_MIN
        row.trackSeekbar.maxValue = GAIN_MAX
        row.trackSeekbar.seekBarProgress = item.currentVolume.toInt()
        row.seekbarInput.setText(item.currentVolume.toInt().toString())
        row.trackSeekbar.onSeekBarChangeListener = {
            row.seekbarInput.setText(it.toString())
        }
        row.trackSeekbar.onSeekBarFinalChangeListener = {
            item.currentVolume = it.toFloat()
            listener.onVolumeChangeListener(item)
        }
        row.seekbarInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return@setOnEditorActionListener false
            }
            // Text that is not a number keeps the slider's value; a number is clamped to the range.
            val value = (row.seekbarInput.text.toString().toIntOrNull() ?: row.trackSeekbar.seekBarProgress)
                .coerceIn(GAIN_MIN, GAIN_MAX)
            row.seekbarInput.setText(value.toString())
            row.trackSeekbar.seekBarProgress = value
            item.currentVolume = value.toFloat()
            listener.onVolumeChangeListener(item)
            true
        }
    }

    private fun updateTabTitles() {
        sendTab?.tabTitle?.text = sendTitlePrefix + context.getString(com.syralix.larkc1.shared_resource.R.string.professional_reverb_space_bt_send_gain)
        gainTab?.tabTitle?.text = context.getString(com.syralix.larkc1.shared_resource.R.string.reverb_gain)
    }

    private fun showTab(position: Int) {
        binding.layoutSend.visibility = if (position == 0) View.VISIBLE else View.GONE
        binding.layoutGain.visibility = if (position == 0) View.GONE else View.VISIBLE
        sendTab?.tabIndicator?.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
        gainTab?.tabIndicator?.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
    }

    override fun setupWindow() {
        window?.let {
            it.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
            it.setWindowAnimations(R.style.dialog_anim_right_to_left)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes.width = ProfessionalDialogPadScaler.scaleDp(context, 390f)
            it.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            it.setAttributes(it.attributes)
        }
    }

    interface Listener {
        fun onVolumeChangeListener(item: ReverbGainItem)

        fun onDeleteListener(item: ReverbGainItem)

        fun onAddListener()
    }

    private companion object {
        // The pipeline levels' range, as the protocol debug panel uses it.
        const val GAIN_MIN = -60
        const val GAIN_MAX = 12
    }
}
