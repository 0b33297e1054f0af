/*
 * Binds one device card of the connect list and turns taps on it into EventBus messages with
 * numeric codes, posted for other code to act on. onHolderCreated looks up the child views once,
 * sets up a horizontal row of sub-device slots and installs the click and long-click listeners,
 * which read the bound item through data at event time. updateItem fills the title, product image,
 * delete-mode tick, connection badge or connect status text, and the sub-device row for 6201
 * cards. On sw600 screens it then posts a pass that splits the card height into margins by fixed
 * weights. The inner SubDeviceAdapter always shows six slots in a set order, each filled from the
 * paired-device list or from a placeholder built for its type.
 */
package com.syralix.larkc1.ui.connect

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.clj.fastble.BleManager
import com.hjq.permissions.XXPermissions
import com.syralix.application.common.R as CommonR
import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.ScreenUtil
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.application.service.model.SyraLixClassicDeviceInfo
import com.syralix.application.service.spi.c6201.model.C6201PairedDeviceInfo
import com.syralix.ble.core.model.BleDeviceInfo
import com.syralix.ble.core.model.ClassicDeviceInfo
import com.syralix.ble.core.model.SyraLixProductInfo
import com.syralix.ble.core.model.ProductDeviceID
import com.syralix.ble.core.model.ProductLine
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.core.BaseCleanHolder
import com.syralix.cleanadapter.extensions.IHolderLayoutIdProvider
import com.syralix.comm.ble.utils.BleUtils
import com.syralix.larkc1.R
import com.syralix.larkc1.c6201.widget.HomeBatteryView
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.larkc1.utils.OpenPageHelper
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.util.BluetoothUtils
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus

/**
 * data, context and adapter used below are not declared here and come from BaseCleanHolder;
 * holderLayoutId names the layout this holder binds.
 */
class DeviceMainItemHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<DeviceHomeShowInfo>(itemView, cleanAdapter), IHolderLayoutIdProvider {
    /**
     * View references stay null until onHolderCreated runs, and every use goes through ?., so a
     * layout lacking one of these ids leaves that part unchanged instead of throwing.
     */
    private var titleTv: TextView? = null
    private var connectStateTv: TextView? = null
    private var productImg: ImageView? = null
    private var hookSelect: ImageView? = null
    private var iconConnected: View? = null
    private var iconDisconnected: View? = null
    private var connectionWayLayout: LinearLayout? = null
    private var connectionWayIcon: ImageView? = null
    /**
     * Second badge icon, made visible only when a card has both USB and BLE connections.
     */
    private var connectionWayIcon1: ImageView? = null
    private var connectionWayTv: TextView? = null
    private var connectStatusLayout: LinearLayout? = null
    /**
     * Card container whose height drives the sw600 layout pass; onHolderCreated shows how it is
     * found.
     */
    private var cardRoot: ConstraintLayout? = null
    /**
     * Spacer whose height pushes the connect status block down on sw600 screens; it is set to 0
     * whenever the badge-only or battery layout is used.
     */
    private var statusAnchor: View? = null

    private var rvSubDevices: RecyclerView? = null
    /**
     * Assigned in onHolderCreated, so updateItem must not run before it.
     */
    private lateinit var subDeviceAdapter: SubDeviceAdapter

    /**
     * Loaded once per holder, attached to the item view while the card is in delete mode and
     * cleared otherwise.
     */
    private val animation: Animation = AnimationUtils.loadAnimation(
        context, CommonR.anim.rotate_view
    )

    override fun holderLayoutId(): Int = R.layout.item_moma_device_connect

    /**
     * Runs once per holder. Everything set here, including both listeners, is reused across later
     * binds, so the listeners read the current item from data at event time instead of capturing
     * it.
     */
    override fun onHolderCreated(itemView: View) {
        this.titleTv = itemView.findViewById(R.id.tv_product_name)
        this.connectStateTv = itemView.findViewById(R.id.tv_connect_state)
        this.productImg = itemView.findViewById(R.id.iv_product)
        this.hookSelect = itemView.findViewById(R.id.iv_hook)
        this.iconConnected = itemView.findViewById(R.id.icon_connected)
        this.iconDisconnected = itemView.findViewById(R.id.icon_disconnected)
        this.connectionWayLayout = itemView.findViewById(R.id.ll_connection_way)
        this.connectionWayIcon = itemView.findViewById(R.id.iv_connection_way_icon)
        this.connectionWayIcon1 = itemView.findViewById(R.id.iv_connection_way_icon_1)
        this.connectionWayTv = itemView.findViewById(R.id.tv_connection_way)
        this.connectStatusLayout = itemView.findViewById(R.id.lin_device_connect_status)
        // Uses the first child when it is a ConstraintLayout, otherwise the item view itself,
        // otherwise null, in which case the sw600 pass returns early.
        this.cardRoot = (itemView as? ViewGroup)?.getChildAt(0) as? ConstraintLayout
            ?: itemView as? ConstraintLayout
        this.statusAnchor = itemView.findViewById(R.id.space_status_anchor)

        rvSubDevices = itemView.findViewById(R.id.rv_subdevices)
        subDeviceAdapter = SubDeviceAdapter()

        rvSubDevices?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = subDeviceAdapter
            setHasFixedSize(true)

            // 计算子设备卡片宽度
            val itemWidth = calcSubItemWidth(context)
            // The width is computed once at creation; onCreateViewHolder applies it to each slot
            // it inflates.
            subDeviceAdapter.setItemWidth(itemWidth)
            clipToPadding = false

            // 初始状态下，子设备区域是隐藏的，直到绑定数据时才显示
            visibility = View.GONE
        }

        // Click handling is a chain of early returns tested in this order: delete mode, merged
        // 6201 card, then the plain connect type. Each path posts at most one MessageCommonEvent.
        itemView.setOnClickListener { view ->
            data?.let {
                LogUtil.d(TAG) {
                    "connectType :" + it.connectType + ", isMergedCard: " + it.isMergedCard
                }
                // 如果处于删除模式，点击item时选中该设备
                if (it.isDeleteMode) {
                    // Only cards that are BLE-connected and whose type is one of the three types
                    // in isBleDevice can be ticked; every other card ignores the tap but still
                    // returns, so a tap in delete mode never opens a device.
                    if (it.connectType == DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE && isBleDevice(it.type)) {
                        // 切换选择状态
                        it.isChecked = hookSelect?.isSelected!!.not()
                        // The new checked state goes into the item only and the tick view is not
                        // touched here, so it changes when the item is bound again; code 1008 is
                        // posted without the item.
                        EventBus.getDefault()
                            .post(MessageCommonEvent(1008))
                    }
                    LogUtil.d(TAG) { "connectType  return 1 " }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return@setOnClickListener  // 在删除模式下，点击只用于选择设备
                }
                
                // 处理合并卡片的点击逻辑
                if (it.isMergedCard) {
                    // Merged handling applies only to 6201 main receiver cards. Other merged
                    // cards, or a 6201 card with neither usable connection, fall through to the
                    // plain connect-type path below.
                    if (it.type == Product.PRODUCT_6201_RX_MAIN) {
                        // USB is chosen only when it is the active type and a USB link exists; for
                        // example, active USB without hasUsbConnection falls back to BLE if
                        // hasBleConnection is set.
                        val useUsb = it.activeConnectionType == DeviceDataType.USB
                        LogUtil.d(TAG) { "Merged card clicked, useUsb: $useUsb" }
                        
                        // 优先使用当前活跃的连接方式
                        if (useUsb && it.hasUsbConnection) {
                            // 使用USB连接
                            if (OpenPageHelper.isUsbDevice(it.type)) {
                                // Code 1002 carries the whole item; nothing is posted if
                                // OpenPageHelper rejects the type, but the click still returns
                                // here.
                                EventBus.getDefault()
                                    .post(MessageCommonEvent(1002, 0, it))
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                            return@setOnClickListener
                        } else if (it.hasBleConnection) {
                            // 使用蓝牙连接
                            if (!BluetoothUtils.isBluetoothEnabled(itemView.context)) {
                                // With Bluetooth off, code 1003 is posted and no device lookup is
                                // tried.
                                EventBus.getDefault()
                                    .post(MessageCommonEvent(1003))
                                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                                return@setOnClickListener
                            }

                            // hasClassicBluetoothConnectPermission fails only on Android 12 and
                            // later; code 1017 is then posted instead of opening the device.
                            if (!hasClassicBluetoothConnectPermission()) {
                                LogUtil.w(TAG) { "Skip classic bluetooth click because BLUETOOTH_CONNECT is missing" }
                                EventBus.getDefault()
                                    .post(MessageCommonEvent(1017))
                                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                                return@setOnClickListener
                            }

                            // Both a product ID for the type and a BleDevice for the stored MAC
                            // are needed; if either is null nothing is posted and the click ends
                            // without a log entry.
                            val svdProduct = ProductDeviceID.fromProductLineProductId(ProductLine.SOUND, it.type)
                            val bleDevice = BleUtils.getBleDeviceFromMac(it.macAddress)
                            
                            if (svdProduct != null && bleDevice != null) {
                                // A null name, null scan record and missing serial become an empty
                                // string, an empty array and an empty string, so the constructor
                                // gets only non-null values.
                                val deviceInfo = BleDeviceInfo(
                                    bleDevice.name ?: "",
                                    bleDevice.mac,
                                    it.deviceSn ?: "",
                                    svdProduct.productId,
                                    bleDevice.scanRecord ?: byteArrayOf(),
                                    bleDevice,
                                    svdProduct
                                )
                                // Code 1001 carries the product type and the wrapped BLE info.
                                val bleDeviceInfo = SyraLixBleDeviceInfo(deviceInfo)
                                EventBus.getDefault().post(
                                    MessageCommonEvent(
                                        1001,
                                        it.type,
                                        bleDeviceInfo
                                    )
                                )
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                            return@setOnClickListener
                        }
                    }
                }
                
                // Plain path, tested in order: USB, then Bluetooth off, then BLE, then classic
                // Bluetooth. Because USB comes first, a USB card still opens while Bluetooth is
                // disabled.
                if (it.connectType == DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE) {
                    if (OpenPageHelper.isUsbDevice(it.type)) {
                        EventBus.getDefault()
                            .post(MessageCommonEvent(1002, 0, it))
                    }
                    LogUtil.d(TAG) { "connectType  return 2 " }
                } else if (!BluetoothUtils.isBluetoothEnabled(itemView.context)) {
                    // Reached for any non-USB card while Bluetooth is off, classic Bluetooth types
                    // included.
                    EventBus.getDefault()
                        .post(MessageCommonEvent(1003))
                    LogUtil.d(TAG) { "connectType  return 3 " }
                } else if (it.connectType == DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE) {
                    // Here OpenPageHelper decides which types count as BLE, not the local
                    // isBleDevice list used for delete mode.
                    if (OpenPageHelper.isBleDevice(it.type)) {
                        if (!hasClassicBluetoothConnectPermission()) {
                            LogUtil.w(TAG) { "Skip classic bluetooth click because BLUETOOTH_CONNECT is missing" }
                            EventBus.getDefault()
                                .post(MessageCommonEvent(1017))
                        } else {
                            val svdProduct = ProductDeviceID.fromProductLineProductId(ProductLine.SOUND, it.type)
                            val bleDevice = BleUtils.getBleDeviceFromMac(it.macAddress)
                            if (svdProduct != null && bleDevice != null) {
                                val deviceInfo = BleDeviceInfo(
                                    bleDevice.name ?: "",
                                    bleDevice.mac,
                                    it.deviceSn ?: "",
                                    svdProduct.productId,
                                    bleDevice.scanRecord ?: byteArrayOf(),
                                    bleDevice,
                                    svdProduct
                                )
                                val bleDeviceInfo = SyraLixBleDeviceInfo(deviceInfo)
                                EventBus.getDefault().post(MessageCommonEvent(1001, it.type, bleDeviceInfo))
                                LogUtil.d(TAG) { "connectType  return 6 " }
                            } else {
                                LogUtil.d(TAG) { "connectType  return 5 " }
                            }
                        }
                    } else {
                        LogUtil.d(TAG) { "connectType  return 4 " }
                    }
                } else if (OpenPageHelper.isBluetoothDevice(it.type)) {
                    LogUtil.d(TAG) { "connectType  return 7 " }
                    if (!hasClassicBluetoothConnectPermission()) {
                        LogUtil.w(TAG) { "Skip classic bluetooth click because BLUETOOTH_CONNECT is missing" }
                        EventBus.getDefault()
                            .post(MessageCommonEvent(1017))
                    } else {
                        // 创建经典蓝牙设备信息并通过 EventBus 发送
                        val adapter =
                            BleManager.getInstance().bluetoothAdapter
                        // getRemoteDevice builds a BluetoothDevice from the stored MAC without
                        // scanning; a null adapter skips the rest with no event.
                        val device = adapter?.getRemoteDevice(it.macAddress)
                        device?.let { btDevice ->
                            val address = getClassicBluetoothAddress(btDevice)
                            // A null address comes from a missing permission or a caught
                            // SecurityException; either way nothing is posted.
                            if (address.isNullOrEmpty()) {
                                LogUtil.w(TAG) { "Skip classic bluetooth click because device address is unavailable" }
                            } else {
                                // OWS ear cards map to the C6701 product info; every other type
                                // reaching this branch is treated as C6201.
                                val productInfo: SyraLixProductInfo = if (it.type == Product.PRODUCT_OWS_EAR) {
                                    ProductDeviceID.SOUND.C6701_OWS_EAR
                                } else {
                                    ProductDeviceID.SOUND.C6201_EAR
                                }
                                // The address fills both the second and third fields, and a null
                                // name becomes an empty string.
                                val bluetoothInfo = ClassicDeviceInfo(
                                    getClassicBluetoothName(btDevice) ?: "",
                                    address,
                                    address,
                                    btDevice,
                                    productInfo
                                )

                                val bluetoothDeviceInfo = SyraLixClassicDeviceInfo(bluetoothInfo)
                                // Classic devices use code 1020, while BLE devices above use 1001.
                                EventBus.getDefault().post(
                                    MessageCommonEvent(
                                        1020,
                                        it.type, bluetoothDeviceInfo
                                    )
                                )
                            }
                        }
                    }
                }
            } ?: kotlin.run { LogUtil.d(TAG){ "connectType  return 8 " } }
            // Runs after every path that did not return early, including the case where data is
            // null.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // Always returns true, so the long press is consumed and no click is delivered after it.
        itemView.setOnLongClickListener {
            data?.apply {
                // A card already in delete mode does nothing on a long press.
                if (isDeleteMode) {
                    LogUtil.i(TAG) { "onHolderCreated: already in delete mode"  }
                    return@setOnLongClickListener true
                }
            }
            val filterDevice = adapter.getAllData().find {
                data?.let { dataItem ->
                    dataItem.connectType == DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE && OpenPageHelper.isBleDevice(dataItem.type)
                } == true
            }
            // Code 1007 is posted only when the search finds an item; otherwise the press is only
            // logged.
            if (filterDevice != null) {
                EventBus.getDefault().post(MessageCommonEvent(1007))
            } else {
                LogUtil.i(TAG) { "onHolderCreated: there is no removable device" }
            }
            return@setOnLongClickListener true
        }
    }

    /**
     * Called on every bind, so each view state is set on every branch; a recycled holder would
     * otherwise keep the previous card's visibility or selection.
     */
    override fun updateItem(item: DeviceHomeShowInfo, position: Int) {
        titleTv?.setText(resolveCardTitle(item.type))

        // 设置图标和透明度
        if (item.type == Product.PRODUCT_6301_CAMERA || item.type == Product.PRODUCT_6501_PRO) {
            // These two types switch between a coloured and a grey drawable; all others use
            // DeviceCompat's icon for the type and drop to 30% alpha when not connected.
            productImg?.setImageResource(if (item.isConnect) R.drawable.ic_device_card_default else R.drawable.ic_device_card_grey)
        } else {
            productImg?.setImageResource(DeviceCompat.getDeviceIcon(item.type))
            productImg?.alpha = if (item.isConnect) 1.0f else 0.3f
        }
        // Delete mode needs the item flag plus a BLE connection and a type accepted by
        // OpenPageHelper; the tick and the animation follow this value, not item.isDeleteMode
        // alone.
        val isDeleteMode = enableDeleteMode(item)

        connectStateTv?.visibility = View.VISIBLE
        hookSelect?.visibility = DeviceDataManager.getVisibilityByBoolean(isDeleteMode)
        // The tick shows unchecked whenever the card is not in delete mode, regardless of
        // item.isChecked.
        hookSelect?.isSelected = if (isDeleteMode) item.isChecked else false
        // True when a badge is visible; that decides below whether the connect status block is
        // shown.
        val hasConnectionBadge = updateConnectionBadge(item)

        // Sub-devices show only on 6201 main or sub cards with a non-empty paired list; a null or
        // empty list falls to the badge or status branch.
        val subDevices = item.pairedDevices.takeIf { is6201DeviceCard(item.type) }
        val hasSubDevices = !subDevices.isNullOrEmpty()
        if (hasSubDevices) {
            titleTv?.isSelected = true
            rvSubDevices?.visibility = View.VISIBLE
            subDeviceAdapter.submitList(item.pairedDevices ?: emptyList())
            connectStatusLayout?.visibility = View.GONE
        } else {
            rvSubDevices?.visibility = View.GONE
            // Cleared so a recycled holder does not keep the previous card's devices.
            subDeviceAdapter.submitList(emptyList())
            // The badge and the status text block never show together; with the badge visible the
            // title is marked selected, as on connected cards.
            if (hasConnectionBadge) {
                connectStatusLayout?.visibility = View.GONE
                titleTv?.isSelected = true
            } else {
                connectStatusLayout?.visibility = View.VISIBLE
                bindConnectStatusContent(item)
            }
        }

        // Badge-only is passed separately because cards with sub-devices may also show the badge
        // but lay it out together with the battery row.
        applySw600CardVerticalLayout(
            hasSubDevices = hasSubDevices,
            hasConnectionBadgeOnly = hasConnectionBadge && !hasSubDevices
        )

        // 处理动画效果
        if (isDeleteMode) {
            itemView.animation = animation
        } else {
            itemView.clearAnimation()
        }
    }

    /**
     * 6118 and its camera variant take their display name from DeviceCompat directly; other types
     * go through a string resource id.
     */
    private fun resolveCardTitle(type: Int): String {
        return if (type == Product.PRODUCT_6118 || type == Product.PRODUCT_6118_CAMERA) {
            DeviceCompat.get6118DisplayName()
        } else {
            context.getString(DeviceCompat.getDeviceName(type))
        }
    }

    /**
     * Disconnected cards hide the badge; dual USB and BLE shows two icons without text; otherwise
     * one icon from the connect type plus the connected text. The second icon and the text
     * visibility are reset on each path that shows the badge, so a recycled view matches the new
     * item.
     */
    private fun updateConnectionBadge(item: DeviceHomeShowInfo): Boolean {
        if (!item.isConnect) {
            connectionWayLayout?.visibility = View.GONE
            return false
        }

        // 双连接时同时展示蓝牙和 USB 图标，不展示文字。
        if (item.hasUsbConnection && item.hasBleConnection) {
            connectionWayLayout?.visibility = View.VISIBLE
            connectionWayIcon?.setImageResource(SharedR.mipmap.ble)
            connectionWayIcon1?.visibility = View.VISIBLE
            connectionWayIcon1?.setImageResource(SharedR.mipmap.usb)
            connectionWayTv?.visibility = View.GONE
            return true
        }

        connectionWayIcon1?.visibility = View.GONE
        connectionWayTv?.visibility = View.VISIBLE
        val connectionIcon = resolveConnectionWayIcon(item.connectType)
        // A zero resource id hides the badge and reports none, so the status text block is shown
        // instead.
        if (connectionIcon == 0) {
            connectionWayLayout?.visibility = View.GONE
            return false
        }

        connectionWayLayout?.visibility = View.VISIBLE
        connectionWayIcon?.setImageResource(connectionIcon)
        connectionWayTv?.text = context.resources.getString(SharedR.string.device_connect)
        return true
    }

    /**
     * BLE and classic Bluetooth share the same icon; the when is exhaustive over ConnectType, so
     * it needs no else branch.
     */
    private fun resolveConnectionWayIcon(connectType: DeviceConnectVariable.ConnectType): Int {
        return when (connectType) {
            DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE,
            DeviceConnectVariable.ConnectType.BLUETOOTH_CONNECT_TYPE -> SharedR.mipmap.ble
            DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE -> SharedR.mipmap.usb
        }
    }

    /**
     * Used only when neither sub-devices nor a badge are shown. Connected cards get 12sp text and
     * the connected icon, disconnected cards 14sp and the other icon, and the selected flags
     * switch the text and title styling.
     */
    private fun bindConnectStatusContent(item: DeviceHomeShowInfo) {
        val isConnected = item.isConnect

        // 文本处理
        if (isConnected) {
            connectStateTv?.text = context.resources.getString(SharedR.string.device_connected)
            connectStateTv?.textSize = 12f
            connectStateTv?.isSelected = true
            titleTv?.isSelected = true
            iconConnected?.visibility = DeviceDataManager.getVisibilityByBoolean(true)
            iconDisconnected?.visibility = DeviceDataManager.getVisibilityByBoolean(false)
        } else {
            connectStateTv?.text = context.resources.getString(SharedR.string.device_not_connected)
            connectStateTv?.textSize = 14f
            connectStateTv?.isSelected = false
            titleTv?.isSelected = false
            iconConnected?.visibility = DeviceDataManager.getVisibilityByBoolean(false)
            iconDisconnected?.visibility = DeviceDataManager.getVisibilityByBoolean(true)
        }
    }

    /**
     * All three must hold; for example, a card in delete mode that is connected over USB gets no
     * tick and no animation.
     */
    private fun enableDeleteMode(data: DeviceHomeShowInfo): Boolean {
        return data.isDeleteMode
                && data.connectType == DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE
                && OpenPageHelper.isBleDevice(data.type)
    }

    /**
     * BLUETOOTH_CONNECT is a runtime permission only from Android 12 (API 31, S); below that this
     * returns true without asking XXPermissions.
     */
    private fun hasClassicBluetoothConnectPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            XXPermissions.isGranted(context, Manifest.permission.BLUETOOTH_CONNECT)
    }

    /**
     * Returns null without the permission or when reading the name throws SecurityException; the
     * caller turns null into an empty name.
     */
    @SuppressLint("MissingPermission")
    private fun getClassicBluetoothName(btDevice: BluetoothDevice): String? {
        if (!hasClassicBluetoothConnectPermission()) {
            return null
        }
        return try {
            btDevice.name
        } catch (e: SecurityException) {
            LogUtil.w(TAG, { "Failed to read classic bluetooth name safely in holder" }) { e }
            null
        }
    }

    /**
     * Same guard as the name reader; a null result makes the classic click skip posting.
     */
    @SuppressLint("MissingPermission")
    private fun getClassicBluetoothAddress(btDevice: BluetoothDevice): String? {
        if (!hasClassicBluetoothConnectPermission()) {
            return null
        }
        return try {
            btDevice.address
        } catch (e: SecurityException) {
            LogUtil.w(TAG, { "Failed to read classic bluetooth address safely in holder" }) { e }
            null
        }
    }

    /**
     * The three product types the delete-mode tap accepts for ticking.
     */
    private fun isBleDevice(type: Int): Boolean {
        return type == Product.PRODUCT_6701_BOX
                || type == Product.PRODUCT_6201_RX_MAIN
                || type == Product.PRODUCT_6201_RX_SUB
    }

    /**
     * One sub-device slot; its icon and battery view are looked up once when the slot is created.
     */
    class SubDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_sub_icon)
        val batteryView: HomeBatteryView = itemView.findViewById(R.id.battery_view)
    }

    /**
     * Slot width is screen width minus side padding, divided by SUB_ITEM_COUNT, with integer
     * division. For example a 1080 px phone at 3 px per dp gives 1080 − 192 = 888 and 888 / 6 =
     * 148 px; a 1600 px sw600 screen at 2 px per dp gives (1600 − 96) / 2 = 752, 752 − 64 = 688
     * and 688 / 6 = 114 px.
     */
    private fun calcSubItemWidth(context: Context): Int {
        var screenWidth = ScreenUtils.getScreenWidth()
        val lrPadding = if (ScreenUtil.isSw600(context)) {
            screenWidth = (screenWidth - SizeUtils.dp2px(48f)) / 2
            SizeUtils.dp2px(32f)
        } else {
            SizeUtils.dp2px(64f)
        }
        val usableWidth = screenWidth - lrPadding
        return usableWidth / SUB_ITEM_COUNT
    }

    /**
     * Runs only on sw600 screens and defers the work with post, so card, title and image heights
     * come from a finished layout; if any of them is still 0 the pass is skipped and the margins
     * stay as they were.
     */
    private fun applySw600CardVerticalLayout(hasSubDevices: Boolean, hasConnectionBadgeOnly: Boolean) {
        if (!ScreenUtil.isSw600(itemView.context)) {
            return
        }

        itemView.post {
            val card = cardRoot ?: return@post
            val title = titleTv ?: return@post
            val image = productImg ?: return@post

            val cardHeight = card.height
            val imageHeight = image.measuredHeightOrLayoutHeight()
            val titleHeight = title.measuredHeightOrLayoutHeight()
            if (cardHeight <= 0 || imageHeight <= 0 || titleHeight <= 0) {
                return@post
            }

            // Example: card 714 px, title 40, image 300 gives a block of 446 and spacing 106; the
            // title margin is 106 × 27.5 / 50.5 = 57, the image margin 49, and the lower height
            // 268.
            val titleBlockHeight = (cardHeight * UPPER_SECTION_WEIGHT / 357f).toInt()
            val titleGroupSpacing = (titleBlockHeight - titleHeight - imageHeight)
                .coerceAtLeast(0)

            val titleTopMargin = (titleGroupSpacing * TITLE_TOP_GAP_WEIGHT /
                (TITLE_TOP_GAP_WEIGHT + TITLE_IMAGE_GAP_WEIGHT)).toInt()
            // Taken as the remainder so the two margins always add up to the spacing despite
            // truncation.
            val imageTopMargin = titleGroupSpacing - titleTopMargin
            title.setTopMargin(titleTopMargin)
            image.setTopMargin(imageTopMargin)

            val lowerHeight = (cardHeight - titleBlockHeight).coerceAtLeast(0)
            when {
                hasSubDevices -> applySw600BatteryLayout(lowerHeight)
                else -> applySw600StatusOnlyLayout(lowerHeight, hasConnectionBadgeOnly)
            }
        }
    }

    /**
     * Needs both the list and the badge container, else it returns. The spacer is set to 0 so it
     * takes no room; the space left after the badge and list is weighted 16, 20 and 32.5, and only
     * the first two become margins. Example: lower 268, badge 30, list 100 leave 138; with total
     * weight 68.5 the top gap is 32 and the list gap 40.
     */
    private fun applySw600BatteryLayout(lowerHeight: Int) {
        val subDeviceList = rvSubDevices ?: return
        val connectionWayContainer = connectionWayLayout ?: return

        statusAnchor?.setHeight(0)
        configureConnectionWayWrap()

        // Heights come from the last measure or a fixed layout height; a wrap_content view that
        // was never measured counts as 0.
        val connectionWayHeight = connectionWayContainer.measuredHeightOrLayoutHeight()
        val batteryListHeight = subDeviceList.measuredHeightOrLayoutHeight()
        val remainingSpace = (lowerHeight - connectionWayHeight - batteryListHeight).coerceAtLeast(0)

        val totalWeight = BATTERY_STATUS_TOP_GAP_WEIGHT +
            BATTERY_STATUS_TO_LIST_GAP_WEIGHT +
            BATTERY_LIST_BOTTOM_GAP_WEIGHT
        val topGap = (remainingSpace * BATTERY_STATUS_TOP_GAP_WEIGHT / totalWeight).toInt()
        val batteryGap = (remainingSpace * BATTERY_STATUS_TO_LIST_GAP_WEIGHT / totalWeight).toInt()

        connectionWayContainer.setTopMargin(topGap)
        subDeviceList.setTopMargin(batteryGap)
    }

    /**
     * Places either the badge alone or the status text block in the lower part, with free height
     * split 84:61.5 above and below. Example: lower 268 and container 60 leave 208, so the top gap
     * is 208 × 84 / 145.5 = 120. The badge gets that gap as its top margin, while the status block
     * is pushed down by the spacer and its own margin is set to 0.
     */
    private fun applySw600StatusOnlyLayout(lowerHeight: Int, hasConnectionBadgeOnly: Boolean) {
        val container = if (hasConnectionBadgeOnly) {
            connectionWayLayout ?: return
        } else {
            connectStatusLayout ?: return
        }

        if (hasConnectionBadgeOnly) {
            configureConnectionWayWrap()
        } else {
            configureConnectStatusWrap(container)
        }

        // The container's layout params were just changed, so it is measured directly; a result of
        // 0 falls back to its earlier measured or fixed height.
        val containerHeight = measureWrapContentHeight(container)
            .takeIf { it > 0 }
            ?: container.measuredHeightOrLayoutHeight()

        val topGap = ((lowerHeight - containerHeight).coerceAtLeast(0) *
            STATUS_ONLY_TOP_GAP_WEIGHT /
            (STATUS_ONLY_TOP_GAP_WEIGHT + STATUS_ONLY_BOTTOM_GAP_WEIGHT)).toInt()
        if (hasConnectionBadgeOnly) {
            statusAnchor?.setHeight(0)
            container.setTopMargin(topGap)
        } else {
            statusAnchor?.setHeight(topGap)
            container.setTopMargin(0)
        }
    }

    /**
     * The badge is sized to its content, with its icons and text centred vertically.
     */
    private fun configureConnectionWayWrap() {
        val container = connectionWayLayout ?: return
        (container.layoutParams as? ConstraintLayout.LayoutParams)?.also { layoutParams ->
            layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            container.layoutParams = layoutParams
        }
        container.gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Width 0 in a ConstraintLayout makes the width follow the constraints, so the status block
     * spans them and centres its content.
     */
    private fun configureConnectStatusWrap(container: LinearLayout) {
        (container.layoutParams as? ConstraintLayout.LayoutParams)?.also { layoutParams ->
            layoutParams.width = 0
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            container.layoutParams = layoutParams
        }
        container.gravity = Gravity.CENTER
    }

    /**
     * Width comes from the view if positive, else from the card if it exists, else from the item
     * view; a non-positive result makes the width spec unspecified. The height spec is always
     * unspecified, so the natural wrap_content height is returned.
     */
    private fun measureWrapContentHeight(view: View): Int {
        val widthReference = view.width.takeIf { it > 0 }
            ?: cardRoot?.width
            ?: itemView.width
        val widthMeasureSpec = if (widthReference > 0) {
            View.MeasureSpec.makeMeasureSpec(widthReference, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthMeasureSpec, heightMeasureSpec)
        return view.measuredHeight
    }

    /**
     * Match_parent and wrap_content are negative constants, so neither passes the positive check
     * and both give 0.
     */
    private fun View.measuredHeightOrLayoutHeight(): Int {
        val measured = measuredHeight
        if (measured > 0) {
            return measured
        }
        val layoutHeight = (layoutParams?.height ?: 0)
        if (layoutHeight > 0) {
            return layoutHeight
        }
        return 0
    }

    /**
     * Works only for ConstraintLayout children and skips reassigning the params when the margin is
     * unchanged, since setting layoutParams requests a new layout.
     */
    private fun View.setTopMargin(marginPx: Int) {
        val layoutParams = (this.layoutParams as? ConstraintLayout.LayoutParams) ?: return
        if (layoutParams.topMargin == marginPx) {
            return
        }
        layoutParams.topMargin = marginPx
        this.layoutParams = layoutParams
    }

    /**
     * Same guards as setTopMargin, applied to the height.
     */
    private fun View.setHeight(heightPx: Int) {
        val layoutParams = (this.layoutParams as? ConstraintLayout.LayoutParams) ?: return
        if (layoutParams.height == heightPx) {
            return
        }
        layoutParams.height = heightPx
        this.layoutParams = layoutParams
    }

    /**
     * Either 6201 receiver type may show the sub-device row.
     */
    private fun is6201DeviceCard(type: Int): Boolean {
        return type == Product.PRODUCT_6201_RX_MAIN || type == Product.PRODUCT_6201_RX_SUB
    }

    /**
     * Inner class so it can use the holder's context for strings. It always shows the six slots of
     * subDeviceOrder, however many paired devices were submitted, and every change rebinds all
     * slots.
     */
    private inner class SubDeviceAdapter : RecyclerView.Adapter<SubDeviceViewHolder>() {

        // 定义子设备显示顺序
        private val subDeviceOrder = listOf(
            DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value,
            DeviceControlConstant.DeviceType.TX1.value,
            DeviceControlConstant.DeviceType.TX2.value,
            DeviceControlConstant.DeviceType.EP1.value,
            DeviceControlConstant.DeviceType.EP2.value,
            DeviceControlConstant.DeviceType.REMOTE_CONTROL.value
        )

        /**
         * Replaced whole by submitList; its order does not matter because each slot finds its
         * device by type.
         */
        private var allDevices = listOf<C6201PairedDeviceInfo>()
        private var itemWidth = 0

        fun setItemWidth(width: Int) {
            itemWidth = width
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun submitList(newList: List<C6201PairedDeviceInfo>) {
            allDevices = newList
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubDeviceViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_moma_subdevice_connect, parent, false)

            view.layoutParams = RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
            return SubDeviceViewHolder(view)
        }

        /**
         * Always six, the same count as SUB_ITEM_COUNT used for the slot width.
         */
        override fun getItemCount(): Int = subDeviceOrder.size

        override fun onBindViewHolder(holder: SubDeviceViewHolder, position: Int) {
            val deviceType = subDeviceOrder[position]
            // A type absent from the list still gets a slot, bound from a placeholder built for
            // that type.
            val deviceInfo = allDevices.find { it.deviceType == deviceType }
                ?: C6201PairedDeviceInfo(deviceType, false, null, false)

            holder.ivIcon.setImageResource(getSubDeviceIcon(deviceInfo.deviceType))
            // Offline devices are drawn at 40% alpha.
            holder.ivIcon.alpha = if (deviceInfo.isOnline) 1f else 0.4f

            // Custom text is cleared first so a recycled slot does not keep the previous device's
            // text.
            holder.batteryView.setCustomText(null)
            if (deviceInfo.isOnline) {
                val battery = deviceInfo.batteryLevel
                // With a known level the view shows it. Without one, a low-battery flag shows the
                // low-battery text at 20, and otherwise an empty text at 100.
                if (battery != null) {
                    holder.batteryView.setProgress(battery, deviceInfo.isLowBattery)
                } else {
                    holder.batteryView.setCustomText(
                        if (deviceInfo.isLowBattery) {
                            context.getString(SharedR.string.home_device_low_battery)
                        } else {
                            ""
                        }
                    )
                    holder.batteryView.setProgress(
                        if (deviceInfo.isLowBattery) 20 else 100,
                        deviceInfo.isLowBattery
                    )
                }
            } else {
                holder.batteryView.setOnlineStatus(false)
            }
        }

        /**
         * Any type outside the six listed falls back to the sound card OTA icon.
         */
        private fun getSubDeviceIcon(deviceType: Int): Int {
            return when (deviceType) {
                DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value -> SharedR.mipmap.ic_home_device_scard
                DeviceControlConstant.DeviceType.TX1.value -> SharedR.mipmap.ic_home_device_tx1
                DeviceControlConstant.DeviceType.TX2.value -> SharedR.mipmap.ic_home_device_tx2
                DeviceControlConstant.DeviceType.EP1.value -> SharedR.mipmap.ic_home_device_ep1
                DeviceControlConstant.DeviceType.EP2.value -> SharedR.mipmap.ic_home_device_ep2
                DeviceControlConstant.DeviceType.REMOTE_CONTROL.value -> SharedR.mipmap.ic_home_device_rc
                else -> R.mipmap.ic_ota_device_sound_card
            }
        }
    }

    companion object {
        private const val TAG = "DeviceMainItemHolder"

        /**
         * SW600 卡片无子设备时，状态区上方与下方留白按 84:61.5 分配。
         */
        private const val STATUS_ONLY_TOP_GAP_WEIGHT = 84f
        private const val STATUS_ONLY_BOTTOM_GAP_WEIGHT = 61.5f

        /**
         * SW600 上半区占卡片高度 223:357，标题上方与图片上方留白按 27.5:23 分配。
         */
        private const val UPPER_SECTION_WEIGHT = 223f
        private const val TITLE_TOP_GAP_WEIGHT = 27.5f
        private const val TITLE_IMAGE_GAP_WEIGHT = 23f

        /**
         * SW600 卡片存在子设备电池区时，下半区剩余空间按 16:20:32.5 分配。
         */
        private const val LOWER_SECTION_WEIGHT = 134f
        private const val BATTERY_STATUS_TOP_GAP_WEIGHT = 16f
        private const val BATTERY_STATUS_TO_LIST_GAP_WEIGHT = 20f
        /**
         * Used only inside the total weight; the bottom gap itself is never set and is whatever
         * height remains under the list.
         */
        private const val BATTERY_LIST_BOTTOM_GAP_WEIGHT = 32.5f
        /**
         * Divides the usable row width and equals the six entries of subDeviceOrder, so all slots
         * share one row.
         */
        private const val SUB_ITEM_COUNT = 6
    }
}
