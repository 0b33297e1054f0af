package com.syralix.larkc1.c6118.ui.home.intent

/**
 * 6118 SET 请求使用的设置项分组。
 */
enum class HLDevice6118SetOperation {
    NOISE_LEVEL,
    NOISE_SWITCH,
    VOICE_LEVEL,
    VOICE_MODE,
    EQ_SWITCH,
    EQ_PRESET,
    LIGHT,
    TX_IDENTIFY;

    /**
     * 两个操作是否进入同一条回滚链。
     * EQ_SWITCH 与 EQ_PRESET 对应同一条链。
     *
     * @param other 另一个操作
     * @return 是否在同一组内
     */
    fun hasSameRollbackGroup(other: HLDevice6118SetOperation): Boolean {
        // Every operation shares a rollback group with itself, so two requests for the same
        // setting always join one chain.
        if (this == other) return true
        // Only the two EQ operations cross-match; any other distinct pair never does.
        return isEqGroup() && other.isEqGroup()
    }

    private fun isEqGroup(): Boolean = this == EQ_SWITCH || this == EQ_PRESET
}
