/*
 * Turns a message into a short digest string by testing its attachment type in a fixed order.
 * Voice, image, file and location attachments map to fixed labels, custom attachments yield their
 * own content, and anything else gives an empty string.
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

public class MessageDescriber2 implements MessageDescriber {
    private DefaultNimStrings nimStrings;

    @Override
    public NimStrings getNimStrings() {
        // Created lazily on the first request and reused afterwards.
        if (this.nimStrings == null) {
            this.nimStrings = new DefaultNimStrings();
        }
        return this.nimStrings;
    }

    @Override
    public String getMessageDigest(IMMessage message) {
        if (message.getAttachment() instanceof AudioAttachment) {
            return "[Voice]";
        }
        if (message.getAttachment() instanceof ImageAttachment) {
            return "[picture]";
        }
        if (message.getAttachment() instanceof FileAttachment) {
            return "[File]";
        }
        if (message.getAttachment() instanceof LocationAttachment) {
            return "[Location]";
        }
        // Custom attachments show their content text, falling back to a generic label when it is
        // null or empty.
        if (message.getAttachment() instanceof YsfAttachment) {
            if (TextUtils.isEmpty(((YsfAttachment) message.getAttachment()).getContent())) {
                return "Custom Message";
            }
            return ((YsfAttachment) message.getAttachment()).getContent();
        }
        return "";
    }
}
