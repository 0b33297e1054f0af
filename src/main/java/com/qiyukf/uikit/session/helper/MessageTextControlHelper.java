/*
 * Applies the text size and line spacing from the session config's UICustomization to a message
 * TextView. A null view or a null customization leaves the view unchanged, and any exception is
 * logged rather than thrown.
 */
package com.qiyukf.uikit.session.helper;

import android.widget.TextView;

import com.qiyukf.ScreenUtils2;
import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.UICustomization;

public class MessageTextControlHelper {

    private static final String TAG = "MessageTextControlHelper";

    private static void applyMessageLineSpacing(TextView messageTextView, UICustomization uiCustomization) {
        // Zero or negative spacing keeps the view's own spacing. Otherwise the extra is converted
        // from dp and the multiplier stays at 1.
        if (uiCustomization.textMsgLineSpacingExtra <= 0) {
            return;
        }
        messageTextView.setLineSpacing(ScreenUtils2.dp2px(null, uiCustomization.textMsgLineSpacingExtra), 1f);
    }

    public static void applyMessageTextStyle(TextView messageTextView) {
        try {
            if (messageTextView == null) {
                return;
            }
            UICustomization uiCustomization = SessionManager.getSessionConfig().uiCustomization;
            if (uiCustomization != null) {
                // Size 0 or below keeps the default. TextView.setTextSize(float) reads the value
                // in sp.
                if (uiCustomization.textMsgSize > 0) {
                    messageTextView.setTextSize(uiCustomization.textMsgSize);
                }
                applyMessageLineSpacing(messageTextView, uiCustomization);
            }
        } catch (Exception e) {
            AbsUnicornLog.e(TAG, "applyMessageTextStyle is error", e);
        }
    }

}
