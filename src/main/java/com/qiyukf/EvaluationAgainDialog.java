/*
 * Shows a full-width dialog at the bottom of the screen that cannot be cancelled and displays the
 * evaluation info's content text, or a default string when that text is empty. On creation it
 * records the evaluation value in the session cache under `sessionId`, before either button is
 * pressed. When the UI config is enabled it applies theme colours, and it tints the background in
 * dark mode. Button clicks go to `OkClickListener` and `CancelClickListener`, which receive the
 * dialog itself. The fields `callback`, `sessionId` and `evaluationInfo` are package-visible.
 */
package com.qiyukf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;

public class EvaluationAgainDialog extends Dialog {
	RequestCallbackWrapper callback;
	String sessionId;
	EvaluationInfo evaluationInfo;
	private TextView contentText;
	private TextView okButton;
	private TextView cancelButton;

	Context context;

	public EvaluationAgainDialog(Context context, String sessionId, EvaluationInfo evaluationInfo, RequestCallbackWrapper callback) {
		super(context, R.style.ysf_popup_dialog_style);
		this.context = context;
		this.sessionId = sessionId;
		this.evaluationInfo = evaluationInfo;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_evaluation_again, null);
		this.setContentView(view);
		// Neither the back key nor a tap outside dismisses the dialog.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);

		contentText = (TextView) view.findViewById(R.id.ysf_evaluation_again_dialog_text);
		okButton = (TextView) view.findViewById(R.id.ysf_evaluation_again_dialog_ok);
		cancelButton = (TextView) view.findViewById(R.id.ysf_evaluation_again_dialog_cancel);

		// A null or empty content text falls back to the built-in string resource.
		if (!TextUtils.isEmpty(evaluationInfo.getContentText())) {
			contentText.setText(evaluationInfo.getContentText());
		}else {
			contentText.setText(R.string.ysf_evaluation);
		}
		// The value is cached as soon as the dialog is created, whatever button is pressed later.
		SessionManager.getInstance().getCache().getEvaluations().put(sessionId,
				evaluationInfo.getEvaluationValue());

		// `Color.parseColor` throws `IllegalArgumentException` if a configured colour string is
		// malformed.
		if (UiConfigManager.getInstance().isEnabled()) {
			contentText.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPalette().getTextColor()));
			okButton.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPalette().getButtonTextColor()));
			okButton.setBackground(ButtonDrawableFactory.buildPressedStateDrawable(UiConfigManager.getInstance().getThemeConfig().getPrimaryColor(),
					1, UiConfigManager.getInstance().getThemeConfig().getPrimaryColor(), 5));
			cancelButton.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPalette().getTextColor()));
			// The cancel button gets the border colour with a fully transparent fill, "#00000000".
			cancelButton.setBackground(ButtonDrawableFactory.buildPressedStateDrawable(UiConfigManager.getInstance().getThemeConfig().getPalette().getBorderColor(),
					1, "#00000000", 5));
			if (DarkModeUtil.isDarkMode()) {
				view.getBackground().setColorFilter(context.getResources().getColor(R.color.ysf_dark_module), PorterDuff.Mode.SRC_IN);
			}
		}

		okButton.setOnClickListener(new OkClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Window attributes are set on every start: full width, height wrapped to the content,
	 * anchored to the bottom.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		this.getWindow().setAttributes(params);

	}


}
