/*
 * Bottom sheet that shows platforms in a three-column grid and passes the tapped platform to the
 * caller's itemSelectListener. Callers set platformList before the view is created, because
 * initView copies it into a new adapter once; later changes to platformList do not reach the grid.
 * The listener is read through the dialog's property at tap time, so it can be replaced while the
 * sheet is open. The navigation bar is painted white and kept opaque, and the sheet is padded
 * above it.
 */
package com.syralix.larkc1.c6201.ui.guide.dialog

import android.graphics.Color
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseBottomSheetDialogFragment
import com.syralix.larkc1.c6201.databinding.DialogBottomBroadcastBinding
import com.syralix.larkc1.c6201.ui.common.DialogNavigationBarBackground
import com.syralix.larkc1.c6201.ui.guide.adapter.ItemPlatformAdapter
import com.syralix.larkc1.c6201.ui.guide.model.PlatformItem
import com.syralix.feedback.util.GridSpaceItemDecoration

class BottomSheetBroadCastDialog :
    BaseBottomSheetDialogFragment<DialogBottomBroadcastBinding>(DialogBottomBroadcastBinding::inflate) {


    companion object {
        // 海外版使用50dp
        private const val OVERSEA_BLUR_RADIUS_DP = 50f
    }

    var platformList: List<PlatformItem> = emptyList()

    private lateinit var platformAdapter: ItemPlatformAdapter

    var itemSelectListener: ((PlatformItem) -> Unit)? = null

    override fun initView() {
        platformAdapter = ItemPlatformAdapter().apply {
            setPlatformList(platformList)
            itemSelectListener = { item ->
                this@BottomSheetBroadCastDialog.itemSelectListener?.invoke(item)
            }
        }
        binding.rvSelectMusicStyleType.apply {
            adapter = platformAdapter
            itemAnimator = null
            layoutManager = GridLayoutManager(requireContext(), 3)
            // The first argument must match the GridLayoutManager span count of 3; the other two
            // give 16dp gaps between cells.
            addItemDecoration(GridSpaceItemDecoration(3, SizeUtils.dp2px(16f), SizeUtils.dp2px(16f)))
        }
    }

    override fun setupListeners() {
    }

    override fun setupCustomBackground(window: Window): Boolean {
        super.setupCustomBackground(window)
        return false
    }

    /**
     *  适配底部沉浸式导航条
     *  @param window
     *  @return Boolean true：透明导航栏；false：不透明导航栏
     *  透明导航栏 -> 导航栏消耗对话框顶部
     *  不透明导航栏 -> 导航栏消耗对话框底部
     */
    override fun isTransparentNavigation(window: Window): Boolean {
        DialogNavigationBarBackground.apply(window, Color.WHITE)
        return false
    }

    /**
     * 适配底部导航栏占位空View
     *  @param originalNavBarHeight
     *  @return Boolean true：适配；false：不适配
     */
    override fun fitNavBarHeight(originalNavBarHeight: Int): Boolean {
        // Bottom padding is the bar height plus 16dp; for example, a 48px bar at density 3 gives
        // 48 + 48 = 96px.
        binding.root.setPadding(
            0, 0, 0,
            originalNavBarHeight + SizeUtils.dp2px(16f)
        )
        return false
    }

}
