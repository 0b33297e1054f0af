/*
 * Turns a message's attachment into a short summary string for display. Attachment types are
 * checked in a fixed order, and a custom attachment gives its own content or a generic label. It
 * also hands out a string table that is created lazily.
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

public class MessageSummaryProvider implements MessageDescriber {

    private DefaultNimStrings strings;

    @Override
    public String getSummary(IMMessage message) {
        // The first matching instanceof check decides the label, so the order of these branches
        // sets the result for any attachment that matches more than one type.
        if (message.getAttachment() instanceof AudioAttachment) {
            return "[Voice]";
        } else if (message.getAttachment() instanceof ImageAttachment) {
            return "[picture]";
        } else if (message.getAttachment() instanceof FileAttachment) {
            return "[File]";
        } else if (message.getAttachment() instanceof LocationAttachment) {
             return "[Location]";
        } else if (message.getAttachment() instanceof YsfAttachment) {
            // Null or empty custom content falls back to the generic label.
            if (TextUtils.isEmpty(((YsfAttachment) message.getAttachment()).getContent())) {
                return "Custom Message";
            } else {
                return ((YsfAttachment) message.getAttachment()).getContent();
            }
        } else {
            // A message with no attachment or an unlisted type gets an empty summary rather than
            // null.
            return "";
        }

    }

    @Override
    public NimStrings getStrings() {
        // Created on the first call and reused after that. There is no locking, so concurrent
        // first calls may each create an instance.
        if (strings == null) {
            strings = new DefaultNimStrings();
        }
        return strings;
    }
}
