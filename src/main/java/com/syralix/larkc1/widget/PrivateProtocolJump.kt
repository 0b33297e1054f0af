/*
 * Maps a tapped label or title to the matching legal page and opens it through WebViewManager.go.
 * go compares the given text against four string resources and calls gotoPrivatePolicy or
 * gotoUserAgreement. Each of those picks one of four fixed URLs from two checks. Util.isEagles()
 * chooses between the two URL groups, and the selectLanguage value read from
 * SPUtils.getInstance("") chooses the plain page or the "_en" page. No state is kept between
 * calls.
 */
package com.syralix.larkc1.widget

import android.content.Context
import com.syralix.application.common.util.SPUtils
import com.syralix.application.httpcommon.utils.Util
import com.syralix.larkc1.shared_resource.R

 class PrivateProtocolJump {
    companion object {

        @JvmStatic
        fun go(context: Context?, content: String) {
            // Each branch value is a resource string, so matching is exact text equality. With a
            // null context every branch evaluates to null, which never equals the non-null
            // content, so the call falls to the empty else and opens nothing.
            when (content) {
                context?.resources?.getString(R.string.private_policy_btn),
                context?.resources?.getString(R.string.private_policy_title) -> {
                    gotoPrivatePolicy()
                }
                context?.resources?.getString(R.string.user_agreement_btn2),
                context?.resources?.getString(R.string.user_agreement_title) -> {
                    gotoUserAgreement()

                }
                else -> {

                }
            }
        }

        @JvmStatic
        fun gotoUserAgreement() {
            if (Util.isEagles()) {
                // Only a selectLanguage of exactly 0 picks the page without the _en suffix; any
                // other value, such as 1 or 2, opens the _en page.
                if (SPUtils.getInstance("")
                        .selectLanguage == 0
                ) {
                    WebViewManager.go(URL_USER_AGREEMENT_EAGLES)
                } else {
                    WebViewManager.go(URL_USER_AGREEMENT_EAGLES_EN)
                }
            } else {
                if (SPUtils.getInstance("")
                        .selectLanguage == 0
                ) {
                    WebViewManager.go(URL_USER_AGREEMENT)
                } else {
                    WebViewManager.go(URL_USER_AGREEMENT_EN)

                }
            }
        }


        /**
         * 打开隐私政策
         */
        @JvmStatic
        fun gotoPrivatePolicy() {
            // This is the same two-level choice as in gotoUserAgreement, but with privacy policy
            // URLs: isEagles true with selectLanguage 0 opens URL_PRIVACY_POLICY_EAGLES.
            if (Util.isEagles()) {
                if (SPUtils.getInstance("")
                        .selectLanguage == 0
                ) {
                    WebViewManager.go(URL_PRIVACY_POLICY_EAGLES)
                } else {
                    WebViewManager.go(URL_PRIVACY_POLICY_EAGLES_EN)
                }
            } else {
                if (SPUtils.getInstance("")
                        .selectLanguage == 0
                ) {
                    WebViewManager.go(URL_PRIVACY_POLICY)
                } else {
                    WebViewManager.go(URL_PRIVACY_POLICY_EN)
                }
            }

        }

        /**
         * These four constants are public and serve the non-Eagles branch; the four below are
         * private to this companion.
         */
        const val URL_PRIVACY_POLICY = "https://oss.vendor-one.example/statics/privacy/app/privacyPolicy.html"
        const val URL_PRIVACY_POLICY_EN =
            "https://oss.vendor-one.example/statics/privacy/app/privacyPolicy_en.html"
        const val URL_USER_AGREEMENT =
            "https://res.vendor-one.example/agreement/app/userAgreement.html"
        const val URL_USER_AGREEMENT_EN =
            "https://res.vendor-one.example/agreement/app/userAgreement_en.html"


        private const val URL_PRIVACY_POLICY_EAGLES =
            "https://blob.vendor-two.example/agreement/app/privacyPolicy.html"
        private const val URL_PRIVACY_POLICY_EAGLES_EN =
            "https://blob.vendor-two.example/agreement/app/privacyPolicy_en.html"

        private const val URL_USER_AGREEMENT_EAGLES =
            "https://blob.vendor-two.example/agreement/app/userAgreement.html"
        private const val URL_USER_AGREEMENT_EAGLES_EN =
            "https://blob.vendor-two.example/agreement/app/userAgreement_en.html"
    }
}
