package com.syralix.account.number

import android.view.LayoutInflater
import android.view.View
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.syralix.account.R
import com.syralix.account.data.Options
import com.syralix.account.number.ui.INumberAuthUICallback
import com.syralix.account.number.ui.NumberAuthUIWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The number-auth page's "other ways to sign in" panel: each of its buttons asks for its own login form.
 */
@RunWith(RobolectricTestRunner::class)
class NumberAuthUIWrapperTest {

    @Test
    fun phoneAndVerifyButtonsAskForThePhoneAndTheVerifyCodeLogin() {
        val app = RuntimeEnvironment.getApplication()
        val panels = mutableListOf<AuthRegisterXmlConfig>()
        val helper = object : PhoneNumberAuthHelper() {
            override fun addAuthRegisterXmlConfig(config: AuthRegisterXmlConfig) {
                panels += config
            }
        }
        val chosen = mutableListOf<Int>()
        NumberAuthUIWrapper(app, Options.Builder().build(), helper).apply {
            uiCallback = object : INumberAuthUICallback {
                override fun onUserCancel() {}
                override fun goLogin(type: Int) {
                    chosen += type
                }
            }
            create()
        }

        // The SDK inflates the panel's layout on its page and hands the view to the delegate.
        val panel = LayoutInflater.from(app).inflate(panels.single().layoutId, null)
        panels.single().delegate.onViewCreated(panel)
        panel.findViewById<View>(R.id.ib_phone_login).performClick()
        panel.findViewById<View>(R.id.ib_verify_login).performClick()

        assertEquals(listOf(NumberAuthUIWrapper.LOGIN_PHONE, NumberAuthUIWrapper.LOGIN_VERIFY), chosen)
    }
}
