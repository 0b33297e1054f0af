package com.syralix.larkc1.c6201.ui2

import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradingBean
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum
import com.syralix.larkc1.c6201.ui.setting.FirmwareUpgradeDisplayResolver
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import org.junit.Assert.assertEquals
import org.junit.Test

/** Names the firmware upgrade list shows for the transmitters. */
class FirmwareUpgradeDisplayResolverTest {

    private fun name(bean: FirmwareUpgradingBean, mic1: Int, mic2: Int) =
        FirmwareUpgradeDisplayResolver.resolveTxDisplayName(bean, mic1, mic2, "Condenser", "Dynamic", "Mic")

    @Test
    fun aDualTransmitterShowsBothMicsAndASingleOneItsOwnMicType() {
        val dual = FirmwareUpgradingBean(deviceType = DeviceControlConstant.DeviceType.TX1, epTxType = OtaInfoEnum.EpTxTYPE.EP_TX_3)
        assertEquals("Condenser1 / Dynamic2", name(dual, 0x01, 0x02))
        assertEquals("Mic1 / Mic2", name(dual, 0x07, 0x00))
        assertEquals("Dynamic", name(FirmwareUpgradingBean(deviceType = DeviceControlConstant.DeviceType.TX2), 0x01, 0x02))
        assertEquals("Condenser", name(FirmwareUpgradingBean(deviceType = DeviceControlConstant.DeviceType.TX1), 0x01, 0x02))
        assertEquals("Mic", name(FirmwareUpgradingBean(deviceType = DeviceControlConstant.DeviceType.EP1), 0x01, 0x02))
    }
}
