/*
 * Shows the charging box's battery details. After a short pause, initData sends a health request
 * and a production-info request through one repository. initObserver collects that repository's
 * event flow while the screen is started and writes each event's fields into text views: health
 * events fill level, temperature and health degree, while production events fill model, code,
 * manufacturer and date. The records view opens a separate screen.
 */
package com.syralix.blemic.setting

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syralix.blemic.databinding.ActivityBoxBatteryBinding
import com.syralix.blemic.operation.Bat3cBatteryRepository
import com.syralix.blemic.operation.Bat3cBatteryRepository.Bat3cBatteryEvent
import com.syralix.usbmic.base.BaseActivity
import com.syralix.util.LogUtil
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BoxBatteryActivity : BaseActivity<ActivityBoxBatteryBinding>(ActivityBoxBatteryBinding::inflate) {

    /**
     * Both the requests in initData and the flow collected in initObserver use this single
     * instance.
     */
    private val bat3cRepository = Bat3cBatteryRepository()

    override fun initView() {
        binding.titleBarView.getLeftView().setOnClickListener { finish() }
        binding.tvRecords.setOnClickListener {
            startActivity(Intent(this, BoxBatteryRecordActivity::class.java))
        }
    }

    override fun initData() {
        lifecycleScope.launch {
            // 先让 observer 完成注册，再发送请求。
            delay(BAT3C_OBSERVER_READY_DELAY_MS)
            LogUtil.i(TAG) { "load 6701 box battery health: 0x601C, 0x601D" }
            bat3cRepository.requestBatteryHealth()
            bat3cRepository.requestProductionInfo()
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection stops when the screen falls below STARTED and resumes when it returns,
            // but the requests in initData are sent only once and are not re-sent on resume.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                bat3cRepository.observe().collect { event ->
                    when (event) {
                        is Bat3cBatteryEvent.Health -> {
                            LogUtil.i(TAG) { "box battery response 0x601C data=${event.data}" }
                            binding.tvBatteryLevel.text = "电池电量：${event.data.batteryLevel}%"
                            binding.tvBatteryTemperature.text =
                                "电池温度：${String.format(Locale.CHINA, "%.1f", event.data.temperature)} ℃"
                            binding.tvBatteryHealth.text = "电池健康度：${event.data.healthDegree}%"
                        }

                        is Bat3cBatteryEvent.ProductionInfo -> {
                            LogUtil.i(TAG) { "box battery response 0x601D data=${event.data}" }
                            // ifEmpty shows "--" when the repository returns an empty string
                            // instead of leaving a bare label.
                            binding.tvBatteryModel.text = "电池型号：${event.data.model.ifEmpty { "--" }}"
                            binding.tvBatteryCode.text = "电池编码：${event.data.code.ifEmpty { "--" }}"
                            binding.tvBatteryManufacturer.text = "电池厂家：${event.data.manufacturer.ifEmpty { "--" }}"
                            binding.tvBatteryProductionDate.text = "电池生产日期：${event.data.productionDate.ifEmpty { "--" }}"
                        }

                        is Bat3cBatteryEvent.IssueRecords -> Unit
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "BoxBatteryActivity"
        /**
         * This is a fixed pause before the requests, not a signal that the collector in
         * initObserver has actually started.
         */
        private const val BAT3C_OBSERVER_READY_DELAY_MS = 100L
    }
}
