/*
 * Screen that lists gain options, fetched as media items, and lets the user filter them by name.
 * onCreate subscribes to EventBus, lays the window out edge to edge, and asks HUpdater for the
 * items under a key chosen from HlDevice.productId. The result fills both the adapter and
 * gainTypeList, which is the full copy that the search box filters. A DeviceDetachedEvent sends
 * the user back to the main route.
 */
package com.syralix.blemic.gain

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.TextView

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.R
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.entites.MediaItem
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.Util
import com.syralix.blemic.adapter.GainGuideAdapter
import com.syralix.blemic.databinding.ActivityGainGuideBinding
import com.syralix.blemic.utils.VerticalItemDecoration
import com.syralix.cleanadapter.helper.CleanAdapterHelper
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.events.DeviceDetachedEvent

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 增益选择
 */
class GainGuideActivity :
    BaseActivity<ActivityGainGuideBinding>(ActivityGainGuideBinding::inflate, false) {

    /**
     * Created in initView and null until then, so the ?. calls skip any update that arrives before
     * it exists.
     */
    private var gainGuideAdapter: GainGuideAdapter? = null

    override fun initData() {
    }

    override fun initObserver() {
    }

    private val mUpdater: HUpdater by lazy {
        HUpdater()
    }

    /**
     * Appended to on each fetch result and never cleared here. Both search and the empty-query
     * reset read from it.
     */
    private val gainTypeList: MutableList<MediaItem> by lazy {
        mutableListOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; without this call, onEvent never receives
        // DeviceDetachedEvent.
        EventBus.getDefault().register(this)
        initEdgeToEdgeAdapter()
        // Any productId other than PRODUCT_6701_BOX and PRODUCT_6701_CAMERA requests p00032; those
        // two request p0000c.
        mUpdater.getMedias(
            if (HlDevice.productId != Product.PRODUCT_6701_BOX && HlDevice.productId != Product.PRODUCT_6701_CAMERA) "p00032" else "p0000c",object : HUpdater.AppConfigurationListener {
                override fun onMediaDataResult(mediaList: ArrayList<MediaItem>) {
                    // The adapter is updated on the UI thread and gets mediaList itself, while the
                    // copy kept for searching is appended directly.
                    runOnUiThread {
                        gainGuideAdapter?.updateDataList(mediaList)
                    }
                    gainTypeList.addAll(mediaList)
                }

                // On failure nothing changes, so the list stays empty and every search finds
                // nothing.
                override fun onMediaDataGetError() {
                }
            }
            )
    }

    private fun initEdgeToEdgeAdapter() {
        // The dark style gives transparent bars with light icons, and content draws behind them.
        // The inset helpers below then pad the title bar and the list clear of the bars.
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above, the window may extend into a display cutout on the short edges.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarSelect)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.rvSelectInfo)
    }

    override fun initView() {
        // Finds the SearchView's inner text field by appcompat's id, so that its text size (in sp)
        // and hint color can be set.
        val searchText = binding.searchView.findViewById<TextView>(R.id.search_src_text)
        searchText?.textSize = 14f
        searchText?.setHintTextColor(resources.getColor(com.syralix.application.device.add.R.color.text_color_66))
        binding.titleBarSelect.leftView.setOnClickListener {
            finish()
        }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (TextUtils.isEmpty(newText)) {
                    runOnUiThread {
                        gainGuideAdapter?.updateDataList(gainTypeList)
                    }
                } else {
                    newText?.let {
                        val list = search(it)
                        if (list != null) {
                            runOnUiThread {
                                gainGuideAdapter?.updateDataList(list)
                            }
                        }
                    }
                }
                // Returning false keeps SearchView's default handling.
                return false
            }

        })

        gainGuideAdapter = GainGuideAdapter()
        binding.rvSelectInfo.adapter = gainGuideAdapter
        binding.rvSelectInfo.layoutManager = LinearLayoutManager(this)
        CleanAdapterHelper.closeUpdateAnimator(binding.rvSelectInfo)
        val decoration = VerticalItemDecoration(SizeUtils.dp2px(12f))
        binding.rvSelectInfo.addItemDecoration(decoration)
    }

    /**
     * Case-insensitive substring match on name using Locale.ROOT, returning a new list. For
     * example, the query "LOW" keeps "Slow Fade", because "slow fade" contains "low".
     */
    private fun search(s: String): List<MediaItem> {
        val s1 = s.lowercase(Locale.ROOT)
        val filterDataList: MutableList<MediaItem> = ArrayList()
        val dataSet: Collection<MediaItem> =
            gainTypeList.filter { item -> item.name.lowercase(Locale.ROOT).contains(s1) }
        filterDataList.addAll(dataSet)
        return filterDataList
    }

    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        backToConnectActivity()
    }

    private fun backToConnectActivity() {
        // With CLEAR_TOP, if the main path's activity already exists in the task, the activities
        // above it, such as this one, are finished.
        ARouter.getInstance().build(Util.getMainPath()).withFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
            .navigation()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val TAG = "GainGuideActivity"
    }
}
