/*
 * Bottom sheet showing one tile per transmitter mic, where the main receiver can mark the current
 * canto entry as applied or not applied to each mic. setData or refreshFromLatest store the entry,
 * copy its micStatus map and call updateMicStatus, which derives each tile's state from the latest
 * canto heartbeat's tx connection map. onCreate repeats that on every new heartbeat and records
 * whether this receiver is main. Tile taps reach applicationDialogClickListener only when isMaster
 * is true, and the tile is then updated at once, without waiting for the next heartbeat.
 */
package com.syralix.larkc1.c6303.ui.canto.dialog

import android.os.Bundle
import android.util.Log
import android.view.Window

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.base.BaseBottomSheetDialogFragment
import com.syralix.larkc1.c6303.databinding.DialogBottomSheetCantoApplicationBinding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.canto.adapter.CreateCantoMicAdapter
import com.syralix.larkc1.c6303.ui.canto.entity.CantoListEntity
import com.syralix.larkc1.c6303.ui.canto.entity.CantoMicApplicationEntity
import com.syralix.larkc1.shared_resource.R
import com.syralix.feedback.util.GridSpaceItemDecoration
import com.syralix.util.LogUtil

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class BottomCantoApplicationDialog :
    BaseBottomSheetDialogFragment<DialogBottomSheetCantoApplicationBinding>(DialogBottomSheetCantoApplicationBinding::inflate) {

    private val micList = mutableListOf<CantoMicApplicationEntity>()
    private var adapter: CreateCantoMicAdapter? = null
    /**
     * Applied flags keyed by mic id, held as a copy of the entry's micStatus, so taps change this
     * map and not the entry.
     */
    private var micModelStatus = hashMapOf<Int, Boolean>()
    /**
     * Stays false until the first heartbeat arrives, so taps before then only show the toast.
     */
    private var isMaster = false
    private val scope = MainScope()
    private var data: CantoListEntity? = null
    var applicationDialogClickListener : ApplicationDialogClickListener? = null
    companion object {
        const val TAG = "BottomCantoApplicationDialog"
    }

    fun updateMicStatus(txConnectStatusMap: HashMap<Int, Boolean>) {
        // Reads the general heartbeat flow, not the canto one; with no cached value the device
        // counts as not 4t4r, giving 2 mics.
        val is4t4r = (Device6303DataManager.heartBeatDataFlow.replayCache.firstOrNull()?.is4t4r == true)
        LogUtil.i(TAG) { "updateMicStatus txConnectStatusMap: $txConnectStatusMap micModelStatus: $micModelStatus is4t4r: $is4t4r" }
        val micCount = if (is4t4r) 4 else 2
        // The list is rebuilt only when the count changes, and each mic id equals its index, which
        // the click handlers rely on when they use position as both.
        if (micList.size != micCount) {
            micList.clear()
            (0 until micCount).forEach {
                micList.add(CantoMicApplicationEntity(it))
            }
        }
        for (i in micList) {
            //当mic在线时，显示是否已申请
            if (txConnectStatusMap[i.micId] == true) {
                val isApply = micModelStatus[i.micId] == true
                i.status = if (isApply) 2 else 1
            } else {
                i.status = 0
            }
            LogUtil.i(TAG) { "updateMicStatus: mic = ${i.micId} status ${i.status}" }
        }
        // Before initView the adapter is null, so only micList changes; initView shows it later.
        adapter?.updateDataList(micList)
    }

    fun setData(data: CantoListEntity?) {
        LogUtil.i(TAG) { "setData: $data" }
        this.data = data
        // A null entry gives an empty map, so every online mic shows status 1.
        micModelStatus = HashMap(data?.micStatus ?: hashMapOf())
        updateMicStatus(
            Device6303DataManager.cantoHeartBeatDataFlow.replayCache.firstOrNull()?.txConnectStatus
                ?: hashMapOf()
        )
    }

    // Replaces the current entry with the one from the list that has the same template id
    fun refreshFromLatest(latestList: List<CantoListEntity>) {
        // Returns silently when there is no current entry, no template id, or no match in the
        // list.
        val current = data ?: return
        // Takes the device-side template id first, else the one from the canto config.
        val tplId = current.modAlgBelTEntity?.belUiH?.templateId
            ?: current.cantoDataEntity?.selectConfig?.effectConfig?.templateId
            ?: return
        // Either field may match, so a device entry and a canto entry with the same id are treated
        // as the same.
        val latest = latestList.firstOrNull {
            it.modAlgBelTEntity?.belUiH?.templateId == tplId ||
                it.cantoDataEntity?.selectConfig?.effectConfig?.templateId == tplId
        } ?: return
        LogUtil.i(TAG) { "refreshFromLatest tplId=$tplId latestMicStatus=${latest.micStatus}" }
        data = latest
        micModelStatus = HashMap(latest.micStatus)
        updateMicStatus(
            Device6303DataManager.cantoHeartBeatDataFlow.replayCache.firstOrNull()?.txConnectStatus
                ?: hashMapOf()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collection starts before initView runs, so early heartbeats only update micList.
        scope.launch {
            Device6303DataManager.cantoHeartBeatDataFlow.collect { heartBeatData ->
                LogUtil.i(TAG) { "heartBeatDataFlow: $data" }

                updateMicStatus(heartBeatData?.txConnectStatus ?: hashMapOf())
                isMaster = heartBeatData?.isMainRx == true
            }
        }
    }

    override fun initView() {
        val alg = data?.modAlgBelTEntity?.belUiH?.algPoa
        val position = data?.modelPosition
        Log.i(TAG, "initView: alg = $alg position = $position")

        val space = SizeUtils.dp2px(4f)
        adapter = CreateCantoMicAdapter(object : CreateCantoMicAdapter.OnItemCantoMicClickListener {
            override fun onItemApplicationClick(position: Int) {
                if (isMaster) {
                    applicationDialogClickListener?.onApplication(data, position)
                    // Applied and cancelled states are set here locally; later heartbeats
                    // recompute tiles from micModelStatus, so they persist until setData or
                    // refreshFromLatest replaces the map.
                    micList[position].status = 2
                    micModelStatus[position] = true
                    adapter?.updateDataList(micList)
                } else {
                    ToastUtils.showShort(getString(R.string.canto_sub_rx_not_set))
                }
            }

            override fun onItemOfflineClick(position: Int) {

            }

            override fun onItemCancelApplicationClick(position: Int) {
                if (isMaster) {
                    applicationDialogClickListener?.onCancelApplication(data, position)
                    micList[position].status = 1
                    micModelStatus[position] = false
                    adapter?.updateDataList(micList)
                } else {
                    ToastUtils.showShort(getString(R.string.canto_sub_rx_not_set))
                }
            }
        })
        binding.rlvCantoMic.setAdapter(adapter)

        binding.rlvCantoMic.setLayoutManager(GridLayoutManager(requireContext(), 2))
        binding.rlvCantoMic.addItemDecoration(GridSpaceItemDecoration(2, space, space))
        adapter?.updateDataList(micList)
        // The label comes from the device data for device entries, otherwise from the canto data.
        val name = if (data?.isDeviceData() == true) {
            data?.modAlgBelTEntity?.belUiH?.baseName
        } else {
            data?.cantoDataEntity?.name
        }
        binding.tvApplicationDesc.text = getString(R.string.canto_application_desc, name)
    }

    override fun setupListeners() {}

    override fun isTransparentNavigation(window: Window) = false

    override fun onStart() {
        Log.i(TAG, "onStart: ")
        super.onStart()
        // The context is null once the fragment is detached, and then the bar color is left
        // unchanged.
        context?.let { ctx ->
            dialog?.window?.navigationBarColor =
                ContextCompat.getColor(ctx, android.R.color.white)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the heartbeat collection started in onCreate.
        scope.cancel()
    }
}
