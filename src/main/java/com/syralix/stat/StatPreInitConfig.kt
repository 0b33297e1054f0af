/*
 * Holds the ordered pre-init entries that StatManager.preInit turns into listeners; the nested
 * builder fills one instance.
 */
package com.syralix.stat

/**
 * 第三方事件统计初始化配置信息管理类
 *
 */
class StatPreInitConfig {
    var statPreInitInfoList = mutableListOf<StatPreInitInfo>()

    /**
     * 建造者模式
     */
    class Builder {

        companion object {
            @JvmStatic
            fun create(): Builder {
                return Builder()
            }
        }

        private val statPreInitConfig = StatPreInitConfig()
        fun addStatPreInitInfo(statPreInitInfo: StatPreInitInfo): Builder {
            statPreInitConfig.statPreInitInfoList.add(statPreInitInfo)
            return this
        }

        // Returns the builder's own instance, so adding after build also changes the built config.
        fun build(): StatPreInitConfig {
            return statPreInitConfig
        }
    }
}
