/*
 * Converts sound-chain switch, pipeline level and novice/professional style entities between their
 * legacy and V2 forms by rebuilding each object field by field. The whole-chain converters send
 * the vocal1, vocal2, inst and acc switches through the matching per-track converter and hand the
 * space, preBus and bus switches over unchanged. The pipeline conversion to V2 fills empty delay
 * sends from reverb sends. The merge functions change the receiver in place, taking selected
 * fields from a second V2 object.
 */
package com.syralix.protocol.core.sound.data

/**
 * Only the four per-track switches are converted. The other three fields are assigned as they are,
 * without conversion.
 */
fun HLSwitchAllChainEntity.toV2(): HLSwitchAllChainV2Entity =
    HLSwitchAllChainV2Entity(
        vocal1Switch = vocal1Switch.toV2(),
        vocal2Switch = vocal2Switch.toV2(),
        instSwitch = instSwitch.toV2(),
        accSwitch = accSwitch.toV2(),
        spaceSwitch = spaceSwitch,
        preBusSwitch = preBusSwitch,
        busSwitch = busSwitch
    )

/**
 * lufsSwitch is not passed, so the V2 object gets that constructor's default. Use
 * mergeLoudnessFieldsFrom afterwards to bring over a real value.
 */
fun HLSwitchSoundVoiceEntity.toV2(): HLSwitchSoundVoiceV2Entity =
    HLSwitchSoundVoiceV2Entity(
        eq1Switch = eq1Switch,
        mtbdCompressSwitch = mtbdCompressSwitch,
        compress1Switch = compress1Switch,
        compress2Switch = compress2Switch,
        eq2Switch = eq2Switch,
        deEsserSwitch = deEsserSwitch,
        limiterSwitch = limiterSwitch
    )

/**
 * Copies the six musical-track switches one to one, with no field added or dropped.
 */
fun HLSwitchSoundMusicalEntity.toV2(): HLSwitchSoundMusicalV2Entity =
    HLSwitchSoundMusicalV2Entity(
        eq1Switch = eq1Switch,
        mtbdCompressSwitch = mtbdCompressSwitch,
        eq2Switch = eq2Switch,
        compressSwitch = compressSwitch,
        sideCompressSwitch = sideCompressSwitch,
        limiterSwitch = limiterSwitch
    )

/**
 * The acc track carries only the side-compress and limiter switches in both forms.
 */
fun HLSwitchSoundAccEntity.toV2(): HLSwitchSoundAccV2Entity =
    HLSwitchSoundAccV2Entity(
        sideCompressSwitch = sideCompressSwitch,
        limiterSwitch = limiterSwitch
    )

/**
 * Mutates the receiver's existing vocal switch objects rather than building new ones. Only
 * lufsSwitch of vocal1 and vocal2 is taken from shadow, and inst, acc and the bus-level switches
 * stay as they were.
 */
fun HLSwitchAllChainV2Entity.mergeLoudnessFieldsFrom(shadow: HLSwitchAllChainV2Entity) {
    vocal1Switch.lufsSwitch = shadow.vocal1Switch.lufsSwitch
    vocal2Switch.lufsSwitch = shadow.vocal2Switch.lufsSwitch
}

fun HLSwitchAllChainV2Entity.toLegacy(): HLSwitchAllChainEntity =
    HLSwitchAllChainEntity(
        vocal1Switch = vocal1Switch.toLegacy(),
        vocal2Switch = vocal2Switch.toLegacy(),
        instSwitch = instSwitch.toLegacy(),
        accSwitch = accSwitch.toLegacy(),
        spaceSwitch = spaceSwitch,
        preBusSwitch = preBusSwitch,
        busSwitch = busSwitch
    )

/**
 * lufsSwitch is not carried over, so a value set through mergeLoudnessFieldsFrom is lost on the
 * way back to legacy.
 */
fun HLSwitchSoundVoiceV2Entity.toLegacy(): HLSwitchSoundVoiceEntity =
    HLSwitchSoundVoiceEntity(
        eq1Switch = eq1Switch,
        mtbdCompressSwitch = mtbdCompressSwitch,
        compress1Switch = compress1Switch,
        compress2Switch = compress2Switch,
        eq2Switch = eq2Switch,
        deEsserSwitch = deEsserSwitch,
        limiterSwitch = limiterSwitch
    )

fun HLSwitchSoundMusicalV2Entity.toLegacy(): HLSwitchSoundMusicalEntity =
    HLSwitchSoundMusicalEntity(
        eq1Switch = eq1Switch,
        mtbdCompressSwitch = mtbdCompressSwitch,
        eq2Switch = eq2Switch,
        compressSwitch = compressSwitch,
        sideCompressSwitch = sideCompressSwitch,
        limiterSwitch = limiterSwitch
    )

fun HLSwitchSoundAccV2Entity.toLegacy(): HLSwitchSoundAccEntity =
    HLSwitchSoundAccEntity(
        sideCompressSwitch = sideCompressSwitch,
        limiterSwitch = limiterSwitch
    )

/**
 * Each delay send falls back to the same source's reverb send when it is null. For example,
 * vocal1Send2delayLevel null with vocal1Send2reverbLevel 5 gives a V2 delay send of 5.
 */
fun HLSoundPipeLineEntity.toV2(): HLSoundPipeLineV2Entity =
    HLSoundPipeLineV2Entity(
        ctrlEntity = ctrlEntity,
        vocal1Level = vocal1Level,
        vocal2Level = vocal2Level,
        insLevel = insLevel,
        btrackLevel = btrackLevel,
        prebusLevel = prebusLevel,
        busLevel = busLevel,
        vocal1Send2reverbLevel = vocal1Send2reverbLevel,
        vocal2Send2reverbLevel = vocal2Send2reverbLevel,
        instSend2reverbLevel = instSend2reverbLevel,
        roomLevel = roomLevel,
        delayLevel = delayLevel,
        hallLevel = hallLevel,
        reverbLevel = reverbLevel,
        vocal1Send2delayLevel = vocal1Send2delayLevel ?: vocal1Send2reverbLevel,
        vocal2Send2delayLevel = vocal2Send2delayLevel ?: vocal2Send2reverbLevel,
        instSend2delayLevel = instSend2delayLevel ?: instSend2reverbLevel
    )

/**
 * Delay sends are copied without any fallback. A legacy object with a null delay send therefore
 * comes back from a round trip holding the reverb value instead of null.
 */
fun HLSoundPipeLineV2Entity.toLegacy(): HLSoundPipeLineEntity =
    HLSoundPipeLineEntity(
        ctrlEntity = ctrlEntity,
        vocal1Level = vocal1Level,
        vocal2Level = vocal2Level,
        insLevel = insLevel,
        btrackLevel = btrackLevel,
        prebusLevel = prebusLevel,
        busLevel = busLevel,
        vocal1Send2reverbLevel = vocal1Send2reverbLevel,
        vocal2Send2reverbLevel = vocal2Send2reverbLevel,
        instSend2reverbLevel = instSend2reverbLevel,
        roomLevel = roomLevel,
        delayLevel = delayLevel,
        hallLevel = hallLevel,
        reverbLevel = reverbLevel,
        vocal1Send2delayLevel = vocal1Send2delayLevel,
        vocal2Send2delayLevel = vocal2Send2delayLevel,
        instSend2delayLevel = instSend2delayLevel
    )

/**
 * Only professionalMode is converted; noviceMode is assigned unchanged.
 */
fun HLAudioNoviceAndProfessionalMusicStyleEntity.toV2(): HLAudioNoviceAndProfessionalMusicStyleEntityV2 =
    HLAudioNoviceAndProfessionalMusicStyleEntityV2(
        noviceMode = noviceMode,
        professionalMode = professionalMode.toV2()
    )

fun HLAudioNoviceAndProfessionalMusicStyleEntityV2.toLegacy(): HLAudioNoviceAndProfessionalMusicStyleEntity =
    HLAudioNoviceAndProfessionalMusicStyleEntity(
        noviceMode = noviceMode,
        professionalMode = professionalMode.toLegacy()
    )

/**
 * 将 [shadow] 专业模式中的设备字段合并到当前对象的专业模式上，[keepAppEqVal] 原样传给专业模式的合并。
 */
fun HLAudioNoviceAndProfessionalMusicStyleEntityV2.mergeDeviceFieldsFrom(
    shadow: HLAudioNoviceAndProfessionalMusicStyleEntityV2,
    keepAppEqVal: Boolean = false,
) {
    // noviceMode is left untouched by this merge.
    professionalMode.mergeDeviceFieldsFrom(shadow.professionalMode, keepAppEqVal)
}
