package com.syralix.larkc1

import android.app.Application
import android.provider.Settings
import java.io.File
import java.net.JarURLConnection
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.account.AccountManager
import com.syralix.dialog.HDialog
import com.syralix.envswitch.common.UrlFlavor
import com.syralix.envswitch.UrlManager
import com.syralix.feedback.http.HttpConst
import com.syralix.feedback.util.FeedbackUtils
import com.syralix.hollylanguagehelper.HollyLanguageHelper
import com.syralix.larkc1.c6303.C6303ServiceImpl
import com.syralix.application.service.ServiceManager
import com.syralix.mic_ble.MicBleServiceImpl
import com.syralix.mic_usb.MicUsbServiceImpl
import com.syralix.stat.HollyStatType
import com.syralix.stat.Options
import com.syralix.stat.StatHelper
import com.syralix.util.LogUtil

/** The app's Application: makes the init calls the modules need before their first screen. */
open class HollyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        com.blankj.utilcode.util.Utils.init(this)
        com.syralix.application.common.util.Utils.init(this)
        LogUtil.init(this)
        HollyLanguageHelper.init(this)
        // The first start keeps the system's language as the app's (a language chosen later stays).
        if (com.syralix.application.common.util.SPUtils.getInstance("").selectLanguage == -1) {
            com.syralix.application.common.util.LocalManageUtil.initCurrentSystemLanguage(this)
        }
        HDialog.init(this, BuildConfig.DEBUG)
        initRouter()
        // StatHelper.init is made by the device pages that report (HLDeviceActivity).
        StatHelper.preInit(
            this,
            Options.Builder().setType(HollyStatType.SYRALIX).setDeviceSn("").setAppKey("")
                .setChannel(BuildConfig.FLAVOR).setIsDebug(BuildConfig.DEBUG).build()
        )
        // The feedback server is the main API's host (a setting: UrlManager's modes).
        FeedbackUtils.create(this)
            .setClientType(HttpConst.HTTP_TERMINAL_TYPE)
            .setSurveyPosition("p0001f")
            .setBaseUrl(UrlManager.getBaseUrl(UrlFlavor.CHINA))
            .setTokenProvider { com.syralix.account.AccountManager.getAccountToken()?.token }
            .setAppLogFilesCallback { LogUtil.getRecentLogFiles() }
            .init()
        FeedbackUtils.initUnicorn()
        ServiceManager.register("MIC_USB", MicUsbServiceImpl())
        ServiceManager.register("MIC_BLE", MicBleServiceImpl().also { it.init(this) })
        ServiceManager.register("C6303", C6303ServiceImpl().onHostApplicationCreated(this))
        ServiceManager.register("C6201", com.syralix.larkc1.c6201.C6201ServiceImpl().onHostApplicationCreated(this))
        // The C6201 part shows a shared style's dialog only while the app is in the foreground.
        com.blankj.utilcode.util.AppUtils.registerAppStatusChangedListener(object : com.blankj.utilcode.util.Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: android.app.Activity?) = ServiceManager.c6201().onHostAppForegrounded()
            override fun onBackground(activity: android.app.Activity?) = ServiceManager.c6201().onHostAppBackgrounded()
        })
        val userUrl = Settings.System.getString(contentResolver, "holly_specific_url_user")
        AccountManager.init(this, com.syralix.account.data.Options.Builder()
            .setChannel(com.syralix.account.data.Options.CHANNEL_CN)
            .apply { if (!userUrl.isNullOrEmpty()) setDebugMode(1).setDebugBaseUrl(userUrl) }
            // The pages hear of a sign-in or sign-out through the login-result event (its source: signed in).
            .setAccountListener(object : com.syralix.account.AccountListener {
                override fun onLoginStateChanged(isLogin: Boolean) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(
                        com.syralix.application.common.event.MessageCommonEvent(
                            com.syralix.application.common.event.MessageCommonEvent.EVENT_ID_LOGIN_RESULT, isLogin))
                }

                override fun onAccountInfoChanged(accountInfo: com.syralix.account.data.AccountInfo?) {}
            })
            .build())
        AccountManager.configureH5Bridge(
            Settings.System.getString(contentResolver, "holly_specific_url").orEmpty(),
            packageName, packageManager.getPackageInfo(packageName, 0).longVersionCode.toInt())
    }

    /**
     * ARouter finds the route classes arouter-compiler generated (the app's and arouter-api's own services)
     * by scanning the app's dex files, or through its Gradle register plugin, which makes LogisticsCenter
     * register each root, interceptor and provider class. On a host without dex files the classes are found
     * on the class path and registered the same way before init, so init takes the plugin's path.
     */
    private fun initRouter() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        routeClassNames().forEach { register.invoke(null, it) }
        ARouter.init(this)
    }

    private fun routeClassNames(): List<String> {
        val dir = "com/alibaba/android/arouter/routes"
        val files = mutableListOf<String>()
        classLoader.getResources(dir).toList().forEach { url ->
            when (url.protocol) {
                "file" -> File(url.toURI()).list()?.let { files += it }
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().toList()
                    .map { it.name }
                    .filter { it.startsWith("$dir/") && it.indexOf('/', dir.length + 1) < 0 }
                    .mapTo(files) { it.substringAfterLast('/') }
            }
        }
        // Groups are loaded through their root, as the plugin does.
        return files.filter { it.endsWith(".class") && it.startsWith("ARouter\$\$") && !it.startsWith("ARouter\$\$Group") }
            .map { "com.alibaba.android.arouter.routes." + it.removeSuffix(".class") }
            .distinct()
    }
}
