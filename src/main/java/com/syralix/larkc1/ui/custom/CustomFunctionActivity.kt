/*
 * Lets the user bind functions to a connected device's two custom button slots and choose the two
 * transmitters' light colours. A Runnable polls usbViewModel for a heartbeat every second, and
 * onResHeartInfo copies changed slots into the shared DeviceDataManager.optionSelectedList and
 * redraws the matching rows. Row clicks, switches and a bottom dialog record a BtnFunction,
 * BtnOperation and ClickOperation, which sendData turns into a KeyOperation, stores in a slot and
 * sends with the current colours. Colour taps send colours only. Detach and onDestroy stop
 * polling, and onDestroy also resets the shared list to two empty slots.
 */
package com.syralix.larkc1.ui.custom

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.utils.Util
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.dialog.ui.BottomPopupDialog
import com.syralix.larkc1.OnCustomFunctionListener
import com.syralix.larkc1.R
import com.syralix.larkc1.adapter.ClickOptionAdapter
import com.syralix.larkc1.adapter.CustomFunctionAdapter
import com.syralix.larkc1.databinding.ActivityCustomFunctionBinding
import com.syralix.larkc1.databinding.ViewBottomDialogOptionBinding
import com.syralix.usbmic.IUsbView
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.data.CustomBtnBean
import com.syralix.usbmic.data.CustomFunctionBean
import com.syralix.usbmic.data.DeviceBtnCustom.BtnCustomBean
import com.syralix.usbmic.data.DeviceBtnCustom.BtnFunction
import com.syralix.usbmic.data.DeviceBtnCustom.BtnOperation
import com.syralix.usbmic.data.DeviceBtnCustom.ClickOperation
import com.syralix.usbmic.data.DeviceBtnCustom.KeyOperation
import com.syralix.usbmic.data.DeviceBtnCustom.LightColor
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.usbmic.protocol.Pro_get_heart
import com.syralix.usbmic.viewmodel.UsbDeviceControlViewModel
import com.syralix.util.LogUtil
import java.util.NoSuchElementException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * <p>
 * 自定义功能
 * <p>
 */
class CustomFunctionActivity :
    BaseActivity<ActivityCustomFunctionBinding>(ActivityCustomFunctionBinding::inflate, false), IUsbView,
    OnCustomFunctionListener {
    /**
     * Rows shown by customAdapter, one per entry of dataList and in the same order. updateData
     * finds a row by its dataList index, so the two lists must stay aligned in length and order.
     */
    private var customFunctionList: MutableList<CustomFunctionBean> = mutableListOf()
    private var customAdapter: CustomFunctionAdapter? = null
    private var clickOptionAdapter: ClickOptionAdapter? = null
    private var clickOptionDialog: BottomPopupDialog<ViewBottomDialogOptionBinding>? = null
    /**
     * Function type and key operation last reported by the heartbeat for slot 1 (first) and slot 2
     * (second). Because they start at 0, the first heartbeat that reports any non-zero value is
     * treated as a change.
     */
    private var firstCustomFunction = 0
    private var secondCustomFunction = 0
    private var firstBtnOperation = 0
    private var secondBtnOperation = 0
    /**
     * Choices made through the row, button-option and click-option callbacks. onClickOptionClick
     * combines them in sendData, and showClickOptionDialog needs functionSelected to be set
     * already.
     */
    private var functionSelected: BtnFunction? = null
    private var btnSelected: BtnOperation? = BtnOperation.NOT_SET
    private var clickSelected: ClickOperation? = null
    private var dataList: List<BtnFunction>? = null
    private val usbViewModel: UsbDeviceControlViewModel by viewModels()
    /**
     * The Handler runs on the main looper, so the heartbeat runnable, and the view updates it
     * leads to, run on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mRunnable: Runnable? = null
    /**
     * Current TX1/TX2 light colours. They stay NOT_SET until updateColorView receives two set
     * values, and every setBtnCustom call sends them.
     */
    private var tx1Color = LightColor.NOT_SET.type
    private var tx2Color = LightColor.NOT_SET.type
    /**
     * Registration is paired with unregister in onDestroy. Setting mView routes the view model's
     * responses (heartbeat, colours, set result) into this class's IUsbView overrides.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        usbViewModel.mView = this
        initEdgeToEdgeAdapter()
    }

    /**
     * EdgeToEdge 适配
     */
    private fun initEdgeToEdgeAdapter() {
        // Transparent system bars let the content draw underneath them, so the insets helpers
        // below pad the title bar and the scroll view to keep them uncovered. On API 28+ the
        // cutout mode lets the window extend into short-edge display cutouts.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        WindowInsetsHelper.setStatusBarInsets(binding.titleBarView)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.scCustomFunction)
    }

    override fun initView() {
        // The runnable re-posts itself after each heartbeat request, which gives a one-second poll
        // until removeCallbacks runs in onEvent or onDestroy. initData only posts it when
        // mRunnable is non-null, so it has to be assigned here first.
        mRunnable = Runnable {
            LogUtil.d(TAG) { "Pro_get_heart" }
            usbViewModel.getHeartInfo()
            mRunnable?.let { mHandler.postDelayed(it, DELAY_TIME) }
        }
        binding.titleBarView.leftView.setOnClickListener {
            finish()
        }
        customAdapter = CustomFunctionAdapter(this)
        binding.rvCustomFunction.apply {
            // The item animator is off so that the frequent updateDataList calls driven by the
            // heartbeat don't animate the rows.
            itemAnimator = null
            adapter = customAdapter
            layoutManager = LinearLayoutManager(this@CustomFunctionActivity)
        }
        Glide.with(this).load(R.mipmap.bg_camera_custom_base).into(binding.ivTipView)
        binding.tv1LightPurple.setOnClickListener { // TX1 灯光紫色点击
            // The four colour buttons always leave the two transmitters on opposite colours.
            // Choosing a colour for one side gives the other side the other colour; for example,
            // TX2 purple sets TX1 yellow. sendColor then sends the values that updateColorView
            // stored.
            updateColorView(LightColor.PURPLE.type, LightColor.YELLOW.type)
            sendColor()
        }
        binding.tv1LightYellow.setOnClickListener { // TX1 灯光黄色点击
            updateColorView(LightColor.YELLOW.type, LightColor.PURPLE.type)
            sendColor()
        }
        binding.tv2LightPurple.setOnClickListener { // TX2 灯光紫色点击
            updateColorView(LightColor.YELLOW.type, LightColor.PURPLE.type)
            sendColor()
        }
        binding.tv2LightYellow.setOnClickListener { // TX2 灯光黄色点击
            updateColorView(LightColor.PURPLE.type, LightColor.YELLOW.type)
            sendColor()
        }
    }

    override fun initData() {
        // RX_SELF_LOCK is offered only for PRODUCT_6302_CAMERA, and NOT_SET never becomes a row.
        // Entries are compared by functionName resource, not by identity.
        dataList = when (HlDevice.productId) {
            Product.PRODUCT_6302_CAMERA -> { // 保留 " 自锁录制 " 功能
                BtnFunction.values().filter { it.functionName != BtnFunction.NOT_SET.functionName }.toMutableList()
            }
            else -> {
                BtnFunction.values().filter {
                    it.functionName != BtnFunction.NOT_SET.functionName && it.functionName != BtnFunction.RX_SELF_LOCK.functionName
                }.toMutableList()
            }
        }
        // Every row starts switched off with the unset button text. The real state arrives with
        // the first heartbeats through updateOperation.
        dataList?.forEach {
            customFunctionList.add(
                CustomFunctionBean(
                    getString(it.functionName), getString(
                        BtnOperation.NOT_SET.btnName
                    ), false, false
                )
            )
        }
        LogUtil.i(TAG) { "initData: customFunctionList : $customFunctionList" }
        customAdapter?.updateDataList(customFunctionList)
        // Polling starts one second after the list is filled.
        mRunnable?.let {
            mHandler.postDelayed(it, DELAY_TIME)
        }
    }

    /**
     * On detach, polling stops before navigating to the main path. CLEAR_TOP with NEW_TASK closes
     * any activities stacked above an existing instance of that target.
     */
    @Subscribe
    fun onEvent(event: DeviceDetachedEvent?) {
        mRunnable?.let {
            mHandler.removeCallbacks(it)
        }
        ARouter.getInstance()
            .build(Util.getMainPath())
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation()
    }

    companion object {
        const val TAG = "CustomFunctionActivity"
        /**
         * Heartbeat poll interval, in milliseconds.
         */
        const val DELAY_TIME = 1000L
    }

    /**
     * 获取设备自定义按键心跳
     */
    override fun onResHeartInfo(getHeart: Pro_get_heart) {
        LogUtil.i(TAG) { "onResHeartInfo: ${getHeart.btnCustomBean1}, ${getHeart.btnCustomBean2}" }
        // If either transmitter reports a false status, the screen is closed.
        if (!getHeart.tx1Status || !getHeart.tx2Status) {
            finish()
        }
        // Slot 1 is processed only when its function or operation differs from the cached values.
        // Its bean is stored at functionIndex - 1, so slot indices 1 and 2 map to list positions 0
        // and 1.
        if (getHeart.btnCustomBean1.customFunction != firstCustomFunction || getHeart.btnCustomBean1.btnOperation != firstBtnOperation) {
            val oldFirstFunction = firstCustomFunction
            firstCustomFunction = getHeart.btnCustomBean1.customFunction
            firstBtnOperation = getHeart.btnCustomBean1.btnOperation
            DeviceDataManager.optionSelectedList[getHeart.btnCustomBean1.functionIndex - 1] =
                getHeart.btnCustomBean1
            // The previous function's row is reset only if no slot still holds that function.
            // Example: slot 1 goes from function 3 to 5 while slot 2 holds 7, so row 3 is reset.
            // If slot 2 now holds 3 (the function moved), row 3 keeps its state.
            if (oldFirstFunction != firstCustomFunction && oldFirstFunction != getHeart.btnCustomBean2.customFunction) resetFunctionRow(oldFirstFunction)
            // updateOperation throws NoSuchElementException if the reported function or operation
            // type matches no enum entry.
            updateOperation(firstCustomFunction, firstBtnOperation)
            // 身份识别功能变更时刷新灯光
            if (firstCustomFunction == BtnFunction.TX_IDENTIFY.type) {
                usbViewModel.getBtnCustom()
            }
        }
        // Slot 2 is handled the same way. Whether its old row is reset is checked against the
        // function that slot 1 reports in this same heartbeat.
        if (getHeart.btnCustomBean2.customFunction != secondCustomFunction || getHeart.btnCustomBean2.btnOperation != secondBtnOperation) {
            val oldSecondFunction = secondCustomFunction
            secondCustomFunction = getHeart.btnCustomBean2.customFunction
            secondBtnOperation = getHeart.btnCustomBean2.btnOperation
            DeviceDataManager.optionSelectedList[getHeart.btnCustomBean2.functionIndex - 1] =
                getHeart.btnCustomBean2
            if (oldSecondFunction != secondCustomFunction && oldSecondFunction != getHeart.btnCustomBean1.customFunction) resetFunctionRow(oldSecondFunction)
            updateOperation(secondCustomFunction, secondBtnOperation)
            // 身份识别功能变更时刷新灯光
            if (secondCustomFunction == BtnFunction.TX_IDENTIFY.type) {
                usbViewModel.getBtnCustom()
            }
        }
    }

    /**
     * 获取设备自定义按键上下麦灯光
     */
    override fun onResGetBtnCustom(tx1LightColor: Int, tx2LightColor: Int) {
        // The panel is shown on any colour response, but updateColorView ignores the pair unless
        // both colours are set.
        binding.clTxLightView.visibility = View.VISIBLE
        updateColorView(tx1LightColor, tx2LightColor)
    }


    /**
     * This is the result of setBtnCustom, from either sendData or sendColor, shown as a success or
     * failure toast.
     */
    override fun onResponseSet(result: Boolean) { // 设置返回
        if (result) {
            AcToastUtils.showShortToast(resources.getString(com.syralix.larkc1.shared_resource.R.string.device_set_success))
        } else {
            AcToastUtils.showShortToast(resources.getString(com.syralix.larkc1.shared_resource.R.string.device_set_fail))
        }
    }

    /**
     * 功能选择点击
     */
    override fun onCustomFunctionClick(data: CustomFunctionBean) {
        // Rows are matched to enum entries by comparing localized strings, so first throws if the
        // row's name matches no BtnFunction.
        val selected = BtnFunction.values().first { data.functionName == getString(it.functionName) }
        functionSelected = selected
        // 获取按键类型
        run breaking@{
            // Finds the KeyOperation whose button text plus click text equals the row's
            // functionSet, the same concatenation that updateOperation writes. If nothing matches,
            // it throws just as first would. Only a set operation changes the demo GIF.
            KeyOperation.values().forEach {
                if (getString(it.btnOperation.btnName) + getString(it.clickOperation.clickName) == data.functionSet) {
                    // 已选择传按键动作
                    if (it.type != KeyOperation.NOT_SET.type) updateGif(it.type)
                    return@breaking
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        }
    }

    /**
     * 功能开关点击
     */
    override fun onCustomFunctionSwitch(data: CustomFunctionBean, isChecked: Boolean) {
        // This is the same name lookup as in onCustomFunctionClick, so selected is never null
        // here.
        val selected = BtnFunction.values().first { data.functionName == getString(it.functionName) }
        functionSelected = selected
        selected?.let {
            // For TX_IDENTIFY, the light panel follows the switch, and turning the switch on
            // requests the current colours.
            if (it.type == BtnFunction.TX_IDENTIFY.type) { // 身份识别
                binding.clTxLightView.visibility = if (isChecked) View.VISIBLE else View.GONE
                if (isChecked) usbViewModel.getBtnCustom()
            }
            if (isChecked) { // 打开开关 - 按键选项（未设置）
                // Switching on only claims a slot locally, with no operation. Nothing is sent
                // until a click option is chosen.
                addFunction(it, KeyOperation.NOT_SET.type)
            } else { // 关闭开关 - 自定义功能状态全部恢复出厂
                if (data.functionSet != getString(BtnOperation.NOT_SET.btnName)) { // 存在按键操作设置才下发关闭
                    // For NOT_SET, sendData leaves the local slot unchanged. The slot is
                    // overwritten only when a heartbeat reports it again.
                    sendData(it, BtnOperation.NOT_SET, ClickOperation.NOT_SET)
                } else { // 未存在则本地数据更改
                    decFunction(it)
                }
            }
        }
    }

    /**
     * 按键类型点击
     */
    override fun onBtnOptionClick(data: CustomBtnBean) {
        // btnSelected holds until the next button-option click. sendData uses it together with the
        // click chosen in the dialog.
        val selected = BtnOperation.values().first { it.btnName == data.btnOperation.btnName }
        btnSelected = selected
        showClickOptionDialog(
            getString(data.btnOperation.btnName), data.btnOperation.clickList
        )
    }

    /**
     * 点击动作类型点击
     */
    override fun onClickOptionClick(data: ClickOperation) {
        clickOptionDialog?.dismiss()
        val selected = ClickOperation.values().first { it.type == data.type }
        clickSelected = selected
        // Data is sent only once a function has been chosen by a row click or a switch.
        if (functionSelected != null && selected != null) sendData(
            functionSelected!!, btnSelected, selected
        )
    }

    private fun showClickOptionDialog(
        btnType: String, clickOptionList: List<ClickOperation>
    ) {
        // functionSelected!! throws if no function was chosen before a button option is clicked.
        // The adapter gets this activity as its listener, so picks come back through
        // onClickOptionClick.
        clickOptionAdapter = ClickOptionAdapter(getString(functionSelected!!.functionName),btnType,this)
        clickOptionDialog = BottomPopupDialog(this, ViewBottomDialogOptionBinding::inflate,
            viewInitialized = {
                val binding = this
                binding.rvOption.apply {
                    itemAnimator = null
                    adapter = clickOptionAdapter
                    layoutManager = LinearLayoutManager(this@CustomFunctionActivity)
                }
                binding.btnSelected.text = btnType
                binding.tvCancel.setOnClickListener { // 取消
                    clickOptionDialog?.dismiss()
                }
            }).apply {
            // The adapter field is shared with viewInitialized, which attaches it to rvOption, so
            // filling it here shows the chosen button's clickList.
            clickOptionAdapter?.updateDataList(clickOptionList)
            this.window?.apply {
                // ColorDrawable(0) is fully transparent, so only the dialog layout and the 0.5 dim
                // behind it show.
                setBackgroundDrawable(ColorDrawable(0))
                // 背景变暗程度, 0.0f不变暗，1.0f完全变暗
                setDimAmount(0.5f)
                // 背景变暗
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            show()
        }
    }

    /**
     * 根据按键更新 List 列表
     */
    private fun updateOperation(functionType: Int, operationType: Int) {
        var functionSelected: String?
        BtnFunction.values().firstOrNull { it.type == functionType }?.let {
            functionSelected = getString(it.functionName)
            // An unknown function or operation type throws NoSuchElementException, so a heartbeat
            // carrying an unmapped value ends in an exception from onResHeartInfo. The switch is
            // on for any operation other than NOT_SET. Rows are updated only for positive function
            // types, and isShowBtnOption is always false here.
            KeyOperation.values().firstOrNull { type -> type.type == operationType }?.let { type ->
                // 开关状态(是否选择)
                val isSwitch = type.type != KeyOperation.NOT_SET.type
                if (functionType > 0) updateData(
                    functionSelected!!, getString(type.btnOperation.btnName) + getString(
                        type.clickOperation.clickName
                    ), isSwitch, false
                )
            } ?: throw NoSuchElementException("Array contains no element matching the predicate.")
        } ?: throw NoSuchElementException("Array contains no element matching the predicate.")
    }

    private fun resetFunctionRow(functionType: Int) {
        // Non-positive or unknown types are ignored. Otherwise the row goes back to the unset text
        // with its switch off.
        BtnFunction.values().firstOrNull { it.type == functionType && it.type > 0 }?.let {
            updateData(getString(it.functionName), getString(BtnOperation.NOT_SET.btnName), false, false)
        }
    }

    /**
     * 更新列表状态, 接收心跳的时候更新列表
     *
     * @param functionSelected 功能名称
     * @param functionSet      按键操作名称
     * @param switchStatus     开关状态
     */
    private fun updateData(
        functionSelected: String,
        functionSet: String,
        switchStatus: Boolean,
        isShowBtnOption: Boolean
    ) {
        // Rows are matched by localized name. A name absent from dataList (for example
        // RX_SELF_LOCK on products other than PRODUCT_6302_CAMERA) changes no row, but the adapter
        // is still refreshed.
        dataList?.forEachIndexed { index, btnFunction ->
            if (getString(btnFunction.functionName) == functionSelected) {
                customFunctionList[index] = CustomFunctionBean(
                    functionSelected, functionSet, switchStatus, isShowBtnOption
                )
            }
        }
        customAdapter?.updateDataList(customFunctionList)
    }

    /**
     * 下发按键自定义设置
     */
    private fun sendData(
        function: BtnFunction, btnType: BtnOperation?, clickType: ClickOperation?
    ) {
        LogUtil.i(TAG) { "sendData: function: $function, btnType: $btnType, clickType: $clickType"  }
        // 根据按键操作获取按键类型
        run breaking@{
            // Both fields must match a single KeyOperation, or the throw after the loop fires.
            KeyOperation.values().forEach {
                if (it.btnOperation == btnType && it.clickOperation == clickType){
                    val keyOperation = it.type
                    // A NOT_SET operation skips addFunction. In that case the function must
                    // already occupy a slot, or the set fails with a toast below.
                    if (keyOperation != KeyOperation.NOT_SET.type) {
                        // 已选择传按键动作
                        updateGif(keyOperation)
                        // 根据按键操作获取按键类型 本地存储
                        addFunction(function, keyOperation)
                    }
                    // Fails with a toast when the function holds no slot. This happens, for
                    // example, when both slots hold other functions so addFunction found no
                    // NOT_SET slot, or when NOT_SET is sent for a function that isn't stored
                    // locally.
                    if (DeviceDataManager.optionSelectedList.none { temp -> temp.customFunction == function.type }) {
                        AcToastUtils.showShortToast(resources.getString(com.syralix.larkc1.shared_resource.R.string.device_set_fail))
                        return
                    }
                    // Sends the first slot holding the function, using its functionIndex. For a
                    // NOT_SET operation the function is sent as BtnFunction.NOT_SET, and the
                    // current colours go along with every set.
                    DeviceDataManager.optionSelectedList.forEach { temp ->
                        if (temp.customFunction == function.type) {
                            val index = temp.functionIndex
                            usbViewModel.setBtnCustom(
                                BtnCustomBean(
                                    index,
                                    // 功能未设置恢复出厂
                                    if (keyOperation == KeyOperation.NOT_SET.type) BtnFunction.NOT_SET.type else function.type,
                                    keyOperation, tx1Color, tx2Color
                                )
                            )
                            return
                        }
                    }
                    throw NoSuchElementException("Collection contains no element matching the predicate.")
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        }
    }

    /**
     * 下发灯光颜色
     */
    private fun sendColor() {
        // Index, function and operation are all 0, so only tx1Color and tx2Color carry the
        // selection.
        usbViewModel.setBtnCustom(BtnCustomBean(0, 0, 0, tx1Color, tx2Color))
    }

    /**
     * 增加功能
     */
    private fun addFunction(
        function: BtnFunction,
        keyOperation: Int,
    ) {
        //  本地存储更新数据, 正在设置相同功能, 修改
        val optionSelectedList = DeviceDataManager.optionSelectedList
        // The list belongs to DeviceDataManager and is changed in place, so heartbeat handling and
        // sendData see the same beans. In this first pass, if the function already has a slot,
        // only its operation changes.
        optionSelectedList.forEachIndexed { index, btnCustomBean ->
            if (function.type == btnCustomBean.customFunction) {
                optionSelectedList[index].btnOperation = keyOperation
                LogUtil.i(TAG) { "addFunction: Set optionSelectedList: ${DeviceDataManager.optionSelectedList}" }
                return
            }
        }
        // 正在设置不同功能, 新增
        optionSelectedList.forEachIndexed { index, btnCustomBean ->
            if (BtnFunction.NOT_SET.type == btnCustomBean.customFunction) {
                // Otherwise the first empty slot is claimed. If both slots already hold other
                // functions, nothing changes, and sendData then reports a failure.
                optionSelectedList[index].customFunction = function.type
                optionSelectedList[index].btnOperation = keyOperation
                LogUtil.i(TAG) { "addFunction: Add optionSelectedList: ${DeviceDataManager.optionSelectedList}" }
                return
            }
        }
    }

    /**
     * 关闭开关, 自定义功能状态全部恢复出厂
     */
    private fun decFunction(function: BtnFunction) {
        //  本地存储更新数据, 清除该功能
        val optionSelectedList = DeviceDataManager.optionSelectedList
        // Unlike addFunction, there is no early return here, so every slot holding the function is
        // cleared.
        optionSelectedList.forEachIndexed { index, btnCustomBean ->
            if (btnCustomBean.customFunction == function.type) {
                optionSelectedList[index].customFunction = BtnFunction.NOT_SET.type
                optionSelectedList[index].btnOperation = KeyOperation.NOT_SET.type
            }
        }
    }

    private fun updateColorView(tx1LightColor: Int, tx2LightColor: Int) {
        // A pair with either colour NOT_SET is ignored entirely, which leaves the stored colours
        // and checkmarks unchanged. The large preview image follows TX1's colour, with the picture
        // chosen per product.
        if (tx1LightColor != LightColor.NOT_SET.type && tx2LightColor != LightColor.NOT_SET.type) {
            tx1Color = tx1LightColor
            tx2Color = tx2LightColor
            with(binding) {
            tx1PurpleChecked.visibility =
                if (tx1LightColor == LightColor.PURPLE.type) View.VISIBLE else View.GONE
            tx1YellowChecked.visibility =
                if (tx1LightColor == LightColor.YELLOW.type) View.VISIBLE else View.GONE
            tx2PurpleChecked.visibility =
                if (tx2LightColor == LightColor.PURPLE.type) View.VISIBLE else View.GONE
            tx2YellowChecked.visibility =
                if (tx2LightColor == LightColor.YELLOW.type) View.VISIBLE else View.GONE
            if (HlDevice.productId == Product.PRODUCT_6302_CAMERA) {
                ivLightColor.setImageResource(
                    if (tx1LightColor == LightColor.PURPLE.type) R.mipmap.camera_purple_selected else R.mipmap.camera_yellow_selected)
            } else {
                ivLightColor.setImageResource(
                    if (tx1LightColor == LightColor.PURPLE.type) R.mipmap.mobile_purple_selected else R.mipmap.mobile_yellow_selected)
            }
            }
        }
    }

    /**
     * 根据按键操作获取按键类型 修改 GIF 演示图
     */
    private fun updateGif(keyOperation: Int) {
        // Only the seven operations listed here have a demo GIF.
        Glide.with(this).asGif().load(
            when (keyOperation) {
                KeyOperation.MOBILE_POWER_BTN_DOUBLE_CLICK.type -> R.drawable.mobile_power_btn_double

                KeyOperation.MOBILE_POWER_BTN_TRIPLE_CLICK.type -> R.drawable.mobile_power_btn_triple

                KeyOperation.CAMERA_POWER_BTN_SINGLE_CLICK.type -> R.drawable.camera_power_btn_single

                KeyOperation.CAMERA_POWER_BTN_DOUBLE_CLICK.type -> R.drawable.camera_power_btn_double

                KeyOperation.CAMERA_NOISE_BTN_DOUBLE_CLICK.type -> R.drawable.camera_noise_btn_double

                KeyOperation.TX_POWER_BTN_DOUBLE_CLICK.type -> R.drawable.tx_power_btn_double

                KeyOperation.TX_POWER_BTN_TRIPLE_CLICK.type -> R.drawable.tx_power_btn_triple

                else -> Unit
            }
        ).into(binding.ivTipView)
    }

    override fun onDestroy() {
        // Polling stops and the EventBus subscription is removed before the shared list is reset.
        super.onDestroy()
        mRunnable?.let {
            mHandler.removeCallbacks(it)
        }
        EventBus.getDefault().unregister(this)
        // The shared slot list is replaced with two empty slots, indices 1 and 2, so the next
        // instance starts from unset slots until heartbeats fill them.
        DeviceDataManager.optionSelectedList = mutableListOf(
            BtnCustomBean(
                1,
                BtnFunction.NOT_SET.type,
                KeyOperation.NOT_SET.type,
                LightColor.NOT_SET.type,
                LightColor.NOT_SET.type
            ),
            BtnCustomBean(
                2,
                BtnFunction.NOT_SET.type,
                KeyOperation.NOT_SET.type,
                LightColor.NOT_SET.type,
                LightColor.NOT_SET.type
            )
        )
    }

    /**
     * Responses from usbViewModel arrive through the IUsbView overrides, because onCreate sets
     * mView to this.
     */
    override fun initObserver() {}
}
