package unnamed

import com.syralix.protocol.core.sound.util.parseMicStatusFromByte

data class HLAudioEnterBelPageResponseEntity(
    /** 发射器连接状态 */
    var txConnectState: Byte = 0,

    /** 当前的主从模式 0 : 主 非0 : 从 */
    var masterSlaveMode: Byte = 0,

    /** 一键找发射器状态   0 : 关闭  1 : 打开 */
    var oneClickBelStatus: Byte = 0,

    /** 独享找发射器状态 0 : 关闭 1 : 打开 */
    var exclusiveBelStatus: Byte = 0,

    /** 是否刷新速记 1刷新  0无影响*/
    var isRefreshCanto: Byte = 0,

    /** 当前发射器应用状态 */
    var txApplicationState: Byte = 0
) {
    /** 发射器的连接状态 **/
    var txConnectStatus = hashMapOf<Int, Boolean>()

    /** 发射器的应用状态 */
    var txApplicationStatus = hashMapOf<Int, Boolean>()

    /** 是不是主(默认主) */
    var isMainRx = true

    /**
     * The maps are derived only here, so later changes to txConnectState or txApplicationState
     * leave them stale. Any nonzero masterSlaveMode means slave, for example 2 gives isMainRx
     * false.
     */
    init {
        txConnectStatus = parseMicStatusFromByte(txConnectState)
        txApplicationStatus = parseMicStatusFromByte(txApplicationState)
        isMainRx = masterSlaveMode == 0.toByte()
    }
}
