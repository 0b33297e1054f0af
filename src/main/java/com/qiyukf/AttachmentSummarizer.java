/*
 * Turns a message into a short text summary based on its attachment type, and lazily supplies a
 * string table through the describer interface.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NimStrings;
import com.qiyukf.nimlib.sdk.msg.attachment.AudioAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.ImageAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.LocationAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.ysf.attach.attachment.YsfAttachment;

public class AttachmentSummarizer implements MessageDescriber {

    private NimStrings strings;

    @Override
    public NimStrings getStrings() {
        // The table is created on the first call and then reused by later calls.
        if (strings == null) {
            strings = new NimStrings();
        }
        return strings;
    }

    @Override
    public String describe(IMMessage message) {
        // Stays empty when the attachment matches none of the checked types, including a null
        // attachment, since instanceof on null is false.
        String desc = "";
        if (message.getAttachment() instanceof AudioAttachment) {
            desc = "[语音]";
        } else if (message.getAttachment() instanceof ImageAttachment) {
            desc = "[图片]";
        } else if (message.getAttachment() instanceof FileAttachment) {
            desc = "[文件]";
        } else if (message.getAttachment() instanceof LocationAttachment) {
            desc = "[位置]";
        } else if (message.getAttachment() instanceof YsfAttachment) {
            // Custom attachments show their own content text, falling back to a generic label when
            // that content is null or empty.
            if (TextUtils.isEmpty(((YsfAttachment) message.getAttachment()).getContent())) {
                desc = "自定义消息";
            } else {
                desc = ((YsfAttachment) message.getAttachment()).getContent();
            }
        }
        return desc;
    }
}
