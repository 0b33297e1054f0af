/*
 * Translates device callback states into UI states for BleDeviceControlViewModel. An extension
 * function checks the concrete DeviceControlCbState type. For most types it calls sendUiState with
 * a block whose last expression is the matching BleDeviceControlUiState, built from the callback's
 * fields. The OTA types also drive firmware upload bookkeeping. The start reply opens the OTA file
 * and launches collectUploadProgress, and packet send and relocation replies go only to
 * bleFileUpload. The end and type replies reset the view model's counters, and askCount and
 * askEndCount, shared with the rest of the view model, decide between a retryable failure and a
 * final one.
 */
package com.syralix.blemic.device

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.device.BleDeviceControlViewModel.BleDeviceControlUiState
import com.syralix.blemic.device.DeviceConnectVariable.HLUpgradeType
import com.syralix.util.LogUtil
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.launch

/**
 * Handles one callback per call. Every branch except DeviceOtaSendState and
 * DeviceOtaRelocationState ends in exactly one sendUiState call; those two only update
 * bleFileUpload and emit no UI state.
 */
internal suspend fun BleDeviceControlViewModel.handleDeviceControlCbState(
    deviceControlCbState: DeviceControlCbState
) {
    when (deviceControlCbState) {
        is DeviceControlCbState.DeviceOtaStartState -> {
            // The block runs its side effects first, and its final if/else expression becomes the
            // DeviceUpgradeState that sendUiState receives, so every path must end with a state
            // value.
            sendUiState {
                // Refreshes the upload's reply time on every start reply, success or not; the safe
                // call skips it when bleFileUpload is null.
                bleFileUpload?.updateReplyTime()
                // isSuccess is compared with true, so a null result takes the failure branch just
                // like false.
                if (deviceControlCbState.isSuccess == true) {
                    // Passing null removes every pending callback and message on this handler, so
                    // nothing queued before the device accepted the start still runs.
                    handler.removeCallbacksAndMessages(null)
                    // TextUtils.isEmpty is true for both a null and an empty path. The start is
                    // then reported as DeviceUpgradeState(0, 0), with raw zeros rather than a
                    // named HLUpgradeType ordinal, and no upload is launched.
                    if (TextUtils.isEmpty(otaFilePath)) {
                        LogUtil.e("BleDeviceControlViewModel") { "startUploadOtaFile otaFilePath is null" }
                        BleDeviceControlUiState.DeviceUpgradeState(0, 0)
                    } else if (!FileUtils.isFileExists(otaFilePath)) {
                        // Here a path is set but FileUtils finds no file at it; the result is the
                        // same zero state, with the path added to the log.
                        LogUtil.e("BleDeviceControlViewModel") { "startUploadOtaFile otaFilePath is not exist$otaFilePath" }
                        BleDeviceControlUiState.DeviceUpgradeState(0, 0)
                    } else {
                        // The stream is opened here and handed to collectUploadProgress, which runs in its
                        // own coroutine; this block returns START right away without waiting for
                        // the upload.
                        val inputStream = FileInputStream(File(otaFilePath))
                        // The coroutine belongs to viewModelScope, so clearing the view model
                        // cancels the progress collection.
                        viewModelScope.launch {
                            // Inside launch the receiver is the coroutine scope, so the labeled
                            // this is needed to pass the view model itself.
                            collectUploadProgress(this@handleDeviceControlCbState, inputStream)
                        }
                        // The second argument stays 0 here; only a successful end reply sends 100.
                        BleDeviceControlUiState.DeviceUpgradeState(
                            HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_START.ordinal, 0
                        )
                    }
                } else {
                    // On rejection the transport decides the outcome: over BLE a failed start is
                    // final at once.
                    val isBle = ServiceManager.bleService().isBle()
                    if (isBle) {
                        BleDeviceControlUiState.DeviceUpgradeState(
                            HLUpgradeType.HL_UPGRADE_TYPE_FAILED.ordinal, 0
                        )
                    } else {
                        // Otherwise askCount sets the limit. For example, askCount 15 still gives
                        // START_FAIL, while 16 gives FAILED. askCount is not changed here; in this
                        // file only the end reply resets it.
                        if (askCount <= 15) {
                            BleDeviceControlUiState.DeviceUpgradeState(
                                HLUpgradeType.HL_UPGRADE_TYPE_START_FAIL.ordinal, 0
                            )
                        } else {
                            BleDeviceControlUiState.DeviceUpgradeState(
                                HLUpgradeType.HL_UPGRADE_TYPE_FAILED.ordinal, 0
                            )
                        }
                    }
                }
            }
        }

        is DeviceControlCbState.DeviceOtaSendState -> {
            // Per-packet acknowledgements go straight to bleFileUpload with their sequence number.
            // Unlike start and end, this branch does not refresh the reply time.
            bleFileUpload?.updatePkgSendState(
                deviceControlCbState.isSuccess,
                deviceControlCbState.seq
            )
        }

        is DeviceControlCbState.DeviceOtaRelocationState -> bleFileUpload?.updatePkgRelocationState(
            deviceControlCbState.isSuccess
        )

        is DeviceControlCbState.DeviceOtaEndState -> {
            sendUiState {
                // The reply-time refresh and the resets below run inside the block before the
                // state is built, whether the device reports success or failure.
                bleFileUpload?.updateReplyTime()
                // askCount returns to 0, so the next start is again measured against the limit of
                // 15.
                askCount = 0
                // The stored byte arrays are replaced by one-byte zero arrays, not emptied or set
                // to null.
                fsBytes = byteArrayOf(0)
                fpsBytes = byteArrayOf(0)
                crcBytes = byteArrayOf(0)
                if (deviceControlCbState.isSuccess) {
                    // As at start, success clears everything queued on handler; a failed end
                    // leaves queued work in place.
                    handler.removeCallbacksAndMessages(null)
                    // Completion sends 100 as the second argument, the only nonzero value this
                    // file sends.
                    BleDeviceControlUiState.DeviceUpgradeState(
                        HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE.ordinal, 100
                    )
                } else {
                    // This is the same split as a failed start, but counted with askEndCount; over
                    // BLE the failure is final at once.
                    val isBle = ServiceManager.bleService().isBle()
                    if (isBle) {
                        BleDeviceControlUiState.DeviceUpgradeState(
                            HLUpgradeType.HL_UPGRADE_TYPE_FAILED.ordinal, 0
                        )
                    } else {
                        // askEndCount up to 15 yields END_FAIL, and 16 or more yields FAILED. In
                        // this file askEndCount is reset only by the DeviceOtaTypeState branch.
                        if (askEndCount <= 15) {
                            BleDeviceControlUiState.DeviceUpgradeState(
                                HLUpgradeType.HL_UPGRADE_TYPE_END_FAIL.ordinal, 0
                            )
                        } else {
                            BleDeviceControlUiState.DeviceUpgradeState(
                                HLUpgradeType.HL_UPGRADE_TYPE_FAILED.ordinal, 0
                            )
                        }
                    }
                }
            }
        }

        is DeviceControlCbState.DeviceOtaTypeState -> {
            sendUiState {
                // askEndCount is cleared on every type reply, success or failure, before the
                // outcome is mapped.
                askEndCount = 0
                // An accepted type reports HL_UPGRADE_TYPE_DEVICE. Any rejection is a final
                // FAILED, with no counter limit as for start and end.
                if (deviceControlCbState.isSuccess) {
                    BleDeviceControlUiState.DeviceUpgradeState(
                        HLUpgradeType.HL_UPGRADE_TYPE_DEVICE.ordinal, 0
                    )
                } else {
                    BleDeviceControlUiState.DeviceUpgradeState(
                        HLUpgradeType.HL_UPGRADE_TYPE_FAILED.ordinal, 0
                    )
                }
            }
        }

        is DeviceControlCbState.DeviceBoxBattery -> {
            // From here on the branches carry no logic: each callback field is copied, in order,
            // into the matching UI state.
            sendUiState {
                BleDeviceControlUiState.BoxBatteryState(deviceControlCbState.batteryLevel)
            }
        }

        is DeviceControlCbState.DeviceRxBattery -> {
            sendUiState {
                BleDeviceControlUiState.RxBatteryState(deviceControlCbState.batteryLevel)
            }
        }

        is DeviceControlCbState.DeviceTxBattery -> {
            sendUiState {
                // TX battery arrives as a list, which is passed on whole.
                BleDeviceControlUiState.TxBatteryState(deviceControlCbState.txList)
            }
        }

        is DeviceControlCbState.DeviceRxOutSwitch -> {
            sendUiState {
                BleDeviceControlUiState.RxOutSwitchState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.isOpen
                )
            }
        }

        is DeviceControlCbState.DeviceRxSampling -> {
            sendUiState {
                BleDeviceControlUiState.RxSamplingState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.sampleType
                )
            }
        }

        is DeviceControlCbState.DeviceNoiseLevel -> {
            sendUiState {
                BleDeviceControlUiState.NoiseLevelState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.isOpen,
                    deviceControlCbState.noiseType
                )
            }
        }

        is DeviceControlCbState.DeviceVoiceGain -> {
            sendUiState {
                // All four mic gain values are forwarded together with the gain type and level in
                // one state.
                BleDeviceControlUiState.VoiceGainState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.gainType,
                    deviceControlCbState.gainLevel,
                    deviceControlCbState.gainMic1,
                    deviceControlCbState.gainMic2,
                    deviceControlCbState.gainMic3,
                    deviceControlCbState.gainMic4
                )
            }
        }

        is DeviceControlCbState.DeviceVocalTract -> {
            sendUiState {
                BleDeviceControlUiState.VocalTractState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.tractType
                )
            }
        }

        is DeviceControlCbState.DeviceMicLock -> {
            sendUiState {
                BleDeviceControlUiState.MicLockState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.isOpen
                )
            }
        }

        is DeviceControlCbState.DeviceVersionInfo -> {
            sendUiState {
                BleDeviceControlUiState.DeviceVersionInfoState(deviceControlCbState.deviceInfoResponse)
            }
        }

        is DeviceControlCbState.DeviceHeartInfo -> {
            sendUiState {
                // updateTxOnlineStatus runs inside the block, so TX online status is updated from
                // the heart info before HeartInfoState is built from the same response.
                updateTxOnlineStatus(deviceControlCbState.heartInfoResponse)
                BleDeviceControlUiState.HeartInfoState(deviceControlCbState.heartInfoResponse)
            }
        }

        is DeviceControlCbState.DeviceCompositeInfo -> {
            sendUiState {
                BleDeviceControlUiState.DeviceAllInfoState(deviceControlCbState.compositeInfo)
            }
        }

        is DeviceControlCbState.DeviceResetFactory -> {
            sendUiState {
                BleDeviceControlUiState.ResetFactoryState(deviceControlCbState.isSuccess)
            }
        }

        is DeviceControlCbState.DeviceOTAVersion -> {
            sendUiState {
                BleDeviceControlUiState.OTAFirmwareVersion(deviceControlCbState.otaVersion)
            }
        }

        is DeviceControlCbState.DeviceStartOTAUpgrade -> {
            sendUiState {
                BleDeviceControlUiState.StartOTAUpgradeState(deviceControlCbState.isSuccess)
            }
        }

        is DeviceControlCbState.DeviceUacMode -> {
            sendUiState {
                BleDeviceControlUiState.GetUacModeState(deviceControlCbState.uacMode)
            }
        }

        is DeviceControlCbState.DeviceTcModeSwitch -> {
            // The cmdType and data pairs from here on pass through unchanged; this handler does
            // not interpret either value.
            sendUiState {
                BleDeviceControlUiState.TcModeSwitchState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.data
                )
            }
        }

        is DeviceControlCbState.DeviceTcMode -> {
            sendUiState {
                BleDeviceControlUiState.TcModeState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.data
                )
            }
        }

        is DeviceControlCbState.DeviceInputFps -> {
            sendUiState {
                BleDeviceControlUiState.InputFpsState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.data
                )
            }
        }

        is DeviceControlCbState.DeviceTimingMode -> {
            sendUiState {
                BleDeviceControlUiState.TimingModeState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.data
                )
            }
        }

        is DeviceControlCbState.DeviceZeroTiming -> {
            sendUiState {
                // Zero timing is split into hour, minute, second and frame, and the parts are
                // forwarded in that order.
                BleDeviceControlUiState.GetZeroTimingStartState(
                    deviceControlCbState.hour,
                    deviceControlCbState.minute,
                    deviceControlCbState.second,
                    deviceControlCbState.frame
                )
            }
        }

        is DeviceControlCbState.DeviceTxIdentify -> {
            sendUiState {
                BleDeviceControlUiState.TxIdentifyState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.data
                )
            }
        }

        is DeviceControlCbState.DeviceMicQuantity -> {
            sendUiState {
                BleDeviceControlUiState.MicQuantityState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.data
                )
            }
        }

        is DeviceControlCbState.DeviceMobileRxPair -> {
            sendUiState {
                BleDeviceControlUiState.MobileRxPairState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.data
                )
            }
        }

        is DeviceControlCbState.DeviceEarphonePair -> {
            sendUiState {
                BleDeviceControlUiState.EarphonePairState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.data
                )
            }
        }

        is DeviceControlCbState.DeviceEarphoneMonitor -> {
            sendUiState {
                BleDeviceControlUiState.EarphoneMonitorState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.data
                )
            }
        }

        is DeviceControlCbState.DeviceEarphoneVolume -> {
            sendUiState {
                BleDeviceControlUiState.EarphoneVolumeState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.data
                )
            }
        }

        is DeviceControlCbState.DeviceWirelessMonitor -> {
            sendUiState {
                BleDeviceControlUiState.WirelessMonitorState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.data
                )
            }
        }

        is DeviceControlCbState.DeviceRecordNoise -> {
            sendUiState {
                BleDeviceControlUiState.RecordNoiseState(
                    deviceControlCbState.cmdType,
                    deviceControlCbState.data
                )
            }
        }

        is DeviceControlCbState.DeviceSetResponse -> {
            sendUiState {
                // Generic set responses carry only a success flag, which is forwarded as is.
                BleDeviceControlUiState.SetResponseState(deviceControlCbState.isSuccess)
            }
        }

    }
}
