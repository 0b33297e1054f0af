/*
 * Holds the account module's configuration and can only be created through Builder. The caller
 * chains set* calls, each returning the same Builder, then build() hands the builder to a private
 * constructor that reads every field and wraps the two locale-to-URL maps in Agreement objects.
 * After that, all values are vals except baseUrl and the inner listener list, which
 * addInnerAccountListener and removeInnerAccountListener edit at runtime.
 */
package com.syralix.account.data

import com.syralix.account.AccountListener
import com.syralix.account.enums.AccountTheme
import com.syralix.account.inner.InnerAccountListener
import java.util.Locale

class Options private constructor(
    val channel: Int,
    val clientType: String,
    val accountListener: AccountListener?,
    val privacyAgreement: Agreement,
    val userAgreement: Agreement,
    val numberAuthSecret: String,
    var baseUrl: String?,
    val weChatAppId: String,
    val googleClientId: String,
    val debugMode: Int,
    val enableCustomPictureSelector: Boolean,
    val theme: AccountTheme
) {

    /**
     * A plain ArrayList with no locking of its own, so concurrent edits need outside coordination.
     */
    private val innerAccountListeners: MutableList<InnerAccountListener> = ArrayList()


    /**
     * Builder fields map one to one onto the primary constructor; only the two agreement maps are
     * converted, each into a new Agreement.
     */
    private constructor(builder: Builder) : this(
        builder.mChannel,
        builder.mClientType,
        builder.mAccountListener,
        Agreement(builder.mPrivacyAgreement),
        Agreement(builder.mUserAgreement),
        builder.mNumberAuthSecret,
        builder.mBaseUrl,
        builder.mWeChatAppId,
        builder.mGoogleClientId,
        builder.mDebugMode,
        builder.mEnableCustomPictureSelector,
        builder.mTheme
    )

    /**
     * Membership is checked with contains, which compares by equals, and the add is reached
     * through otherwise on that result.
     */
    internal fun addInnerAccountListener(accountListener: InnerAccountListener) {
        innerAccountListeners.contains(accountListener).otherwise {
            innerAccountListeners.add(accountListener)
        }
    }

    internal fun removeInnerAccountListener(accountListener: InnerAccountListener) {
        innerAccountListeners.contains(accountListener).then {
            innerAccountListeners.remove(accountListener)
        }
    }

    /**
     * Returns the backing list itself under a read-only type, so callers see later adds and
     * removes and should not iterate it while it is being edited.
     */
    internal fun getInnerAccountListeners(): List<InnerAccountListener> {
        return innerAccountListeners
    }

    /**
     * True only for channel 0. CHANNEL_OVERSEA and any other value passed to setChannel, which
     * does no validation, count as not CN.
     */
    internal fun isCN() = channel == CHANNEL_CN

    /**
     * Renamed on the JVM because this getter and isCN() would otherwise be two no-argument Boolean
     * methods with the same name.
     */
    @get:JvmName("isCNValue")
    internal val isCN: Boolean get() = isCN()

    internal fun getPrivacyAgreement() = privacyAgreement.getUrl()

    internal fun getUserAgreement() = userAgreement.getUrl()

    class Builder {
        var mAccountListener: AccountListener? = null
            private set
        var mChannel: Int = CHANNEL_CN
            private set
        var mDebugMode: Int = MODE_RELEASE
            private set
        var mEnableCustomPictureSelector: Boolean = false
            private set
        var mClientType: String = ""
            private set
        // Exposed as mutable maps; setting the same locale twice keeps the last URL.
        val mUserAgreement = mutableMapOf<Locale, String>()
        val mPrivacyAgreement = mutableMapOf<Locale, String>()
        var mNumberAuthSecret: String = ""
            private set
        var mBaseUrl: String = ""
            private set
        var mWeChatAppId: String = ""
            private set
        var mGoogleClientId: String = ""
            private set
        var mTheme: AccountTheme = AccountTheme.DARK
            private set

        fun setChannel(channel: Int): Builder {
            mChannel = channel
            return this
        }

        fun setClientType(clientType: String): Builder {
            mClientType = clientType
            return this
        }

        fun setAccountListener(accountListener: AccountListener): Builder {
            mAccountListener = accountListener
            return this
        }

        fun setUserAgreement(agreementUrl: String, locale: Locale): Builder {
            mUserAgreement[locale] = agreementUrl
            return this
        }

        fun setPrivacyAgreement(agreementUrl: String, locale: Locale): Builder {
            mPrivacyAgreement[locale] = agreementUrl
            return this
        }

        fun setNumberAuthSecret(code: String): Builder {
            mNumberAuthSecret = code
            return this
        }

        fun setDebugBaseUrl(baseUrl: String): Builder {
            mBaseUrl = baseUrl
            return this
        }

        fun setWeChatAppId(weChatAppId: String): Builder {
            mWeChatAppId = weChatAppId
            return this
        }

        fun setGoogleClientId(googleClientId: String): Builder {
            mGoogleClientId = googleClientId
            return this
        }

        fun setDebugMode(debugMode: Int): Builder {
            // Values outside 0..2 are ignored and the previous mode is kept; for example,
            // setDebugMode(5) on a fresh builder leaves MODE_RELEASE.
            if (debugMode in 0..2) {
                mDebugMode = debugMode
            }
            return this
        }

        fun setEnableCustomPictureSelector(enable: Boolean): Builder {
            mEnableCustomPictureSelector = enable
            return this
        }

        fun setTheme(theme: AccountTheme): Builder {
            mTheme = theme
            return this
        }

        // Each call builds a new Options from the builder's current state, so one Builder can
        // yield several instances.
        fun build(): Options {
            return Options(this)
        }
    }

    companion object {
        const val CHANNEL_CN = 0
        const val CHANNEL_OVERSEA = 1

        const val MODE_RELEASE = 0
        const val MODE_USER_DEBUG = 1
        const val MODE_DEV = 2
    }
}
