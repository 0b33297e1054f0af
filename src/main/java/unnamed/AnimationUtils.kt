package unnamed

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/**
 * Loading spinners: a view turning about its own centre.
 */
object AnimationUtils {

    /**
     * One full turn every durationMillis, at even speed, repeated until the animation is cancelled.
     */
    fun getRotateAnimationByCenter(durationMillis: Long): Animation {
        return RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = durationMillis
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
        }
    }
}
