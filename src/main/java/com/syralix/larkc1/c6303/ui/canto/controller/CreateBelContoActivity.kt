package com.syralix.larkc1.c6303.ui.canto.controller

import android.Manifest.permission
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.Log
import android.view.WindowManager
import androidx.activity.EdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.blemic.utils.PermissionCheckUtils
import com.syralix.larkc1.c6303.databinding.ActivityCreateBelCanto6303Binding
import com.syralix.larkc1.c6303.ui.canto.controller.state_v2.PageState
import com.syralix.larkc1.c6303.ui.canto.controller.state_v2.PageStateV2Controller
import com.syralix.larkc1.c6303.viewmodel.CreateCantoViewModel
import com.syralix.larkc1.c6303.viewmodel.userintent.CreateCantoIntent
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.sound.ui_component.dialog.BaseDialog
import com.syralix.util.ProductBuildUtil

@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/canto/create")
internal class CreateBelContoActivity :
    BaseUSBActivity<ActivityCreateBelCanto6303Binding, CreateCantoViewModel>(
        ActivityCreateBelCanto6303Binding::inflate,
        false
    ) {

    private var pageStateController: PageStateV2Controller? = null
    private var permissionSettingDialog: BaseDialog? = null

    /** UI->Lifecycle Start，比 onResume() 早 */
    override fun onStart() {
        super.onStart()
        viewModel.dispatch(CreateCantoIntent.OnStartIntent())
    }

    // 页面进入后台时停止预览（不停录音/不停计时/不停闪烁动画）
    override fun onPause() {
        super.onPause()
        // Only the preview pauses here; recording is left running until onStop releases it.
        pageStateController?.editView?.pauseAudio()
    }

    /** 界面不可见，对应Activity的onStop生命周期 */
    override fun onStop() {
        super.onStop()
        // The recorder release callback passes the finished file to the controller so a recording
        // cut off by onStop is still saved.
        viewModel.dispatch(CreateCantoIntent.OnStopIntent())
        // 兜底：页面停止时释放录音
        pageStateController?.audioRecorder?.releaseOnLifecycleStop { file ->
            pageStateController?.finishRecord(file.absolutePath)
        }
    }

    override fun initData() = Unit

    override fun initView() {
        // Must run before the insets helpers below, which add padding on top of the edge-to-edge
        // layout.
        initEdgeToEdgeAdapter()
        binding.bvPage.setGradientOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
        binding.bvPage.setGradientColors(
            startColor = Color.BLACK,
            endColor = getColor(com.syralix.larkc1.c6303.R.color.color_ff2f0804)
        )

        // Registered with this activity as owner, so it is removed automatically on destroy as
        // well.
        onBackPressedDispatcher.addCallback(this, backCallback)

        pageStateController = PageStateV2Controller(
            activity = this,
            binding = binding,
            callback = object : PageStateV2Controller.OnPageControllerCallback {
                override fun finish() {
                    this@CreateBelContoActivity.finish()
                }

                /** @return 返回权限允许状态 */
                override fun checkAndRequestAudioPermission(): Boolean{
                    return this@CreateBelContoActivity.checkAndRequestAudioPermission()
                }
            }
        )

        // The page always opens on style selection; the controller drives every later state
        // change.
        pageStateController?.switchState(PageState.SELECT_STYLE)
    }

    override fun initFlow() = Unit

    /**
     * Enabled from the start with an empty handler, so the system back gesture never leaves this
     * page; finishing goes through the controller callback.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // no-op
        }
    }

    /**
     * Both branches are the same, so RECORD_AUDIO is the only permission checked on every API
     * level.
     */
    private val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(permission.RECORD_AUDIO)
    } else {
        arrayOf(permission.RECORD_AUDIO)
    }

    /** 检查录音权限，true表示权限已允许，false表示尚未允许且会去申请 */
    private fun checkAndRequestAudioPermission(): Boolean {
        // On S8801 hosts recording goes straight through the USB module, so no runtime permission
        // is requested.
        if (ProductBuildUtil.isS8801Host()) {
            // S8801 usb 直连模组 权限默认允许
            return true
        }

        val missingPermissions = requiredPermissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }

        // Requests the whole array, not just the missing entries; a false return means the result
        // arrives later in onRequestPermissionsResult.
        if (missingPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                /* activity = */ this,
                /* permissions = */ requiredPermissions,
                /* requestCode = */ REQUEST_RECORD_AUDIO_PERMISSION
            )
            return false
        }

        Log.i(getTAG(), "Audio record permission has been granted")
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release the controller before dropping the reference so its recorder and views are freed
        // exactly once.
        pageStateController?.release()
        pageStateController = null
        backCallback.remove()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            /* requestCode = */ requestCode,
            /* permissions = */ permissions,
            /* grantResults = */ grantResults
        )

        // Results for other request codes belong to other callers and are left alone.
        if (requestCode != REQUEST_RECORD_AUDIO_PERMISSION) {
            return
        }

        // An empty result array means the request was interrupted, so it counts as denied rather
        // than granted.
        val isGranted = grantResults.isNotEmpty()
                && permissions.size == grantResults.size
                && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

        if (isGranted) {
            Log.i(getTAG(), "Audio record is allowed")
            return
        }

        // If no permission wants a rationale after a denial, the user has most likely chosen not
        // to be asked again, so only the settings dialog can recover access.
        var isAllNoshowRequestPermissionRationale = true
        for (permission in requiredPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                isAllNoshowRequestPermissionRationale = false
                break
            }
        }

        if (!isAllNoshowRequestPermissionRationale) {
            Log.e(getTAG(), "Audio record is disallowed")
            ToastUtils.showShort(getString(R.string.mic_per_not_open_permission_desc))
        } else {
            Log.e(getTAG(), "Audio record is disallowed and user checked 'Never ask again'")
            // Keeps a repeated denial from stacking another dialog and toast over one already on
            // screen.
            if (permissionSettingDialog == null || !permissionSettingDialog!!.isShowing) {
                showPermissionSettingDialog()
                ToastUtils.showShort(getString(R.string.mic_per_not_open_permission_desc))
            }
        }

    }

    private fun showPermissionSettingDialog() {
        // The dialog is built once and reused; later calls only show it again.
        if (permissionSettingDialog == null) {
            val dialogClick: BaseDialog = BaseDialog(context = this)
            dialogClick.setTitle(getString(R.string.mic_per_not_open_permission))
            dialogClick.setMessage(getString(R.string.mic_per_not_open_permission_desc))
            dialogClick.setPositiveButton(positiveText = getString(R.string.go_to_setting)) {
                PermissionCheckUtils.goToAppSettings(this)
                dialogClick.dismiss()
            }
            dialogClick.setNegativeButton(negativeText = getString(R.string.common_cancel)) {
                dialogClick.dismiss()
            }

            dialogClick.show()
            permissionSettingDialog = dialogClick
        } else {
            permissionSettingDialog?.show()
        }
    }

    /** 启用全面屏模式，并为标题栏和底部导航栏设置系统栏内边距 */
    private fun initEdgeToEdgeAdapter() {
        // 启用 edge-to-edge
        EdgeToEdge.enable(
            this,
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )

        // Android P (API 28) 以上支持刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 让内容延伸到刘海
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // 这样做确保 toolbar 确实有顶部 padding（以防 XML 被覆盖）
        binding.cevEdit.binding?.let {
            WindowInsetsHelper.setStatusBarInsets(
                view = it.tbBelCanto,
            )
        }

        binding.crvCanto.binding?.let {
            WindowInsetsHelper.setStatusBarInsets(
                view = it.llCreateCantoTitle,
            )
        }

        binding.vBelCantoStyle.binding?.let {
            WindowInsetsHelper.setStatusBarInsets(
                view = it.tbBelCanto,
            )
        }

        // 这样做确保 NavigationBar 确实有底部 padding（以防 XML 被覆盖）
        WindowInsetsHelper.setNavigationBarInsetsPadding(
            view = binding.clAll,
        )

    }

    companion object {
        private const val TAG = "CreateBelContoActivity"
    }
}
