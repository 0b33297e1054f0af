/*
 * Receives a broadcast that carries an integer environment value and passes that value to
 * Util.setTestMode, after reporting the broadcast to the analytics push tracker.
 */
package com.syralix.larkc1.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.syralix.application.httpcommon.utils.Util
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class EnvReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        // Any other action, or a null intent, is ignored; if the extra is missing, 0 is logged and
        // then passed to setTestMode.
        if (intent != null && ACTION_ENV_CHANGED == intent.action) {
            LogUtil.d("EnvReceiver") { "onReceive: " + intent.getIntExtra(EXTRA_ENV, 0) }
            Util.setTestMode(intent.getIntExtra(EXTRA_ENV, 0))
        }
    }

    companion object {
        /**
         * 打点环境切换广播
         */
        const val ACTION_ENV_CHANGED = "com.syralix.larkc1.action.ENV_CHANGED"

        /**
         * 打点环境切换广播携带的环境值
         */
        const val EXTRA_ENV = "com.syralix.larkc1.extra.ENV"
    }
}
