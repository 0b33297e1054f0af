/*
 * Sends command 0x1F and decodes a positional status reply of up to 23 bytes into private fields,
 * then packs them into one HeartInfoBean. Each field is overwritten only when the reply is long
 * enough to reach its byte. The fields therefore persist on the instance, and a short reply mixes
 * new values with ones from earlier replies or the defaults. heartInfo stays null until the first
 * non-null reply.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils
import com.syralix.usbmic.data.HeartInfoBean

class ProGetHearInfo : ProtocolV2() {
    private var tx1Status = false
    private var tx2Status = false
    private var tx1Battery = 0
    private var tx2Battery = 0
    private var tx1MuteStatus = false
    private var tx2MuteStatus = false

    private var noiseSwitchStatus = false
    private var noiseLevel = 0
    private var voiceLevel = 0
    private var voiceMode = 0
    private var shutdownTime = 0
    private var lightStatus = false
    private var eqLevel = 0
    private var reverbSwitchStatus = false
    private var reverbLevel = 0
    /**
     * This is the only public result of the class, and it is replaced on every non-null reply.
     */
    var heartInfo: HeartInfoBean? = null
        private set

    private var txIdentifyStatus = false //接收机发送配对成功或者其他的离开提示
    private var signalMode = 0 //信号模式标志 0x00：双声道，0x01：单声道

    private var tx3Status = false
    private var tx4Status = false
    private var tx3Battery = 0
    private var tx4Battery = 0
    private var tx3MuteStatus = false
    private var tx4MuteStatus = false

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data ?: return

        // Bytes 0 to 5 are read only as a group: tx1 and tx2 status are compared with 0x01, then
        // come both battery values and both mute flags. A reply shorter than six bytes skips all
        // six.
        if (data.size >= 6) {
            tx1Status = data[0] == 0x01.toByte()
            tx2Status = data[1] == 0x01.toByte()
            tx1Battery = USBUtils.toInt(data[2])
            tx2Battery = USBUtils.toInt(data[3])

            tx1MuteStatus = USBUtils.toInt(data[4]) == 1
            tx2MuteStatus = USBUtils.toInt(data[5]) == 1
        }

        // From byte 6 onward each field has its own length check. A 10-byte reply updates the
        // fields for bytes 0 to 9 and leaves the later ones untouched.
        if (data.size >= 7) {
            noiseSwitchStatus = USBUtils.toInt(data[6]) == 1
        }
        if (data.size >= 8) {
            noiseLevel = USBUtils.toInt(data[7])
        }
        if (data.size >= 9) {
            voiceLevel = USBUtils.toInt(data[8])
        }
        if (data.size >= 10) {
            voiceMode = USBUtils.toInt(data[9])
        }
        if (data.size >= 11) {
            shutdownTime = USBUtils.toInt(data[10])
        }
        if (data.size >= 12) {
            // This flag is inverted compared with the others: byte value 0 gives true and 1 gives
            // false.
            lightStatus = USBUtils.toInt(data[11]) == 0
        }
        if (data.size >= 13) {
            eqLevel = USBUtils.toInt(data[12])
        }
        if (data.size >= 14) {
            reverbSwitchStatus = USBUtils.toInt(data[13]) == 1
        }
        if (data.size >= 15) {
            reverbLevel = USBUtils.toInt(data[14])
        }
        if (data.size >= 16) {
            txIdentifyStatus = USBUtils.toInt(data[15]) == 1
        }
        if (data.size >= 17) {
            signalMode = USBUtils.toInt(data[16])
        }
        if (data.size >= 18) {
            // Bytes 17 to 22 follow the same status, status, battery, battery, mute, mute layout
            // as bytes 0 to 5, for tx3 and tx4.
            tx3Status = USBUtils.toInt(data[17]) == 1
        }
        if (data.size >= 19) {
            tx4Status = USBUtils.toInt(data[18]) == 1
        }
        if (data.size >= 20) {
            tx3Battery = USBUtils.toInt(data[19])
        }
        if (data.size >= 21) {
            tx4Battery = USBUtils.toInt(data[20])
        }
        if (data.size >= 22) {
            tx3MuteStatus = USBUtils.toInt(data[21]) == 1
        }
        if (data.size >= 23) {
            tx4MuteStatus = USBUtils.toInt(data[22]) == 1
        }


        // Arguments are positional and must match the HeartInfoBean constructor order. An empty
        // array still reaches this point and builds a bean from stored values only.
        heartInfo = HeartInfoBean(
            tx1Status,
            tx2Status,
            tx1Battery,
            tx2Battery,
            tx1MuteStatus,
            tx2MuteStatus,
            noiseSwitchStatus,
            noiseLevel,
            voiceLevel,
            voiceMode,
            shutdownTime,
            lightStatus,
            eqLevel,
            reverbSwitchStatus,
            reverbLevel,
            txIdentifyStatus,
            signalMode,
            tx3Status,
            tx4Status,
            tx3Battery,
            tx4Battery,
            tx3MuteStatus,
            tx4MuteStatus
        )
    }

    override fun getCmd(): Byte {
        // This command byte identifies the request to the device.
        return 0x1F
    }
}
