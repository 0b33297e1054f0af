/*
 * Turns MtdbCompressParams into per-band gain curves sampled at 1024 log-spaced points from 32 Hz
 * upward. The private worker first walks the five crossover slots to accept usable crossovers. For
 * each resulting band it derives a centre index, an upper and lower level, and an offset. It then
 * fills the MtdbCompressResponse rows: flat from index 0 for the first band, MtdbCompressTanhTable
 * ramps between neighbouring band centres, and flat to index 1023 for the top band. Finally it
 * adds the global gain and sums totalGain.
 */
package com.syralix.sound.ui_component.equalizer.mtdb_compress

import kotlin.math.log2

/**
 * Mtdb Compress算法
 */
class MtdbCompressAlgorithm {
    companion object {
        private const val MAX_FREQUENCY: Float = 24000F     //最高频
        private const val MIN_FREQUENCY: Float = 32F
        /**
         * hz2xpoint maps 32 Hz (log2 = 5) to index 0 and adds one index per MIN_LOG octaves, so 24
         * kHz comes out at about 1024.
         */
        private const val MIN_LOG: Float = 0.009326901F
        private const val XLEN = 1024
    }

    /**
     * Public entry point; it delegates to the logarithmic calculation, which builds a new
     * MtdbCompressResponse on each call.
     */
    fun calculateCompressionCurves(params: MtdbCompressParams) = calculateCompressionCurvesLogarithmic(
        params
    )

    /**
     * toInt truncates toward zero; 64 Hz gives 107, 1 kHz gives 532 and 15 kHz gives 951.
     */
    private fun hz2xpoint(frequency: Float) = ((log2(frequency) - 5) / MIN_LOG).toInt() //音频中频率到数组索引的映射

    /**
     * 把提交的compress参数转换成直接可写入的数据
     */
    private fun calculateCompressionCurvesLogarithmic(params: MtdbCompressParams): MtdbCompressResponse {
        val result = MtdbCompressResponse()
        //开头数据
        val x = FloatArray(6) {
            0.0F
        }
        // y gets the larger of outputGain and outputGain + range, z the smaller; gain 0 with range
        // -6 gives y = 0, z = -6, while range 6 gives y = 6, z = 0.
        val y = FloatArray(6) {
            0.0F
        }
        val z = FloatArray(6) {
            0.0F
        }
        // gainOffs2 is y for bands whose compressor is enabled and 0 for the rest.
        val gainOffs2 = FloatArray(6) {
            0.0F
        }
        // band counts accepted crossovers and is the slot the next band writes to; fqLast is the
        // previous edge frequency, starting at MIN_FREQUENCY.
        var band = 0
        var fqLast = MIN_FREQUENCY
        //fqon为使能标志位，有几波数据，就is点亮几个波，而is点亮的波中，不能有频率是低于64HZ，或者高于15000
        var compEnableNum = 0
        var i = 0
        while (i < 5) {
            // A slot whose flag is off or whose frequency lies outside 64–15000 Hz is skipped
            // without ending the scan.
            if (params.fqon[i] && params.fq[i] >= 64F && params.fq[i] <= 15000F) {
                //一旦设置的频点->上一个频点的比值小于2，停止处理后续频点
                if (params.fq[i] / fqLast < 2F) {
                    fqLast = params.fq[i]
                    break
                }
                // With crossovers at 100 Hz and 1 kHz, x[0] = (176 + 0) * 0.5 = 88 and x[1] = (532
                // + 176) * 0.5 = 354.
                x[band] = (hz2xpoint(params.fq[i]) + hz2xpoint(fqLast)) * 0.5f
                // Settings come from parameter slot i but land in slot band, so a skipped slot
                // shifts later bands down.
                if (params.range[i] > 0f) {
                    y[band] = params.outputGain[i] + params.range[i]
                    z[band] = params.outputGain[i]
                    if (!params.compenable[i]) {
                        gainOffs2[band] = .0f
                    } else {
                        gainOffs2[band] = y[band]
                        // compEnableNum counts the bands that have their compressor enabled.
                        compEnableNum++
                    }
                } else {
                    y[band] = params.outputGain[i]
                    z[band] = params.outputGain[i] + params.range[i]
                    if (!params.compenable[i]) {
                        gainOffs2[band] = .0f
                    } else {
                        gainOffs2[band] = y[band]
                        compEnableNum++
                    }
                }
                band++
                fqLast = params.fq[i]
            }
            i++
        }
        // The band above the last accepted crossover always exists and takes its settings from
        // parameter slot 5.
        x[band] = ((hz2xpoint(MAX_FREQUENCY) + hz2xpoint(fqLast)) * 0.5f)
        if (params.range[5] > 0f) {
            y[band] = params.outputGain[5] + params.range[5]
            z[band] = params.outputGain[5]
            if (!params.compenable[5]) {
                gainOffs2[band] = .0f
            } else {
                gainOffs2[band] = y[band]
                compEnableNum++
            }
        } else {
            y[band] = params.outputGain[5]
            z[band] = params.outputGain[5] + params.range[5]
            if (!params.compenable[5]) {
                gainOffs2[band] = .0f
            } else {
                gainOffs2[band] = y[band]
                compEnableNum++
            }
        }
        // band is at most 5, so enableNum runs from 1 to 6.
        val enableNum = band + 1
        result.enableNum = enableNum
        var start = 0
        i = 0
        while (i < enableNum) {
            val boundary = x[i]
            val end = boundary.toInt()
            // start is 0 only for the first band, so that band gets a flat run and every later
            // band gets transitions.
            if (start > 0) {
                // The span between the previous and current band centres goes to lookdownTanh for
                // the previous band and to lookupTanh for the current band, for bandGain,
                // bandGainOff and range alike.
                MtdbCompressTanhTable.lookdownTanh(
                    start,
                    end,
                    result.bandGain[i - 1],
                    y[i - 1]
                )
                MtdbCompressTanhTable.lookupTanh(
                    start,
                    end,
                    result.bandGain[i],
                    y[i]
                )
                MtdbCompressTanhTable.lookdownTanh(
                    start,
                    end,
                    result.bandGainOff[i - 1],
                    gainOffs2[i - 1]
                )
                MtdbCompressTanhTable.lookupTanh(
                    start,
                    end,
                    result.bandGainOff[i],
                    gainOffs2[i]
                )
                MtdbCompressTanhTable.lookdownTanh(start, end, result.range[i - 1], z[i - 1])
                MtdbCompressTanhTable.lookupTanh(start, end, result.range[i], z[i])
                var pos = end
                while (pos < boundary.toInt()) {
                    result.bandGain[i][pos] = y[i]
                    result.range[i][pos] = z[i]
                    if (params.compenable[i]) {
                        result.bandGainOff[i][pos] = result.bandGain[i][pos]
                    } else {
                        result.bandGainOff[i][pos] = gainOffs2[i]
                    }
                    pos++
                }
            } else {
                // The first band is held flat up to its centre; with x[0] = 88 that covers indices
                // 0–87.
                var pos = start
                while (pos < end) {
                    result.bandGain[i][pos] = y[i]
                    result.range[i][pos] = z[i]
                    // With no crossover accepted, band 0 is the top band (slot 5).
                    if (params.compenable[if (i == band) 5 else i]) {
                        result.bandGainOff[i][pos] = result.bandGain[i][pos]
                    } else {
                        result.bandGainOff[i][pos] = gainOffs2[i]
                    }
                    pos++
                }
            }
            start = end
            i++
        }
        // The top band is held flat from the last centre through index 1023.
        if (start <= 1023) {
            var pos = start
            do {
                result.bandGain[band][pos] = y[band]
                result.range[band][pos] = z[band]
                if (params.compenable[5]) {
                    result.bandGainOff[band][pos] = result.bandGain[band][pos]
                } else {
                    result.bandGainOff[band][pos] = gainOffs2[band]
                }
                pos++
            } while (pos <= 1023)
        }
        val outputGainT = params.outputGainT
        var pos = 0
        // outputGainT is added to all six rows at every point, including rows past enableNum;
        // totalGain first sums all six bandGainOff rows.
        while (pos < XLEN) {
            result.totalGain[pos] = 0f
            for (j in 0..5) {
                result.bandGain[j][pos] += outputGainT
                result.bandGainOff[j][pos] += outputGainT
                result.range[j][pos] += outputGainT
                result.totalGain[pos] += result.bandGainOff[j][pos]
            }
            pos++
        }
        // When some active band has its compressor off, totalGain is rebuilt from the active bands
        // whose compenable entry, read by band index, is set.
        if (compEnableNum < enableNum) {
            var resetPos = 0
            while (resetPos < XLEN) {
                result.totalGain[resetPos] = 0f
                resetPos++
            }
            var sumPos = 0
            while (sumPos < XLEN) {
                for (j in 0..5) {
                    if (j < enableNum && params.compenable[j]) {
                        result.totalGain[sumPos] += result.bandGainOff[j][sumPos]
                    }
                }
                sumPos++
            }
        }
        return result
    }
}
