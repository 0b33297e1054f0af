package com.syralix.protocol.core.data

/**
 * 命令数据接口
 */
interface IProtocolData
