/*
 * Produces the short preview text for a chat message from its attachment type, and lazily supplies
 * a shared DefaultNimStrings for string lookups.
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

public class SessionMessageSummary implements MessageDescriber {

    private DefaultNimStrings nimStrings;

    public SessionMessageSummary() {

    }

    @Override
    public String getSummary(IMMessage message) {
        // Checks run in order: audio, image, file and location get fixed bracketed labels, and a
        // YsfAttachment yields its content or a fixed label when that is empty. A null or other
        // attachment fails every instanceof and yields an empty string.
        if (message.getAttachment() instanceof AudioAttachment) {
            return "[語音]";
        } else if (message.getAttachment() instanceof ImageAttachment) {
            return "[圖片]";
        } else if (message.getAttachment() instanceof  FileAttachment) {
            return "[文件]";
        } else if (message.getAttachment() instanceof  LocationAttachment) {
            return "[位置]";
        } else if (message.getAttachment() instanceof YsfAttachment) {
            if (TextUtils.isEmpty(((YsfAttachment) message.getAttachment()).getContent())) {
                return "自定義消息";
            } else {
                return ((YsfAttachment) message.getAttachment()).getContent();
            }
        }
        return "";
    }

    @Override
    public NimStrings getStrings() {
        // Created on first use and reused by every later call.
        if (nimStrings == null) {
            nimStrings = new DefaultNimStrings();
        }
        return nimStrings;
    }
}
