package com.syralix.protocol.core.sound.data

/**
 * 获取固体版本返回结果
 *
 * @property list List<HLFirmwareVerItemEntity> 获取固体版本返回结果的message体
 * @constructor
 */
data class HLGetFirmwareVerResponseEntity(
    var list: MutableList<HLFirmwareVerItemEntity> = mutableListOf()
)
