package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.data.IProtocolData

/**
 * 输出音量（耳机数据）
 * @property owsVol 输出音量
 * @property owsMute 输出静音
 * @property conn35OutVol 3.5mm输出音量
 * @property conn35OutMute 3.5mm输出静音
 * @property uacUpstreamVol UAC上行音量
 * @property uacUpstreamMute UAC上行静音
 */
class HLAudioOutVoiceEntity (
    /**
     * 耳机音量
     */
    var owsVol: Int = 0,
    /**
     * 耳机静音
     */
    var owsMute: Int = 0,
    /**
     * 3.5mm输出音量
     */
    var conn35OutVol: Int = 0,
    /**
     * 3.5mm静音
     */
    var conn35OutMute: Int = 0,
    /**
     * uac音量
     */
    var uacUpstreamVol: Int = 0,
    /**
     * uac静音
     */
    var uacUpstreamMute: Int = 0,
): IProtocolData
