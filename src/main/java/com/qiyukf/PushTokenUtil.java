/*
 * Sends push notifications on the current session: one switches push on or off, the other reports
 * the stored push token until a report succeeds.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.protocol.attach.request.ReportPushTokenAttachment;
import com.qiyukf.unicorn.protocol.attach.request.TogglePushAttachment;

public class PushTokenUtil {

    public static void sendPushToggle(boolean isopen) {
        TogglePushAttachment toggle = new TogglePushAttachment();
        toggle.setIsOpen(isopen ? 1 : 0);
        // The result is ignored, so a failed toggle is neither retried nor reported.
        ImHelper.sendNotification(toggle, ImHelper.getSessionId())
                .setCallback(new RequestCallbackWrapper<Void>() {

                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                    }
                });
    }

    public static void reportPushToken() {
        // The flag is set only after a send returns code 200. A failed report, or a second call
        // made before the first one answers, sends the token again. An empty token sends nothing.
        if (AccountUtils.isPushTokenReported()) {
            return;
        }
        String token = AccountUtils.getPushToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ReportPushTokenAttachment attachment = new ReportPushTokenAttachment();
        attachment.setPushToken(token);
        ImHelper.sendNotification(attachment, ImHelper.getSessionId())
                .setCallback(new RequestCallbackWrapper<Void>() {

                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (code == 200) {
                            AccountUtils.setPushTokenReported(true);
                        }
                    }
                });
    }
}
