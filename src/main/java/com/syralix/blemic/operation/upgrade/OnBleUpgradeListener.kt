package com.syralix.blemic.operation.upgrade

/**
 * 线程和具体发包和校验功能的交互
 */
interface OnBleUpgradeListener {
    /**
     * 开始升级
     */
    fun onBegin()

    /**
     * 发送包 回调
     * @param data
     */
    fun toSendPkg(data: ByteArray)

    /**
     * 告知结束包
     */
    fun toEndTranPkg()

    /**
     * 告知重定位
     * @param data
     */
    fun toRelocation(data: ByteArray)

    /**
     * 上报进度
     * @param step
     */
    fun onStep(step: Float)

    /**
     * 发包完成
     */
    fun onComplete()

    /**
     * 出错一般是重发不成功或者重定位不成功
     */
    fun onError()
}
