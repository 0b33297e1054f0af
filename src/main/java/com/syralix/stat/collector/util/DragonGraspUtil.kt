/*
 * Captures device logs and app databases as zip files. graspsLogcatToFile runs logcat into a file
 * inside the given directory for about one second. It then hands that directory to
 * translateToZipFile, which writes logcatZip.zip in the directory's parent.
 * graspsLocalDataBaseToFile zips the app's databases folder into dbZip.zip beside it. Both return
 * null on failure instead of throwing.
 */
package com.syralix.stat.collector.util

import android.content.Context
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.syralix.hlog.loggable.LogUtil
import java.io.File

object DragonGraspUtil {
    private const val TAG = "SM-LogcatGrasp"


    /**
     * Blocks the calling thread for at least one second. It returns null if the process throws or
     * if logcat.txt was never created.
     */
    fun graspsLogcatToFile(filePath: String): File? {
        val filePathName = "$filePath/logcat.txt"
        try {
            val process = Runtime.getRuntime().exec(arrayOf("logcat", "-f", filePathName))
            // 给 logcat 一秒时间写入文件
            Thread.sleep(1000)
            // Without -d, logcat keeps streaming, so it must be stopped here. Whatever it wrote
            // during the second stays in the file.
            process.destroy()
            if (FileUtils.isFileExists(filePathName)) {
                return translateToZipFile(File(filePath))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtil.d(TAG, "graspLogcatToFile: get logcat failed");
        return null
    }

    private fun translateToZipFile(srcFile: File): File? {
        // The zip goes in the parent directory, so it is not inside the folder being zipped. Any
        // older zip there is deleted first, and if that fails the method returns null.
        val zipFile = File("${srcFile.parentFile}/logcatZip.zip")
        if (FileUtils.createFileByDeleteOldFile(zipFile)) {
            ZipUtils.zipFile(srcFile, zipFile)
            //源文件 直接删除
            srcFile.delete()
            return zipFile
        }
        LogUtil.d(TAG, "graspLogcatToZipFile: zipFile create failed");
        return null
    }

    fun graspsLocalDataBaseToFile(context: Context): File? {
        // The parent of filesDir is the app's data directory, so this points at its databases
        // subfolder.
        val databases = context.filesDir.parent?.plus("/databases")
        if (databases == null) {
            LogUtil.d(TAG, "graspsLocalDataBaseToFile: no dataBase")
            return null
        }
        val file = File(databases)
        if (!file.exists()) {
            LogUtil.d(TAG, "graspsLocalDataBaseToFile: no dataBase")
            return null
        }
        try {
            // The zip is created beside the directory being zipped, not inside it, so it is not
            // zipped along with the rest.
            val desFile = File("${file.parentFile}/dbZip.zip")
            // Unlike translateToZipFile, this does not delete an existing dbZip.zip first.
            ZipUtils.zipFile(file, desFile)
            return desFile
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
