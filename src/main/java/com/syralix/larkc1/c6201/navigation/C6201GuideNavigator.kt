/*
 * Starts the C6201 setup guide screens through ARouter routes, either at a chosen screen or where
 * the saved guide progress left off. Every public entry goes through navigate, which applies
 * optional extras and launch flags before routing.
 */
package com.syralix.larkc1.c6201.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.larkc1.c6201.ui.guide.state.C6201GuideProgressStore

object C6201GuideNavigator {

    fun startResumeGuide(context: Context) {
        // Stage 2 reopens the main guide at its saved page and stage 1 opens the steps. Any other
        // value, including no saved stage, restarts at welcome.
        when (C6201GuideProgressStore.getGuideStage()) {
            2 -> {
                startGuideMain(
                    context,
                    C6201GuideProgressStore.getSavedGuideMainPage(),
                )
            }

            1 -> {
                startGuideSteps(context)
            }

            else -> {
                startWelcomeGuide(context)
            }
        }
    }

    fun startWelcomeGuide(context: Context) {
        navigate(context, "/c6201/guide/welcome")
    }

    fun startGuideSteps(context: Context) {
        navigate(context, "/c6201/guide/steps")
    }

    /**
     * initialPage travels as extra_initial_page, and the default 0 opens the first page.
     */
    fun startGuideMain(context: Context, initialPage: Int = 0) {
        navigate(context, "/c6201/guide/main") {
            withInt("extra_initial_page", initialPage)
        }
    }

    fun startResumeGuideV2(context: Context) {
        // V2 引导恢复时直接从欢迎页开始
        startWelcomeGuideV2(context)
    }

    fun startWelcomeGuideV2(context: Context) {
        navigate(context, "/c6201/guide/welcomeV2")
    }

    fun startGuideStepsV2(context: Context) {
        navigate(context, "/c6201/guide/stepsV2")
    }

    fun startGuideMainV2(context: Context) {
        navigate(context, "/c6201/guide/mainV2")
    }

    private inline fun navigate(
        context: Context,
        route: String,
        crossinline extraBuilder: Postcard.() -> Unit = {},
    ) {
        ARouter.getInstance().build(route).apply {
            extraBuilder()
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }.navigation(context)
    }
}
