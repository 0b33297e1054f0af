/*
 * Copies a named asset into the app's internal files directory and returns that file's absolute
 * path. The copy is skipped when the existing file's length equals the asset stream's available()
 * count. getInstance only ever returns the object itself.
 */
package com.syralix.blemic.widget

import android.content.Context

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileUtils {

    private var instance: FileUtils? = null

    @Synchronized
    fun getInstance(): FileUtils {
        if (instance == null) {
            instance = FileUtils
        }
        return instance!!
    }

    fun getModelFilePath(context: Context, modelName: String): String{
        copyFileIfNeed(context, modelName)
        return context.filesDir.absolutePath + File.separator + modelName
    }

    private fun copyFileIfNeed(context: Context, modelName: String){
        val modelFile = File(context.filesDir, modelName)
        // If the asset is missing, the error is logged and nothing is written, but
        // getModelFilePath still returns the path.
        val input:InputStream = try {
            context.assets.open(modelName)
        } catch (e:IOException) {
            e.printStackTrace()
            return
        }
        var out: FileOutputStream? = null
        try {
            // File.length() is 0 for a file that does not exist, so a first call copies unless the
            // asset is empty.
            if (modelFile.length() == input.available().toLong()) {
                return
            }
            out = FileOutputStream(modelFile)
            val buffer = ByteArray(1024)
            var len = input.read(buffer)
            // Copies in 1024-byte chunks until read reports no more bytes.
            while (len > 0) {
                out.write(buffer, 0, len)
                len = input.read(buffer)
            }
            out.flush()
        } catch (e:IOException) {
            e.printStackTrace()
        } finally {
            // Runs even after a failed write, so both streams are closed.
            out?.close()
            input.close()
        }
    }
}
