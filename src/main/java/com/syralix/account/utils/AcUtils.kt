/*
 * Gathers stateless helpers in a companion object. It reads device and app descriptors through
 * utilcode, parses and formats dates around Const.DEFAULT_DATE_FORMAT2, and does hashing and
 * Base64 decoding. It also builds clickable agreement spans, classifies QR codes by regex or
 * prefix, and checks connectivity for phone-number login. Other helpers decode sampled bitmaps and
 * query screen size. Most members read global state through getApplication, getOptions or
 * getResource and keep none of their own.
 */
package com.syralix.account.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.TimeUtils
import com.syralix.account.R
import com.syralix.account.base.getApplication
import com.syralix.account.base.getOptions
import com.syralix.account.base.getResource
import com.syralix.account.base.toCalendar
import com.syralix.account.data.Agreement
import com.syralix.account.data.Const
import com.syralix.account.router.AccountNavigator
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AcUtils {

    companion object {

        /**
         * Matches exactly 11 digits: a listed two-digit prefix, then 8 more digits; 15[0-35-9]
         * allows 150–153 and 155–159, so 15412345678 fails while 13912345678 passes.
         */
        const val REGEX = "^(13[0-9]|14[01456879]|15[0-35-9]|16[2567]|17[0-8]|18[0-9]|19[0-35-9])\\d{8}$"

        /**
         * The whole string must be the literal prefix followed by 0 to 64 word characters
         * (letters, digits, underscore).
         */
        private const val SYRALIX_LOGIN_QR_CODE_REGEX =
            "^hollyland:login_code:\\w{0,64}$"

        /**
         * Compared as a case-insensitive prefix by isSimpleDeviceQRCode.
         */
        private const val DEVICE_QR_CODE_START = "HLD_"

        /**
         * Used with matches, so the whole URL must fit; since the value excludes &, the key
         * parameter must be the last one: "...?a=1&key=xy" matches, "...?key=xy&a=1" does not.
         */
        private const val SYRALIX_DEVICE_QR_CODE_REGEX =
            ".*hollylandkey=([^&]+)"

        private const val EAGLES_DEVICE_QR_CODE_REGEX =
            ".*eaglesherokey=([^&]+)"

        private val isDev: Boolean
            get() = false

        fun getDebugMode() = getOptions().debugMode

        val phoneModel: String
            get() = DeviceUtils.getModel()

        //返回当前手机类型和版本号，例如 Android12
        val phoneOS: String
            get() = "Android" + DeviceUtils.getSDKVersionName()

        /**
         * Gives language and country joined by an underscore, for example zh_CN, or only the
         * language code such as en when the locale has no country.
         */
        val language: String
            get() {
                val language = LanguageUtils.getAppContextLanguage()
                return if (language.country.isNullOrEmpty()) {
                    language.language
                } else {
                    "${language.language}_${language.country}"
                }
            }

        val appVersion: String
            get() = AppUtils.getAppVersionName()

        /**
         * Any exception while reading Build.SERIAL yields an empty string instead.
         */
        val deviceSN: String
            get() = try {
                val sn = Build.SERIAL
                sn
            } catch (e: Exception) {
                ""
            }
        /**
         * true asks utilcode for an IPv4 rather than an IPv6 address.
         */
        val IPAddress: String
            get() = NetworkUtils.getIPAddress(true)

        val today: String
            get() = TimeUtils.getNowString(Const.DEFAULT_DATE_FORMAT2)

        fun getDateStr(date: Date): String {
            return TimeUtils.date2String(date, Const.DEFAULT_DATE_FORMAT2)
        }

        /**
         * Only the digit shape dddd-dd-dd is checked, not valid month or day values; any other
         * shape returns the current time, so the result is never null.
         */
        fun getCalendar(dateStr: String): Calendar {
            val regex = Regex("\\d{4}-\\d{2}-\\d{2}")
            return if (regex.matches(dateStr)) {
                TimeUtils.string2Date(dateStr, Const.DEFAULT_DATE_FORMAT2)
                    .toCalendar()
            } else {
                Calendar.getInstance()
            }
        }

        /**
         * Reformats a dddd-dd-dd string with the localized pattern in R.string.ac_date_format; any
         * other shape gives null.
         */
        fun getLocalDate(dateStr: String): String? {
            val regex = Regex("\\d{4}-\\d{2}-\\d{2}")
            if (regex.matches(dateStr)) {
                val localDate = TimeUtils.string2Date(dateStr, Const.DEFAULT_DATE_FORMAT2)
                val formatter =
                    SimpleDateFormat(getApplication().getString(R.string.ac_date_format))
                return formatter.format(localDate)
            }
            return null
        }

        val secondsTimestampStr: String
            get(){
                // Integer division truncates milliseconds: 1700000123456 ms becomes "1700000123".
                val miss = TimeUtils.getNowMills()/1000
                return miss.toString()
            }

        /**
         * Hex MD5 digest of the string, computed by EncryptUtils.
         */
        fun md5(str: String): String {
            return EncryptUtils.encryptMD5ToString(str)
        }

        /**
         * 生成SpannableString对象，主要用于TextView的局部文字点击响应事件
         * @param srcContent 显示的内容
         * @param linkColor 内容的颜色
         * @param target 需要点击响应的内容
         */
        fun createTextClickSpan(
            srcContent: String, target: List<Pair<String, Agreement>>, linkColor: Int = getResource().getColor(
                R.color.ac_clickable_text_color)
        ): CharSequence {

            val builder = SpannableStringBuilder(srcContent)
            for (pair in target) {
                // Only the first occurrence of each target gets a span, and targets absent from
                // srcContent are skipped.
                val start = srcContent.indexOf(pair.first)
                if (start < 0) continue
                // end is exclusive: a five-letter target found at index 5 spans 5 to 10.
                val end = start + pair.first.length
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Drops deferred input events already queued for the widget, such as a
                        // pending long click, before acting on this tap.
                        widget.cancelPendingInputEvents()
                        // An agreement without a URL opens nothing, but the click is still tracked
                        // on the next line.
                        pair.second.getUrl()?.let {
                            AccountNavigator.openWebPage(widget.context, it)
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }

                    // Keeps the default link styling, then applies linkColor and removes underline
                    // and shadow.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = linkColor
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return builder
        }

        fun getAppIcon(): Drawable? {
            return AppUtils.getAppIcon()
        }

        fun isNetworkConnected(): Boolean {
            return NetworkUtils.isConnected()
        }

        fun isSyralixLoginQRCode(url: String?): Boolean {
            // Null or empty input returns false before any regex is built.
            return if (url.isNullOrEmpty()) {
                false
            } else {
                val regex = Regex(SYRALIX_LOGIN_QR_CODE_REGEX)
                regex.matches(url)
            }
        }

        fun isSimpleDeviceQRCode(url: String?): Boolean {
            return if (url.isNullOrEmpty()) {
                false
            } else {
                // The true flag ignores case, so a prefix that differs only in letter case also
                // counts.
                url.startsWith(DEVICE_QR_CODE_START, true)
            }
        }

        /**
         * 二维码绑定设备的URL，带有 hollylandkey 或 eaglesherokey 参数
         */
        fun isDeviceQRCode(url: String?): Boolean {
            if (url.isNullOrEmpty()) {
                return false
            }
            // Tries the first key-parameter pattern, then the second; a full-string match on
            // either returns true.
            val syralixMatcher = Regex(SYRALIX_DEVICE_QR_CODE_REGEX).matches(url)
            if (syralixMatcher) {
                return true
            }
            // 兼容鹰素加密字段
            return Regex(EAGLES_DEVICE_QR_CODE_REGEX).matches(url)
        }

        fun base64decode(str: String): String {
            return try {
                // Decodes with Base64.DEFAULT and reads the bytes as UTF-8; malformed input yields
                // an empty string instead of throwing.
                String(Base64.decode(str, Base64.DEFAULT), Charset.forName("UTF-8"))
            } catch (e: Exception) {
                ""
            }
        }

        fun isUmengAvailable(): Boolean {
            // True only if both SDK classes load; Class.forName throws ClassNotFoundException when
            // one is missing, and the catch turns that into false.
            return try {
                //test umeng sdk is available
                val umConfigure = Class.forName("com.umeng.commonsdk.UMConfigure")
                val zidManager = Class.forName("com.umeng.umzid.ZIDManager")
                umConfigure != null && zidManager != null
            } catch (e: Exception) {
                false
            }
        }

        private fun isAirplaneModeOn(): Boolean {
            return try {
                // 1 means airplane mode is on; a missing setting defaults to 0, and any error
                // counts as off.
                Settings.Global.getInt(
                    getApplication().contentResolver,
                    Settings.Global.AIRPLANE_MODE_ON,
                    0
                ) == 1
            } catch (e: Throwable) {
                false
            }
        }

        fun isPhoneNumberLoginAvailable(): Boolean {
            // All four must hold: airplane mode off, SIM ready, network connected and mobile data
            // enabled; evaluation stops at the first false.
            return !isAirplaneModeOn() && PhoneUtils.isSimCardReady() &&
                    NetworkUtils.isConnected() && NetworkUtils.getMobileDataEnabled()
        }

        /**
         * 图片压缩
         * 按 800 x 800 计算采样率后解码图片
         * */
        fun compressPicture(imgPath: String?): Bitmap? {
            val options = BitmapFactory.Options()
            // This first pass only fills outWidth and outHeight without allocating pixels; the
            // second pass decodes for real with the chosen sample size.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imgPath, options)
            options.inSampleSize = calculateInSampleSize(options, 800, 800)
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeFile(imgPath, options)
        }

        /**
         * Finds the largest power of two that keeps both halved sides at or above the request. For
         * 4000x3000 with 800x800, the halves are 2000 and 1500: size 1 passes and becomes 2, then
         * 1500/2 = 750 < 800 stops the loop, so 2 is returned and the image decodes at 2000x1500.
         * An image no larger than the request on both sides gets 1.
         */
        private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
            val (height: Int, width: Int) = options.run { outHeight to outWidth }
            var inSampleSize = 1
            if (height > reqHeight || width > reqWidth) {
                val halfHeight: Int = height / 2
                val halfWidth: Int = width / 2
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2
                }
            }
            return inSampleSize
        }

        /**
         * @description: 提取开始字符串与结束字符串之间的内容
         * @param source: 字符串
         * @param start：开始字符串
         * @param end：结束字符串
         */
        fun extractStringBetween(source: String, start: String, end: String): String? {
            // Uses the first occurrence of each marker: "a[b]c" with "[" and "]" gives "b"; a
            // missing marker, or an end found before the start, gives null.
            val startIndex = source.indexOf(start)
            val endIndex = source.indexOf(end)
            return if (startIndex != -1 && endIndex != -1 && startIndex < endIndex) {
                source.substring(startIndex + start.length, endIndex)
            } else null
        }

        /**
         * getMetrics reports the size available to the app, which can leave out system bars;
         * getRealScreenSize uses getRealMetrics for the full display.
         */
        fun getScreenSize(): Size {
            val metrics = DisplayMetrics()
            val wm = getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(metrics)
            return Size(metrics.widthPixels, metrics.heightPixels)
        }

        fun getRealScreenSize(): Size {
            val metrics = DisplayMetrics()
            val wm = getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getRealMetrics(metrics)
            return Size(metrics.widthPixels, metrics.heightPixels)
        }

        fun isNavigationBarShow(): Boolean {
            // Any height gap between the real and usable size counts as a shown navigation bar,
            // e.g. 2400 real against 2280 usable returns true.
            return getRealScreenSize().height > getScreenSize().height
        }
    }
}
