package com.syralix.larkc1;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.syralix.application.common.util.ScreenUtil;
import com.syralix.application.httpcommon.utils.Util;
import com.syralix.larkc1.databinding.PolicyDialogBinding;
import com.syralix.larkc1.widget.PrivateProtocolJump;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * The privacy dialog MainActivity shows on the first start: the user agreement and privacy policy
 * open from the text; agreeing stores PRIVATE_KEY and goes on, refusing leaves the app.
 */
public class PolicyDialog extends Dialog {

    private final Activity activity;
    private final PolicyDialogBinding binding;
    private Runnable onPolicyAgreed;

    public PolicyDialog(@NonNull Activity activity) {
        super(activity, R.style.Dialog_Common);
        this.activity = activity;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        binding = PolicyDialogBinding.inflate(getLayoutInflater());
        binding.title.setText(com.syralix.larkc1.shared_resource.R.string.private_dialog_title);
        binding.content.setText(getClickableContent());
        binding.content.setMovementMethod(LinkMovementMethod.getInstance());
        binding.okBtn.setOnClickListener(v -> {
            SPUtils.getInstance().put(Util.PRIVATE_KEY, true);
            dismiss();
            if (onPolicyAgreed != null) {
                onPolicyAgreed.run();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.cancelBtn.setOnClickListener(v -> {
            dismiss();
            activity.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot(), new ViewGroup.LayoutParams(
                ScreenUtil.dip2px(activity, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnPolicyAgreed(Runnable onPolicyAgreed) {
        this.onPolicyAgreed = onPolicyAgreed;
    }

    /**
     * The dialog text followed by the two documents; each name opens its page.
     */
    private CharSequence getClickableContent() {
        String userAgreement = activity.getString(com.syralix.larkc1.shared_resource.R.string.user_agreement_btn2);
        String privacyPolicy = activity.getString(com.syralix.larkc1.shared_resource.R.string.private_policy_btn);
        SpannableStringBuilder builder = new SpannableStringBuilder(
                activity.getString(com.syralix.larkc1.shared_resource.R.string.private_dialog_content));
        builder.append("\n");
        for (String name : new String[]{userAgreement, privacyPolicy}) {
            int start = builder.length();
            builder.append(name).append("  ");
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    PrivateProtocolJump.go(activity, name);
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
