/*
 * Lets the user choose which music style is assigned to a remote-control key. The key type and the
 * id of the style already in use arrive as intent extras. initView sets up the screen, resolves an
 * account id and dispatches an init intent to the view model behind a loading dialog. initFlow
 * collects the view model's UI states: a list state fills the adapter and pre-checks the style in
 * use, and an apply result either shows a failure toast or reports analytics, sets RESULT_OK and
 * finishes. The click handler and the state collector share selectedMusicStyle and the loaded
 * list.
 */
package com.syralix.larkc1.c6201.ui.soundeffect

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.syralix.account.AccountManager
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.databinding.ActivityChangeMusicStyleBinding
import com.syralix.larkc1.c6201.ui.remote.RemoteControlRepository
import com.syralix.larkc1.c6201.ui.soundeffect.adapter.GenreItemWithState
import com.syralix.larkc1.c6201.ui.soundeffect.adapter.MusicStyleChangeAssetsAdapter
import com.syralix.larkc1.c6201.ui.soundeffect.contract.MusicStyleChangeIntent
import com.syralix.larkc1.c6201.ui.soundeffect.contract.MusicStyleChangeUiState
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.GenreChangeUiState
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.MusicStyleChangeViewModel
import com.syralix.larkc1.c6201.util.LinearVerticalItemDecoration
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch

/**
 * ARouter path used to open this screen.
 */
@Route(path = "/c6201/soundeffect/music-style-change")
class MusicStyleChangeActivity :
    BaseUSBActivity<ActivityChangeMusicStyleBinding, MusicStyleChangeViewModel>(
        ActivityChangeMusicStyleBinding::inflate,
        false
    ) {

    companion object {
        const val TAG = "MusicStyleChangeActivity"
    }

    private val musicStyleChangeAssetsAdapter: MusicStyleChangeAssetsAdapter = MusicStyleChangeAssetsAdapter()

    /**
     * Read from the intent with a default of 0; it sets the toolbar title and is sent with both
     * the init intent and the apply intent.
     */
    private var remoteMusicStyleKeyType: Int = 0
    /**
     * Guard for dismissInitialLoadingOnce, so the init loading dialog is closed only by the first
     * list or error state.
     */
    private var isInitialListLoaded = false

    /**
     * Holds the latest list from the view model and stays empty until the first
     * AllMusicStylesStatus; showEmpty reads it.
     */
    private var commonlyMusicStyleList: List<GenreItemWithState> = emptyList()

    /**
     * Written by the click handler and by the list state; the success branch reads its name for
     * analytics.
     */
    private var selectedMusicStyle: HLMusicStyleEntity? = null

    /**
     * Id of the style on the key, or "-1" when the extra is absent; an apply click on an item with
     * this same id dispatches nothing.
     */
    private var usedMusicStyleId: String = "-1"

    override fun initView() {
        initEdgeToEdgeAdapter()
        remoteMusicStyleKeyType = intent.getIntExtra("remote_music_style_key_type", 0)
        usedMusicStyleId = intent.getStringExtra("MUSIC_STYLE_ID") ?: "-1"
        binding.tbMuteSet.setTitle(
            RemoteControlRepository.getRemoteKeyName(
                remoteMusicStyleKeyType,
                true
            )
        )
        lifecycleScope.launch {
            // If the login check returns false, the init intent carries an empty account id.
            val accountId: String = if (PresetSyncCoordinator.checkAndRefreshLogin()) {
                AccountManager.getAccountId()
            } else {
                ""
            }
            // This dialog stays open until dismissInitialLoadingOnce runs on the first list or
            // error state.
            showLoadingDialog(this@MusicStyleChangeActivity, true)
            viewModel.dispatch(
                MusicStyleChangeIntent.InitIntent(
                    accountId,
                    usedMusicStyleId,
                    remoteMusicStyleKeyType
                )
            )
        }

        binding.tbMuteSet.leftView.setOnClickListener {
            finish()
        }

        binding.tbMuteSet.rightView.visibility = View.GONE

        //音效适配
        initMusicStyleChangeAssetsAdapter()

        //点击套用适配器音效
        musicStyleChangeAssetsAdapter.onItemApplyClickListener = { item, _ ->
            selectedMusicStyle = item.item
            if (selectedMusicStyle != null && TextUtils.equals(
                    usedMusicStyleId,
                    selectedMusicStyle!!.info.musicId
                ).not()
            ) {
                // Reached only when the clicked style differs from the one in use, so re-applying
                // the current style is a no-op.
                LogUtil.d(TAG) { "coreData--${selectedMusicStyle!!.coreInfo}" }
                // GetMusicStyleKeyInfoState hides this dialog on both success and failure.
                showLoadingDialog(this, true)
                selectedMusicStyle?.let {
                    viewModel.dispatch(
                        MusicStyleChangeIntent.SetRemoteKeyMusicStyleType(
                            it,
                            remoteMusicStyleKeyType
                        )
                    )
                }
            }
        }
    }

    override fun initData() {
    }

    @SuppressLint("UseKtx")
    private fun initEdgeToEdgeAdapter() {
        // Draws behind transparent status and navigation bars with light icons.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // Display cutout mode only exists from API 28, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Pads the toolbar and list by the system bar insets so edge-to-edge content is not
        // covered.
        WindowInsetsHelper.setStatusBarInsets(binding.tbMuteSet)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.rvMusicStyleList)
    }

    private fun initMusicStyleChangeAssetsAdapter() {
        with(binding.rvMusicStyleList) {
            adapter = musicStyleChangeAssetsAdapter
            // Removes item animations on list updates.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@MusicStyleChangeActivity)
            // Spacing between rows is 8dp, converted to pixels.
            addItemDecoration(LinearVerticalItemDecoration(SizeUtils.dp2px(8f)))
        }
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarts when it
            // becomes visible again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect { uiState ->
                    when (uiState) {
                        is GenreChangeUiState.GetMusicStyleKeyInfoState -> {
                            // Closes the dialog opened by the apply click.
                            showLoadingDialog(this@MusicStyleChangeActivity, false)
                            if (!uiState.success) {
                                AcToastUtils.showShortToast(getString(R.string.genre_switch_fail))
                            } else {
                                // The analytics event is sent only when the selected style has a
                                // non-blank name.
                                selectedMusicStyle?.info?.musicName?.takeIf { it.isNotBlank() }?.let {
                                    C6201AnalyticsReporter.report("presets_setting_presets_name", it)
                                }
                                //更换音效成功
                                AcToastUtils.showShortToast(getString(R.string.genre_switch_suc))
                                // Tells the caller the key's style changed before closing.
                                setResult(RESULT_OK)
                                finish()
                            }
                        }

                        is GenreChangeUiState.AllMusicStylesStatus -> {
                            // Only the first list hides the init dialog; later lists skip it.
                            dismissInitialLoadingOnce()
                            //音效列表
                            commonlyMusicStyleList = uiState.musicStyles
                            // Marks the entry matching the used id as checked before the adapter
                            // gets it, and makes it the selection; with used id "12" and ids
                            // "7","12", only the second item is checked.
                            commonlyMusicStyleList.forEach {
                                if (TextUtils.equals(usedMusicStyleId,it.item.info.musicId)) {
                                    it.checked = true
                                    selectedMusicStyle = it.item
                                }
                            }
                            LogUtil.d(TAG) { "commonlyMusicStyleList: ${
                                commonlyMusicStyleList.map {
                                    "${it.musicName}  -${it.musicId}"
                                }
                            }" }
                            musicStyleChangeAssetsAdapter.updateDataList(commonlyMusicStyleList)

                            // The empty view shows only when the view model sent an empty list.
                            showEmpty()
                        }

                        is MusicStyleChangeUiState.ErrorStatus -> {
                            // An error keeps any list already shown, so the empty view appears
                            // only if nothing has loaded yet.
                            dismissInitialLoadingOnce()
                            showEmpty()
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun showEmpty() {
        binding.viewMusicStyleEmpty.root.visibility =
            if (commonlyMusicStyleList.isNotEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Repeated calls after the first do nothing, so the dialog is never hidden twice by list
     * refreshes.
     */
    private fun dismissInitialLoadingOnce() {
        if (isInitialListLoaded) return
        isInitialListLoaded = true
        showLoadingDialog(this, false)
    }

    override fun onResume() {
        super.onResume()
    }
}
