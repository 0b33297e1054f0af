package com.syralix.account

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.hjq.bar.TitleBar
import com.syralix.account.ui.activity.UserActivity
import com.syralix.larkc1.start.SystemPhotoPicker
import java.io.File
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.facebook.FacebookSdk
import com.syralix.account.data.AccountInfo
import com.syralix.account.data.BasicUserInfo
import com.syralix.account.data.Options
import com.syralix.account.h5bridge.AccountH5WebActivity
import com.syralix.account.repo.data.login.AccountTicketRequest
import com.syralix.account.repo.data.login.ChangeEmailRequest
import com.syralix.account.repo.data.login.ChangePasswordRequest
import com.syralix.account.repo.data.login.ChangePhoneNumRequest
import com.syralix.account.repo.data.login.EmailRegisterRequest
import com.syralix.account.repo.data.login.EmailVerifyCodeRequest
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.ResetPasswordRequest
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest
import com.syralix.account.repo.data.login.TicketRequest
import com.syralix.account.ui.activity.AccountActivity
import com.syralix.account.ui.activity.QrCodeLoginActivity
import com.syralix.account.utils.AcStore
import com.syralix.account.viewmodels.AccountViewModel
import com.syralix.account.viewmodels.LoginViewModel
import com.syralix.account.widget.InputText
import java.net.URL
import kotlinx.coroutines.runBlocking
import com.syralix.larkc1.c6201.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The account jobs the screens run, through their view models and activities as the app joins them,
 * against the local stand-in of the account server: register, reset password, the profile's edits,
 * QR-code login, the avatar change and the member H5 pages.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private val server = AccountTestServer.server
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.setTokenTtlMillis(2 * 60 * 60 * 1000L)
        FacebookSdk.setApplicationId("0")
        FacebookSdk.setClientToken("0")
        // No earlier test's session is left, so init starts no token check that could land after this
        // test's sign-in.
        AcStore.remove("token")
        AccountManager.init(app, Options.Builder().setDebugMode(1).setDebugBaseUrl(AccountTestServer.url).build())
    }

    /** The stored token outlives the test; the next app start would check it, and that check could land after its sign-in. */
    @After
    fun tearDown() = AcStore.remove("token")

    private fun newPhone() = "139" + (10_000_000 + (Math.random() * 89_999_999).toInt())

    private fun smsCode(phone: String, scene: String): String = runBlocking {
        assertTrue(AccountManager.proxy.getSmsVerifyCode(SmsVerifyCodeRequest(phone, "c", "l", "o", "p", "0", scene)).isSuccess())
        server.sentCode(phone)
    }

    private fun signIn(phone: String) = assertTrue(AccountTestServer.signIn(phone).isSuccess())

    /** A ticket for the signed-in account from a code sent to its phone, as the identity check asks. */
    private fun ticket(phone: String): String = runBlocking {
        assertTrue(AccountManager.proxy.sendValidationSmsCode().isSuccess())
        AccountViewModel().getTicketBySms(TicketRequest(server.sentCode(phone))).data!!
    }

    @Test
    fun registersByEmailCodeAndSignsInWithThePassword() = runBlocking {
        val email = "user${System.nanoTime()}@example.com"
        assertTrue(AccountManager.proxy.getEmailVerifyCode(EmailVerifyCodeRequest(email, "REGISTER")).isSuccess())

        val registered = LoginViewModel().register(EmailRegisterRequest(email, "secret12", server.sentCode(email)))

        assertTrue(registered.msg, registered.isSuccess())
        assertTrue(AccountManager.isAccountActive())
        assertTrue(AccountManager.proxy.login(LoginRequest.LoginByPassword(email, "secret12")).isSuccess())
        assertEquals(email, AccountManager.getUserInfo()?.email)
    }

    @Test
    fun resetPasswordByPhoneCodeReplacesThePassword() = runBlocking {
        val phone = newPhone()
        signIn(phone)

        val reset = LoginViewModel().resetPassword(
            ResetPasswordRequest(phoneNum = phone, smsCode = smsCode(phone, "RESET_PASSWORD"), password = "newpass1"))

        assertTrue(reset.msg, reset.isSuccess)
        assertTrue(AccountManager.proxy.login(LoginRequest.LoginByPassword(phone, "newpass1")).isSuccess())
        assertFalse(AccountManager.proxy.login(LoginRequest.LoginByPassword(phone, "wrongpass")).isSuccess())
    }

    @Test
    fun profileChangesNicknameBirthdayPhoneAndEmail() = runBlocking {
        val phone = newPhone()
        signIn(phone)
        val model = AccountViewModel()

        assertTrue(LoginViewModel().updateUserInfo(BasicUserInfo(null, "Nick", "1990-05-17")).isSuccess)
        val newPhone = newPhone()
        val phoneTicket = ticket(phone)
        AccountManager.proxy.sendChangePhoneNumSmsCode(SmsVerifyCodeRequest(newPhone, "c", "l", "o", "p", "0", "CHANGE_PHONE"))
        assertTrue(model.changePhoneNum(ChangePhoneNumRequest(newPhone, server.sentCode(newPhone), phoneTicket)).isSuccess)
        val email = "me${System.nanoTime()}@example.com"
        val emailTicket = ticket(newPhone)
        AccountManager.proxy.getEmailVerifyCode(EmailVerifyCodeRequest(email, "CHANGE_EMAIL"))
        assertTrue(model.changeEmail(ChangeEmailRequest(email, server.sentCode(email), emailTicket)).isSuccess)

        val info = AccountManager.getUserInfo()!!
        assertEquals("Nick", info.nickname)
        assertEquals("1990-05-17", info.birthDay)
        assertEquals(newPhone, info.phone)
        assertEquals(email, info.email)
    }

    @Test
    fun changePhoneScreensLeadFromThePhoneCodeToTheNewNumberForm() {
        val phone = newPhone()
        signIn(phone)
        val loginCode = server.sentCode(phone)
        val activity = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // The identity screen sends its code only if the user info, fetched on IO, is already there.
        idleUntil { ViewModelProvider(activity)[AccountViewModel::class.java].userInfoData.value != null }

        activity.requireViewById<View>(R.id.pv_bind_phone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.requireViewById<View>(R.id.btn_verify_identity).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.requireViewById<View>(R.id.cv_verify_phone).performClick()
        idleUntil { server.sentCode(phone) != loginCode }
        activity.requireViewById<InputText>(R.id.et_input).text = server.sentCode(phone)
        activity.requireViewById<View>(R.id.btn_next).performClick()

        idleUntil { nav.currentDestination?.id == R.id.fragment_account_change_account && activity.findViewById<View>(R.id.btn_bind_account)?.visibility == View.VISIBLE }
    }

    @Test
    fun changingThePasswordSignsOutAndTheNewOneSignsIn() = runBlocking {
        val phone = newPhone()
        signIn(phone)

        val ticket = ticket(phone)
        // a too-short password is refused and the ticket stays good for the retry
        assertFalse(AccountViewModel().changePassword(ChangePasswordRequest(ticket, "abc")).isSuccess)
        assertTrue(AccountViewModel().changePassword(ChangePasswordRequest(ticket, "changed1")).isSuccess)

        assertFalse(AccountManager.isAccountActive())
        assertTrue(AccountManager.proxy.login(LoginRequest.LoginByPassword(phone, "changed1")).isSuccess())
    }

    @Test
    fun deletingTheAccountSignsOutAndEndsItsSessions() = runBlocking {
        // The app's listener (the Me tab's login event) hears every change of the login state.
        val loginStates = mutableListOf<Boolean>()
        AccountManager.init(app, Options.Builder().setDebugMode(1).setDebugBaseUrl(AccountTestServer.url)
            .setAccountListener(object : AccountListener {
                override fun onLoginStateChanged(isLogin: Boolean) { loginStates += isLogin }
                override fun onAccountInfoChanged(accountInfo: AccountInfo?) {}
            }).build())
        val phone = newPhone()
        signIn(phone)
        val token = AccountManager.getAccountToken()!!.token

        assertTrue(AccountViewModel().deleteAccount(AccountTicketRequest(ticket(phone))).isSuccess)

        assertFalse(AccountManager.isAccountActive())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, loginStates.lastOrNull())
        val detail = URL(AccountTestServer.url + "aas/v1/account/detail").openConnection()
            .apply { setRequestProperty("Authorization", token) }.getInputStream().use { String(it.readBytes()) }
        assertTrue(detail, detail.contains("\"code\":401"))
    }

    @Test
    fun scannedQrCodeIsConfirmedOnThePhoneAndSignsTheOtherDeviceIn() {
        val phone = newPhone()
        signIn(phone)
        val code = runBlocking { AccountManager.proxy.getQrCode().data!!.code }

        val activity = Robolectric.buildActivity(QrCodeLoginActivity::class.java, Intent().putExtra("qrCode", code))
            .setup().get()
        idleUntil { runBlocking { AccountManager.proxy.checkQrCode(mapOf("code" to code)).data?.state == 1 } }
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.cl_container_success).visibility)
        activity.requireViewById<View>(R.id.btn_login_confirm).performClick()
        idleUntil { activity.isFinishing }

        val login = runBlocking { AccountManager.proxy.login(LoginRequest.LoginByQrCode(code)) }
        assertTrue(login.msg, login.isSuccess())
        assertEquals(phone, runBlocking { AccountManager.getUserInfo()?.phone })
    }

    @Test
    fun memberPageOpensInAccountH5WebActivityWithTheSignedInUsersCookie() {
        val url = AccountTestServer.url
        AccountManager.configureH5Bridge(url, app.packageName, 1)
        val phone = newPhone()
        signIn(phone)

        AccountManager.openPointsPage(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AccountH5WebActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(AccountH5WebActivity::class.java, intent).setup().get()
        val webView = activity.window.decorView.findViewWithTag<WebView>("hlweb_web_view")
        idleUntil { shadowOf(webView).lastLoadedUrl?.startsWith(url + "m/points") == true }

        val page = shadowOf(webView).lastLoadedUrl
        val html = URL(page).openConnection().apply { setRequestProperty("Cookie", CookieManager.getInstance().getCookie(page)) }
            .getInputStream().use { String(it.readBytes()) }
        val nickname = runBlocking { AccountManager.getUserInfo()!!.nickname }
        assertTrue(html, html.contains("$nickname, points:"))
    }

    /** Avatar → the title bar's Change → Choose from album, the system photo picker's answer, the square crop, the upload and the profile's new avatar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pickedImageIsUploadedAndShownOnTheProfile() {
        assertTrue(AccountTestServer.signIn(newPhone()).isSuccess())
        val picture = File(app.cacheDir, "picked.png")
        picture.outputStream().use {
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val activity = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        val model = ViewModelProvider(activity)[LoginViewModel::class.java]
        idleUntil { model.userInfoData.value != null }
        assertEquals("", model.userInfoData.value!!.avatar)

        activity.requireViewById<View>(R.id.profile_avatar_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.requireViewById<TitleBar>(R.id.titleBar).rightView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.tv_album).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        SystemPhotoPicker.pick(activity, picture)

        // the server has the picked picture, cropped square, and the account's avatar is its address
        idleUntil { !model.userInfoData.value?.avatar.isNullOrEmpty() }
        val served = URL(model.userInfoData.value!!.avatar).openStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(60, served.width)
        assertEquals(60, served.height)
        assertTrue(Integer.toHexString(served.getPixel(30, 30)), Color.green(served.getPixel(30, 30)) > 200 && Color.red(served.getPixel(30, 30)) < 50)
        // back on the profile, its avatar shows it
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil {
            val shown = activity.findViewById<ImageView>(R.id.user_info_avatar)?.drawable as? BitmapDrawable
            shown != null && Color.green(shown.bitmap.getPixel(shown.bitmap.width / 2, shown.bitmap.height / 2)) > 200
        }
    }
}
