package com.syralix.protocol.core.sound.data

/**
 *
 * ````java
 * typedef struct _HLSoundDelayInfo
 * {
 *     HLSoundCtlEntityInfo ctrlEntity; // base info
 *     float delay;
 *     float feedback;
 *     float bias;
 *     float wet;// dry 1 - wet;
 * }HLSoundDelayInfo;
 * ```
 */
class HLSoundDelayEntity (
    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),
    var delayms: Float = 0.0F,
    var feedback: Float = 0.0F,
    var bias: Float = 0.0F,
    var wet: Float = 0.0F
)
