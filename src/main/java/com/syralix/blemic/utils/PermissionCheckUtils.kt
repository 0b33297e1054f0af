/*
 * Wraps Android runtime permission checks and requests so that a coroutine can suspend until the
 * user answers. requestPermissions returns at once when every permission is already granted.
 * Otherwise it asks the system, parks a callback in PermissionResultCallback keyed by request
 * code, and suspends. The host Activity must forward its onRequestPermissionsResult to
 * handlePermissionResult. That looks up the callback, sorts each permission into granted, denied
 * and denied-forever lists, resumes the coroutine and unregisters the callback. The shared
 * callback map is the only state, and each request code maps to at most one pending callback.
 */
package com.syralix.blemic.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 权限管理工具类
 * 功能：检查权限、申请权限、处理权限结果
 */
object PermissionCheckUtils {
    
    private const val TAG = "PermissionCheckUtils"
    
    /**
     * 检查单个权限是否已授予
     * @param context 应用上下文
     * @param permission 权限名称
     * @return 权限是否已授予
     */
    fun isPermissionGranted(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
    
    /**
     * 检查多个权限是否全部已授予
     * @param context 应用上下文
     * @param permissions 权限列表
     * @return 所有权限是否全部已授予
     */
    fun areAllPermissionsGranted(context: Context, permissions: List<String>): Boolean {
        // Returns true for an empty list, since all() holds vacuously.
        return permissions.all { isPermissionGranted(context, it) }
    }
    
    /**
     * 请求单个权限
     * @param activity Activity上下文
     * @param permission 权限名称
     * @param requestCode 请求码
     * @return 权限请求结果
     */
    suspend fun requestPermission(
        activity: Activity,
        permission: String,
        requestCode: Int = 1001
    ): PermissionResult {
        return requestPermissions(activity, listOf(permission), requestCode)
    }
    
    /**
     * 请求多个权限
     * @param activity Activity上下文
     * @param permissions 权限列表
     * @param requestCode 请求码
     * @return 权限请求结果
     */
    suspend fun requestPermissions(
        activity: Activity,
        permissions: List<String>,
        requestCode: Int = 1001
    ): PermissionResult {
        // 如果所有权限都已授予，直接返回成功结果
        if (areAllPermissionsGranted(activity, permissions)) {
            // An empty permissions list also takes this path and yields a result whose three lists
            // are all empty, so isAllGranted is true.
            return PermissionResult(
                grantedPermissions = permissions,
                deniedPermissions = emptyList(),
                deniedForeverPermissions = emptyList()
            )
        }
        
        // 使用协程挂起函数等待权限请求结果
        return suspendCancellableCoroutine { continuation ->
            // 请求权限
            ActivityCompat.requestPermissions(
                activity, 
                permissions.toTypedArray(), 
                requestCode
            )
            
            // 设置权限请求回调
            PermissionResultCallback.setCallback(requestCode) { grantResults ->
                val grantedPermissions = mutableListOf<String>()
                val deniedPermissions = mutableListOf<String>()
                val deniedForeverPermissions = mutableListOf<String>()
                
                // Results are matched to permissions by position. If grantResults is shorter, for
                // example empty, the missing entries fall back to the current checkSelfPermission
                // state instead of counting as denied.
                permissions.forEachIndexed { index, permission ->
                    if (grantResults.getOrElse(index) { ContextCompat.checkSelfPermission(activity, permission) } == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permission)
                    } else {
                        deniedPermissions.add(permission)
                        // A denied permission for which the system would show no rationale is
                        // counted as denied forever. Entries are only added inside this else
                        // branch, so deniedForeverPermissions is always a subset of
                        // deniedPermissions.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            deniedForeverPermissions.add(permission)
                        }
                    }
                }
                
                continuation.resume(PermissionResult(
                    grantedPermissions = grantedPermissions,
                    deniedPermissions = deniedPermissions,
                    deniedForeverPermissions = deniedForeverPermissions
                ))
                
                // Removal runs after resume, so a later result with the same code finds no
                // callback and is ignored until a new request registers one.
                PermissionResultCallback.removeCallback(requestCode)
            }
        }
    }
    
    /**
     * 检查权限是否被永久拒绝
     * @param activity Activity上下文
     * @param permission 权限名称
     * @return 权限是否被永久拒绝
     */
    fun isPermissionDeniedForever(activity: Activity, permission: String): Boolean {
        // Applies the same denied-forever rule as requestPermissions, but to the current state. It
        // also returns true before the first request, when the system shows no rationale yet.
        return !isPermissionGranted(activity, permission) && 
               !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }
    
    /**
     * 跳转到应用设置页面
     * @param context 应用上下文
     */
    fun goToAppSettings(context: Context) {
        val intent = android.content.Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no activity handles the settings intent, the call does nothing.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }
    
    /**
     * 权限请求结果数据类
     * @property grantedPermissions 已授予的权限列表
     * @property deniedPermissions 被拒绝的权限列表
     * @property deniedForeverPermissions 被永久拒绝的权限列表
     */
    data class PermissionResult(
        val grantedPermissions: List<String>,
        val deniedPermissions: List<String>,
        val deniedForeverPermissions: List<String>
    ) {
        /**
         * 所有权限是否都已授予
         */
        val isAllGranted: Boolean
            get() = deniedPermissions.isEmpty()
        
        /**
         * 是否有权限被永久拒绝
         */
        val hasDeniedForever: Boolean
            get() = deniedForeverPermissions.isNotEmpty()
    }
    
    /**
     * 请求录音权限
     * @param activity Activity上下文
     * @param requestCode 请求码
     * @return 权限请求结果
     */
    suspend fun requestRecordAudioPermission(activity: Activity, requestCode: Int = 1001): PermissionResult {
        return requestPermission(activity, Manifest.permission.RECORD_AUDIO, requestCode)
    }
    
    /**
     * 检查录音权限是否已授予
     * @param context 应用上下文
     * @return 录音权限是否已授予
     */
    fun isRecordAudioPermissionGranted(context: Context): Boolean {
        // Both branches perform the same RECORD_AUDIO check, so the result does not depend on the
        // SDK level.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isPermissionGranted(context, Manifest.permission.RECORD_AUDIO)
        } else {
            isPermissionGranted(context, Manifest.permission.RECORD_AUDIO)
        }
    }
    
    // 录音权限常量
    const val PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO
    
    /**
     * 权限结果回调管理器
     * 用于在Activity中处理权限请求结果并回调给协程
     */
    internal object PermissionResultCallback {
        /**
         * Keyed by request code, one callback per code. An entry lives from setCallback until its
         * callback has resumed the waiting coroutine.
         */
        private val callbacks = mutableMapOf<Int, (IntArray) -> Unit>()
        
        /**
         * 设置权限请求回调
         * @param requestCode 请求码
         * @param callback 回调函数
         */
        fun setCallback(requestCode: Int, callback: (IntArray) -> Unit) {
            // A second request with the same code replaces the earlier callback.
            callbacks[requestCode] = callback
        }
        
        /**
         * 移除权限请求回调
         * @param requestCode 请求码
         */
        fun removeCallback(requestCode: Int) {
            callbacks.remove(requestCode)
        }
        
        /**
         * 处理权限请求结果
         * @param requestCode 请求码
         * @param grantResults 权限结果数组
         */
        fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
            // Unknown or already handled request codes are ignored.
            callbacks[requestCode]?.invoke(grantResults)
        }
    }
    
    /**
     * 在Activity中处理权限请求结果
     * 需要在Activity的onRequestPermissionsResult方法中调用此函数
     * @param requestCode 请求码
     * @param grantResults 权限结果数组
     */
    fun Activity.handlePermissionResult(requestCode: Int, grantResults: IntArray) {
        // Without this forwarding, the coroutine stays suspended until it is cancelled. The
        // permission names are not needed here because the registered callback already holds its
        // own list.
        PermissionResultCallback.onRequestPermissionsResult(requestCode, grantResults)
    }
}
