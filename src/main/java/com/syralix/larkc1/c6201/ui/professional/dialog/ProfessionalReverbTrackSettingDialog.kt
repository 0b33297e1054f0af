/*
 * Shows a full-height side panel that slides in from the right and lets the user toggle the
 * selection of vocal track one, vocal track two and instrument tracks. The caller stores a list of
 * AudioTrackData. initData then shows a row only for each of those three types present in the list
 * and copies each entry's isSelected into that row's icon. Tapping a row changes only its icon.
 * Confirm writes the icon states back into the same AudioTrackData objects and passes the list to
 * Listener.onConfirm. Cancel reports onCancel and dismisses.
 */
package com.syralix.larkc1.c6201.ui.professional.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.DialogProfessionalReverbTrackSettingBinding
import com.syralix.larkc1.c6201.ui.professional.AudioTrackData
import com.syralix.larkc1.c6201.util.C6201TrackLabels
import com.syralix.larkc1.c6201.util.ProfessionalDialogPadScaler
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.sound.ui_component.dialog.AbsImmersiveDialog

class ProfessionalReverbTrackSettingDialog(
    context: Context,
    val listener: Listener
) :
    AbsImmersiveDialog<DialogProfessionalReverbTrackSettingBinding>(context, DialogProfessionalReverbTrackSettingBinding::inflate) {
    /**
     * Shared with the caller: confirm mutates these objects in place rather than working on a
     * copy.
     */
    private var audioTrackData: List<AudioTrackData> = emptyList()

    override fun beforeInit() {

    }
    fun getAudioTrackData(): List<AudioTrackData>{
        return audioTrackData
    }

    /**
     * Only replaces the stored list. Unlike setData, it does not refresh the rows, so the views
     * reflect the new data only once initData runs again.
     */
    fun setAudioTrackData(audioTrackData: List<AudioTrackData>){
        this.audioTrackData = audioTrackData
    }

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun initView() {
        binding.root.background = createRoundCornerDrawable(context, 16f)
        ProfessionalDialogPadScaler.scaleViewTree(binding.root)
        binding.btnCancel.setOnClickListener {
            listener.onCancel()
            dismiss()
        }
    }

    /**
     * Stores the list and re-renders the rows at once, so the same dialog can be refreshed with
     * new track data.
     */
    fun setData(data: List<AudioTrackData>) {
        this.audioTrackData = data
        initData()
    }

    override fun initData() {
        // Computed before the loop, because the vocal labels depend on whether both vocal tracks
        // are present.
        val dualVocalTracks = hasDualVocalTracks(audioTrackData)
        // All rows start hidden, so a type missing from the current list stays hidden even if an
        // earlier call showed it. An empty list leaves all three hidden. Types other than the
        // three checked below, such as TYPE_ACC, get no row. If a type appears twice, the later
        // entry's name and state win.
        binding.layoutTrackVocal1.visibility = View.GONE
        binding.layoutTrackVocal2.visibility = View.GONE
        binding.layoutTrackInst.visibility = View.GONE
        audioTrackData.forEach {
            if (it.type == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE) {
                binding.tvVocal1Name.text = resolveFixedTrackName(it.type, it.name, dualVocalTracks)
                binding.icVocal1State.isSelected = it.isSelected
                binding.layoutTrackVocal1.visibility = View.VISIBLE
            } else if (it.type == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO) {
                binding.tvVocal2Name.text = resolveFixedTrackName(it.type, it.name, dualVocalTracks)
                binding.icVocal2State.isSelected = it.isSelected
                binding.layoutTrackVocal2.visibility = View.VISIBLE
            } else if (it.type == DeviceControlConstant.AudioStreamType.TYPE_INS) {
                binding.tvInstName.text = resolveFixedTrackName(it.type, it.name, dualVocalTracks)
                binding.icInstState.isSelected = it.isSelected
                binding.layoutTrackInst.visibility = View.VISIBLE
            }

        }
    }

    override fun setupListeners() {
        // Copies each row's icon state into every entry of the matching type, then hands the
        // mutated list to the listener. This handler does not dismiss the dialog itself.
        binding.btnConfirm.setOnClickListener {
            audioTrackData.forEach {
                if (it.type == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE) {
                    it.isSelected = binding.icVocal1State.isSelected
                } else if (it.type == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO) {
                    it.isSelected = binding.icVocal2State.isSelected
                } else if (it.type == DeviceControlConstant.AudioStreamType.TYPE_INS) {
                    it.isSelected = binding.icInstState.isSelected
                }

            }
            listener.onConfirm(audioTrackData)
        }

        // Toggling only the icon keeps the change provisional until confirm. A back press or
        // outside tap closes the dialog without calling onCancel and leaves audioTrackData
        // unchanged.
        binding.layoutTrackVocal1.setOnClickListener {
            binding.icVocal1State.isSelected = !binding.icVocal1State.isSelected

        }

        binding.layoutTrackVocal2.setOnClickListener {
            binding.icVocal2State.isSelected = !binding.icVocal2State.isSelected
        }

        binding.layoutTrackInst.setOnClickListener {
            binding.icInstState.isSelected = !binding.icInstState.isSelected
        }
    }

    private fun createRoundCornerDrawable(context: Context, cornerRadius: Float): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(ContextCompat.getColor(context, R.color.white))
        val radiusPx = cornerRadius * context.resources.displayMetrics.density
        // Only the left corners are rounded, because the panel sits against the right screen edge.
        // At 16dp and density 2.5, each radius is 40px.
        drawable.cornerRadii = floatArrayOf(
            radiusPx, radiusPx,
            0f, 0f,
            0f, 0f,
            radiusPx, radiusPx,
        )
        return drawable
    }


    override fun setupWindow() {
        window?.let {
            it.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
            it.setWindowAnimations(R.style.dialog_anim_right_to_left)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            // The width is 390dp passed through the pad scaler, and the height spans the full
            // window.
            it.attributes.width = ProfessionalDialogPadScaler.scaleDp(context, 390f)
            it.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            it.setAttributes(it.attributes)
        }
    }

    /**
     * Maps a track type to a localized label. The entry's own name is used only for types outside
     * the four listed.
     */
    private fun resolveFixedTrackName(
        type: DeviceControlConstant.AudioStreamType,
        fallbackName: String,
        isDualVocalTracks: Boolean,
    ): String = when (type) {
        DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE -> C6201TrackLabels.vocalTrackOne(context, isDualVocalTracks)
        DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO -> C6201TrackLabels.vocalTrackTwo(context, isDualVocalTracks)
        DeviceControlConstant.AudioStreamType.TYPE_INS -> context.getString(com.syralix.larkc1.shared_resource.R.string.volume_instrument_tab)
        DeviceControlConstant.AudioStreamType.TYPE_ACC -> context.getString(com.syralix.larkc1.shared_resource.R.string.volume_accompaniment)
        else -> fallbackName
    }

    /**
     * True only when both vocal types occur. For example, a list holding vocal one and instrument
     * gives false, and so does an empty list.
     */
    private fun hasDualVocalTracks(data: List<AudioTrackData>): Boolean {
        val hasTrack1 = data.any { it.type == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE }
        val hasTrack2 = data.any { it.type == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO }
        return hasTrack1 && hasTrack2
    }

    /**
     * Callback for the two buttons. onConfirm receives the same list instance the dialog holds.
     */
    interface Listener {

        fun onConfirm(audioTrackData: List<AudioTrackData>)

        fun onCancel()
    }
}
