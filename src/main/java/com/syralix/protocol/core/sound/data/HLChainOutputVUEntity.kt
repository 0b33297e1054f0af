package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.data.IProtocolData

/**
 *
 * 频谱分析--输出
 */
class HLChainOutputVUEntity(
    /**
     * 0：主耳左声道，1：主耳右声道
     * 2：副耳左声道，3：副耳右声道
     * 4：DAC（功放加喇叭）左声道，5：DAC右声道
     * 6：OWS左声道，7：OWS右声道
     */
    /**
     * 主耳左声道
     */
    var masterLeftVU: Short = 0,
    /**
     * 主耳右声道
     */
    var masterRightVU: Short = 0,
    /**
     * 副耳左声道
     */
    var slaveLeftVU: Short = 0,
    /**
     * 副耳右声道
     */
    var slaveRightVU: Short = 0,
    /**
     * DAC（功放加喇叭）左声道
     */
    var dacLeftVU: Short = 0,
    /**
     * DAC右声道
     */
    var dacRightVU: Short = 0,
    /**
     * OWS左声道
     */
    var owsLeftVU: Short = 0,
    /**
     * OWS右声道
     */
    var owsRightVU: Short = 0
) : IProtocolData
