/*
 * Applies an optional audio effect configuration to a CMSISManager and copies bundled asset files
 * into a directory. canto maps each present section of the config to one setter call on the
 * manager, or falls back to setDefaultConfigs when there is no config, and always ends by passing
 * the caller's coeffs and numStages arrays to getEqCoefficients. copyAssetWavToDir streams an
 * asset into a fresh file and returns null on any failure.
 */
package com.syralix.larkc1.c6303.ui.canto.util

import android.content.Context
import com.example.meisheng.CMSISManager
import com.syralix.application.httpcommon.entities.AudioEffectConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object CantoUtil {
    fun canto(
        cantoManager: CMSISManager,
        audioEffectConfig: AudioEffectConfig?,
        coeffs: FloatArray,
        numStages: ByteArray
    ) {
        audioEffectConfig?.run {
            // The five EQ arrays are all mapped from the same eqBands list, so they share length
            // and index order; a null field becomes 0, and a null list gives empty arrays that are
            // still passed to setEqBands.
            val eqBandEnable = eqBands?.map { if (it.enable == true) 1 else 0 }?.toIntArray() ?: intArrayOf()
                val eqBandFilterType = eqBands?.map { it.filterType ?: 0 }?.toIntArray() ?: intArrayOf()
                val eqBandGain = eqBands?.map { it.gain?.toFloat() ?: 0f }?.toFloatArray() ?: floatArrayOf()
                val eqBandF0 = eqBands?.map { it.f0?.toFloat() ?: 0f }?.toFloatArray() ?: floatArrayOf()
                val eqBandQ = eqBands?.map { it.qVal?.toFloat() ?: 0f }?.toFloatArray() ?: floatArrayOf()
            cantoManager.setEqBands(eqBandEnable, eqBandFilterType, eqBandGain, eqBandF0, eqBandQ)

            // The esser, compressor and exciter sections are each optional; when one is null its
            // setter is not called at all.
            esser?.let {
                cantoManager.setEsser(
                    it.enable == true,
                    it.freqL?.toFloat() ?: 0f,
                    it.freqH?.toFloat() ?: 0f,
                    it.threshold?.toFloat() ?: 0f,
                    it.range?.toFloat() ?: 0f
                )
            }
            compress?.let {
                cantoManager.setCompressor(
                    it.enable == true,
                    it.threshold?.toFloat() ?: 0f,
                    it.ratio?.toFloat() ?: 0f,
                    it.attack?.toInt() ?: 0,
                    it.release?.toInt() ?: 0,
                    it.gain?.toFloat() ?: 0f,
                    it.knee?.toFloat() ?: 0f,
                    it.hold?.toFloat() ?: 0f,
                    it.range?.toFloat() ?: 0f)
            }
            exciter?.let {
                cantoManager.setDistortion(
                    it.enable == true,
                    0f,
                    0f,
                    it.type ?: 0,
                    it.airfreshWet?.toFloat() ?: 0f,
                    it.gruWet?.toFloat() ?: 0f
                )
            }
            // Called whenever a config exists, whether or not any of its sections are present.
            cantoManager.setPipeParams(0f, true)
            lufs?.let {
                // The first argument is always false; only the target loudness comes from the
                // config, with 0f when it is null.
                cantoManager.setLufs(false, it.targetLoud?.toFloat() ?: 0f)
            }
        }
        // Defaults are applied only when there is no config, never together with the setters
        // above.
        if (audioEffectConfig == null) {
            cantoManager.setDefaultConfigs()
        }
        // Runs on both paths, so the caller's arrays are handed over after either the config or
        // the defaults have been applied.
        cantoManager.getEqCoefficients(coeffs, numStages)
    }

    fun isRecordFileExist(path: String): Boolean {
        return File(path).exists()
    }

    /**
     * Returns null if the directory cannot be created or an IOException occurs; the file name is
     * the text after the last '/', e.g. "audio/demo.wav" gives "demo.wav" inside targetDir.
     */
    fun copyAssetWavToDir(context: Context, assetWavPath: String, targetDir: File): File? {
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                return null
            }
        }
        val fileName = assetWavPath.substringAfterLast("/")
        val outFile = File(targetDir, fileName)
        // Any existing file is deleted first, so the copy always starts from an empty file.
        if (outFile.exists()) outFile.delete()
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = context.assets.open(assetWavPath)
            outputStream = FileOutputStream(outFile)
            val buffer = ByteArray(8192)
            var len: Int
            // read returns -1 at end of stream, and also stores each chunk's byte count in len so
            // that only the bytes read are written.
            while (inputStream.read(buffer).also { len = it } != -1) {
                outputStream.write(buffer, 0, len)
            }
            outputStream.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            // Removes a partly written file so that a failed copy leaves nothing behind.
            if (outFile.exists()) outFile.delete()
            return null
        } finally {
            // Close errors are printed rather than thrown, so they do not change the returned
            // value.
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return outFile
    }
}
