package com.syralix.account

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.syralix.account.databinding.AcFragmentLoginBinding
import com.syralix.account.databinding.AcFragmentLoginEnBinding
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The sign-in forms' account fields refuse an empty or malformed phone number (CN form) or email address
 * (EN form) before anything is sent.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFormTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar
    )

    @Test
    fun phoneFieldRefusesEmptyOrMalformedNumbers() {
        val phone = AcFragmentLoginBinding.inflate(LayoutInflater.from(context)).itAccount

        for (bad in listOf("", "1380013800", "23800138000", "138001380001", "1380013800a")) {
            phone.text = bad
            assertFalse(bad, phone.text.isNotEmpty() && phone.isValid())
        }
        phone.text = "13800138000"
        assertTrue(phone.isValid())
    }

    @Test
    fun emailFieldRefusesEmptyOrMalformedAddresses() {
        val email = AcFragmentLoginEnBinding.inflate(LayoutInflater.from(context)).itAccount

        for (bad in listOf("", "user", "user@", "user@host", "@host.com", "user@host.c", "us er@host.com")) {
            email.text = bad
            assertFalse(bad, email.text.isNotEmpty() && email.isValid())
        }
        email.text = "user.name@example.com"
        assertTrue(email.isValid())
    }
}
