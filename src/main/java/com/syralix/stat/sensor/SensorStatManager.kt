/*
 * Wraps the Sensors Analytics SDK. init configures SensorHelper, builds the SDK options from the
 * helper's URL, turns on auto-tracking of app start, app end and screen views, and starts the SDK.
 * It then registers the app version as common properties. onEvent, onPageStart and onPageEnd send
 * events named through SensorHelper's prefix, so init must run before them.
 */
package com.syralix.stat.sensor

import android.content.Context
import com.syralix.stat.Options
import com.syralix.stat.getAppVersion
import com.syralix.stat.getAppVersionCode
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

object SensorStatManager {

    public fun init(context: Context, options: Options) {
        // Must come first, because getUrl and isDebugMode read the state this call sets.
        SensorHelper.init(options)
        val saConfigOptions = SAConfigOptions(SensorHelper.getUrl())
        if (SensorHelper.isDebugMode()) {
            saConfigOptions.enableLog(true) //开启 Log
        }
        SensorsDataAPI.sharedInstance().enableAutoTrack(
            listOf(
                SensorsDataAPI.AutoTrackEventType.APP_START,
                SensorsDataAPI.AutoTrackEventType.APP_END,
                SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN
            )
        )
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions)
        initCommonProperties(context)
    }

    public fun onEvent(eventId: String, params: Map<String, String>) {
        val jsonObject = JSONObject()
        // Map keys are dropped. Values are renamed str1, str2, … in the map's iteration order. For
        // example, an ordered map {"a":"x","b":"y"} becomes str1=x and str2=y.
        var fieldNumber = 1
        for ((_, value) in params) {
            jsonObject.put("str" + fieldNumber, value)
            fieldNumber++
        }
        SensorsDataAPI.sharedInstance().track(
            SensorHelper.getSensorEvent(eventId),
            jsonObject
        )
    }

    public fun onPageStart(pageName: String) {
        // The page name goes into str1, the same positional naming that onEvent uses.
        val jsonObject = JSONObject().put("str1", pageName)
        SensorsDataAPI.sharedInstance().track(
            SensorHelper.getSensorEvent("page_start"),
            jsonObject
        )
    }

    public fun onPageEnd(pageName: String) {
        val jsonObject = JSONObject().put("str1", pageName)
        SensorsDataAPI.sharedInstance().track(
            SensorHelper.getSensorEvent("page_end"),
            jsonObject
        )
    }

    /**
     * 初始化公共属性
     * @param context 上下文对象
     */
    private fun initCommonProperties(context: Context) {
        val jsonObject = JSONObject()
        jsonObject.put("pkg_version", context.getAppVersion())
        jsonObject.put("pkg_version_value", context.getAppVersionCode())
        // Registered as super properties, so the SDK attaches version name and code to each event
        // tracked after this.
        SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject)
    }
}
