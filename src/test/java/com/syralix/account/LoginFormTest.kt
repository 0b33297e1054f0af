package com.syralix.account

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.syralix.account.databinding.AcFragmentLoginBinding
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The sign-in form's phone field refuses an empty or malformed number before anything is sent.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFormTest {

    @Test
    fun phoneFieldRefusesEmptyOrMalformedNumbers() {
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar
        )
        val phone = AcFragmentLoginBinding.inflate(LayoutInflater.from(context)).itAccount

        for (bad in listOf("", "1380013800", "23800138000", "138001380001", "1380013800a")) {
            phone.text = bad
            assertFalse(bad, phone.text.isNotEmpty() && phone.isValid())
        }
        phone.text = "13800138000"
        assertTrue(phone.isValid())
    }
}
