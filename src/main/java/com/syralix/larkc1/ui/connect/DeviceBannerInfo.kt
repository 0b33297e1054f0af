package com.syralix.larkc1.ui.connect

/**
 * 设备列表滚动广告条目（业务侧标记，触发 ImagePager 绑定）
 */
internal object DeviceBannerInfo
