/*
 * Merges the VU needs of several named owners into the one shared protocol subscription. acquire
 * and release edit the owner map, then call reconcile under the object's lock. reconcile ORs all
 * requirements together, sends a new chain type only when the merged value changed, and starts the
 * notify once or stops it when nothing is needed. The notify flag and the last applied requirement
 * persist between calls.
 */
package com.syralix.larkc1.c6201.v2.data.runtime

import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundChinaVUType
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.util.LogUtil

/**
 * 统一管理 C6201 音频算法链路 VU 订阅 owner。
 *
 * 协议订阅只有一个。
 * 本对象只维护“谁需要哪一路”的持有集合，并在开始/停止时决定真实协议动作。
 */
object C6201VuSubscriptionCoordinator {
    private const val TAG = "C6201VuSubscription"
    const val OWNER_HOME = "home"
    const val OWNER_VOICE_RECORDING = "voice_recording"
    const val OWNER_WEAR_GUIDE = "wear_guide"
    const val OWNER_SELF_TUNING_WEAR_GUIDE = "self_tuning_wear_guide"
    const val OWNER_SELF_TUNING = "self_tuning"

    data class Requirement(
        val inputEnabled: Boolean,
        val outputEnabled: Boolean
    ) {
        /**
         * True only when neither path is wanted.
         */
        fun isEmpty(): Boolean = !inputEnabled && !outputEnabled
    }

    private data class OwnerState(
        val sender: ProtocolSender6201,
        val requirement: Requirement
    )

    /**
     * Insertion-ordered, so the sender of the earliest-inserted still-present owner comes last
     * only if it was added last; replacing an existing key keeps its original position.
     */
    private val owners = linkedMapOf<String, OwnerState>()
    private var isNotifyStarted = false
    private var appliedRequirement: Requirement = Requirement(inputEnabled = false, outputEnabled = false)

    @Synchronized
    fun acquire(owner: String, sender: ProtocolSender6201, requirement: Requirement) {
        // Acquiring an owner already held replaces its sender and requirement without moving it in
        // the order.
        owners[owner] = OwnerState(sender = sender, requirement = requirement)
        reconcile(fallbackSender = sender, source = "acquire:$owner")
    }

    @Synchronized
    fun release(owner: String, sender: ProtocolSender6201) {
        // Releasing an owner that is not held sends no command.
        val removed = owners.remove(owner)
        if (removed == null) {
            LogUtil.d(TAG) { "[V2_VU] release ignored owner=$owner, owners=${owners.keys}" }
            return
        }
        reconcile(fallbackSender = sender, source = "release:$owner")
    }

    private fun reconcile(
        fallbackSender: ProtocolSender6201,
        source: String
    ) {
        val merged = owners.values.fold(
            Requirement(inputEnabled = false, outputEnabled = false)
        ) { acc, state ->
            Requirement(
                inputEnabled = acc.inputEnabled || state.requirement.inputEnabled,
                outputEnabled = acc.outputEnabled || state.requirement.outputEnabled
            )
        }
        // Falls back to the caller's sender when the map is empty, as after the last release.
        val sender = owners.values.lastOrNull()?.sender ?: fallbackSender
        LogUtil.i(TAG) {
            "[V2_VU] owners source=$source, input=${merged.inputEnabled}, output=${merged.outputEnabled}, owners=${owners.keys}"
        }

        if (merged.isEmpty()) {
            if (isNotifyStarted) {
                sender.stopCmdNotify()
                LogUtil.i(TAG) { "[V2_VU] protocol stop source=$source, owners=[]" }
            }
            isNotifyStarted = false
            // Resetting to empty forces the next non-empty acquire to resend the chain type.
            appliedRequirement = merged
            return
        }

        // Example: home needs input only and voice_recording output only, so merged is input and
        // output; releasing voice_recording leaves input only, so the chain is resent while the
        // notify stays started.
        if (merged != appliedRequirement) {
            sender.setVuChainType(
                HLSoundChinaVUType().apply {
                    inputDevicesEnable = merged.inputEnabled
                    outputDevicesEnable = merged.outputEnabled
                }
            )
            appliedRequirement = merged
            LogUtil.i(TAG) {
                "[V2_VU] protocol chain source=$source, input=${merged.inputEnabled}, output=${merged.outputEnabled}, owners=${owners.keys}"
            }
        }

        // On a first start the chain type is set before the notify begins.
        if (!isNotifyStarted) {
            sender.startCmdNotify(
                ProtocolData.HlSoundNotifyInfoData(
                    listOf(Command6201.CMD_ALGO_CHAIN_INPUT_OUTPUT_VU_GET.value)
                )
            )
            isNotifyStarted = true
            LogUtil.i(TAG) { "[V2_VU] protocol start source=$source, owners=${owners.keys}" }
        }
    }
}
