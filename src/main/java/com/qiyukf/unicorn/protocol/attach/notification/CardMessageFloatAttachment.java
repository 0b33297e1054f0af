/*
 * Holds a float card message whose "data" array is kept as a JSON string. Its entries are turned
 * into CardMessageAttachment.CardDataBean objects on request, and it reuses the style bean of
 * CardMessageAttachment for display defaults.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.AttachParser;
import com.qiyukf.JsonKey;
import com.qiyukf.JsonUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@CmdId(89761)
public class CardMessageFloatAttachment extends YsfAttachmentBase {

    @JsonKey("type")
    private String type;
    @JsonKey("auto")
    private int auto;
    @JsonKey("sessionid")
    private long sessionId;
    @JsonKey("msgtype")
    private String msgtype;
    /**
     * Created on demand by getStyle when absent, so callers always get a style whose getters
     * supply colour, padding and size defaults.
     */
    @JsonKey("style")
    private CardMessageAttachment.CardStyleBean style;
    @JsonKey("numInRow")
    private int numInRow;
    @JsonKey("data")
    private String data;

    public String getType() {
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public CardMessageAttachment.CardStyleBean getStyle() {
        if (style == null) {
            style = new CardMessageAttachment.CardStyleBean();
        }
        return style;
    }

    public void setStyle(CardMessageAttachment.CardStyleBean style) {
        this.style = style;
    }


    /**
     * Unlike CardBean, this returns the raw value, so 0 is passed through.
     */
    public int getNumInRow() {
        return numInRow;
    }

    public void setNumInRow(int numInRow) {
        this.numInRow = numInRow;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Parses data afresh on each call and returns a new list, so changes to the returned beans are
     * not kept. Empty data gives an empty list.
     */
    public List<CardMessageAttachment.CardDataBean> getCards() {
        List<CardMessageAttachment.CardDataBean> cards = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            JSONArray array = JsonUtils.parseArray(data);
            // Text that is not a JSON array gives an empty list.
            if (array == null) {
                return cards;
            }
            CardMessageAttachment.CardDataBean itemBean;
            for (int i = 0; i < array.length(); i++) {
                itemBean = new CardMessageAttachment.CardDataBean();
                AttachParser.fillFields(itemBean, JsonUtils.optJSONObjectAt(array, i));
                cards.add(itemBean);
            }
        }
        return cards;
    }

    /**
     * Shows the same localized card notice as CardMessageAttachment, and falls back to the base
     * text when there is no context.
     */
    @Override
    public String getContent() {
        Context context = SessionManager.getContext();
        if (context != null) {
            return context.getString(R.string.ysf_msg_notify_card);
        } else {
            return super.getContent();
        }
    }

}
