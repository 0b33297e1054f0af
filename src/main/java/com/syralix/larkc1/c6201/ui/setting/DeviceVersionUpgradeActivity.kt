/*
 * Lists the connected devices with their current firmware, compares each with the server versions
 * the view model supplies, and opens the firmware-upgrade screen for the devices that need an
 * update. Device info from DeviceInfoRuntimeData feeds initData, which rebuilds the rows and asks
 * the view model for upgrade info. The resulting DeviceCheckUpgradeInfo state reaches
 * checkNewVersion through initFlow, which refills otaList, marks the matching rows and reduces EP
 * and TX pairs. The start button reads otaList, checks network, battery and app version, then
 * passes the list on as JSON.
 */
package com.syralix.larkc1.c6201.ui.setting

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.upgrade.DeviceOTAHelper.isVersionGreater
import com.syralix.application.common.upgrade.DeviceOTAHelper.removeLettersAndDotsToInt
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.data.firmware.FirmwareOtaInfoBean
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradeCoordinator
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradingBean
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.DeviceOtaOrder
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.DeviceShowOrder
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.DeviceUpgradeState
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.EpTxTYPE
import com.syralix.larkc1.c6201.data.upgrade.FirmwareAppVersionGate
import com.syralix.larkc1.c6201.databinding.ActivityDeviceVersionUpgradeBinding
import com.syralix.larkc1.c6201.navigation.session.C6201TransportAutoSwitchCoordinator
import com.syralix.larkc1.c6201.state.DeviceInfoRuntimeData
import com.syralix.larkc1.c6201.ui.setting.adapter.DeviceVersionAdapter
import com.syralix.larkc1.c6201.ui.setting.contract.DeviceVersionUpgradeIntent
import com.syralix.larkc1.c6201.ui.setting.contract.DeviceVersionUpgradeUiState
import com.syralix.larkc1.c6201.ui.setting.viewmodel.DeviceVersionUpgradeViewModel
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.DeviceType
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.util.MoshiUtil
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path; as a transport-switch listener it is added in initView
 * and removed in onDestroy.
 */
@Route(path = "/c6201/setting/device-version")
class DeviceVersionUpgradeActivity :
    BaseUSBActivity<ActivityDeviceVersionUpgradeBinding, DeviceVersionUpgradeViewModel>(
        ActivityDeviceVersionUpgradeBinding::inflate
    ),
    C6201TransportAutoSwitchCoordinator.TransportSwitchListener {

    /**
     * Created in initView; nullable so updateDeviceVersionListUi does nothing if it is called
     * before then.
     */
    private var deviceVersionAdapter: DeviceVersionAdapter? = null

    // 准备进入升级页面的固件信息
    private val otaList: MutableList<FirmwareOtaInfoBean> = mutableListOf()
    /**
     * Rows from the latest deviceInfoMap emission, keyed by the map's Int key and all in
     * UNKNOWN_STATE; checkNewVersion copies them to mark upgradable rows rather than changing this
     * list. otaList above is refilled by checkNewVersion and read by the start button and
     * buildOtaListPayload.
     */
    private var deviceVersionList: List<Pair<Int, FirmwareUpgradingBean>> = emptyList()

    /**
     * Registers the transport listener first so the removal in onDestroy pairs with it, then sets
     * up the list and the two click handlers.
     */
    override fun initView() {
        C6201TransportAutoSwitchCoordinator.addListener(this)
        deviceVersionAdapter = DeviceVersionAdapter()
        binding.rvDeviceVersion.apply {
            adapter = deviceVersionAdapter
            // Item animation is turned off so each data update redraws rows without change
            // animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@DeviceVersionUpgradeActivity)
        }

        binding.titleBarView.getLeftView().setOnClickListener { finish() }

        // The checks run in this order and each one stops with a toast: no network, any
        // low-battery device, nothing to upgrade, then an app too old for some firmware. Only
        // after all of them pass is the upgrade screen opened.
        binding.tvOtaStart.setOnClickListener {

            if (!DeviceDataManager.isNetworkAvailable(this)) {
                AcToastUtils.showShortToast(resources.getString(R.string.network_is_error))
                return@setOnClickListener
            }
            // 设备低电量禁止进入升级页
            if (FirmwareUpgradeCoordinator.hasAnyLowBatteryDevice()) {
                AcToastUtils.showShortToast(resources.getString(R.string.device_low_battery))
                return@setOnClickListener
            }

            // otaList stays empty until checkNewVersion has found a newer server version, so
            // pressing early reports the firmware as latest.
            if (otaList.isEmpty()) {
                AcToastUtils.showShortToast(resources.getString(R.string.firmware_is_lastest))
                return@setOnClickListener
            }

            // Collects each entry's minimum app version; a non-null result from the gate is shown
            // in the toast and blocks navigation.
            val minRequired = otaList.map { it.minSupportedAppVersion }
                .let { FirmwareAppVersionGate.findBlockingMinAppVersion(it) }
            if (minRequired != null) {
                AcToastUtils.showShortToast(
                    getString(R.string.firmware_requires_app_update, minRequired)
                )
                return@setOnClickListener
            }

            // The list travels as one JSON string extra; if serialising fails the extra is an
            // empty string and navigation still happens.
            ARouter.getInstance()
                .build("/c6201/setting/firmware-upgrade")
                .withString("ota_list", buildOtaListPayload())
                .navigation(this)
        }
    }

    /**
     * Only event id 1014 is handled. Its source is cast to DeviceType, which throws
     * ClassCastException for any other source type, and a device-info request for that type goes
     * to the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        when (event.eventId) {
            1014 -> {
                sendGetDeviceInfoEvent(event.source as DeviceType)
            }
        }
    }

    /**
     * Runs again on every deviceInfoMap change: it rebuilds the rows, shows them without upgrade
     * marks, then asks the view model for upgrade info, whose answer arrives later through
     * initFlow.
     */
    override fun initData() {
        DeviceInfoRuntimeData.deviceInfoMap.observe(this) { deviceInfoList ->
            LogUtil.i(TAG) { "deviceInfoMap size: ${deviceInfoList.size}" }
            // 初始化设备版本列表
            val versionList: List<Pair<Int, HLSoundDeviceInfoEntity>> =
                deviceInfoList.entries.map { (key, value) -> key to value }

            // Each entry keeps its map key; the entity's numeric deviceType picks both the
            // DeviceType and the display order.
            deviceVersionList = versionList.map { (key, entity) ->
                val type = when (entity.deviceType) {
                    DeviceType.REMOTE_CONTROL.value -> DeviceType.REMOTE_CONTROL
                    DeviceType.EP1.value -> DeviceType.EP1
                    DeviceType.EP2.value -> DeviceType.EP2
                    DeviceType.TX1.value -> DeviceType.TX1
                    DeviceType.TX2.value -> DeviceType.TX2
                    DeviceType.SOUND_CARD_MASTER.value -> DeviceType.SOUND_CARD_MASTER
                    DeviceType.SOUND_CARD_SLAVE.value -> DeviceType.SOUND_CARD_SLAVE
                    else -> DeviceType.DEVICE_UNKNOWN
                }
                // Both sound-card roles share SOUND_CARD_ORDER, so they sort next to each other;
                // MIC1 and MIC2 get show orders here but map to DEVICE_UNKNOWN above.
                val showOrder = when (entity.deviceType) {
                    DeviceType.REMOTE_CONTROL.value -> DeviceShowOrder.RC_ORDER
                    DeviceType.EP1.value -> DeviceShowOrder.EP1_ORDER
                    DeviceType.EP2.value -> DeviceShowOrder.EP2_ORDER
                    DeviceType.TX1.value -> DeviceShowOrder.TX1_ORDER
                    DeviceType.TX2.value -> DeviceShowOrder.TX2_ORDER
                    DeviceType.MIC1.value -> DeviceShowOrder.MIC1_ORDER
                    DeviceType.MIC2.value -> DeviceShowOrder.MIC2_ORDER
                    DeviceType.SOUND_CARD_MASTER.value -> DeviceShowOrder.SOUND_CARD_ORDER
                    DeviceType.SOUND_CARD_SLAVE.value -> DeviceShowOrder.SOUND_CARD_ORDER
                    else -> DeviceShowOrder.UNKNOWN_ORDER
                }
                // Every row starts in UNKNOWN_STATE with no target version; checkNewVersion later
                // copies it to OTA_START with a version name.
                key to FirmwareUpgradingBean(
                    deviceType = type,
                    upgradingState = DeviceUpgradeState.UNKNOWN_STATE,
                    entity = entity,
                    showOrder = showOrder
                )
            }

            // Shown before any server answer so the page lists current versions at once; the marks
            // come when checkNewVersion runs.
            updateDeviceVersionListUi(deviceVersionList)
            LogUtil.i(TAG) { "versionList: " + versionList }
            LogUtil.i(TAG) { "deviceVersionList: " + deviceVersionList }

            // 发送获取固件信息事件
            viewModel.dispatch(DeviceVersionUpgradeIntent.GetUpgradeInfo(versionList))
        }
    }

    /**
     * Forwards a device-info request for the given type to the view model; called from the event
     * handler.
     */
    private fun sendGetDeviceInfoEvent(source: DeviceType) {
        LogUtil.i(TAG) { "sendGetDeviceInfoEvent: $source" }
        viewModel.dispatch(DeviceVersionUpgradeIntent.GetDeviceInfoIntent(source))
    }

    /**
     * Builds compact JSON (empty indent) of otaList with the shared Moshi list adapter; any
     * exception is printed and yields an empty string.
     */
    private fun buildOtaListPayload(): String {
        return try {
            MoshiUtil.listAdapter(FirmwareOtaInfoBean::class.java)
                .indent("")
                .toJson(otaList)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Rebuilds otaList from scratch against the given server map. Each server entry is paired with
     * the first known device of that type. It is skipped when that device's version reduces to 0
     * or its battery flag is low, sent through checkEpOrTxUpgradeNeed for EP and TX, and otherwise
     * added when the server version is greater. The rows are then marked, and the EP and TX pairs
     * in otaList are reduced last.
     */
    fun checkNewVersion(serverVersionMap: Map<DeviceType, DownloadResponse>) {
        // 遍历服务端版本进行比较
        otaList.clear()
        // Target version names keyed by DeviceType.value, read when marking rows.
        val versionNameMap = mutableMapOf<Int, String>()
        serverVersionMap.forEach { (deviceType, serverInfo) ->
            val deviceInfoEntity = DeviceInfoRuntimeData.deviceInfoMap.value?.values?.firstOrNull {
                it.deviceType == deviceType.value
            }
            LogUtil.i(TAG) { "checkNewVersion deviceType: $deviceType serverVersion: ${serverInfo.versionValue} hwVersion: ${deviceInfoEntity?.swVersion} hwVersion: ${deviceInfoEntity?.hwVersion}" }
            deviceInfoEntity?.let { swVersion ->
                // 获取设备的升级顺序
                when (swVersion.deviceType) {
                    DeviceType.REMOTE_CONTROL.value -> DeviceOtaOrder.RC_ORDER
                    // Both devices of an EP or TX pair get the same order value; which one is
                    // meant is carried by epTxType.
                    DeviceType.EP1.value, DeviceType.EP2.value -> DeviceOtaOrder.EP_ORDER
                    DeviceType.TX1.value, DeviceType.TX2.value -> DeviceOtaOrder.TX_ORDER
                    DeviceType.SOUND_CARD_MASTER.value -> DeviceOtaOrder.SOUND_CARD_MASTER_ORDER
                    DeviceType.SOUND_CARD_SLAVE.value -> DeviceOtaOrder.SOUND_CARD_SLAVE_ORDER
                    else -> DeviceOtaOrder.UNKNOWN_ORDER
                }.let { otaOrder ->
                    val currentVersion = swVersion.swVersion
                    LogUtil.i(TAG) { "checkNewVersion currentVersion ${swVersion.swVersion}" }
                    // A version string that the helper reduces to 0, the fallback passed here,
                    // drops this device from the check.
                    if (removeLettersAndDotsToInt(currentVersion, 0) == 0) return@forEach
                    // Each device type has its own low-battery flag, except that both sound-card
                    // roles share isRxLowBat; a low device is left out of otaList and its row
                    // stays unmarked.
                    if ((swVersion.deviceType == DeviceType.SOUND_CARD_MASTER.value || swVersion.deviceType == DeviceType.SOUND_CARD_SLAVE.value) && DeviceInfoRuntimeData.isRxLowBat) {
                        LogUtil.e(TAG) { "checkNewVersion RX低电" }
                        return@forEach
                    } else if (swVersion.deviceType == DeviceType.TX1.value && DeviceInfoRuntimeData.isTX1LowBat) {
                        //低电跳过
                        LogUtil.e(TAG) { "checkNewVersion TX1低电" }
                        return@forEach
                    } else if (swVersion.deviceType == DeviceType.TX2.value && DeviceInfoRuntimeData.isTX2LowBat) {
                        //低电跳过
                        LogUtil.e(TAG) { "checkNewVersion TX2低电" }
                        return@forEach
                    } else if (swVersion.deviceType == DeviceType.EP1.value && DeviceInfoRuntimeData.isEP1LowBat) {
                        //低电跳过
                        LogUtil.e(TAG) { "checkNewVersion EP1低电" }
                        return@forEach
                    } else if (swVersion.deviceType == DeviceType.EP2.value && DeviceInfoRuntimeData.isEP2LowBat) {
                        //低电跳过
                        LogUtil.e(TAG) { "checkNewVersion EP2低电" }
                        return@forEach
                    } else if (swVersion.deviceType == DeviceType.REMOTE_CONTROL.value && DeviceInfoRuntimeData.isRcLowBat) {
                        LogUtil.e(TAG) { "checkNewVersion RC低电" }
                        return@forEach
                    }
                    // 对于TX、EP设备可能有两台设备
                    if (deviceType in listOf(
                            DeviceType.EP1,
                            DeviceType.EP2,
                            DeviceType.TX1,
                            DeviceType.TX2
                        )
                    ) {
                        // EP and TX entries go only through the pair check, with a blank file path
                        // as in the plain branch, and never reach the comparison below, even when
                        // no entry comes back.
                        val isNeedUpgrade = checkEpOrTxUpgradeNeed(
                            deviceType = deviceType,
                            serverInfo = serverInfo,
                            currentVersion = currentVersion,
                            otaOrder = otaOrder,
                            otaFilePath = ""
                        )
                        isNeedUpgrade?.let {
                            otaList.add(it)
                            // Keyed by the returned entry's type, which is always the type passed
                            // in.
                            versionNameMap[it.deviceType.value] = serverInfo.versionName
                        }
                        return@forEach
                    }

                    // Other devices are added only when isVersionGreater reports the server
                    // version above the current one.
                    if (isVersionGreater(serverInfo.versionValue, currentVersion)) {
                        // 需要升级
                        otaList.add(
                            FirmwareOtaInfoBean(
                                deviceType = deviceType,
                                packageCode = serverInfo.packageCode,
                                versionValue = serverInfo.versionValue,
                                minSupportedAppVersion = serverInfo.minSupportedAppVersion,
                                otaFileUrl = serverInfo.fileUrl,
                                otaFilePath = "",
                                otaOrder = otaOrder
                            )
                        )
                        versionNameMap[deviceType.value] = serverInfo.versionName
                    }
                }
            }

        }

        // 更新UI
        runOnUiThread {
            // When checkNewVersion runs on the main thread, as from the initFlow collector on
            // lifecycleScope, runOnUiThread runs this block at once. The rows are therefore marked
            // from otaList before the pair reduction below.
            val newDeviceVersionList = ArrayList<Pair<Int, FirmwareUpgradingBean>>()
            deviceVersionList.forEach { (deviceType, firmwareUpgradingBean) ->
                LogUtil.i(TAG) { "checkNewVersion deviceVersionList $deviceType ${firmwareUpgradingBean.deviceType} ${firmwareUpgradingBean.entity?.swVersion}" }
                // Row keys are compared with DeviceType.value, so a row is marked only if its map
                // key equals its device's type value; for example, the TX2 row must have key
                // TX2.value.
                val inOtaList = otaList.any {
                    it.deviceType.value == deviceType
                }
                // Marked rows get OTA_START and the server version name; other rows have their
                // target name cleared but keep their earlier state.
                val newOvaInfo = if (inOtaList) {
                    // 在otaList中
                    Pair(
                        deviceType, firmwareUpgradingBean.copy(
                            upgradingState = DeviceUpgradeState.OTA_START,
                            targetVersionName = versionNameMap[deviceType] ?: ""
                        )
                    )
                } else {
                    Pair(
                        deviceType, firmwareUpgradingBean.copy(
                            targetVersionName = ""
                        )
                    )
                }
                newDeviceVersionList.add(newOvaInfo)
            }
            updateDeviceVersionListUi(newDeviceVersionList)
        }

        // TX1 and EP1 entries are always kept, while an EP2 or TX2 entry is kept only if its first
        // device has not been recorded yet. For example, [EP1, EP2] keeps only EP1, but [EP2, EP1]
        // keeps both, because EP1 is added regardless. Other types pass through in their order.
        val sortedList = mutableListOf<FirmwareOtaInfoBean>()
        // Records, per pair, that the first device type has been covered; a kept EP2 or TX2
        // records EP1 or TX1 here.
        val addedTwoTypeDevice = mutableSetOf<DeviceType>()
        otaList.forEach { item ->
            LogUtil.i(TAG) { "checkNewVersion otaList final ${item}" }
            when (item.deviceType) {
                DeviceType.EP1, DeviceType.TX1 -> {
                    sortedList.add(item)
                    addedTwoTypeDevice.add(item.deviceType)
                }

                DeviceType.EP2 -> {
                    if (!addedTwoTypeDevice.contains(DeviceType.EP1)) {
                        val ep1Exists = sortedList.any { it.deviceType == DeviceType.EP1 }
                        if (!ep1Exists) {
                            sortedList.add(item)
                            addedTwoTypeDevice.add(DeviceType.EP1)
                        }
                    }
                }

                DeviceType.TX2 -> {
                    if (!addedTwoTypeDevice.contains(DeviceType.TX1)) {
                        val tx1Exists = sortedList.any { it.deviceType == DeviceType.TX1 }
                        if (!tx1Exists) {
                            sortedList.add(item)
                            addedTwoTypeDevice.add(DeviceType.TX1)
                        }
                    }
                }

                else -> {
                    sortedList.add(item)
                }
            }
        }
        // The reduced list replaces otaList, so the start button and the payload see only this
        // version.
        otaList.clear()
        otaList.addAll(sortedList)
    }

    /**
     * Hides MIC1 and MIC2 rows by map key and sorts the rest by showOrder value before handing
     * them to the adapter.
     */
    private fun updateDeviceVersionListUi(list: List<Pair<Int, FirmwareUpgradingBean>>) {
        // 不显示 MIC1、MIC2，其余按显示顺序排序
        val filterList = list.filter {
            it.first != DeviceType.MIC1.value && it.first != DeviceType.MIC2.value
        }.sortedBy { it.second.showOrder.value }
        deviceVersionAdapter?.updateDataList(filterList)
    }

    /**
     * Collected on lifecycleScope; only the upgrade-info and fetch-failure states are acted on,
     * and any other state is ignored.
     */
    override fun initFlow() {


        lifecycleScope.launch {
            viewModel.uiStateFlow.collect {
                if (it is DeviceVersionUpgradeUiState.DeviceCheckUpgradeInfo) {
                    checkNewVersion(it.serverVersionMap)
                } else if (it == DeviceVersionUpgradeUiState.ServerVersionFetchFailed) {
                    AcToastUtils.showShortToast(getString(R.string.server_version_fetch_failed))
                }
            }
        }
    }

    /**
     * The heartbeat starts on each onStart and stops on each onStop, so it runs only while the
     * activity is started.
     */
    override fun onStart() {
        super.onStart()
        viewModel.dispatch(DeviceVersionUpgradeIntent.StartHeartIntent)
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(DeviceVersionUpgradeIntent.StopHeartIntent)
    }

    /**
     * 检查EP/TX设备是否需要升级
     * @param deviceType 当前设备类型
     * @param serverInfo 服务端版本信息
     * @param currentVersion 当前版本
     * @param otaOrder OTA顺序
     * @param otaFilePath OTA文件路径
     * @return 需要升级时返回OTA信息，否则返回null
     */
    private fun checkEpOrTxUpgradeNeed(
        deviceType: DeviceType,
        serverInfo: DownloadResponse,
        currentVersion: String,
        otaOrder: DeviceOtaOrder,
        otaFilePath: String
    ): FirmwareOtaInfoBean? {

        // The requested device's own low-battery flag is checked first, so in the branches below
        // the requested device is never low on battery.
        if (
            when (deviceType) {
                DeviceType.EP1 -> DeviceInfoRuntimeData.isEP1LowBat
                DeviceType.EP2 -> DeviceInfoRuntimeData.isEP2LowBat
                DeviceType.TX1 -> DeviceInfoRuntimeData.isTX1LowBat
                DeviceType.TX2 -> DeviceInfoRuntimeData.isTX2LowBat
                else -> {
                    false
                }
            }
        ) {
            LogUtil.d(TAG) { "checkEpOrTxUpgradeNeed: ${deviceType} is low battery, skip upgrade" }
            return null
        }
        // 检查是否为EP或TX设备
        val (deviceType1, deviceType2) = when (deviceType) {
            DeviceType.EP2, DeviceType.EP1 -> Pair(DeviceType.EP1, DeviceType.EP2)
            DeviceType.TX2, DeviceType.TX1 -> Pair(DeviceType.TX1, DeviceType.TX2)
            else -> return null
        }

        // Each side is the first known device of that type; a missing device counts as an empty
        // version below.
        val versionEntity1 =
            DeviceInfoRuntimeData.deviceInfoMap.value?.values?.firstOrNull {
                it.deviceType == deviceType1.value
            }
        val versionEntity2 =
            DeviceInfoRuntimeData.deviceInfoMap.value?.values?.firstOrNull {
                it.deviceType == deviceType2.value
            }
        val isCurrentLowBat = when (deviceType1) {
            DeviceType.EP1 -> DeviceInfoRuntimeData.isEP1LowBat
            DeviceType.EP2 -> DeviceInfoRuntimeData.isEP2LowBat
            DeviceType.TX1 -> DeviceInfoRuntimeData.isTX1LowBat
            DeviceType.TX2 -> DeviceInfoRuntimeData.isTX2LowBat
            else -> {
                false
            }
        }
        val isOtherLowBat = when (deviceType2) {
            DeviceType.EP1 -> DeviceInfoRuntimeData.isEP1LowBat
            DeviceType.EP2 -> DeviceInfoRuntimeData.isEP2LowBat
            DeviceType.TX1 -> DeviceInfoRuntimeData.isTX1LowBat
            DeviceType.TX2 -> DeviceInfoRuntimeData.isTX2LowBat
            else -> {
                false
            }
        }

        // 两台设备都没有版本号时跳过比较
        if ((versionEntity1 == null && versionEntity2 == null) || (TextUtils.isEmpty(versionEntity1?.swVersion) && TextUtils.isEmpty(
                versionEntity2?.swVersion
            ))
        ) {
            LogUtil.i("checkEpOrTxUpgradeNeed") {
                "Device Type: ${deviceType}, ${deviceType1.name} or ${deviceType2.name} version is null or empty, skipping comparison."
            }
            return null
        }
        // Missing devices and null versions become empty strings before the comparison.
        val otherVersion = versionEntity2?.swVersion ?: ""
        val currentDeviceVersion = versionEntity1?.swVersion ?: ""

        // 判断是两个设备都升级，还是一个设备升级
        val canUpdateTwoDevice =
            isVersionGreater(serverInfo.versionValue, currentDeviceVersion)
        // canUpdateTwoDevice above holds the result for device 1 (EP1/TX1) and
        // canUpdateOtherDevice the result for device 2; their four combinations choose the branch
        // below.
        val canUpdateOtherDevice =
            isVersionGreater(serverInfo.versionValue, otherVersion)
        // 确定设备的更新类型
        val (epTxType, isNeedUpgrade) = when {
            // 只更新第一个设备 (currentDeviceVersion)
            canUpdateTwoDevice && !canUpdateOtherDevice -> {
                LogUtil.d("checkEpOrTxUpgradeNeed") { "Device Type: ${deviceType}, Current Version: ${currentVersion}, Server Version: ${serverInfo.versionName} - Update Available (device1 only)" }
                if (isCurrentLowBat) {
                    LogUtil.d("checkEpOrTxUpgradeNeed") { "${deviceType1.name} low battery, skip upgrade" }
                    return null
                }
                // Only device 1 is behind, so the type is EP_TX_1 and an entry is returned only
                // when device 1 was requested; a call for device 2 returns null.
                val epTxType = EpTxTYPE.EP_TX_1
                val isNeedUpdate = deviceType == deviceType1
                Pair(epTxType, isNeedUpdate)
            }
            // 只更新第二个设备 (otherVersion)
            !canUpdateTwoDevice && canUpdateOtherDevice -> {
                LogUtil.d("checkEpOrTxUpgradeNeed") { "Device Type: ${deviceType}, Current Version: ${currentVersion}, Server Version: ${serverInfo.versionName} - Update Available (device2 only)" }
                if (isOtherLowBat) {
                    LogUtil.d("checkEpOrTxUpgradeNeed") { "${deviceType2.name} low battery, skip upgrade" }
                    return null
                }
                // Mirror case: only device 2 is behind, so the type is EP_TX_2 and an entry is
                // returned only for a call about device 2.
                val epTxType = EpTxTYPE.EP_TX_2
                val isNeedUpdate = deviceType == deviceType2
                Pair(epTxType, isNeedUpdate)
            }
            // 两个设备都需要更新
            canUpdateTwoDevice && canUpdateOtherDevice -> {
                LogUtil.d("checkEpOrTxUpgradeNeed") { "Device Type: ${deviceType}, Current Version: ${currentVersion}, Server Version: ${serverInfo.versionName} - Update Available (both)" }

                // Both devices are behind. If one side is low on battery only the other is
                // targeted; for example, a call for EP2 with EP1 low gives EP_TX_2 and an entry
                // for EP2. If neither is low, the result is EP_TX_3 and an entry for whichever
                // device was asked.
                val epTxType = when {
                    // 只有其中一个低电量，只升级未低电的那台
                    isCurrentLowBat && !isOtherLowBat -> EpTxTYPE.EP_TX_2
                    isOtherLowBat && !isCurrentLowBat -> EpTxTYPE.EP_TX_1
                    // 两台都低电量，跳过升级
                    isCurrentLowBat && isOtherLowBat -> {
                        LogUtil.d("checkEpOrTxUpgradeNeed") { "${deviceType1.name} and ${deviceType2.name} both low battery, skip upgrade" }
                        return null
                    }
                    // 两台都正常，同时升级
                    else -> EpTxTYPE.EP_TX_3
                }

                // Under EP_TX_3 every call returns an entry, so checkNewVersion can collect both
                // EP1 and EP2 with EP_TX_3, and its pair reduction then keeps one or both
                // depending on their order.
                val isNeedUpdate = when (epTxType) {
                    EpTxTYPE.EP_TX_1 -> deviceType == deviceType1
                    EpTxTYPE.EP_TX_2 -> deviceType == deviceType2
                    EpTxTYPE.EP_TX_3 -> true
                    else -> false
                }
                Pair(epTxType, isNeedUpdate)
            }
            // 两个设备都不需要更新
            else -> {
                LogUtil.d("checkEpOrTxUpgradeNeed") { "Device Type: ${deviceType}, Current Version: ${currentVersion}, Server Version: ${serverInfo.versionName} - Up to Date" }
                // Neither device is behind; the type value goes unused because isNeedUpgrade is
                // false and null is returned.
                Pair(EpTxTYPE.EP_TX_1, false)
            }
        }
        if (isNeedUpgrade) {
            // 需要升级，返回OTA信息
            LogUtil.d(TAG) { "Device Type: ${deviceType}, isNeedUpgrade: ${isNeedUpgrade}, epTxType: ${epTxType}, Current Version: ${currentVersion}" }
            // The entry carries the requested device type, the pair's shared order and the chosen
            // epTxType along with the server package data.
            return FirmwareOtaInfoBean(
                deviceType = deviceType,
                packageCode = serverInfo.packageCode,
                versionValue = serverInfo.versionValue,
                minSupportedAppVersion = serverInfo.minSupportedAppVersion,
                otaFileUrl = serverInfo.fileUrl,
                otaFilePath = otaFilePath,
                otaOrder = otaOrder,
                epTxType = epTxType,
            )
        } else {
            return null
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Removes the listener registered in initView and stops any pending upgrade-check retry in the
     * view model before the base teardown.
     */
    override fun onDestroy() {
        C6201TransportAutoSwitchCoordinator.removeListener(this)
        viewModel.cancelUpgradeCheckRetry()
        super.onDestroy()
    }

    override fun onSwitchToBleStart() {

    }

    /**
     * Of the transport callbacks only this one acts; the other five are empty.
     */
    override fun onSwitchToBleSuccess() {
        // 切换到蓝牙后退出页面
        finish()
    }

    override fun onSwitchToUsbStart() {

    }

    override fun onSwitchToUsbSuccess() {

    }

    override fun onSwitchToUsbFail(reason: String) {

    }

    override fun onSwitchToBleFail(reason: String) {

    }

}
