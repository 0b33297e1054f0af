/*
 * Immutable statistics configuration that can only be built through the nested Builder, since both
 * constructors are private. Each setter stores one value and returns the same builder for
 * chaining, and build copies every field into a new Options. Strings left unset stay empty, flags
 * stay false and the type defaults to UMENG.
 */
package com.syralix.stat

class Options private constructor(
    val deviceSn: String,
    val type: HollyStatType, // 统计平台类型
    val appKey: String, // 应用程序key
    val channel: String, // 通道来源
    val appCode: String = "",
    val isOversea: Boolean = false, // 是否海外版本
    val umengCrashRethrow: Boolean = false, // 是否规避友盟崩溃
    val isDebug: Boolean = false // 调试模式
) {

    /**
     * Passes the builder fields by position, so this argument order must match the primary
     * constructor's parameter order.
     */
    private constructor(builder: Builder) : this(
        builder.mDeviceSn,
        builder.mType,
        builder.mAppKey,
        builder.mChannel,
        builder.mAppCode,
        builder.isOversea,
        builder.mUmengCrashRethrow,
        builder.mIsDebug
    )


    /**
     * Callers can read these properties but can only change them through the setters. One builder
     * can produce several Options, and each holds the values present when build was called.
     */
    class Builder {
        var isOversea: Boolean = false
            private set
        var mIsDebug: Boolean = false
            private set
        var mUmengCrashRethrow: Boolean = false
            private set
        var mDeviceSn: String = ""
            private set
        var mType: HollyStatType = HollyStatType.UMENG
            private set
        var mAppKey: String = ""
            private set
        var mChannel: String = ""
            private set
        var mAppCode: String = ""
            private set

        fun setDeviceSn(deviceSn: String): Builder {
            this.mDeviceSn = deviceSn
            return this
        }

        fun setType(type: HollyStatType): Builder {
            this.mType = type
            return this
        }

        fun setAppKey(appKey: String): Builder {
            this.mAppKey = appKey
            return this
        }

        fun setAppCode(appCode: String): Builder {
            this.mAppCode = appCode
            return this
        }

        fun setOversea(oversea: Boolean): Builder {
            this.isOversea = oversea
            return this
        }

        fun setChannel(channel: String): Builder {
            this.mChannel = channel
            return this
        }

        fun setUmengCrashRethrow(umengCrashRethrow: Boolean): Builder {
            this.mUmengCrashRethrow = umengCrashRethrow
            return this
        }

        fun setIsDebug(isDebug: Boolean): Builder {
            this.mIsDebug = isDebug
            return this
        }

        fun build(): Options {
            return Options(this)
        }
    }
}
