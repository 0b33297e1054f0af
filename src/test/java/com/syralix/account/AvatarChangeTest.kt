package com.syralix.account

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.facebook.FacebookSdk
import com.hjq.bar.TitleBar
import com.syralix.account.data.Options
import com.syralix.account.ui.activity.UserActivity
import com.syralix.account.utils.AcStore
import com.syralix.account.viewmodels.LoginViewModel
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.start.SystemPhotoPicker
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The profile's avatar change, as the screens join it: Avatar → the title bar's Change → Choose from album, the system
 * photo picker's answer (its activity-result path), the square crop, the upload to the stand-in server and the
 * profile's new avatar.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AvatarChangeTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        FacebookSdk.setApplicationId("0")
        FacebookSdk.setClientToken("0")
        AcStore.remove("token")
        AccountManager.init(app, Options.Builder().setDebugMode(1).setDebugBaseUrl(AccountTestServer.url).build())
    }

    @After
    fun tearDown() = AcStore.remove("token")

    @Test
    fun pickedImageIsUploadedAndShownOnTheProfile() {
        assertTrue(AccountTestServer.signIn("139" + (10_000_000 + (Math.random() * 89_999_999).toInt())).isSuccess())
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
