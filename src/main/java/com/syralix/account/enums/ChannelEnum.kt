package com.syralix.account.enums

/**
 * 渠道类型
 */
enum class ChannelEnum{
}
