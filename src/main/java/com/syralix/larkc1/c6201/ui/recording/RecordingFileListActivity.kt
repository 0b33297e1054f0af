package com.syralix.larkc1.c6201.ui.recording

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ActivityRecordingFileListBinding
import com.syralix.larkc1.c6201.ui.base.Default6201ViewModel
import com.syralix.mic_usb.base.BaseUSBActivity

@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6201/recording/files")
class RecordingFileListActivity :
	BaseUSBActivity<ActivityRecordingFileListBinding, Default6201ViewModel>(ActivityRecordingFileListBinding::inflate) {

	companion object {
		const val EXTRA_HIDE_APPLY_ACTION = "hide_apply_action"
		private const val DEFAULT_PLACEHOLDER_PROGRESS = 0
	}

	/**
	 * All screen state flows through this machine. Views are updated only in applyState.
	 */
	private val stateMachine = RecordingFileListStateMachine()
	private lateinit var uiState: RecordingFileListUiState

	override fun onDeviceDisconnect(type: DeviceDataType) = Unit

	override fun initFlow() = Unit

	override fun initData() = Unit

	override fun initView() {
		uiState = stateMachine.createInitialState(
			entrySource = if (intent.getBooleanExtra(EXTRA_HIDE_APPLY_ACTION, false)) {
				RecordingListEntrySource.APP_MINE
			} else {
				RecordingListEntrySource.HOME_6201
			},
		)

		// Swiping is disabled so pages change only through the tabs and applyState. That keeps the
		// tab highlight and the shown page in step.
		binding.viewPager.isUserInputEnabled = false
		// Both pages stay created while the other one is shown.
		binding.viewPager.offscreenPageLimit = 2
		binding.viewPager.adapter = RecordingPagerAdapter(
			activity = this,
			showApplyButton = uiState.showApplyButton,
		)
		binding.ivTitleBack.setOnClickListener { finish() }
		binding.tvLocalTab.setOnClickListener {
			// Open swipe menus on both lists are closed before the page changes, so none stays
			// open on the hidden page.
			closeOpenSwipeMenus()
			applyState(stateMachine.switchTab(uiState, RecordingListTab.LOCAL))
		}
		binding.tvCloudTab.setOnClickListener {
			closeOpenSwipeMenus()
			applyState(stateMachine.switchTab(uiState, RecordingListTab.CLOUD))
		}
		// Consume clicks so the overlay blocks the content below it
		binding.transferOverlay.root.setOnClickListener { }

		applyState(uiState)
	}

	/**
	 * Same behaviour as showTransferOverlay.
	 */
	fun showTransferOverlayPlaceholder(type: RecordingTransferType, progress: Int = DEFAULT_PLACEHOLDER_PROGRESS) {
		applyState(
			stateMachine.showTransferOverlay(
				currentState = uiState,
				type = type,
				progress = progress,
			),
		)
	}

	fun showTransferOverlay(type: RecordingTransferType, progress: Int = DEFAULT_PLACEHOLDER_PROGRESS) {
		applyState(
			stateMachine.showTransferOverlay(
				currentState = uiState,
				type = type,
				progress = progress,
			),
		)
	}

	/**
	 * Keeps the current transfer type and only changes progress. The overlay is made visible even
	 * if it was hidden.
	 */
	fun updateTransferOverlayProgress(progress: Int) {
		applyState(
			stateMachine.showTransferOverlay(
				currentState = uiState,
				type = uiState.transferOverlay.type,
				progress = progress,
			),
		)
	}

	fun hideTransferOverlayPlaceholder() {
		applyState(stateMachine.hideTransferOverlay(uiState))
	}

	/**
	 * Renders the whole state every time, so each transition only needs to produce a new state.
	 */
	private fun applyState(newState: RecordingFileListUiState) {
		uiState = newState
		val isLocalSelected = newState.selectedTab == RecordingListTab.LOCAL
		binding.tvLocalTab.isSelected = isLocalSelected
		binding.tvCloudTab.isSelected = !isLocalSelected
		binding.tvLocalTab.setTextColor(
			ContextCompat.getColor(
				this,
				if (isLocalSelected) {
					R.color.white
				} else {
					R.color.white60
				},
			),
		)
		binding.tvCloudTab.setTextColor(
			ContextCompat.getColor(
				this,
				if (isLocalSelected) {
					R.color.white60
				} else {
					R.color.white
				},
			),
		)
		binding.indicatorLocal.visibility = if (isLocalSelected) android.view.View.VISIBLE else android.view.View.GONE
		binding.indicatorCloud.visibility = if (isLocalSelected) android.view.View.GONE else android.view.View.VISIBLE
		// Page 0 is the local list and page 1 the cloud list, matching
		// RecordingPagerAdapter.createFragment.
		binding.viewPager.setCurrentItem(if (isLocalSelected) 0 else 1, false)
		binding.transferOverlay.root.visibility = if (newState.transferOverlay.visible) {
			android.view.View.VISIBLE
		} else {
			android.view.View.GONE
		}
		binding.transferOverlay.tvOverlayTitle.text = when (newState.transferOverlay.type) {
			RecordingTransferType.UPLOAD -> getString(com.syralix.larkc1.shared_resource.R.string.recording_file_uploading)
			RecordingTransferType.DOWNLOAD -> getString(com.syralix.larkc1.shared_resource.R.string.recording_file_downloading)
		}
		binding.transferOverlay.pbOverlayProgress.setProgress(newState.transferOverlay.progress)
		binding.transferOverlay.tvOverlayProgress.text = getString(
			com.syralix.larkc1.shared_resource.R.string.recording_transfer_progress_format,
			newState.transferOverlay.progress,
		)
	}

	private fun closeOpenSwipeMenus() {
		// Both lists are told to close, because either may have a menu open.
		supportFragmentManager.setFragmentResult(RECORDING_REQUEST_KEY_CLOSE_LOCAL_SWIPE_MENU, Bundle.EMPTY)
		supportFragmentManager.setFragmentResult(RECORDING_REQUEST_KEY_CLOSE_CLOUD_SWIPE_MENU, Bundle.EMPTY)
	}

	private class RecordingPagerAdapter(
		activity: FragmentActivity,
		private val showApplyButton: Boolean,
	) : FragmentStateAdapter(activity) {
		override fun getItemCount(): Int = 2

		override fun createFragment(position: Int): Fragment {
			return when (position) {
				// Any position other than 0 gives the cloud list.
				0 -> RecordingLocalListFragment.newInstance(showApplyButton)
				else -> RecordingCloudListFragment()
			}
		}
	}
}
