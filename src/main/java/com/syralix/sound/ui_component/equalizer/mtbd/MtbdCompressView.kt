package com.syralix.sound.ui_component.equalizer.mtbd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.syralix.sound.ui_component.equalizer.helper.ResponsePoint
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Multiband compressor panel: the bands of [MtbdCompressorParams] over a logarithmic 20 Hz–20 kHz
 * axis, the total response the native compressor computes for them and the live spectrum. A tap
 * selects the band under it, or creates one in the free space there (a third of an octave wide).
 */
class MtbdCompressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var listener: MtdbCompressViewListener? = null

    var selectedBandIndex: Int = -1
        private set

    private var params = MtbdCompressorParams()
    private val native = MtbdCompressorNative().apply { init() }
    private var totalResponse: Array<ResponsePoint>? = null
    private var spectrum: FloatArray? = null
    private var sampleRate = 48000
    private var audioLevel = 0f

    private val bandPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(60, 222, 43, 242) }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(120, 222, 43, 242) }
    private val curvePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(222, 43, 242); style = Paint.Style.STROKE; strokeWidth = 4f
    }
    private val spectrumPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(90, 255, 255, 255); style = Paint.Style.STROKE; strokeWidth = 2f
    }
    private val path = Path()

    fun setCompressorParams(compressorParams: MtbdCompressorParams) {
        params = compressorParams.copy(bands = Array(compressorParams.bands.size) { compressorParams.bands[it].copyBand() })
        if (selectedBandIndex >= 0 && params.bands.getOrNull(selectedBandIndex)?.fqon != true) selectedBandIndex = -1
        refreshResponse()
    }

    /** A copy of the selected band; hand it back through [updateSelectedBand] after changing it. */
    fun getSelectedBand(): BandData? = params.bands.getOrNull(selectedBandIndex)?.takeIf { it.fqon }?.copyBand()

    fun updateSelectedBand(band: BandData) {
        if (selectedBandIndex < 0) return
        val (low, high) = limits(selectedBandIndex)
        params.bands[selectedBandIndex] = band.copyBand().apply {
            fqLow = fqLow.coerceIn(low, high)
            fqHigh = fqHigh.coerceIn(fqLow, high)
        }
        notifyChanged()
    }

    fun deleteSelectedBand() {
        if (selectedBandIndex < 0) return
        params.bands[selectedBandIndex] = BandData()
        selectedBandIndex = -1
        notifyChanged()
    }

    fun updateAudioData(data: FloatArray) {
        native.processAudio(data)
        audioLevel = if (data.isEmpty()) 0f else sqrt(data.fold(0f) { acc, v -> acc + v * v } / data.size)
        invalidate()
    }

    fun updateFFTData(left: FloatArray, right: FloatArray, sampleRate: Int) {
        this.sampleRate = sampleRate
        spectrum = FloatArray(minOf(left.size, right.size)) { (left[it] + right[it]) / 2f }
        invalidate()
    }

    private fun notifyChanged() {
        refreshResponse()
        val (lowRange, midRange, highRange) = ranges(selectedBandIndex)
        listener?.onBandParamsChanged(params, selectedBandIndex.takeIf { it >= 0 }, lowRange, midRange, highRange)
    }

    private fun refreshResponse() {
        native.setAllParams(params)
        totalResponse = native.getTotalResponse()
        invalidate()
    }

    /** The free span a band may take: from the previous active band's top to the next one's bottom. */
    private fun limits(index: Int): Pair<Float, Float> {
        val band = params.bands[index]
        var low = MtbdCompressorConstants.MIN_FREQUENCY
        var high = MAX_FREQUENCY
        params.bands.forEachIndexed { i, other ->
            if (i == index || !other.fqon) return@forEachIndexed
            if (other.fqHigh <= band.fqLow && other.fqHigh > low) low = other.fqHigh
            if (other.fqLow >= band.fqHigh && other.fqLow < high) high = other.fqLow
        }
        return low to high
    }

    private fun ranges(index: Int): Triple<Pair<Float, Float>, Pair<Float, Float>, Pair<Float, Float>> {
        if (index < 0) return Triple(0f to 0f, 0f to 0f, 0f to 0f)
        val band = params.bands[index]
        val (low, high) = limits(index)
        val halfWidth = sqrt(band.fqHigh / band.fqLow)
        return Triple(low to band.fqHigh, low * halfWidth to high / halfWidth, band.fqLow to high)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) return true
        if (event.action != MotionEvent.ACTION_UP || width == 0) return super.onTouchEvent(event)
        val frequency = xToFrequency(event.x)
        val hit = params.bands.indexOfFirst { it.fqon && frequency in it.fqLow..it.fqHigh }
        if (hit >= 0) {
            select(hit)
            return true
        }
        val free = params.bands.indexOfFirst { !it.fqon }
        if (free < 0) {
            listener?.onMaxBandsReached()
            return true
        }
        val low = frequency / BAND_HALF_WIDTH
        val high = frequency * BAND_HALF_WIDTH
        if (low < MtbdCompressorConstants.MIN_FREQUENCY || high > MAX_FREQUENCY ||
            params.bands.any { it.fqon && it.fqLow < high && it.fqHigh > low }
        ) {
            listener?.onSpaceTooSmall()
            return true
        }
        params.bands[free] = BandData(fqon = true).apply { fqLow = low; fqHigh = high }
        select(free)
        notifyChanged()
        return true
    }

    private fun select(index: Int) {
        selectedBandIndex = index
        val (lowRange, midRange, highRange) = ranges(index)
        listener?.onBandSelected(params.bands[index].copyBand(), index, lowRange, midRange, highRange)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        params.bands.forEachIndexed { i, band ->
            if (!band.fqon) return@forEachIndexed
            canvas.drawRect(frequencyToX(band.fqLow), 0f, frequencyToX(band.fqHigh), height.toFloat(),
                if (i == selectedBandIndex) selectedPaint else bandPaint)
        }
        spectrum?.let { data ->
            path.reset()
            var started = false
            for (i in 1 until data.size) {
                val frequency = i * sampleRate / 2f / data.size
                if (frequency < MIN_AXIS_FREQUENCY || frequency > MAX_FREQUENCY) continue
                val y = dbToY(data[i])
                if (started) path.lineTo(frequencyToX(frequency), y) else path.moveTo(frequencyToX(frequency), y)
                started = true
            }
            canvas.drawPath(path, spectrumPaint)
        }
        totalResponse?.takeIf { it.isNotEmpty() }?.let { points ->
            path.reset()
            points.forEachIndexed { i, p ->
                val x = frequencyToX(p.fre.coerceIn(MIN_AXIS_FREQUENCY, MAX_FREQUENCY))
                if (i == 0) path.moveTo(x, dbToY(p.db)) else path.lineTo(x, dbToY(p.db))
            }
            canvas.drawPath(path, curvePaint)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        native.release()
    }

    private fun frequencyToX(frequency: Float): Float =
        (log10(frequency / MIN_AXIS_FREQUENCY) / log10(MAX_FREQUENCY / MIN_AXIS_FREQUENCY)) * width

    private fun xToFrequency(x: Float): Float =
        MIN_AXIS_FREQUENCY * (MAX_FREQUENCY / MIN_AXIS_FREQUENCY).pow(x.coerceIn(0f, width.toFloat()) / width)

    private fun dbToY(db: Float): Float = (MAX_DB - db.coerceIn(MIN_DB, MAX_DB)) / (MAX_DB - MIN_DB) * height

    private fun BandData.copyBand(): BandData = copy().also { it.fqLow = fqLow; it.fqHigh = fqHigh }

    private companion object {
        const val MIN_AXIS_FREQUENCY = MtbdCompressorConstants.FFT_MIN_FREQUENCY
        const val MAX_FREQUENCY = 20000f
        const val MIN_DB = -60f
        const val MAX_DB = 12f
        /** Half of a third of an octave, as a frequency ratio. */
        val BAND_HALF_WIDTH = 2f.pow(1f / 6f)
    }
}
