/*
 * Supplies the ten radio tutorial entries, each pairing a mipmap image with a localized caption,
 * in a fixed order.
 */
package com.syralix.feedback.manager

import android.content.Context
import com.syralix.business.feedback.R
import com.syralix.feedback.bean.RadioTutorial

class RadioTutorialManager {
    companion object {
        /**
         * Each call clears the shared mDataList and adds the ten entries again, so callers always
         * get the same list instance, refilled with captions from this call's context; keeping an
         * earlier result and calling again replaces its contents. Because the list is cleared
         * first, repeated calls never pile up duplicates. The first entry uses a bg_ image while
         * the other nine use ic_transmission images.
         */
        fun getRadioPicList(context: Context): List<RadioTutorial> {
            mDataList.clear()
            mDataList.addAll(
                listOf(
                    RadioTutorial(
                        R.mipmap.bg_radio_seven,
                        context.resources.getString(R.string.transmission_seven)
                    ),
                    RadioTutorial(
                        R.mipmap.ic_transmission_s,
                        context.resources.getString(R.string.transmission_s)
                    ),
                    RadioTutorial(
                        R.mipmap.ic_transmission_h,
                        context.resources.getString(R.string.transmission_h)
                    ),
                    RadioTutorial(
                        R.mipmap.ic_transmission_c1,
                        context.resources.getString(R.string.transmission_c_one)
                    ),
                    RadioTutorial(
                        R.mipmap.ic_transmission_4k,
                        context.resources.getString(R.string.transmission_four_k)
                    ),
                    RadioTutorial(
                        R.mipmap.ic_transmission_m2,
                        context.resources.getString(R.string.transmission_m_two)
                    ),
                    RadioTutorial(
                        R.mipmap.ic_transmission_400s_pro2,
                        context.resources.getString(R.string.transmission_four_hundred_s_pro_two)
                    ),
                    RadioTutorial(
                        R.mipmap.ic_transmission_m1,
                        context.resources.getString(R.string.transmission_m_one)
                    ),
                    RadioTutorial(
                        R.mipmap.ic_transmission_400s_pro,
                        context.resources.getString(R.string.transmission_four_hundred_s_pro)
                    ),
                    RadioTutorial(
                        R.mipmap.ic_transmission_400s,
                        context.resources.getString(R.string.transmission_four_hundred_s)
                    ),
                )
            )
            return mDataList
        }

        /**
         * Declared after the function but initialized with the companion, so it exists before any
         * call to getRadioPicList; it is only cleared and refilled there.
         */
        private val mDataList = mutableListOf<RadioTutorial>()
    }
}
