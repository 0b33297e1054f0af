package com.syralix.larkc1.c6201.v2.ui.selftuning

/**
 * Which of the instrument and accompaniment paths are running.
 */
enum class SelfTuningType {
    NONE,          // 未启动
    BOTH,          // 两个都启动
    INSTRUMENT,    // 只有乐器启动
    ACCOMPANIMENT  // 只有伴奏启动
}
