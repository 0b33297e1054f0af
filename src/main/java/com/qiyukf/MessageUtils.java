/*
 * Reads the audit result that outgoing messages carry in their local extension under
 * "auditResult", turning it into a tip string or a blocked flag, and masks sensitive words in text
 * with asterisks. Both audit methods look only at outgoing messages of the listed kinds.
 */
package com.qiyukf;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.notification.RichTextAttachment;
import com.qiyukf.unicorn.protocol.attach.request.QuoteMsgAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.json.JSONArray;

public class MessageUtils {

    public static final int NO_FLAG = 0;

    /**
     * Orders longest first; lengths are never negative, so the subtraction cannot overflow.
     */
    private static Comparator<String> byLengthDesc = (o1, o2) -> o2.length() - o1.length();

    /**
     * Returns a tip only for outgoing text, image, rich-text or quote messages: result 1 gives the
     * prohibited-content tip and result 2 the sensitive-word tip, anything else null. Without a
     * context the English fallback text is used.
     */
    public static String getAuditTips(Context context, com.qiyukf.nimlib.sdk.msg.model.IMMessage message) {
        if (message.getDirect() != com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum.Out) {
            return null;
        }

        if (message.getMsgType() != com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum.text
                && message.getMsgType() != com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum.image
                && !(message.getAttachment() instanceof RichTextAttachment)
                && !(message.getAttachment() instanceof QuoteMsgAttachment)) {
            return null;
        }

        Map<String, Object> localExtension = message.getLocalExtension();
        if (localExtension != null && localExtension.get("auditResult") != null) {
            // The `(int)` cast unboxes an `Integer`; any other stored type throws
            // `ClassCastException`.
            if ((int) localExtension.get("auditResult") == 1) {
                if (context != null) {
                    return context.getString(R.string.ysf_message_text_yidun_tips);
                }
                return "The message contains prohibited information and failed to send";
            }
            if ((int) localExtension.get("auditResult") == 2) {
                if (context != null) {
                    return context.getString(R.string.ysf_message_text_trash_word);
                }
                return "Message contains sensitive words";
            }
        }
        return null;
    }

    /**
     * Unlike `getAuditTips`, quote messages are not checked and only result 1 counts, so result 2
     * does not block.
     */
    public static boolean isAuditBlocked(com.qiyukf.nimlib.sdk.msg.model.IMMessage message) {
        if (message.getDirect() != com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum.Out) {
            return false;
        }

        if (message.getMsgType() != com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum.text
                && message.getMsgType() != com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum.image
                && !(message.getAttachment() instanceof RichTextAttachment)) {
            return false;
        }

        Map<String, Object> localExtension = message.getLocalExtension();
        if (localExtension != null && localExtension.get("auditResult") != null
                && (int) localExtension.get("auditResult") == 1) {
            return true;
        }
        return false;
    }

    /**
     * Empty entries are skipped, and a null array, no usable words or an empty source return `src`
     * unchanged. Each character of a match becomes one '*', so the length is kept.
     */
    public static String maskSensitiveWords(String src, JSONArray array) {
        if (array == null) {
            return src;
        }

        ArrayList<String> words = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            String sword = JsonUtils.optStringAt(array, i);
            if (!TextUtils.isEmpty(sword)) {
                words.add(sword);
            }
        }
        if (words.isEmpty() || TextUtils.isEmpty(src)) {
            return src;
        }

        // Longest first lets longer words win overlaps: with words "ab" and "abc", "xabcx" becomes
        // "x***x"; replacing "ab" first would give "x**cx".
        Collections.sort(words, byLengthDesc);
        for (String word : words) {
            int len = word.length();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < len; i++) {
                sb.append("*");
            }
            src = src.replace(word, sb.toString());
        }
        return src;
    }
}
