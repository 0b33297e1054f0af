/*
 * Shows the user's current avatar on a black screen and lets them replace it with a camera shot or
 * a gallery image. The title bar's right button opens a bottom sheet, and each choice passes
 * through an optional one-time tip dialog and a runtime permission check before a picker opens.
 * Every picker result, whether a Uri, a LocalMedia item or a cropped file, ends in changeAvatar,
 * which uploads it through the activity-scoped LoginViewModel behind a loading dialog.
 * permissionMap is shared state: its string-resource keys pick both the permissions to request and
 * the picker to open.
 */
package com.syralix.account.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.BaseDialog
import com.syralix.account.base.BaseFragment
import com.syralix.account.databinding.AcFragmentUserAvatarBinding
import com.syralix.account.databinding.DialogAvatarChangeBinding
import com.syralix.account.ui.dialog.AcPermissionNotifyDialog
import com.syralix.account.ui.dialog.BottomPopupDialog
import com.syralix.account.ui.dialog.LoadingDialog
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AcPermissionUtils
import com.syralix.account.utils.PermissionUtils
import com.syralix.account.viewmodels.LoginViewModel
import com.syralix.account.viewmodels.UserAvatarViewModel
import com.syralix.account.widget.GlideEngine
import com.syralix.account.widget.PictureSelectorHelper
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.coroutines.launch

/**
 * The generic binding is inflated by BaseFragment; it is read here only between view creation and
 * view destruction.
 */
class UserAvatarFragment :
    BaseFragment<AcFragmentUserAvatarBinding>(AcFragmentUserAvatarBinding::inflate) {

    /**
     * Activity-scoped, so userInfoData and the upload call are the same instance other fragments
     * of this activity see.
     */
    private val viewModel by activityViewModels<LoginViewModel>()
    /**
     * Fragment-scoped; it turns whatever a picker returned into a File, or null when it cannot.
     */
    private val mViewModel: UserAvatarViewModel by viewModels()

    /**
     * Stays null until initObserver runs in onViewCreated; before that, the safe call in
     * gotoPickImage makes the album option do nothing.
     */
    private var imgPickLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    /**
     * Lazy, so requireContext is only called the first time the dialog is needed, when the
     * fragment is attached.
     */
    private val loadingDialog by lazy {
        LoadingDialog(requireContext(), 0L, null)
    }
    /**
     * Built once on first use and reused; every option dismisses the sheet before acting so it
     * never stays under the next dialog or picker.
     */
    private val bottomPictureSourceSelectDialog by lazy {
        BottomPopupDialog(requireContext(), DialogAvatarChangeBinding::inflate) {
            applyPictureSourceDialogTheme(it)
            it.tvCamera.setOnClickListener {
                showPictureSourceSelectDialog(false)
                showTipDialogToCamera()
            }
            it.tvAlbum.setOnClickListener {
                showPictureSourceSelectDialog(false)
                gotoPickImage()
            }
            it.tvCancel.setOnClickListener {
                showPictureSourceSelectDialog(false)
            }
        }
    }

    // Rationale string resource -> permissions it covers
    private lateinit var permissionMap: Map<Int, List<String>>


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated: ")
        super.onViewCreated(view, savedInstanceState)
        // initView runs here and again on every userInfoData emission, so it must stay safe to
        // repeat: it resets the listener and reloads the image each time.
        initView()
        // registerForActivityResult must happen while the fragment is still being created, which
        // onViewCreated satisfies.
        initObserver()
        // Assigned after initView and initObserver; checkPermission and startCheckPermission would
        // throw on this lateinit if reached first. The gallery entry depends on what
        // PermissionUtils returns for this device.
        permissionMap = mutableMapOf(
            R.string.ac_camera_permission to mutableListOf(Manifest.permission.CAMERA),
            R.string.ac_gallery_permission_for_avatar to PermissionUtils.getReadMediaStorePermissions(
                requireContext(),
                Manifest.permission.READ_MEDIA_IMAGES
            )
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Log.d(TAG, "onActivityCreated: ")
        super.onActivityCreated(savedInstanceState)
        // LiveData hands a new observer its current value, so initView usually runs a second time
        // right after onViewCreated.
        viewModel.userInfoData.observe(viewLifecycleOwner) {
            initView()
        }
    }

    private fun initView() {
        Log.d(TAG, "initView: ")
        applyTheme()
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                titleBar?.leftView?.findNavController()?.navigateUp()
            }

            override fun onRightClick(titleBar: TitleBar?) {
                super.onRightClick(titleBar)
                showPictureSourceSelectDialog(true)
            }
        })
        // Setting the default first means the placeholder below reuses it, so a slow or failed
        // load never shows a blank view.
        binding.userAvatarDisplay.setImageResource(themedDefaultAvatar())
        // The chain yields null when either userInfoData has no value or avatar is null; both
        // cases, and an empty string, fall to the default.
        if (!viewModel.userInfoData.value?.avatar.isNullOrEmpty()) {
            Glide.with(this)
                .load(viewModel.userInfoData.value?.avatar)
                .placeholder(binding.userAvatarDisplay.drawable)
                .error(themedDefaultAvatar())
                .fallback(themedDefaultAvatar())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.userAvatarDisplay)
        } else {
            binding.userAvatarDisplay.setImageResource(themedDefaultAvatar())
        }

    }

    private fun applyTheme() {
        binding.root.setBackgroundColor(Color.BLACK)
        baseActivity.updateSystemBarBackgroundColor(Color.BLACK)
        binding.titleBar.titleView.setTextColor(Color.WHITE)
        binding.titleBar.setLeftIcon(R.drawable.ic_ac_login_back_dark)
        binding.titleBar.setRightIcon(R.drawable.ic_ac_more_avatar)
    }

    private fun themedDefaultAvatar(): Int = R.drawable.ic_ac_default_avatar

    private fun initObserver() {
        imgPickLauncher = registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri ->
            Log.d(TAG, "initObserver: imgPickLauncher -> uri = $uri")
            // A null Uri means the user left the system picker without choosing, so nothing
            // changes.
            uri ?: return@registerForActivityResult
            processAvatar(uri)
        }
    }

    private fun showPictureSourceSelectDialog(isShow: Boolean) {
        Log.d(TAG, "showPictureSourceSelectDialog: ")
        if (isShow) {
            bottomPictureSourceSelectDialog.show()
        } else {
            bottomPictureSourceSelectDialog.dismiss()
        }
    }

    private fun applyPictureSourceDialogTheme(binding: DialogAvatarChangeBinding) {
        binding.root.background = bottomDialogBackground(Color.WHITE)
        // The colors are ARGB strings whose first byte is alpha, giving black text and divider at
        // partial opacity.
        binding.tvCamera.setTextColor(Color.parseColor("#E6000000"))
        binding.tvAlbum.setTextColor(Color.parseColor("#E6000000"))
        binding.tvCancel.setTextColor(Color.parseColor("#E6000000"))
        binding.avatarDivider.setBackgroundColor(Color.TRANSPARENT)
        binding.groupDivider.setBackgroundColor(Color.parseColor("#0D000000"))
    }

    private fun bottomDialogBackground(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            val radius = SizeUtils.dp2px(24f).toFloat()
            // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the top corners round; at density 3, 24dp gives 72px.
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
    }

    private fun gotoPickImage() {
        Log.d(TAG, "gotoPickImage: ")
        // The custom selector goes through the storage tip and permission request; the system
        // photo picker branch requests no permission here.
        if (AccountManager.options.enableCustomPictureSelector) {
            showTipDialogToStorage()
        } else {
            imgPickLauncher?.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        }
    }

    /**
     * mediaObj is a Uri from the system picker or a LocalMedia from PictureSelector; the view
     * model resolves both, and a null file ends the flow silently.
     */
    private fun processAvatar(mediaObj: Any) {
        lifecycleScope.launch {
            val file = mViewModel.processAvatar(this@UserAvatarFragment, mediaObj)
            if (file != null) {
                changeAvatar(file)
            }
        }
    }

    /**
     * The loading dialog covers the whole suspended upload; a failed response is passed to
     * ErrorArbiters, and a successful one causes no further action here.
     */
    private suspend fun changeAvatar(file: File) {
        Log.d(TAG, "changeAvatar: ")
        loadingDialog.show()
        val response = viewModel.updateUserAvatar(file)
        loadingDialog.dismiss()
        if (!response.isSuccess) {
            ErrorArbiters.handleError(response)
        }
    }

    /**
     * The inner return exits checkPermission directly with the grant result; a key missing from
     * permissionMap yields false.
     */
    private fun checkPermission(message: Int): Boolean {
        Log.d(TAG, "checkPermission: ")
        return permissionMap[message]?.let {
            return XXPermissions.isGranted(requireContext(), it)
        } ?: false
    }

    /**
     * Only a full grant continues to the picker. A partial grant or a plain denial does nothing,
     * and a permanent denial routes to the settings dialog.
     */
    private fun startCheckPermission(message: Int) {
        Log.d(TAG, "startCheckPermission: ")
        if (!checkPermission(message)) {
            XXPermissions.with(this)
                .permission(permissionMap[message])
                .request(object : OnPermissionCallback {
                    override fun onGranted(
                        permissions: MutableList<String>,
                        allGranted: Boolean
                    ) {
                        if (allGranted) {
                            startChangeAvatar(message)
                        }
                    }

                    override fun onDenied(
                        permissions: MutableList<String>,
                        doNotAskAgain: Boolean
                    ) {
                        if (doNotAskAgain) {
                            showPermissionRequestDialog(message)
                        }
                    }

                })
        } else {
            startChangeAvatar(message)
        }
    }

    /**
     * The rationale resource id doubles as the action selector; any other id does nothing.
     */
    private fun startChangeAvatar(message: Int) {
        Log.d(TAG, "startChangeAvatar: ")
        if (message == R.string.ac_camera_permission) {
            openCamera()
        } else if (message == R.string.ac_gallery_permission_for_avatar) {
            openGallery()
        }
    }

    /**
     * The photo is written to the app cache dir under a fixed name, then cropped and compressed by
     * the helper engines before onResult fires.
     */
    private fun openCamera() {
        Log.d(TAG, "openCamera: ")
        val context = requireContext()
        PictureSelector.create(context)
            .openCamera(SelectMimeType.ofImage())
            .setOutputCameraDir(context.cacheDir.path)
            .setOutputCameraImageFileName("photo")
            .setCropEngine(PictureSelectorHelper.getCropFileEngine(context))
            .setCompressEngine(PictureSelectorHelper.getCompressFileEngine())
            .forResultActivity(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Only the first item is used; a null result does nothing.
                    result?.let {
                        processAvatar(it.first())
                    }
                }

                // Cancelling leaves the avatar unchanged.
                override fun onCancel() {

                }

            })
    }

    /**
     * Single selection of still images in portrait, with no camera tile and GIFs excluded;
     * cropping and compression run before onResult, as in openCamera.
     */
    private fun openGallery() {
        Log.d(TAG, "openGallery: ")
        val context = requireContext()
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(PictureSelectorHelper.getSelectorUIStyle(context))
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setImageEngine(GlideEngine.createGlideEngine())
            .isDirectReturnSingle(true)
            .setCropEngine(PictureSelectorHelper.getCropFileEngine(context))
            .setCompressEngine(PictureSelectorHelper.getCompressFileEngine())
            .isDisplayTimeAxis(false)
            .isDisplayCamera(false)
            .setFilterMaxFileSize(20480)
            .isGif(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    result?.let {
                        processAvatar(it.first())
                    }
                }

                override fun onCancel() {

                }

            })
    }

    /**
     * The tip is shown only once: the first call saves the flag and shows the dialog, whose
     * callback continues to the permission check; later calls skip straight to it.
     */
    private fun showTipDialogToCamera() {
        if (AcPermissionUtils.isShowPermissionsDialog("permission_dialog_camera_tip")) {
            showPictureSourceSelectDialog(false)
            startCheckPermission(R.string.ac_camera_permission)
        } else {
            AcPermissionUtils.saveShowPermissionDialog(
                "permission_dialog_camera_tip", true
            )
            val acPermissionTipDialog =
                AcPermissionNotifyDialog(
                    requireContext(),
                    "permission_dialog_camera_tip"
                ) {
                    showPictureSourceSelectDialog(false)
                    startCheckPermission(R.string.ac_camera_permission)
                }
            if (!acPermissionTipDialog.isShowing) {
                acPermissionTipDialog.show()
            }
        }
    }

    /**
     * Same one-time tip flow as the camera, under its own storage key, ending in the gallery
     * permission check.
     */
    private fun showTipDialogToStorage() {
        if (AcPermissionUtils.isShowPermissionsDialog("permission_dialog_storage_tip")) {
            showPictureSourceSelectDialog(false)
            startCheckPermission(R.string.ac_gallery_permission_for_avatar)
        } else {
            AcPermissionUtils.saveShowPermissionDialog(
                "permission_dialog_storage_tip", true
            )
            val acPermissionTipDialog =
                AcPermissionNotifyDialog(
                    requireContext(),
                    "permission_dialog_storage_tip"
                ) {
                    showPictureSourceSelectDialog(false)
                    startCheckPermission(R.string.ac_gallery_permission_for_avatar)
                }
            if (!acPermissionTipDialog.isShowing) {
                acPermissionTipDialog.show()
            }
        }
    }

    /**
     * Handles UCrop results delivered to this fragment; any other request code, or a result other
     * than RESULT_OK, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult: $requestCode, $resultCode, $data")
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                UCrop.REQUEST_CROP -> {
                    data?.let {
                        lifecycleScope.launch {
                            val file = try {
                                // UCrop.getOutput reads the cropped image's Uri from the result
                                // intent; a failed conversion is logged and the avatar stays
                                // unchanged.
                                UriUtils.uri2File(UCrop.getOutput(it))
                            } catch (e: Exception) {
                                Log.e(TAG, "onActivityResult: ${e.message}")
                                e.printStackTrace()
                                null
                            }
                            if (file != null) {
                                changeAvatar(file)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Observers are removed before super so the view owner is still available.
        viewModel.userInfoData.removeObservers(viewLifecycleOwner)
        binding.titleBar.setOnTitleBarListener(null)
        try {
            // Reading isShowing creates the lazy dialog if it was never opened; any exception from
            // dismissing is swallowed so teardown always reaches super.
            if (bottomPictureSourceSelectDialog.isShowing) {
                bottomPictureSourceSelectDialog.dismiss()
            }
        } catch (_: Exception) {
        }
        super.onDestroyView()
    }

    /**
     * The message resource is used as a format string with the app name as its argument. The
     * positive button opens the system permission settings for the permissions mapped to that
     * resource.
     */
    private fun showPermissionRequestDialog(message: Int) {
        Log.d(TAG, "showPermissionRequestDialog: ")
        val context = requireContext()
        val baseDialog = BaseDialog(context)
        baseDialog.setTitle(R.string.ac_permission_request)
        baseDialog.setMessage(String.format(getString(message), AppUtils.getAppName()))
        baseDialog.setNegativeButton(getString(R.string.ac_cancel)) {
            baseDialog.dismiss()
        }
        baseDialog.setPositiveButton(getString(R.string.ac_go_setting)) {
            permissionMap[message]?.let {
                XXPermissions.startPermissionActivity(requireContext(), it)
            }
            baseDialog.dismiss()
        }
        baseDialog.show()
    }

    companion object {
        private const val TAG = "UserAvatarFragment"
    }
}
