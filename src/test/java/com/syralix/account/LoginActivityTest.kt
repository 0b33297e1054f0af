package com.syralix.account

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.syralix.account.ui.activity.LoginActivity
import com.syralix.account.ui.fragment.LoginFragment
import com.syralix.larkc1.c6201.idleUntil
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The login screen opens as the app starts it: its navigation host inflates the login graph
 * (R.navigation.nav_login, from the packaged resources) and shows the CN sign-in form first.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val started = mutableListOf<ActivityController<LoginActivity>>()

    private fun startLogin(): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).also { started += it }.setup().get()

    /** A sign-up page left open would stay subscribed and take the next test's region event. */
    @After
    fun closeLoginScreens() {
        started.forEach { it.pause().stop().destroy() }
    }

    @Test
    fun opensOnTheSignInFormOfTheLoginGraph() {
        val activity = startLogin()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        assertEquals(R.id.nav_login, host.navController.graph.id)
        assertEquals(R.id.fragment_login, host.navController.currentDestination?.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is LoginFragment)
    }

    @Test
    fun forgotPasswordOpensTheResetForm() {
        val activity = startLogin()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        // The reset form anchors its code field below the shown account field by ConstraintLayout params.
        activity.findViewById<android.view.View>(R.id.tv_retrieve_password).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.fragment_reset_password, host.navController.currentDestination?.id)
    }

    @Test
    fun regionChosenOnTheRegionPageShowsInTheSignUpRegionRow() {
        val activity = startLogin()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.fragment_sign_up_en)
        shadowOf(Looper.getMainLooper()).idle()

        // The region page lists the regions of the region.json asset, sorted by name.
        chooseFirstRegion(activity, host)
    }

    @Test
    fun regionChosenOnTheRegionPageReplacesTheRegionTheSignUpPageOpenedWith() {
        val activity = startLogin()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The page opens with a region in its arguments; the region row hands it on to the region page.
        host.navController.navigate(R.id.fragment_sign_up_en, Bundle().apply {
            putString("name", "Albania")
            putString("code", "AL")
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Albania", activity.requireViewById<TextView>(R.id.tv_region_name).text.toString())

        chooseFirstRegion(activity, host)
    }

    /** The region row opens the region page; its first row (`Afghanistan`) comes back to the sign-up row. */
    private fun chooseFirstRegion(activity: android.app.Activity, host: NavHostFragment) {
        activity.requireViewById<View>(R.id.tv_region_name).performClick()
        idleUntil { (activity.findViewById<RecyclerView>(R.id.rv_region_list)?.childCount ?: 0) > 0 }
        activity.requireViewById<RecyclerView>(R.id.rv_region_list).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.fragment_sign_up_en, host.navController.currentDestination?.id)
        assertEquals("Afghanistan", activity.requireViewById<TextView>(R.id.tv_region_name).text.toString())
    }
}
