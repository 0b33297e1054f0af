/*
 * Checks a picked image and starts cropping it, or maps an already chosen media item to an avatar
 * file, running all of this on the IO dispatcher. For a Uri, it reads the size and MIME type from
 * the content resolver and rejects the image with a toast if it is too large or a GIF. Otherwise
 * it hands the image to the crop engine with a timestamped "CROP_" .jpg destination. For a
 * LocalMedia it logs the item and returns the fixed "avatar" file in internal storage. Any
 * exception is logged and turned into a null result.
 */
package com.syralix.account.viewmodels

import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.fragment.app.Fragment
import com.syralix.account.R
import com.syralix.account.base.BaseViewModel
import com.syralix.account.utils.AcToastUtils
import com.syralix.account.widget.PictureSelectorHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DateUtils
import com.luck.picture.lib.utils.FileDirMap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Describe: ViewModel：处理用户头像相关逻辑
 */
class UserAvatarViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "UserAvatarViewModel"
    }

    /**
     * 头像处理逻辑
     * 从相册获取图片后，进行跳转裁剪。
     *
     * @param fragment
     *
     */
    suspend fun processAvatar(fragment: Fragment, mediaObj: Any?): File? = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "processAvatar: ")
            // A null input produces no work and no toast, just a null result.
            if (mediaObj == null) {
                return@withContext null
            }
            // A fragment with no context cannot query or crop, so the call returns null quietly.
            val context = fragment.context ?: return@withContext null
            when (mediaObj) {
                is Uri -> {
                    // 获取文件大小和类型
                    val projection = arrayOf(
                        MediaStore.MediaColumns.SIZE,
                        MediaStore.MediaColumns.MIME_TYPE
                    )
                    // If the query returns a null cursor, the use block is skipped and the Uri
                    // branch still ends in null.
                    val cursor = context.contentResolver.query(mediaObj, projection, null, null, null)
                    cursor?.use {
                        // An empty result set, or one whose first row can't be reached, means no
                        // size or type to check, so the image is rejected without a toast.
                        if (it.count <= 0 || !it.moveToFirst()) {
                            return@withContext null
                        }

                        // 获取文件大小和类型
                        val sizeColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                        val mimeTypeColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
                        val fileSize = it.getLong(sizeColumn)
                        val mimeType = it.getString(mimeTypeColumn)
                        Log.d(TAG, "processAvatar: $fileSize, $mimeType")
                        // 检查文件大小和类型
                        if (fileSize > 20 * 1024 * 1024 || mimeType!!.contains("gif")) {
                            // The toast is switched to the main dispatcher because this block runs
                            // on IO.
                            withContext(Dispatchers.Main) {
                                val string = context.getString(R.string.ac_invalid_photo)
                                AcToastUtils.showShortToast(string)
                            }
                            return@withContext null
                        }

                        // 处理文件逻辑
                        val fileName = DateUtils.getCreateFileName("CROP_") + ".jpg"
                        val pictureFile = File(FileDirMap.getFileDirPath(context, 1))
                        val destFile = File(pictureFile.absolutePath, fileName)
                        val destUri = Uri.fromFile(destFile)
                        PictureSelectorHelper.getCropFileEngine(context).onStartCrop(
                            fragment,
                            mediaObj,// 从相册中获取到的原图 uri
                            destUri,// 裁剪后保存的图像文件 uri
                            arrayListOf<String>(mediaObj.toString()), // 将单个 uri 放入列表
                            69
                        )
                    }
                    // The Uri branch returns null even when cropping started, so callers get no
                    // file from this path.
                    null
                }
                is LocalMedia -> {
                    PictureSelectorHelper.printLocalMediaInfo(mediaObj)
                    // The file is built from the internal files directory without checking that it
                    // exists.
                    File(context.filesDir, "avatar")
                }
                else -> {
                    null
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "processAvatar: ${e.message}")
            e.printStackTrace()
            null
        }
    }

}
