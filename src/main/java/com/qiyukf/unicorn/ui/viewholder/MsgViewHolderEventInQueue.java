/*
 * Renders a queue notice whose button lets the user leave the queue; the button always carries the
 * cancel-in-queue label and is disabled and greyed once the attachment is marked cancelled.
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.view.View;

import com.qiyukf.RichTextRenderer;
import com.qiyukf.ScreenUtils2;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.notification.InQueueAttachment;

public class MsgViewHolderEventInQueue extends MsgViewHolderEventBase {

    private InQueueAttachment attachment;

    @Override
    protected void bindContentView() {
        super.bindContentView();
        attachment = (InQueueAttachment) message.getAttachment();
        // Rich text is laid out with a maximum width of 202 dp converted to pixels.
        RichTextRenderer.render(ysfTvMsgEventBaseTitle, attachment.getContentStr(), ScreenUtils2.dp2px(null, 202.0F), message.getSessionId());
        ysfBtnMsgEventBase.setText(attachment.getContentStr());
        if (attachment.isCancel()) {
            ysfBtnMsgEventBase.setEnabled(false);
            ysfBtnMsgEventBase.setText(context.getString(R.string.ysf_cancel_in_queue));
            setBtnDisabledColor();
        } else {
            ysfBtnMsgEventBase.setEnabled(true);
            ysfBtnMsgEventBase.setText(context.getString(R.string.ysf_cancel_in_queue));
            setBtnForeColor();
        }
    }

    @Override
    protected void onEventClick(View view) {
        // The cancel flag is set before the adapter's listener is notified, so later taps fail
        // this check; the changed message is then passed to YsfService.updateMessage. Nothing
        // happens when no listener is registered.
        if (!attachment.isCancel() && getAdapter().getEventListener() != null) {
            attachment.setCancel(true);
            getAdapter().getEventListener().quitQueueEvent();
            NIMClient.getService(YsfService.class).updateMessage(message, true);
        }
    }
}
