/*
 * Shows a fixed-width, centered dialog that tells the user why a permission is needed. It does not
 * close on back press or outside touches. The type string passed in picks the title, icon and
 * explanation. The single button reports that same type to an optional listener and then dismisses
 * the dialog. The binding is inflated in the constructor, and the content and click handling are
 * set up in onCreate, which runs when the dialog is first shown.
 */
package com.syralix.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.syralix.account.R;
import com.syralix.account.databinding.DialogAcPermissionNotifyBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Objects;

public class AcPermissionNotifyDialog extends Dialog {
    /**
     * Created in the constructor, so onCreate can rely on it being non-null.
     */
    private final DialogAcPermissionNotifyBinding binding;
    private final OnCustomDialogListener customDialogListener;
    private final Context mContext;
    private final String type;

    @Override // android.app.Dialog
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes the width at 320dp converted to pixels, with height wrap_content and no
        // weight.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(320.0f), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
        setContentView(this.binding.getRoot(), layoutParams);
        // The constant is on the left of equals, so a null type skips both named cases and falls
        // to the default branch instead of throwing.
        if ("permission_dialog_camera_tip".equals(this.type)) {
            this.binding.tvNotifyType.setText(this.mContext.getResources().getString(R.string.ac_permission_notify_camera));
            this.binding.ivNotifyNo.setImageResource(R.mipmap.ic_permission_camera);
            this.binding.tvNotifyTip.setText(this.mContext.getResources().getString(R.string.ac_permission_notify_content));
        } else if ("permission_dialog_storage_feedback_tip".equals(this.type)) {
            this.binding.tvNotifyType.setText(this.mContext.getResources().getString(R.string.permission_notify_storage));
            this.binding.ivNotifyNo.setImageResource(R.mipmap.ic_permission_storage);
            this.binding.tvNotifyTip.setText(this.mContext.getResources().getString(R.string.permission_notify_feedback_content3));
        } else {
            this.binding.tvNotifyType.setText(this.mContext.getResources().getString(R.string.permission_notify_storage));
            this.binding.ivNotifyNo.setImageResource(R.mipmap.ic_permission_storage);
            this.binding.tvNotifyTip.setText(this.mContext.getResources().getString(R.string.permission_notify_content2));
        }
        this.binding.btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // A null listener is allowed; the click then only dismisses the dialog.
                if (AcPermissionNotifyDialog.this.customDialogListener != null) {
                    AcPermissionNotifyDialog.this.customDialogListener.onConfirmClick(AcPermissionNotifyDialog.this.type);
                }
                // The listener runs before the dismiss, so it sees the dialog still showing. If it
                // throws, the dialog stays open.
                AcPermissionNotifyDialog.this.dismissDialog();
                // Reports the click to the SensorsData auto-track helper after the dialog's own
                // handling has finished.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public AcPermissionNotifyDialog(@NonNull Context context, String type, OnCustomDialogListener customDialogListener) {
        super(context, R.style.dialogNotify);
        this.mContext = context;
        // getContext returns the dialog's context themed with dialogNotify, so the inflated views
        // pick up that style.
        this.binding = DialogAcPermissionNotifyBinding.inflate(LayoutInflater.from(getContext()));
        // Together with the next line, the back key and outside touches cannot close the dialog.
        // The button, or a call to dismissDialog, is what closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // requireNonNull makes a missing window fail here instead of later.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.CENTER);
        this.type = type;
        this.customDialogListener = customDialogListener;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public interface OnCustomDialogListener {
        void onConfirmClick(String type);
    }
}
