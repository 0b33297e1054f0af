/*
 * Holds process-wide settings for a feedback SDK in a companion object and hands them out through
 * static getters. A host app either calls the companion's init directly, or fills an Initializer
 * and calls its init. That init checks the required values, passes them to the companion's init,
 * and then pushes each optional value through the companion setters. The companion's init must run
 * before anything reads context, because context is lateinit. Providers are stored as nullable
 * fields and queried on each call, so the getters fall back to defaults or empty values when
 * nothing is set.
 */
package com.syralix.feedback.util

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.syralix.feedback.bean.HelpCenterItem
import com.syralix.feedback.manager.GlideImageLoader
import com.syralix.feedback.manager.NullSafeUnicornImageLoader
import com.syralix.feedback.manager.OnlineServiceManager
import com.syralix.feedback.view.survey.QuestionSurveyManager
import com.qiyukf.unicorn.api.Unicorn
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FeedbackUtils private constructor() {


    /**
     * All fields here are plain vars shared by the whole process, with no synchronization, so
     * concurrent setters and getters can interleave.
     */
    companion object {
        private var TAG = "Utils_Common"
        /**
         * Reading this before init assigns it throws UninitializedPropertyAccessException;
         * getContext and openQiYuOnlineService both depend on it.
         */
        private lateinit var context: Context
        private const val BASE_UNICORN_CODE = "YOUR_UNICORN_APP_KEY"
        private const val DEFAULT_ACCEPT_LANGUAGE = "zh_CN"
        private val DEFAULT_DEVICE_CATEGORY_CODE = HelpCenterItem.DeviceCategoryCode.WIRELESS_TRANSMISSION.type
        private var clientType: String = ""
        private var surveyPosition = ""
        private var baseUrl = ""
        /**
         * Starts at the default, so getDeviceCategoryCode returns a usable value even if no setter
         * is ever called.
         */
        private var deviceCategoryCode: String = DEFAULT_DEVICE_CATEGORY_CODE
        private var languageCallback: LanguageCallback? = null
        private var appLogFilesCallback: AppLogFilesCallback? = null
        private var tokenProvider: TokenProvider? = null
        private var productModels: List<ProductModel>? = null
        private var firmwareInfoProvider: FirmwareInfoProvider? = null
        /**
         * System property keys that getDeviceDisplayName reads in this order; the first non-blank
         * value wins.
         */
        private val MARKET_NAME_PROPERTIES = listOf(
            "ro.product.marketname",
            "ro.vendor.product.marketname",
            "ro.product.vendor.marketname",
            "ro.oplus.market.name",
            "ro.vendor.oplus.market.name"
        )

        /**
         * Only builds the Initializer; no global state changes until Initializer.init runs.
         */
        @JvmStatic
        fun create(application: Application): FeedbackUtils.Initializer {
            return FeedbackUtils.Initializer(application)
        }

        @JvmStatic
        fun init(application: Application, clientType: String, surveyPosition: String, baseUrl: String) {
            // Keeps the application context, which lives as long as the process, so holding it
            // statically does not hold on to an Activity.
            context = application.applicationContext
            this.clientType = clientType
            this.surveyPosition = surveyPosition
            this.baseUrl = baseUrl

            // 应用生命周期监听
            QuestionSurveyManager.getInstance().register(application)

            //七鱼sdk
            val sdk = OnlineServiceManager
            // Configures Unicorn with the options and image loader; the SDK itself is only started
            // later, by initUnicorn.
            Unicorn.config(
                context, BASE_UNICORN_CODE, sdk.options(context),
                NullSafeUnicornImageLoader(GlideImageLoader(context))
            )
        }

        @JvmStatic
        fun setUiTheme(uiTheme: FeedbackUiTheme) {
            FeedbackThemeManager.setTheme(uiTheme)
        }

        @JvmStatic
        fun getContext(): Context {
            return context
        }

        @JvmStatic
        fun getClientType(): String {
            // The initial value is empty, so this throws if init never ran or was given an empty
            // client type.
            if (TextUtils.isEmpty(clientType)) {
                throw NullPointerException("Feedback sdk need clientType not null");
            }
            return clientType
        }


        @JvmStatic
        fun getBaseUrl(): String {
            // Same fail-fast rule as getClientType, applied to the base URL.
            if (TextUtils.isEmpty(baseUrl)) {
                throw NullPointerException("Feedback sdk need baseUrl not null");
            }

            return baseUrl
        }

        @JvmStatic
        fun getSurveyPosition(): String {
            return surveyPosition;
        }

        @JvmStatic
        fun setDeviceCategoryCode(deviceCategoryCode: HelpCenterItem.DeviceCategoryCode?) {
            // Null restores the default instead of clearing it, so Initializer.init passing an
            // unset value still leaves a valid code.
            this.deviceCategoryCode = deviceCategoryCode?.type ?: DEFAULT_DEVICE_CATEGORY_CODE
        }

        @JvmStatic
        fun getDeviceCategoryCode(): String {
            return deviceCategoryCode
        }

        @JvmStatic
        fun setLanguageCallback(languageCallback: LanguageCallback?) {
            this.languageCallback = languageCallback
        }

        @JvmStatic
        fun getAcceptLanguage(): String {
            // Covers a missing callback, a null result and a blank result; for example, a callback
            // returning " " yields the default.
            return languageCallback?.getLanguage()?.takeIf { it.isNotBlank() }
                ?: DEFAULT_ACCEPT_LANGUAGE
        }

        @JvmStatic
        fun setAppLogFilesCallback(appLogFilesCallback: AppLogFilesCallback?) {
            this.appLogFilesCallback = appLogFilesCallback
        }

        /**
         * Lets callers tell "no callback" apart from "callback returned nothing", since
         * getAppLogFiles returns an empty list in both cases.
         */
        @JvmStatic
        fun hasAppLogFilesCallback(): Boolean {
            return appLogFilesCallback != null
        }

        @JvmStatic
        fun getAppLogFiles(): List<File> {
            return appLogFilesCallback?.getLogFiles().orEmpty()
        }

        @JvmStatic
        fun setTokenProvider(tokenProvider: TokenProvider?) {
            this.tokenProvider = tokenProvider
        }

        @JvmStatic
        fun getToken(): String {
            // A missing provider, a null token and a blank token all come back as an empty string.
            return tokenProvider?.getToken()?.takeIf { it.isNotBlank() }.orEmpty()
        }

        @JvmStatic
        fun setProductModels(productModels: List<ProductModel>?) {
            this.productModels = productModels
        }

        @JvmStatic
        fun getProductModels(): List<ProductModel>? {
            return productModels
        }

        @JvmStatic
        fun setFirmwareInfoProvider(firmwareInfoProvider: FirmwareInfoProvider?) {
            this.firmwareInfoProvider = firmwareInfoProvider
        }

        @JvmStatic
        fun requestFirmwareInfo(callback: FirmwareInfoCallback): Boolean {
            // Returns false only when no provider is set; otherwise it returns true whether or not
            // the provider succeeds.
            val provider = firmwareInfoProvider ?: return false
            // Only exceptions thrown synchronously by getFirmwareInfo are caught; in that case the
            // callback gets null, so the caller is not left waiting.
            runCatching {
                provider.getFirmwareInfo(callback)
            }.onFailure {
                callback.onFirmwareInfoResult(null)
            }
            return true
        }

        @JvmStatic
        fun getBuildTime(): String {
            // Formats the time at the moment of the call; Locale.US keeps digits and separators
            // the same whatever the device locale.
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        }

        @JvmStatic
        fun getDeviceDisplayName(): String {
            // map reads every listed property before firstOrNull picks one, so all lookups run
            // even when the first one matches.
            MARKET_NAME_PROPERTIES.map { getSystemProperty(it).trim() }
                .firstOrNull { it.isNotEmpty() }
                ?.let { return it }

            // Fallback when no market name is found; for example, MANUFACTURER "Acme" and MODEL
            // "X1" give "Acme X1". distinct drops a repeat when both are equal, and blanks are
            // filtered out so no stray space appears.
            return listOf(Build.MANUFACTURER, Build.MODEL)
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .distinct()
                .joinToString(" ")
        }

        /**
         * Reads android.os.SystemProperties through reflection. A missing class or method, an
         * invocation error or a non-String result all yield an empty string.
         */
        private fun getSystemProperty(key: String): String {
            return runCatching {
                val clazz = Class.forName("android.os.SystemProperties")
                val getMethod = clazz.getMethod("get", String::class.java)
                getMethod.invoke(null, key) as? String
            }.getOrNull().orEmpty()
        }


        //提供给应用层启动七鱼sdk时使用
        @JvmStatic
        fun initUnicorn() {
            //七鱼
            Unicorn.initSdk()
        }

        //提供给应用层启动sdk使用
        @JvmStatic
        fun openQiYuOnlineService() {
            // Needs init to have set context first.
            OnlineServiceManager.intoUnicorn(context)
        }
    }


    /**
     * Declared without fun, so Kotlin callers must write an object expression rather than a
     * lambda.
     */
    interface LanguageCallback {
        fun getLanguage(): String?
    }

    fun interface AppLogFilesCallback {
        fun getLogFiles(): List<File>?
    }

    fun interface TokenProvider {
        fun getToken(): String?
    }

    fun interface FirmwareInfoProvider {
        fun getFirmwareInfo(callback: FirmwareInfoCallback)
    }

    fun interface FirmwareInfoCallback {
        fun onFirmwareInfoResult(firmwareInfo: FirmwareInfo?)
    }

    /**
     * Every field is optional, so receivers must handle any of them being null.
     */
    data class FirmwareInfo(
        val packageCode: String? = null,
        val versionName: String? = null,
        val deviceSn: String? = null,
        val macAddress: String? = null
    )

    /**
     * Collects settings in local fields; nothing reaches FeedbackUtils until init is called.
     */
    class Initializer constructor(
        private val application: Application
    ) {
        private var clientType: String? = null
        private var surveyPosition: String = ""
        private var baseUrl: String? = null
        private var deviceCategoryCode: HelpCenterItem.DeviceCategoryCode? = null
        private var languageCallback: LanguageCallback? = null
        private var appLogFilesCallback: AppLogFilesCallback? = null
        private var tokenProvider: TokenProvider? = null
        private var productModels: List<ProductModel>? = null
        private var firmwareInfoProvider: FirmwareInfoProvider? = null
        /**
         * Applied as the theme unless setUiTheme is called.
         */
        private var uiTheme: FeedbackUiTheme = FeedbackUiTheme.DARK

        fun setClientType(clientType: String): Initializer {
            this.clientType = clientType
            return this
        }

        fun setSurveyPosition(surveyPosition: String): Initializer {
            this.surveyPosition = surveyPosition
            return this
        }

        fun setBaseUrl(baseUrl: String): Initializer {
            this.baseUrl = baseUrl
            return this
        }

        fun setDeviceCategoryCode(deviceCategoryCode: HelpCenterItem.DeviceCategoryCode?): Initializer {
            this.deviceCategoryCode = deviceCategoryCode
            return this
        }

        fun setLanguageCallback(languageCallback: LanguageCallback?): Initializer {
            this.languageCallback = languageCallback
            return this
        }

        fun setAppLogFilesCallback(appLogFilesCallback: AppLogFilesCallback?): Initializer {
            this.appLogFilesCallback = appLogFilesCallback
            return this
        }

        fun setTokenProvider(tokenProvider: TokenProvider?): Initializer {
            this.tokenProvider = tokenProvider
            return this
        }

        fun setProductModels(productModels: List<ProductModel>?): Initializer {
            this.productModels = productModels
            return this
        }

        fun setFirmwareInfoProvider(firmwareInfoProvider: FirmwareInfoProvider?): Initializer {
            this.firmwareInfoProvider = firmwareInfoProvider
            return this
        }

        fun setUiTheme(uiTheme: FeedbackUiTheme): Initializer {
            this.uiTheme = uiTheme
            return this
        }

        /**
         * requireNotNull throws IllegalArgumentException for a missing clientType or baseUrl
         * before any global state is touched. An empty string still passes here and only fails
         * later in the getters.
         */
        fun init() {
            FeedbackUtils.init(
                application = application,
                clientType = requireNotNull(clientType) {
                    "Feedback sdk need clientType not null"
                },
                surveyPosition = surveyPosition,
                baseUrl = requireNotNull(baseUrl) {
                    "Feedback sdk need baseUrl not null"
                }
            )

            // These calls run after the companion's init and overwrite the globals
            // unconditionally. Passing a null here clears any provider set earlier through the
            // static setters, except the category code, which falls back to its default.
            FeedbackUtils.setDeviceCategoryCode(deviceCategoryCode)
            FeedbackUtils.setLanguageCallback(languageCallback)
            FeedbackUtils.setAppLogFilesCallback(appLogFilesCallback)
            FeedbackUtils.setTokenProvider(tokenProvider)
            FeedbackUtils.setProductModels(productModels)
            FeedbackUtils.setFirmwareInfoProvider(firmwareInfoProvider)
            FeedbackUtils.setUiTheme(uiTheme)
        }
    }

}
