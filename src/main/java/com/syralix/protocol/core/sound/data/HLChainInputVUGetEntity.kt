package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.data.IProtocolData

/**
 *
 * 频谱分析（输入vuv）
 */

class HLChainInputVUGetEntity(
    /**
     * 输入Vu1--单声道/左耳
     */
    var voiceOneVU: Short = 0,
    /**
     * 输入Vu2--右耳
     */
    var voiceTwoVU: Short = 0,
    /**
     * 乐器VU
     */
    var instVU: Short = 0,
    /**
     * 左耳ACC
     */
    var accLeftVU: Short = 0,
    /**
     * 右耳ACC(acc+)
     */
    var accRightVU: Short = 0
) : IProtocolData
