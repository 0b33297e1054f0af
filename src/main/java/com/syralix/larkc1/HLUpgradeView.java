/*
 * Shows a device firmware-upgrade prompt as a full-screen popup whose content depends on an
 * HLUpgradeType: the prompt to upgrade, the already-latest notice, progress, done, failed and a
 * timed waiting state. The constructor inflates the layout and calls initView, which toggles child
 * views for the current type. show wraps the view in a PopupWindow and dims the host Activity
 * window, and the dismiss listener undoes the dimming. switchType dismisses, re-renders and shows
 * again on the parent saved by show, so show must run first. Cancelling reads and updates the
 * shared upgrade type held by DeviceDataManager.
 */
package com.syralix.larkc1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syralix.application.common.protocol.Product;
import com.syralix.application.common.util.SPUtils;
import com.syralix.application.httpcommon.entities.HlDevice;
import com.syralix.application.httpcommon.utils.Util;
import com.syralix.blemic.device.DeviceConnectVariable;
import com.syralix.blemic.manager.DeviceDataManager;
import com.syralix.larkc1.databinding.HlUpgradeViewBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 设备升级
 */
public class HLUpgradeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set true by show and back to false only in the popup's dismiss listener.
     */
    public boolean isShowing = false;
    /**
     * Read only in show, and it matters only for HL_UPGRADE_TYPE_UPGRADE_DONE, so it must be set
     * before show to take effect.
     */
    public boolean isOutsideTouchable = false;
    /**
     * Computed in each show call; decides whether a tap on the root layout closes the popup.
     */
    public boolean isOutside;
    private final Context mContext;
    private HLUpgradeType mUpgradeType;
    private PopupWindow popupWindow;
    /**
     * Anchor saved by show so that switchType can show the popup again in the same place.
     */
    private View mParentView;
    private HlUpgradeViewBinding mBinding;
    private HLUpgradeViewConfirmListener confirmListener;

    /**
     * The binding attaches the layout to this view, all six tappable views route to onClick, and
     * initView then renders the type passed in.
     */
    public HLUpgradeView(Context context, HLUpgradeType type) {
        super(context);
        mContext = context;
        mUpgradeType = type;
        mBinding = HlUpgradeViewBinding.inflate(LayoutInflater.from(context), this, true);
        mBinding.delBtn.setOnClickListener(this);
        mBinding.deviceCancelBtn.setOnClickListener(this);
        mBinding.deviceConfirmBtn.setOnClickListener(this);
        mBinding.clickVersionDetails.setOnClickListener(this);
        mBinding.gotItBtn.setOnClickListener(this);
        mBinding.clRoot.setOnClickListener(this);
        initView();
    }

    public void setConfirmListener(HLUpgradeViewConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Each branch sets only the views it names, and any other view keeps the state left by the
     * layout or an earlier call, so updateView and switchType build on what was shown before.
     */
    private void initView() {
        switch (mUpgradeType) {
            case HL_UPGRADE_TYPE_NEEDUPGRADE:
                // Product 6501 gets a confirm/cancel pair, 6902 a single upgrade view instead, and
                // any other product leaves those views as they are.
                switch (HlDevice.INSTANCE.getProductId()) {
                    case Product.PRODUCT_6501:
                        mBinding.deviceUpgrade.setVisibility(View.GONE);
                        mBinding.deviceConfirmBtn.setVisibility(VISIBLE);
                        mBinding.deviceCancelBtn.setVisibility(VISIBLE);
                        break;
                    case Product.PRODUCT_6902:
                        mBinding.deviceConfirmBtn.setVisibility(View.GONE);
                        mBinding.deviceCancelBtn.setVisibility(View.GONE);
                        mBinding.deviceUpgrade.setVisibility(VISIBLE);
                        break;
                    default:
                        break;
                }
                mBinding.deviceAlert.setVisibility(VISIBLE);
                mBinding.deviceInfo.setText(Util.getSnInfo());
                mBinding.deviceAlert.setText(Util.getUpgradeInfo());
                mBinding.deviceBg.setVisibility(VISIBLE);
                mBinding.versionDetails.setVisibility(View.GONE);

                //是否显示更新详情按钮
                showClickDetailsBtn();
                break;
            case HL_UPGRADE_TYPE_ALREADY_LASTEST:
                mBinding.deviceBg.setVisibility(VISIBLE);
                mBinding.deviceIcon.setVisibility(View.GONE);
                mBinding.deviceMessage.setVisibility(VISIBLE);
                mBinding.deviceAlert.setVisibility(VISIBLE);
                mBinding.deviceConfirmBtn.setVisibility(View.GONE);
                mBinding.deviceCancelBtn.setVisibility(View.GONE);

                mBinding.deviceMessage.setText(com.syralix.larkc1.shared_resource.R.string.version_info);
                mBinding.deviceInfo.setText(Util.getSnInfo());
                mBinding.deviceAlert.setText(Util.getVersionInfo());
                break;
            case HL_UPGRADE_TYPE_UPGRADE_DONE:
                mBinding.deviceBg.setVisibility(View.GONE);
                mBinding.upgadeProgressView.setVisibility(View.GONE);
                mBinding.upgradeDone.setVisibility(VISIBLE);
                break;
            case HL_UPGRADE_TYPE_UPGRADING:
                mBinding.deviceBg.setVisibility(View.GONE);
                mBinding.upgadeProgressView.setVisibility(VISIBLE);
                break;
            case HL_UPGRADE_TYPE_FAILED:
                mBinding.deviceBg.setVisibility(View.GONE);
                mBinding.upgadeProgressView.setVisibility(View.GONE);
                mBinding.upgradeDone.setVisibility(VISIBLE);
                mBinding.deviceDoneAd.setBackgroundResource(R.mipmap.device_upgrade_fail);
                mBinding.upgradeMsg.setText(com.syralix.larkc1.shared_resource.R.string.device_upgrade_faild);
                break;
            case HL_UPGRADE_TYPE_WAITING:
                mBinding.deviceBg.setVisibility(View.GONE);
                mBinding.upgadeProgressView.setVisibility(View.VISIBLE);
                mBinding.upgradeProgressMsg.setText(com.syralix.larkc1.shared_resource.R.string.device_upgrade_decompress);
                // Waiting is simulated: the bar runs from 0 to 40 in steps of one per second, so
                // it fills in about 40 seconds.
                mBinding.upgradeBar.setMax(40);
                mBinding.upgradeBar.setProgress(0);
                // The Handler uses the calling thread's Looper, and each render of the waiting
                // type starts its own ticker.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the current progress instead of counting locally, so a
                        // setUpgradeProgress call in between shifts the ticker; at 39 the next
                        // tick sets 40 and stops.
                        int pro = mBinding.upgradeBar.getProgress();
                        mBinding.upgradeBar.setProgress(++pro);
                        if (pro >= 40) {
                            handler.removeCallbacks(this);
                            return;
                        }
                        handler.postDelayed(this, 1000);
                    }
                }, 1000);
                break;
        }
    }

    /**
     * percent is measured against the bar's current max; for example (50, 2, 5) sets progress 50
     * and shows the notice string followed by " (2/5)".
     */
    public void setUpgradeProgress(int percent, int current, int total) {
        mBinding.upgradeBar.setProgress(percent);
        String msg = String.format("%s (%d/%d)", mContext.getString(com.syralix.larkc1.shared_resource.R.string.upgrade_notice), current, total);
        mBinding.upgradeProgressMsg.setText(msg);
    }

    public void setRestartMsg(String msg) {
        mBinding.upgradeMsg.setText(msg);
    }

    public void setMaxProgress(int progress) {
        mBinding.upgradeBar.setMax(progress);
    }

    public void setCancelBtnText(String cancelBtnText) {
        mBinding.deviceCancelBtn.setText(cancelBtnText);
    }

    public void setConfirmBtnText(String confirmStr) {
        mBinding.deviceConfirmBtn.setText(confirmStr);
    }

    public void setDelBtnVisibility(boolean visible) {
        if (visible) {
            mBinding.delBtn.setVisibility(VISIBLE);
        } else {
            mBinding.delBtn.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close icon and the cancel button share this branch, and the popup is dismissed
        // before the upgrade type is checked.
        if (id == R.id.del_btn || id == R.id.device_cancel_btn) {
            dismiss();
            // A forced upgrade cannot be skipped, so cancelling also backs out of the host screen;
            // this cast needs an Activity context.
            if (DeviceDataManager.INSTANCE.getUpgradeType() == DeviceConnectVariable.UpgradeType.FORCE.getType()) {
                ((Activity) mContext).onBackPressed();
            }
            // 自由选择升级：点击取消或者x时记录系统当前时间
            else if (DeviceDataManager.INSTANCE.getUpgradeType() == DeviceConnectVariable.UpgradeType.ADVISED.getType()) {
                // For an advised upgrade, the time of refusal in milliseconds is stored, and the
                // type is then lowered to normal so the refusal is not handled twice.
                SPUtils.Companion.getInstance().put("advised_dialog_result", System.currentTimeMillis());

                DeviceDataManager.INSTANCE.setUpgradeType(DeviceConnectVariable.UpgradeType.NORMAL.getType());
            }
        } else if (id == R.id.device_confirm_btn) {
            // Needs setConfirmListener to have been called before the user can press confirm.
            confirmListener.confirmAction();
        } else if (id == R.id.click_version_details) {//更新详情
            showVersionDetails();
        } else if (id == R.id.got_it_btn) {//我知道啦
            // "Got it" on the details panel returns to the upgrade prompt by re-rendering and
            // showing again.
            switchType(HLUpgradeType.HL_UPGRADE_TYPE_NEEDUPGRADE);
        } else if (id == R.id.cl_root) {
            // Root taps close the popup only for the failed state, or for the done state when
            // isOutsideTouchable was set.
            if (isOutside) {
                dismiss();
            }
        }
        // Each click, whatever branch it took, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void show(View parent) {
        this.mParentView = parent;
        isShowing = true;
        // A new PopupWindow per show, sized to match the parent, so the root layout covers the
        // screen and catches taps outside the card.
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // For example, FAILED gives true, UPGRADE_DONE gives true only with isOutsideTouchable,
        // and WAITING gives false.
        isOutside = mUpgradeType == HLUpgradeType.HL_UPGRADE_TYPE_FAILED || (mUpgradeType == HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE && isOutsideTouchable);
        popupWindow.setOutsideTouchable(isOutside);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Undoes the dimming and clears isShowing however the popup closes.
        popupWindow.setOnDismissListener(() -> {
            if (mContext != null && mContext instanceof Activity) {
                Window window = ((Activity) mContext).getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = 1.0f;
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setAttributes(params);
            }
            isShowing = false;
        });
        // Dims the host window to 20% alpha while the popup is up; a non-Activity context skips
        // this.
        if (mContext != null && mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 0.2f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }
    }

    /**
     * Does nothing before the first show.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void showClickDetailsBtn() {
        // 没有更新内容时隐藏详情按钮
        if ("".equals(Util.getPackageDescription())) {
            mBinding.clickVersionDetails.setVisibility(GONE);
        } else {
            mBinding.clickVersionDetails.setVisibility(VISIBLE);
        }
    }

    /**
     * Swaps the main card for the details panel inside the same popup.
     */
    public void showVersionDetails() {
        mBinding.deviceBg.setVisibility(GONE);
        mBinding.versionDetails.setVisibility(VISIBLE);
        mBinding.versionContent.setText(Util.getPackageDescription());
    }

    public HLUpgradeType getmUpgradeType() {
        return mUpgradeType;
    }

    /**
     * Needs show to have run, since popupWindow and mParentView come from it; the dismiss restores
     * the window alpha and show dims it again and recomputes isOutside for the new type.
     */
    public void switchType(HLUpgradeType type) {
        popupWindow.dismiss();
        mUpgradeType = type;
        initView();
        show(mParentView);
    }

    /**
     * Re-renders the current type in place, without reopening the popup.
     */
    public void updateView() {
        initView();
    }

    /**
     * One value per screen state; initView picks which views appear for each.
     */
    public enum HLUpgradeType {
        HL_UPGRADE_TYPE_ALREADY_LASTEST,
        HL_UPGRADE_TYPE_NEEDUPGRADE,
        HL_UPGRADE_TYPE_UPGRADE_DONE,
        HL_UPGRADE_TYPE_UPGRADING,
        HL_UPGRADE_TYPE_FAILED,
        HL_UPGRADE_TYPE_WAITING
    }

    /**
     * Callback for the confirm button, set through setConfirmListener.
     */
    public interface HLUpgradeViewConfirmListener {
        void confirmAction();
    }

}
