/*
 * Decides whether the device counts as a tablet, reads the activity's current screen orientation,
 * and reports changes through a listener. There are two tablet tests: one reads the
 * configuration's smallest width, the other estimates physical inches from real pixels and DPI.
 * Orientation snapshots combine display metrics, display rotation and the configuration
 * orientation. A caller-owned OrientationStateHolder keeps the cached tablet flag, the last
 * snapshot and the listener; initOrientationCheck or initOrientationAdapter should run first, and
 * checkOrientationChange or handleOrientationChange runs on later configuration changes. Other
 * helpers tie OrientationScaler view and size scaling to the tablet flag, or pick one of four
 * values by tablet and orientation.
 */
package com.syralix.larkc1.c6201.util

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.view.Surface
import android.view.View
import com.syralix.util.LogUtil
import kotlin.math.hypot
import kotlin.math.roundToInt

/**
 * Pad适配和横竖屏切换工具类
 * 
 * 功能：
 * - 判断是否为Pad设备（基于 smallest screen width >= 600dp）
 * - 获取当前屏幕方向状态（横竖屏、旋转角度、orientation值）
 * - 监听屏幕方向变化
 * - 横竖屏切换时自适应布局
 *
 * 使用示例：
 * ```kotlin
 * val isPad = PadOrientationHelper.isTabletDevice(this)
 * PadOrientationHelper.checkOrientationChange(this, stateHolder)
 * ```
 */
object PadOrientationHelper {
    private const val TAG = "PadOrientationHelper"
    
    /**
     * Compared against smallestScreenWidthDp, which is the smaller of the two screen dimensions,
     * so rotating the device does not flip the result.
     */
    private const val PAD_SMALLEST_WIDTH_DP = 600
    
    /**
     * 判断是否为Pad设备
     * 
     * 判断依据：smallest screen width >= 600dp
     * 这是Android官方推荐的判断平板设备的标准
     * 
     * @param context 上下文
     * @return 如果是Pad设备返回true
     */
    @JvmStatic
    fun isTabletDevice(context: Context): Boolean {
        // Any exception while reading the configuration is reported as a phone (false) instead of
        // being thrown to the caller.
        return try {
            val config = context.resources.configuration
            val smallestWidthDp = config.smallestScreenWidthDp
            // For example, a smallest width of 600 dp counts as a tablet, while 599 dp does not.
            smallestWidthDp >= PAD_SMALLEST_WIDTH_DP
        } catch (e: Exception) {
            LogUtil.w(TAG) { "isTabletDevice failed" }
            false
        }
    }
    
    /**
     * 判断是否是“真平板”（物理屏幕尺寸 / DPI / 宽高比 综合判断）
     *
     * 说明：
     * - 单靠 smallestScreenWidthDp >= 600 比较粗糙，在部分大屏手机（如 6.9 寸超大屏 / 折叠屏）上可能误判为 pad。
     * - 这里在现有逻辑基础上增加物理尺寸检测：
     *   1) 通过屏幕像素 + DPI 估算出屏幕物理宽高（英寸）
     *   2) 根据对角线尺寸和短边宽度，给出比较严格的平板判定范围
     *   3) 宽高比过于极端（非主流平板）直接排除
     */
    @JvmStatic
    fun isPhysicalTabletDevice(context: Context): Boolean {
        // Every failure path, including exceptions, returns false, so callers only see true when
        // each check below has passed.
        return try {
            // 1. 获取真实分辨率（像素）
            val (rawWidthPx, rawHeightPx) = getRealSizePx(context)

            // 2. DPI 信息（使用 X/Y 方向 DPI，能适配非正方形像素）
            val dm = context.resources.displayMetrics
            // xdpi and ydpi are physical pixels per inch along each axis, so each side is
            // converted with its own density.
            val xDpi = dm.xdpi
            val yDpi = dm.ydpi

            // 3. DPI/分辨率不合理时，直接不认为是平板
            if (xDpi <= 0f || yDpi <= 0f || rawWidthPx <= 0 || rawHeightPx <= 0) {
                return false
            }
            // A DPI under 50 is also rejected, because dividing by a very small DPI would turn a
            // normal pixel count into an enormous inch size.
            if (xDpi < 50f || yDpi < 50f) {
                return false
            }

            // 4. 物理宽高（英寸）
            val widthInch = rawWidthPx / xDpi
            val heightInch = rawHeightPx / yDpi

            // The guard above already makes heightInch positive, so the 0f branch could only be
            // reached in theory, and 0f would then fail the aspect < 0.2 check below.
            val aspect = if (heightInch > 0f) {
                widthInch / heightInch
            } else {
                0f
            }

            // 5. 宽高比特别离谱的（非常细长或极扁）直接排除（可能是异型屏 / 异常数据）
            if (aspect > 5.0 || aspect < 0.2 || widthInch > 30f || heightInch > 30f) {
                return false
            }

            // 6. 物理尺寸判断：
            // - diagonal >= 8 或者 短边 >= 7.0 视为“真平板”
            val diagonal = hypot(widthInch.toDouble(), heightInch.toDouble()).toFloat()
            val minSide = minOf(widthInch, heightInch)

            (diagonal >= 8f) || (minSide >= 7f)
        } catch (e: Exception) {
            LogUtil.w(TAG) { "isPhysicalTabletDevice failed" }
            false
        }
    }
    
    /**
     * 获取当前屏幕方向状态
     * 
     * @param activity Activity实例
     * @return 包含方向信息的数据类
     */
    @JvmStatic
    fun getCurrentOrientationState(activity: Activity): OrientationState {
        // widthPixels and heightPixels come from the resources' display metrics, so they swap when
        // the screen rotates.
        val metrics = activity.resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        
        // 获取实际旋转角度（0, 1, 2, 3）
        val rotation = getActualScreenRotation(activity)
        
        // 获取 orientation 值
        val orientation = activity.resources.configuration.orientation
        
        // 使用屏幕尺寸判断真实横竖屏：width>height 为横屏
        val isLandscape = isScreenLandscapeBySize(activity)
        val isPortrait = !isLandscape
        
        // The width and height are stored in the snapshot, but isDifferentFrom ignores them, so
        // they only appear in logs.
        return OrientationState(
            orientation = orientation,
            rotation = rotation,
            isPortrait = isPortrait,
            widthPixels = width,
            heightPixels = height
        )
    }
    
    /**
     * 获取实际屏幕旋转角度
     * 
     * @param activity Activity实例
     * @return 旋转角度：0(0°) / 1(90°) / 2(180°) / 3(270°)
     */
    @JvmStatic
    fun getActualScreenRotation(activity: Activity): Int {
        // Returns one of the Surface.ROTATION_* constants; a null display or any exception falls
        // back to ROTATION_0.
        return try {
            when {
                // On Android R and later the activity's own display is used; older versions read
                // the window manager's deprecated default display.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    // Android 11.0+ 推荐方式
                    activity.display?.rotation ?: Surface.ROTATION_0
                }
                else -> {
                    @Suppress("DEPRECATION")
                    activity.windowManager.defaultDisplay?.rotation ?: Surface.ROTATION_0
                }
            }
        } catch (e: Exception) {
            LogUtil.w(TAG) { "getActualScreenRotation failed" }
            Surface.ROTATION_0
        }
    }
    
    /**
     * 通过屏幕尺寸判断是否横屏（宽>高）
     */
    @JvmStatic
    fun isScreenLandscapeBySize(context: Context): Boolean {
        return try {
            val metrics = context.resources.displayMetrics
            // A strict comparison, so equal width and height return false.
            metrics.widthPixels > metrics.heightPixels
        } catch (e: Exception) {
            LogUtil.w(TAG) { "isScreenLandscapeBySize failed" }
            false
        }
    }
    
    /**
     * 判断当前是否为竖屏（基于屏幕尺寸）
     * @param context 上下文
     * @return 如果是竖屏返回true
     */
    @JvmStatic
    fun isPortrait(context: Context): Boolean {
        return !isScreenLandscapeBySize(context)
    }
    
    /**
     * 判断当前是否为横屏（基于屏幕尺寸）
     * @param context 上下文
     * @return 如果是横屏返回true
     */
    @JvmStatic
    fun isLandscape(context: Context): Boolean {
        return isScreenLandscapeBySize(context)
    }
    
    /**
     * 检查屏幕方向是否发生变化
     * 
     * @param activity Activity实例
     * @param stateHolder 状态保持对象
     * @param forceNotify 是否强制通知（跳过比较，直接回调当前状态）
     */
    @JvmStatic
    fun checkOrientationChange(
        activity: Activity,
        stateHolder: OrientationStateHolder,
        forceNotify: Boolean = false
    ) {
        // 检测一次是否为Pad
        if (stateHolder.isPad == null) {
            // The tablet flag is computed only on the first call for a given holder, and
            // onPadCheckResult fires only then; reset() does not clear it.
            stateHolder.isPad = isTabletDevice(activity)
            stateHolder.listener?.onPadCheckResult(stateHolder.isPad!!)
        }
        
        // 获取当前状态
        val currentState = getCurrentOrientationState(activity)
        
        // 打印调试信息
        LogUtil.d(TAG) {
            "checkOrientationChange: " +
            "rotation=${getRotationDescription(currentState.rotation)}, " +
            "orientation=${getOrientationDescription(currentState.orientation)}, " +
            "isPortrait=${currentState.isPortrait}, " +
            "size=${currentState.widthPixels}x${currentState.heightPixels}"
        }
        
        // 检查是否变化
        if (forceNotify || currentState.isDifferentFrom(stateHolder.lastState)) {
            LogUtil.d(TAG) { "Orientation changed from ${stateHolder.lastState} to $currentState" }
            // lastState is updated before the listener runs, so a nested check started from the
            // callback compares against the new snapshot.
            stateHolder.lastState = currentState
            stateHolder.listener?.onOrientationChanged(
                newOrientation = currentState.orientation,
                isPortrait = currentState.isPortrait,
                rotation = currentState.rotation
            )
        }
    }
    
    /**
     * 初始化屏幕方向检查（检测Pad、记录初始状态并回调）
     * 
     * @param activity Activity实例
     * @param stateHolder 状态保持对象
     * @param listener 方向变化监听器（可选）
     */
    @JvmStatic
    fun initOrientationCheck(
        activity: Activity,
        stateHolder: OrientationStateHolder,
        listener: OnOrientationChangedListener? = null
    ) {
        // 设置监听器
        listener?.let { stateHolder.listener = it }
        
        // 检测是否为Pad
        stateHolder.isPad = isTabletDevice(activity)
        // The flag was assigned just above, so the !! here reads a value that is not null. Unlike
        // checkOrientationChange, this method recomputes the flag on every call.
        stateHolder.listener?.onPadCheckResult(stateHolder.isPad!!)
        
        // 获取初始状态
        val initialState = getCurrentOrientationState(activity)
        // The snapshot is stored first, and the callback below then fires without any comparison,
        // so listeners always receive the starting state.
        stateHolder.lastState = initialState
        
        // 触发初始回调
        stateHolder.listener?.onOrientationChanged(
            newOrientation = initialState.orientation,
            isPortrait = initialState.isPortrait,
            rotation = initialState.rotation
        )
        
        // Logs after both callbacks, so it reflects the final state of the holder.
        LogUtil.d(TAG) { "initOrientationCheck: isPad=${stateHolder.isPad}, state=$initialState" }
    }
    
    /**
     * 强制锁定屏幕为竖屏
     *
     * @param activity Activity实例
     */
    @JvmStatic
    fun lockPortrait(activity: Activity) {
        try {
            // Sets requestedOrientation; when this differs from the current orientation, the
            // system may rotate the screen and send a configuration change.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            LogUtil.d(TAG) { "lockPortrait: ${activity.javaClass.simpleName}" }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "lockPortrait failed" }
        }
    }
    
    /**
     * 强制锁定屏幕为横屏
     *
     * @param activity Activity实例
     */
    @JvmStatic
    fun lockLandscape(activity: Activity) {
        try {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            LogUtil.d(TAG) { "lockLandscape: ${activity.javaClass.simpleName}" }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "lockLandscape failed" }
        }
    }
    
    /**
     * 强制锁定屏幕为竖屏（传感器控制，自动跟随手机方向）
     *
     * @param activity Activity实例
     */
    @JvmStatic
    fun lockSensorPortrait(activity: Activity) {
        try {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            LogUtil.d(TAG) { "lockSensorPortrait: ${activity.javaClass.simpleName}" }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "lockSensorPortrait failed" }
        }
    }
    
    /**
     * 强制锁定屏幕为横屏（传感器控制，自动跟随手机方向）
     *
     * @param activity Activity实例
     */
    @JvmStatic
    fun lockSensorLandscape(activity: Activity) {
        try {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            LogUtil.d(TAG) { "lockSensorLandscape: ${activity.javaClass.simpleName}" }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "lockSensorLandscape failed" }
        }
    }
    
    /**
     * 恢复屏幕方向为自动
     *
     * @param activity Activity实例
     */
    @JvmStatic
    fun unlockOrientation(activity: Activity) {
        try {
            // UNSPECIFIED hands the orientation choice back to the system.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            LogUtil.d(TAG) { "unlockOrientation: ${activity.javaClass.simpleName}" }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "unlockOrientation failed" }
        }
    }

    /**
     * 获取真实分辨率（像素单位）
     *
     * 兼容不同 Android 版本的实现方式，返回 (宽, 高)
     */
    private fun getRealSizePx(context: Context): Pair<Int, Int> {
        return try {
            // If the window service is missing or is not a WindowManager, the method returns 0 to
            // 0, which isPhysicalTabletDevice then treats as not a tablet.
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as? android.view.WindowManager
                ?: return 0 to 0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R and above this gives the largest bounds the window can take, so it does not
                // shrink with the current window in multi-window.
                val metrics = wm.maximumWindowMetrics
                val bounds = metrics.bounds
                bounds.width() to bounds.height()
            } else {
                @Suppress("DEPRECATION")
                val display = wm.defaultDisplay
                // getRealMetrics fills in the full display size in pixels, without subtracting
                // areas reserved for system decorations.
                val dm = android.util.DisplayMetrics()
                @Suppress("DEPRECATION")
                display.getRealMetrics(dm)
                dm.widthPixels to dm.heightPixels
            }
        } catch (e: Exception) {
            LogUtil.w(TAG) { "getRealSizePx failed" }
            // Any exception gives the same 0 to 0 result as a missing window manager.
            0 to 0
        }
    }
    
    /**
     * 获取旋转角度描述
     */
    @JvmStatic
    fun getRotationDescription(rotation: Int): String {
        // Produces text for debug logs only; unknown values keep their number in the label.
        return when (rotation) {
            Surface.ROTATION_0 -> "ROTATION_0 (竖屏)"
            Surface.ROTATION_90 -> "ROTATION_90 (横屏)"
            Surface.ROTATION_180 -> "ROTATION_180 (竖屏倒置)"
            Surface.ROTATION_270 -> "ROTATION_270 (横屏倒置)"
            else -> "ROTATION_UNKNOWN ($rotation)"
        }
    }
    
    /**
     * 获取 orientation 描述
     */
    @JvmStatic
    fun getOrientationDescription(orientation: Int): String {
        // Produces text for logging; a value not listed is shown with its number.
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "ORIENTATION_PORTRAIT (竖屏)"
            Configuration.ORIENTATION_LANDSCAPE -> "ORIENTATION_LANDSCAPE (横屏)"
            Configuration.ORIENTATION_UNDEFINED -> "ORIENTATION_UNDEFINED (未定义)"
            else -> "ORIENTATION_UNKNOWN ($orientation)"
        }
    }
    
    /**
     * 方向变化监听器
     */
    interface OnOrientationChangedListener {
        /**
         * Both methods have empty default bodies, so an implementer can override only the callback
         * it needs.
         */
        fun onOrientationChanged(newOrientation: Int, isPortrait: Boolean, rotation: Int) {}
        fun onPadCheckResult(isPad: Boolean) {}
    }
    
    /**
     * 方向状态数据类
     */
    data class OrientationState(
        val orientation: Int = Configuration.ORIENTATION_UNDEFINED,
        val rotation: Int = Surface.ROTATION_0,
        val isPortrait: Boolean = true,
        val widthPixels: Int = 0,
        val heightPixels: Int = 0
    ) {
        /**
         * 与另一个状态比较，判断是否发生变化
         */
        fun isDifferentFrom(other: OrientationState): Boolean {
            // isPortrait, width and height are ignored here, so two snapshots that differ only in
            // those fields count as equal.
            return this.orientation != other.orientation || this.rotation != other.rotation
        }
    }
    
    /**
     * 方向状态保持类（可作为成员变量）
     */
    class OrientationStateHolder {
        /**
         * null means the tablet check has not run yet for this holder.
         */
        var isPad: Boolean? = null
        /**
         * Starts as the default snapshot: orientation UNDEFINED, rotation 0 and 0 x 0 pixels.
         */
        var lastState: OrientationState = OrientationState()
        var listener: OnOrientationChangedListener? = null
        
        /**
         * 重置状态
         */
        fun reset() {
            // Resets only the snapshot and keeps isPad and the listener, so the next
            // checkOrientationChange compares against the default snapshot and normally reports.
            lastState = OrientationState()
        }
    }
    
    // ============================================
    // 以下为便捷方法
    // ============================================
    
    /**
     * 简化版：在 onConfigurationChanged 中调用
     * 
     * 使用示例：
     * ```
     * override fun onConfigurationChanged(newConfig: Configuration) {
     *     super.onConfigurationChanged(newConfig)
     *     PadOrientationHelper.handleOrientationChange(this, orientationHolder) { isPortrait, rotation ->
     *         if (isPortrait) {
     *             // 应用竖屏缩放
     *             rootView?.let { OrientationScaler.scaleViewTree(it, true) }
     *         } else {
     *             // 恢复原值
     *             rootView?.let { OrientationScaler.scaleViewTree(it, false) }
     *         }
     *     }
     * }
     * ```
     */
    @JvmStatic
    fun handleOrientationChange(
        activity: Activity,
        stateHolder: OrientationStateHolder,
        viewsToScale: List<View>? = null,
        onOrientationChanged: ((Boolean, Int) -> Unit)? = null
    ) {
        // 检查方向变化
        checkOrientationChange(activity, stateHolder)
        
        // 获取当前状态
        val state = getCurrentOrientationState(activity)
        
        // 回调通知
        onOrientationChanged?.invoke(state.isPortrait, state.rotation)
        
        // 缩放视图
        viewsToScale?.forEach { view ->
            OrientationScaler.scaleViewTree(view)
        }
    }
    
    /**
     * 简化版：在 onCreate 或 onResume 中调用
     * 
     * 使用示例：
     * ```
     * override fun onCreate(savedInstanceState: Bundle?) {
     *     super.onCreate(savedInstanceState)
     *     setContentView(R.layout.activity_main)
     *     
     *     PadOrientationHelper.initOrientationAdapter(
     *         activity = this,
     *         stateHolder = orientationHolder,
     *         viewsToScale = listOf(rootView)
     *     )
     * }
     * ```
     */
    @JvmStatic
    fun initOrientationAdapter(
        activity: Activity,
        stateHolder: OrientationStateHolder,
        viewsToScale: List<View>? = null,
        listener: OnOrientationChangedListener? = null
    ) {
        // The wrapper runs the view scaling before forwarding each orientation callback, and
        // passes the tablet result on unchanged.
        val wrappedListener = object : OnOrientationChangedListener {
            override fun onOrientationChanged(newOrientation: Int, isPortrait: Boolean, rotation: Int) {
                viewsToScale?.forEach { view ->
                    OrientationScaler.scaleViewTree(view)
                }
                // The caller's listener receives exactly the same arguments after the views have
                // been scaled.
                listener?.onOrientationChanged(newOrientation, isPortrait, rotation)
            }
            
            override fun onPadCheckResult(isPad: Boolean) {
                listener?.onPadCheckResult(isPad)
            }
        }
        
        // initOrientationCheck installs the wrapper as the holder's listener, replacing any
        // listener set earlier, and its first callback already scales the views once.
        initOrientationCheck(activity, stateHolder, wrappedListener)
        
        // 初始化后再以 false 处理一次视图缩放
        viewsToScale?.forEach { view ->
            OrientationScaler.scaleViewTree(view)
        }
    }
    
    /**
     * 将 dp 值转换为 px，并针对 Pad 设备（smallestScreenWidthDp 判断）应用缩放
     */
    @JvmStatic
    @JvmOverloads
    fun scaleDpWithPad(context: Context, valueDp: Float, padScale: Float = 1.47f): Int {
        // OrientationScaler.scaleDp produces the base pixel value, which is multiplied by padScale
        // only on a tablet. For example, a base of 100 px on a tablet gives 147.
        val basePx = OrientationScaler.scaleDp(context, valueDp)
        return if (isTabletDevice(context)) {
            (basePx * padScale).roundToInt()
        } else {
            basePx
        }
    }

    /**
     * px 版：基于当前设备（手机/Pad）返回缩放后的像素值
     */
    @JvmStatic
    @JvmOverloads
    fun scalePxWithPad(context: Context, valuePx: Int, padScale: Float = 1.47f): Int {
        // Same as scaleDpWithPad but starts from pixels. For example, a base of 20 px on a tablet
        // gives 29.4, which rounds to 29.
        val basePx = OrientationScaler.scalePx(context, valuePx)
        return if (isTabletDevice(context)) {
            (basePx * padScale).roundToInt()
        } else {
            basePx
        }
    }

    /**
     * 根据 Pad / 横竖屏 状态分配值（类似 CSS media query）。
     *
     * @param portraitPhone 竖屏手机时使用的值
     * @param landscapePhone 横屏手机时使用的值
     * @param portraitPad 竖屏 Pad 时使用的值
     * @param landscapePad 横屏 Pad 时使用的值
     */
    @JvmStatic
    fun <T> byPadAndOrientation(
        context: Context,
        portraitPhone: T,
        landscapePhone: T,
        portraitPad: T,
        landscapePad: T
    ): T {
        // Both checks read the current configuration and metrics on every call; no result is
        // cached.
        val isPad = isTabletDevice(context)
        val isLand = isScreenLandscapeBySize(context)
        // For example, a tablet in landscape returns landscapePad, and a phone with a square
        // screen area returns portraitPhone because square is not landscape.
        return when {
            isPad && isLand  -> landscapePad
            isPad && !isLand -> portraitPad
            !isPad && isLand -> landscapePhone
            else             -> portraitPhone
        }
    }
}
