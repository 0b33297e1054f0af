/*
 * Shows firmware upgrade progress for each device as a list row with a device icon, a state icon
 * and a title that combines the device name with state text. bind sets the visibility of the
 * version area, then getTitle builds the title through getUpgradeDeviceName and getUpgradeTxName,
 * and showOtaDeviceView and showOtaStateView choose the icons. The spinning animator for the state
 * icon is stored in the ImageView's tag, so it stays with that view across row recycling.
 * showOtaStateView cancels it through stopViewAnimation before it applies a new state.
 */
package com.syralix.larkc1.c6201.ui.setting.adapter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradingBean
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum
import com.syralix.larkc1.c6201.databinding.ItemDeviceUpgradingBinding
import com.syralix.larkc1.c6201.state.DeviceInfoRuntimeData
import com.syralix.larkc1.c6201.ui.setting.FirmwareUpgradeDisplayResolver
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.larkc1.shared_resource.R as SharedR

class DeviceUpgradingAdapter : BaseListAdapter<FirmwareUpgradingBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<*, FirmwareUpgradingBean> {
        return object : ViewHolder<ItemDeviceUpgradingBinding,FirmwareUpgradingBean>(
            ItemDeviceUpgradingBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false)
        ){
            override fun bind(position: Int, item: FirmwareUpgradingBean) {
                // Only the slave sound card hides the version area. Every other type sets it back
                // to visible, which matters because a recycled row may have been hidden by an
                // earlier bind.
                when(item.deviceType){
                    DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE ->{ // 从机不需要显示型号，直接隐藏显示
                        binding.constraintLayoutDeviceVersionItem.visibility = View.GONE
                    }
                    else -> {
                        binding.constraintLayoutDeviceVersionItem.visibility = View.VISIBLE
                    }
                }

                binding.tvUpgradingDevice.text = getTitle(parent, item)
                //设备图标
                showOtaDeviceView(binding.ivUpgradingDevice, parent, item.deviceType,item.upgradingState)
                //升级状态
                showOtaStateView(binding.ivUpgradingState, parent, item.upgradingState)
            }
        }
    }

    fun showOtaDeviceView(ivOtaDevice: ImageView, parent: ViewGroup, deviceType: DeviceControlConstant.DeviceType, otaState: OtaInfoEnum.DeviceUpgradeState) {
        // The icon depends on the device type alone. Master and slave sound cards share one icon,
        // EP1/EP2 share one, TX1/TX2 share one, and any unlisted type falls back to the sound card
        // icon.
        when (deviceType) {
            DeviceControlConstant.DeviceType.SOUND_CARD_MASTER, DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE ->
                ivOtaDevice.setImageResource(R.mipmap.ic_ota_device_sound_card)

            DeviceControlConstant.DeviceType.EP1, DeviceControlConstant.DeviceType.EP2 ->
                ivOtaDevice.setImageResource(R.mipmap.ic_ota_device_ep)

            DeviceControlConstant.DeviceType.TX1, DeviceControlConstant.DeviceType.TX2 ->
                ivOtaDevice.setImageResource(R.mipmap.ic_ota_device_tx)

            DeviceControlConstant.DeviceType.REMOTE_CONTROL ->
                ivOtaDevice.setImageResource(R.mipmap.ic_ota_device_rc)

            else -> ivOtaDevice.setImageResource(R.mipmap.ic_ota_device_sound_card)
        }
    }

    fun showOtaStateView(
        ivOtaState: ImageView,
        parent: ViewGroup,
        otaState: OtaInfoEnum.DeviceUpgradeState
    ) {
        // This clears any rotation left from a previous bind of the same view before an icon is
        // chosen. States other than the three loading ones therefore show a still image.
        stopViewAnimation(ivOtaState)
        when (otaState) {
            OtaInfoEnum.DeviceUpgradeState.DOWN_SUCCESS -> ivOtaState.setImageResource(R.mipmap.ic_ota_waiting)
            OtaInfoEnum.DeviceUpgradeState.DOWN_FAILURE -> ivOtaState.setImageResource(R.mipmap.ic_ota_failure)
            // These three states show the loading icon and spin it. DOWN_START is not listed here,
            // so it falls to the waiting icon in the else branch.
            OtaInfoEnum.DeviceUpgradeState.OTA_DOWNLOADING,
            OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING,
            OtaInfoEnum.DeviceUpgradeState.OTA_START -> {
                ivOtaState.setImageResource(R.mipmap.ic_ota_loading)
                // Reusing the animator from the tag gives each ImageView a single animator across
                // rebinds. If the tag holds anything else, the as? cast yields null and a new
                // animator replaces it.
                var rotateAnimator: ObjectAnimator? = ivOtaState.getTag() as? ObjectAnimator
                if (rotateAnimator == null) {
                    // The animator turns the view one full circle every 1000 ms, restarting from 0
                    // each cycle, repeating without end at constant speed.
                    rotateAnimator = ObjectAnimator.ofFloat(ivOtaState, "rotation", 0f, 360f)
                    rotateAnimator.setDuration(1000)
                    rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE)
                    rotateAnimator.setRepeatMode(ObjectAnimator.RESTART)
                    rotateAnimator.setInterpolator(LinearInterpolator())
                    rotateAnimator.addListener(object : Animator.AnimatorListener{
                        override fun onAnimationStart(animation: Animator) {}
                        // Both end and cancel put the rotation back to 0, so the icon is left
                        // upright whenever stopViewAnimation cancels it.
                        override fun onAnimationEnd(animation: Animator) {
                            ivOtaState.setRotation(0F)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            ivOtaState.setRotation(0F)
                        }

                        override fun onAnimationRepeat(animation: Animator) {}

                    })
                    ivOtaState.setTag(rotateAnimator)
                }

                // Calling start on an animator that stopViewAnimation has just cancelled runs it
                // again from 0 degrees.
                rotateAnimator?.start()
            }

            OtaInfoEnum.DeviceUpgradeState.OTA_SUCCESS -> ivOtaState.setImageResource(R.mipmap.ic_ota_success)

            OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE -> ivOtaState.setImageResource(R.mipmap.ic_ota_failure)
            else -> ivOtaState.setImageResource(R.mipmap.ic_ota_waiting)
        }
    }

    /**
     * Only a running animator is cancelled. The rotation reset happens in every case, so a view
     * that never had an animator is also left at 0.
     */
    private fun stopViewAnimation(iv: ImageView) {
        // 获取与view关联的旋转动画
        val rotateAnimator = iv.getTag() as? ObjectAnimator
        if (rotateAnimator != null && rotateAnimator.isRunning) {
            rotateAnimator.cancel()
        }
        iv.setRotation(0F)
    }

    /**
     * A localized format string is picked by state, and the device name is substituted into it.
     * DOWN_START shares the downloading text with OTA_DOWNLOADING, and OTA_START shares the
     * in-progress text with OTA_UPGRADING. Any state not listed gets the waiting text.
     */
    fun getTitle(parent: ViewGroup, data: FirmwareUpgradingBean): String {
        val deviceNameStr = getUpgradeDeviceName(parent, data)
        val otaState = data.upgradingState
        val content = when(otaState){
            OtaInfoEnum.DeviceUpgradeState.DOWN_SUCCESS ->{
                parent.context.resources.getString(SharedR.string.fw_download_completed)
            }
            OtaInfoEnum.DeviceUpgradeState.DOWN_FAILURE ->{
                parent.context.resources.getString(SharedR.string.fw_download_failed)
            }
            OtaInfoEnum.DeviceUpgradeState.OTA_DOWNLOADING, OtaInfoEnum.DeviceUpgradeState.DOWN_START ->{
                parent.context.resources.getString(SharedR.string.fw_downloading)
            }
            OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING, OtaInfoEnum.DeviceUpgradeState.OTA_START ->{
                parent.context.resources.getString(SharedR.string.fw_upgrade_process)
            }
            OtaInfoEnum.DeviceUpgradeState.OTA_SUCCESS ->{
                parent.context.resources.getString(SharedR.string.fw_upgrade_completed)
            }
            OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE ->{
                parent.context.resources.getString(SharedR.string.fw_upgrade_failed)
            }
            else ->{
                parent.context.resources.getString(SharedR.string.fw_waiting_to_upgrade)
            }
        }
        // The device name is passed as the single format argument, and String.format uses the
        // default locale.
        return String.format(content, deviceNameStr)
    }


    private fun getUpgradeDeviceName(parent: ViewGroup, data: FirmwareUpgradingBean): String {
        // Master and slave sound cards share one name. EP1 and EP2 each have their own earphone
        // string, and the remote control has a fixed title. TX types are resolved separately, and
        // any other type gets the unknown-device string.
        return when (data.deviceType) {
            DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE, DeviceControlConstant.DeviceType.SOUND_CARD_MASTER ->
                parent.context.getString(SharedR.string.title_sound_card_name)

            DeviceControlConstant.DeviceType.EP1 ->
                parent.context.getString(SharedR.string.tws_monitor_earphone_l)

            DeviceControlConstant.DeviceType.EP2 ->
                parent.context.getString(SharedR.string.tws_monitor_earphone_r)

            DeviceControlConstant.DeviceType.REMOTE_CONTROL -> parent.context.getString(SharedR.string.title_remote_control_name)

            DeviceControlConstant.DeviceType.TX1, DeviceControlConstant.DeviceType.TX2 ->
                getUpgradeTxName(parent, data)

            else -> parent.context.getString(SharedR.string.device_unknownd)
        }
    }

    private fun getUpgradeTxName(parent: ViewGroup, data: FirmwareUpgradingBean): String {
        // The TX name comes from FirmwareUpgradeDisplayResolver. It receives the bean, the current
        // mic1Type and mic2Type from DeviceInfoRuntimeData, and three localized names to choose
        // from, so the result depends on that shared state when the row binds.
        return FirmwareUpgradeDisplayResolver.resolveTxDisplayName(
            upgradingBean = data,
            mic1Type = DeviceInfoRuntimeData.mic1Type,
            mic2Type = DeviceInfoRuntimeData.mic2Type,
            condenserName = parent.context.getString(SharedR.string.mic_type_1_name),
            dynamicName = parent.context.getString(SharedR.string.mic_type_2_name),
            defaultMicName = parent.context.getString(SharedR.string.mic_tx),
        )
    }
}
