/*
 * Edits three gain levels in a bottom sheet, each shown as a slider holding a progress value from
 * 0 to 20 and a text field holding the display value, which is the progress minus 10. Data given
 * through setData is pushed into the sliders and fields by updateSeekBarUI from initView and again
 * from onStart. Every slider move or text edit restarts a 1500 ms debounced check that parses all
 * three fields, clamps them and repairs their order so that first <= second <= third. The positive
 * button runs the same repair at once and passes the three progress values to the listener. The
 * isListenerInitialized flag stops the text watchers from scheduling a check while the code writes
 * the fields itself.
 */
package com.syralix.larkc1.c6303.ui.equipment.dialog

import androidx.lifecycle.lifecycleScope
import com.syralix.application.common.base.BaseBottomSheetDialogFragment
import com.syralix.larkc1.c6303.databinding.DialogBottomSheetRxVolumeBinding
import com.syralix.protocol.core.sound.data.HLAudioGetGainLevelResponseEntity
import com.syralix.util.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 相机接收灵敏度 - Bottom Sheet Dialog Fragment
 */
class BottomCameraRxDialog : BaseBottomSheetDialogFragment<DialogBottomSheetRxVolumeBinding>(
    DialogBottomSheetRxVolumeBinding::inflate
) {

    companion object {
        const val TAG = "BottomCameraRxDialog"
    }

    /**
     * Its firstGear, secondGear and threeGear are used directly as slider progress (0..20), not as
     * display values. While this is null, updateSeekBarUI leaves the views untouched.
     */
    private var data: HLAudioGetGainLevelResponseEntity? = null
    /**
     * Holds the pending debounced check. It is cancelled and replaced on each scheduling, and
     * cancelled in dismiss.
     */
    private var debounceJob: Job? = null
    /**
     * Stays false until setupListeners has attached all watchers. It is also set false briefly
     * around programmatic setText calls, so the watchers return early instead of scheduling a
     * check.
     */
    private var isListenerInitialized: Boolean = false
    /**
     * Receives the confirmed, ordered progress values when the positive button is pressed.
     */
    private var onSeekBarChangeListener: OnSeekBarChangeListener? = null
    // 数据赋值
    fun setData(data: HLAudioGetGainLevelResponseEntity) {
        // Only stored here; the views change the next time updateSeekBarUI runs from initView or
        // onStart, not on this call.
        this.data = data
    }

    /**
     * Writes the stored gears into the sliders and the derived display values into the text
     * fields. For example, a firstGear of 13 gives progress 13 and the text "3". Gear values
     * outside 0..20 are not clamped here.
     */
    private fun updateSeekBarUI() {
        data?.let {
            val firstGear = it.firstGear.toInt()
            val secondGear = it.secondGear.toInt()
            val threeGear = it.threeGear.toInt()
            LogUtil.d(TAG) { "updateSeekBarUI: data firstGear=$firstGear, secondGear=$secondGear, threeGear=$threeGear" }
            
            // The fixed 0..20 range matches toProgress and toTextShow, which map display values
            // -10..10 onto it.
            binding.trackSeekbar.minValue = 0
            binding.trackSeekbar.maxValue = 20
            binding.trackSeekbar.seekBarProgress = firstGear
            
            binding.trackSeekbarSecond.minValue = 0
            binding.trackSeekbarSecond.maxValue = 20
            binding.trackSeekbarSecond.seekBarProgress = secondGear
            
            binding.trackSeekbarThree.minValue = 0
            binding.trackSeekbarThree.maxValue = 20
            binding.trackSeekbarThree.seekBarProgress = threeGear
            
            // 更新文本显示时，也需要禁用监听器，避免触发级联更新
            val wasInit = isListenerInitialized
            isListenerInitialized = false
            binding.seekbarInput.setText(toTextShow(firstGear).toString())
            binding.seekbarInputSecond.setText(toTextShow(secondGear).toString())
            binding.seekbarInputThree.setText(toTextShow(threeGear).toString())
            // Restores the earlier value rather than setting true, so a call made before
            // setupListeners finishes leaves the watchers disabled.
            isListenerInitialized = wasInit
        }
    }
    fun setOnSeekBarChangeListener(onSeekBarChangeListener: OnSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener
    }
    override fun initView() {
        updateSeekBarUI()
    }

    /**
     * Runs again each time the dialog starts, so any edits not yet confirmed are replaced by the
     * stored data.
     */
    override fun onStart() {
        super.onStart()
        updateSeekBarUI()
    }

    override fun setupListeners() {
        binding.btnNegative.setOnClickListener {
            dismiss()
        }

        binding.btnPositive.setOnClickListener {
            val firstInput = binding.seekbarInput.text.toString()
            val secondInput = binding.seekbarInputSecond.text.toString()
            val threeInput = binding.seekbarInputThree.text.toString()
            // An empty field or a lone "-" (a negative number still being typed) falls back to the
            // slider's value. Any other text that fails to parse becomes 0 here, whereas
            // runConstraintCheck falls back to the slider. For example, "abc" gives 0.
            var originfirstValue = if (firstInput.isEmpty() || firstInput == "-") {
                toTextShow(binding.trackSeekbar.seekBarProgress)
            } else {
                firstInput.toIntOrNull() ?: 0
            }
            var originsecondValue = if (secondInput.isEmpty() || secondInput == "-") {
                toTextShow(binding.trackSeekbarSecond.seekBarProgress)
            } else {
                secondInput.toIntOrNull() ?: 0
            }
            var originthreeValue = if (threeInput.isEmpty() || threeInput == "-") {
                toTextShow(binding.trackSeekbarThree.seekBarProgress)
            } else {
                threeInput.toIntOrNull() ?: 0
            }
            LogUtil.i(TAG) { "btnPositive click: raw input firstInput=$firstInput, secondInput=$secondInput, threeInput=$threeInput" }
            LogUtil.i(TAG) { "btnPositive click: parsed value firstValue=$originfirstValue, secondValue=$originsecondValue, threeValue=$originthreeValue" }
            // Keeps typed values in the display range, so 15 becomes 10 and -12 becomes -10.
            originfirstValue = originfirstValue.coerceIn(-10, 10)
            originsecondValue = originsecondValue.coerceIn(-10, 10)
            originthreeValue = originthreeValue.coerceIn(-10, 10)
            LogUtil.i(TAG) { "btnPositive click: after range check firstValue=$originfirstValue, secondValue=$originsecondValue, threeValue=$originthreeValue" }
            // From here on, the order repair and the listener callback use progress units (0..20).
            var firstProgress = toProgress(originfirstValue)
            var secondProgress = toProgress(originsecondValue)
            var thirdProgress = toProgress(originthreeValue)
            LogUtil.i(TAG) { "btnPositive click: before constraint firstProgress=$firstProgress, secondProgress=$secondProgress, thirdProgress=$thirdProgress" }
            // The repair runs only when the order is broken. Scheme 1 keeps third and lowers the
            // others. Scheme 2 keeps first and raises the others. Scheme 3 keeps second, lowers
            // first and raises third. Each scheme's cost is how far the moved values travel. Every
            // scheme yields a non-decreasing triple.
            if (firstProgress > secondProgress || secondProgress > thirdProgress) {
                val scheme1 = run {
                    val newFirst = minOf(firstProgress, secondProgress, thirdProgress)
                    val newSecond = minOf(secondProgress, thirdProgress)
                    val newThird = thirdProgress
                    val costFirst = kotlin.math.abs(firstProgress - newFirst)
                    val costSecond = kotlin.math.abs(secondProgress - newSecond)
                    val totalCost = costFirst + costSecond
                    Triple(newFirst, newSecond, newThird) to totalCost
                }
                val scheme2 = run {
                    val newFirst = firstProgress
                    val newSecond = maxOf(secondProgress, firstProgress)
                    val newThird = maxOf(thirdProgress, newSecond)
                    val costSecond = kotlin.math.abs(secondProgress - newSecond)
                    val costThird = kotlin.math.abs(thirdProgress - newThird)
                    val totalCost = costSecond + costThird
                    Triple(newFirst, newSecond, newThird) to totalCost
                }
                val scheme3 = run {
                    val newFirst = minOf(firstProgress, secondProgress)
                    val newSecond = secondProgress
                    val newThird = maxOf(thirdProgress, newSecond)
                    val costFirst = kotlin.math.abs(firstProgress - newFirst)
                    val costThird = kotlin.math.abs(thirdProgress - newThird)
                    val totalCost = costFirst + costThird
                    Triple(newFirst, newSecond, newThird) to totalCost
                }
                // On a tie, minBy keeps the earliest scheme. For example, (15, 10, 12) costs 5
                // under scheme 1, 8 under scheme 2 and 5 under scheme 3, so scheme 1 wins and
                // gives (10, 10, 12). For (5, 12, 8), all three schemes cost 4, and scheme 1 gives
                // (5, 8, 8).
                val bestScheme = listOf(scheme1, scheme2, scheme3).minBy { it.second }
                firstProgress = bestScheme.first.first
                secondProgress = bestScheme.first.second
                thirdProgress = bestScheme.first.third
                // Matches by Pair equality, so when two schemes give the same triple and cost, the
                // log names the earlier one.
                when (bestScheme) {
                    scheme1 -> LogUtil.i(TAG) { "btnPositive click: choose scheme 1 (keep third), cost=${bestScheme.second}" }
                    scheme2 -> LogUtil.i(TAG) { "btnPositive click: choose scheme 2 (keep first), cost=${bestScheme.second}" }
                    else -> LogUtil.i(TAG) { "btnPositive click: choose scheme 3 (keep second), cost=${bestScheme.second}" }
                }
            }
            val firstValue = firstProgress
            val secondValue = secondProgress
            val threeValue = thirdProgress
            LogUtil.i(TAG) { "btnPositive click: final values firstProgress=$firstValue, secondProgress=$secondValue, thirdProgress=$threeValue" }

            // The listener gets progress values, not display values; a field showing -3 is
            // reported as 7. The fields are not rewritten before closing, and dismiss cancels any
            // pending check.
            onSeekBarChangeListener?.onChange(firstValue, secondValue, threeValue)
            dismiss()
        }

        // The slider value is read through its string form and turned into a display value. It is
        // capped by the second field's text, and unparseable text there counts as 0. For example,
        // moving the slider to 16 (display 6) while the second field shows "2" sets the first
        // field to "2" and the slider to 12. There is no lower bound on this slider.
        binding.trackSeekbar.onSeekBarChangeListener = {
            val num = it.toString().toIntOrNull()?.let(::toTextShow) ?: 0
            val secondValue = binding.seekbarInputSecond.text.toString().toIntOrNull() ?: 0
            LogUtil.i(TAG) { "trackSeekbar changed: progress=$it, num=$num, secondValue=$secondValue" }
            if (num > secondValue) {
                // While the watchers are enabled, this setText also triggers the first field's
                // watcher. That schedules a check, and the scheduleConstraintCheck call below
                // simply restarts the same debounce.
                LogUtil.i(TAG) { "trackSeekbar: num($num) > secondValue($secondValue), set to secondValue" }
                binding.seekbarInput.setText(secondValue.toString())
                binding.trackSeekbar.seekBarProgress = toProgress(secondValue)
            } else {
                binding.seekbarInput.setText(num.toString())
            }
            scheduleConstraintCheck()
        }

        // Bounded by the third field above and the first field below, with the upper bound tested
        // first. For example, if first is 4, third is 2 and the slider gives 3, the lower bound
        // applies and the field becomes 4, which is still above third until the debounced check
        // repairs it.
        binding.trackSeekbarSecond.onSeekBarChangeListener = {
            val num = it.toString().toIntOrNull()?.let(::toTextShow) ?: 0
            val firstValue = binding.seekbarInput.text.toString().toIntOrNull() ?: 0
            val threeValue = binding.seekbarInputThree.text.toString().toIntOrNull() ?: 0
            LogUtil.i(TAG) { "trackSeekbarSecond changed: progress=$it, num=$num, firstValue=$firstValue, threeValue=$threeValue" }
            if (num > threeValue) {
                LogUtil.i(TAG) { "trackSeekbarSecond: num($num) > threeValue($threeValue), set to threeValue" }
                binding.seekbarInputSecond.setText(threeValue.toString())
                binding.trackSeekbarSecond.seekBarProgress = toProgress(threeValue)
            } else if (num < firstValue) {
                LogUtil.i(TAG) { "trackSeekbarSecond: num($num) < firstValue($firstValue), set to firstValue" }
                binding.seekbarInputSecond.setText(firstValue.toString())
                binding.trackSeekbarSecond.seekBarProgress = toProgress(firstValue)
            } else {
                binding.seekbarInputSecond.setText(num.toString())
            }
            scheduleConstraintCheck()
        }

        // The third slider is only bounded from below, by the second field; a value under it is
        // raised to it.
        binding.trackSeekbarThree.onSeekBarChangeListener = {
            val num = it.toString().toIntOrNull()?.let(::toTextShow) ?: 0
            val secondValue = binding.seekbarInputSecond.text.toString().toIntOrNull() ?: 0
            LogUtil.i(TAG) { "trackSeekbarThree changed: progress=$it, num=$num, secondValue=$secondValue" }
            if (num < secondValue) {
                LogUtil.i(TAG) { "trackSeekbarThree: num($num) < secondValue($secondValue), set to secondValue" }
                binding.seekbarInputThree.setText(secondValue.toString())
                binding.trackSeekbarThree.seekBarProgress = toProgress(secondValue)
            } else {
                binding.seekbarInputThree.setText(num.toString())
            }
            scheduleConstraintCheck()
        }

        // The text watchers do not move the sliders. They only restart the debounced check, so
        // partial input such as "-" or an empty field is allowed to stand until the check runs.
        binding.seekbarInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                if (!isListenerInitialized) {
                    return
                }
                LogUtil.d(TAG) { "seekbarInput afterTextChanged: $s" }
                scheduleConstraintCheck()
            }
        })

        binding.seekbarInputSecond.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                if (!isListenerInitialized) {
                    return
                }
                LogUtil.d(TAG) { "seekbarInputSecond afterTextChanged: $s" }
                scheduleConstraintCheck()
            }
        })

        binding.seekbarInputThree.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                if (!isListenerInitialized) {
                    return
                }
                LogUtil.d(TAG) { "seekbarInputThree afterTextChanged: $s" }
                scheduleConstraintCheck()
            }
        })

        // Enabled last, so programmatic text changes made while listeners are being attached do
        // not schedule checks.
        isListenerInitialized = true
    }

    /**
     * Cancelling first means the check runs once, 1500 ms after the most recent change. The job
     * runs in the fragment's lifecycleScope.
     */
    private fun scheduleConstraintCheck() {
        debounceJob?.cancel()
        LogUtil.d(TAG) { "scheduleConstraintCheck: debounce 1500ms" }
        debounceJob = lifecycleScope.launch {
            delay(1500L)
            runConstraintCheck()
        }
    }

    /**
     * Follows the same parse, clamp and repair steps as the positive button, with two differences.
     * Unparseable text falls back to the slider's value, so "abc" with the slider at 14 becomes 4.
     * The result is written back to the views instead of being reported.
     */
    private fun runConstraintCheck() {
        LogUtil.d(TAG) { "runConstraintCheck: start" }
        val firstInput = binding.seekbarInput.text.toString()
        val secondInput = binding.seekbarInputSecond.text.toString()
        val threeInput = binding.seekbarInputThree.text.toString()
        val firstValue = if (firstInput.isEmpty() || firstInput == "-") {
            toTextShow(binding.trackSeekbar.seekBarProgress)
        } else {
            firstInput.toIntOrNull() ?: toTextShow(binding.trackSeekbar.seekBarProgress)
        }
        val secondValue = if (secondInput.isEmpty() || secondInput == "-") {
            toTextShow(binding.trackSeekbarSecond.seekBarProgress)
        } else {
            secondInput.toIntOrNull() ?: toTextShow(binding.trackSeekbarSecond.seekBarProgress)
        }
        val threeValue = if (threeInput.isEmpty() || threeInput == "-") {
            toTextShow(binding.trackSeekbarThree.seekBarProgress)
        } else {
            threeInput.toIntOrNull() ?: toTextShow(binding.trackSeekbarThree.seekBarProgress)
        }
        LogUtil.d(TAG) { "runConstraintCheck: parsed firstInput=$firstInput -> firstValue=$firstValue, secondInput=$secondInput -> secondValue=$secondValue, threeInput=$threeInput -> threeValue=$threeValue" }
        var originfirstValue = firstValue.coerceIn(-10, 10)
        var originsecondValue = secondValue.coerceIn(-10, 10)
        var originthreeValue = threeValue.coerceIn(-10, 10)
        LogUtil.d(TAG) { "runConstraintCheck: after range check firstValue=$originfirstValue, secondValue=$originsecondValue, threeValue=$originthreeValue" }
        var firstProgress = toProgress(originfirstValue)
        var secondProgress = toProgress(originsecondValue)
        var thirdProgress = toProgress(originthreeValue)
        LogUtil.d(TAG) { "runConstraintCheck: before constraint firstProgress=$firstProgress, secondProgress=$secondProgress, thirdProgress=$thirdProgress" }
        if (firstProgress > secondProgress || secondProgress > thirdProgress) {
            val scheme1 = run {
                val newFirst = minOf(firstProgress, secondProgress, thirdProgress)
                val newSecond = minOf(secondProgress, thirdProgress)
                val newThird = thirdProgress
                val costFirst = kotlin.math.abs(firstProgress - newFirst)
                val costSecond = kotlin.math.abs(secondProgress - newSecond)
                val totalCost = costFirst + costSecond
                Triple(newFirst, newSecond, newThird) to totalCost
            }
            val scheme2 = run {
                val newFirst = firstProgress
                val newSecond = maxOf(secondProgress, firstProgress)
                val newThird = maxOf(thirdProgress, newSecond)
                val costSecond = kotlin.math.abs(secondProgress - newSecond)
                val costThird = kotlin.math.abs(thirdProgress - newThird)
                val totalCost = costSecond + costThird
                Triple(newFirst, newSecond, newThird) to totalCost
            }
            val scheme3 = run {
                val newFirst = minOf(firstProgress, secondProgress)
                val newSecond = secondProgress
                val newThird = maxOf(thirdProgress, newSecond)
                val costFirst = kotlin.math.abs(firstProgress - newFirst)
                val costThird = kotlin.math.abs(thirdProgress - newThird)
                val totalCost = costFirst + costThird
                Triple(newFirst, newSecond, newThird) to totalCost
            }
            val bestScheme = listOf(scheme1, scheme2, scheme3).minBy { it.second }
            firstProgress = bestScheme.first.first
            secondProgress = bestScheme.first.second
            thirdProgress = bestScheme.first.third
            when (bestScheme) {
                scheme1 -> LogUtil.d(TAG) { "runConstraintCheck: choose scheme 1 (keep third), cost=${bestScheme.second}" }
                scheme2 -> LogUtil.d(TAG) { "runConstraintCheck: choose scheme 2 (keep first), cost=${bestScheme.second}" }
                else -> LogUtil.d(TAG) { "runConstraintCheck: choose scheme 3 (keep second), cost=${bestScheme.second}" }
            }
        }
        val finalFirstValue = firstProgress
        val finalSecondValue = secondProgress
        val finalThreeValue = thirdProgress
        LogUtil.d(TAG) { "runConstraintCheck: final values firstProgress=$finalFirstValue, secondProgress=$finalSecondValue, thirdProgress=$finalThreeValue" }
        // The watchers are disabled during these writes. Otherwise each setText would schedule
        // another check, and the check would keep re-running itself every 1500 ms.
        val wasInit = isListenerInitialized
        isListenerInitialized = false
        binding.seekbarInput.setText(toTextShow(finalFirstValue).toString())
        // The sliders receive progress values and the fields receive display values, so both
        // always show the same repaired value.
        binding.trackSeekbar.seekBarProgress = finalFirstValue
        binding.seekbarInputSecond.setText(toTextShow(finalSecondValue).toString())
        binding.trackSeekbarSecond.seekBarProgress = finalSecondValue
        binding.seekbarInputThree.setText(toTextShow(finalThreeValue).toString())
        binding.trackSeekbarThree.seekBarProgress = finalThreeValue
        isListenerInitialized = wasInit
        LogUtil.d(TAG) { "runConstraintCheck: end" }
    }

    /**
     * Cancels the pending check so it cannot write to the views after the dialog closes.
     */
    override fun dismiss() {
        debounceJob?.cancel()
        super.dismiss()
    }

    /**
     * 转换为进度值（+10）
     * @param value 文本值（-10~10）
     * @return 进度值（0~20）
     */
    fun toProgress(value: Int): Int = value + 10

    /**
     * 转换为文本显示值（-10）
     * @param value 进度值（0~20）
     * @return 显示值（-10~10）
     */
    fun toTextShow(value: Int): Int = value - 10

    /**
     * The listener is called with progress values 0..20 in first, second, third order, and these
     * are always non-decreasing after the repair.
     */
    interface OnSeekBarChangeListener {
        fun onChange(gear1: Int, gear2: Int, gear3: Int)
    }
}
