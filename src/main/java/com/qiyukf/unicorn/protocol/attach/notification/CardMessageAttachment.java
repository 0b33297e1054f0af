/*
 * Holds a card-style chat message and turns its JSON into typed card objects for display. The card
 * and float-card arrays are kept as raw JSON strings. After parsing, or after setCardJson,
 * parseCardMessage rebuilds the typed cards and floatCards lists from those strings. Nested beans
 * give display defaults when a field is missing: theme colours, paddings, font sizes and one item
 * per row. The float-card helpers re-read floatCardStr on every call and cut one slice of a card's
 * "data" array out as a JSON string.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.AttachParser;
import com.qiyukf.JsonBean;
import com.qiyukf.JsonKey;
import com.qiyukf.JsonUtils;
import com.qiyukf.ScreenUtils2;
import com.qiyukf.UiConfigManager;
import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@CmdId(124)
public class CardMessageAttachment extends YsfAttachmentBase {

    private static final String TAG = "CardMessageAttachment";

    /**
     * Display style shared by cards and float cards. Each getter turns an empty or zero value into
     * a default, so callers never get a missing colour, padding or size.
     */
    public static class CardStyleBean implements JsonBean {
        @JsonKey("backgroundColor")
        private String backgroundColor;
        @JsonKey("fontColor")
        private String fontColor;
        @JsonKey("sunFontColor")
        private String sunFontColor;
        @JsonKey("subFontColor")
        private String subFontColor;
        @JsonKey("divider")
        private int divider;
        @JsonKey("pt")
        private int pt;
        @JsonKey("pr")
        private int pr;
        @JsonKey("pb")
        private int pb;
        @JsonKey("pl")
        private int pl;
        @JsonKey("fontSize")
        private String fontSize;
        @JsonKey("subFontSize")
        private String subFontSize;


        public String getBackgroundColor() {
            if (TextUtils.isEmpty(backgroundColor)) { //背景色为空时采用默认背景色
                return UiConfigManager.getInstance().getThemeConfig().getBackgroundColor();
            }
            return backgroundColor;
        }

        /**
         * Empty colours fall back to the current theme's text colours, read at call time. A theme
         * change therefore shows up in cards that set no colour of their own.
         */
        public String getFontColor() {
            if (TextUtils.isEmpty(fontColor)) {
                return UiConfigManager.getInstance().getThemeConfig().getTextColorConfig().getTextColor();
            }
            return fontColor;
        }

        public String getSubFontColor() {
            if (TextUtils.isEmpty(subFontColor)) {
                return UiConfigManager.getInstance().getThemeConfig().getTextColorConfig().getSubTextColor();
            }
            return subFontColor;
        }

        /**
         * Uses the same theme fallback as getSubFontColor, so both colours match when neither is
         * set.
         */
        public String getSunFontColor() {
            if (TextUtils.isEmpty(sunFontColor)) {
                return UiConfigManager.getInstance().getThemeConfig().getTextColorConfig().getSubTextColor();
            }
            return sunFontColor;
        }

        public int getDivider() {
            return divider;
        }

        /**
         * Zero counts as unset, so the padding can never be exactly 0. For example, pt 0 gives 8
         * and pt 4 gives 4. The right and left paddings fall back to 12 instead.
         */
        public int getPt() {
            return pt == 0 ? 8 : pt;
        }

        public int getPr() {
            return pr == 0 ? 12 : pr;
        }

        public int getPb() {
            return pb == 0 ? 8 : pb;
        }

        public int getPl() {
            return pl == 0 ? 12 : pl;
        }

        /**
         * Accepts "16px" or "16" and returns 16 in both cases. A null value throws
         * NullPointerException on contains, and a non-numeric value throws NumberFormatException;
         * either one is caught and gives 14.
         */
        public int getFontSize() {
            try {
                if (fontSize.contains("px")) {
                    return Integer.parseInt(fontSize.replace("px", ""));
                }
                return Integer.parseInt(fontSize);
            } catch (Exception e) {

            }
            return 14;
        }

        public int getSubFontSize() {
            try {
                if (subFontSize.contains("px")) {
                    return Integer.parseInt(subFontSize.replace("px", ""));
                }
                return Integer.parseInt(subFontSize);
            } catch (Exception e) {

            }
            return 14;
        }

        /**
         * Reads fontSize, not a separate image field, and sends the number through
         * ScreenUtils2.dp2px with a null context. For example, "20px" becomes dp2px(null, 20). A
         * null or unparseable fontSize falls back to dp2px(null, 18).
         */
        public int getImageHeight() {
            try {
                if (fontSize.contains("px")) {
                    return ScreenUtils2.dp2px(null, Integer.parseInt(fontSize.replace("px", "")));
                }
                return ScreenUtils2.dp2px(null, Integer.parseInt(fontSize));
            } catch (Exception e) {

            }
            return ScreenUtils2.dp2px(null, 18);
        }
    }

    /**
     * Order id and time attached to a card. CardBean creates an empty one on demand, so callers
     * can set its fields without a null check.
     */
    public static class CustomLabel implements JsonBean {
        @JsonKey("orderId")
        private String orderId;
        @JsonKey("orderTime")
        private String orderTime;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }
    }

    /**
     * One entry of a card's or float card's "data" array. AttachParser.fillFields fills it from
     * each array element, and it is otherwise read-only.
     */
    public static class CardDataBean implements JsonBean {
        @JsonKey("action")
        private int action;
        @JsonKey("data")
        private String data;
        @JsonKey("desc")
        private String desc;
        @JsonKey("content")
        private String content;
        @JsonKey("picture")
        private String picture;
        @JsonKey("status")
        private String status;
        @JsonKey("title")
        private String title;
        @JsonKey("subtitle")
        private String subtitle;
        @JsonKey("count")
        private String count;
        @JsonKey("goodsId")
        private String goodsId;
        @JsonKey("goodsCId")
        private String goodsCId;
        @JsonKey("goodsCName")
        private String goodsCName;
        @JsonKey("sku")
        private String sku;
        @JsonKey("price")
        private String price;
        @JsonKey("url")
        private String url;
        @JsonKey("label")
        private String label;
        @JsonKey("optionId")
        private String optionId;
        @JsonKey("payMoney")
        private String payMoney;
        @JsonKey("current")
        private int current;
        @JsonKey("id")
        private String id;
        @JsonKey("focusIframe")
        private String focusIframe;


        public int getAction() {
            return action;
        }

        public String getData() {
            return data;
        }

        public String getDesc() {
            return desc;
        }

        public String getContent() {
            return content;
        }

        public String getPicture() {
            return picture;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getCount() {
            return count;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsCId() {
            return goodsCId;
        }

        public String getGoodsCName() {
            return goodsCName;
        }

        public String getSku() {
            return sku;
        }

        public String getPrice() {
            return price;
        }

        public String getUrl() {
            return url;
        }

        public String getLabel() {
            return label;
        }

        public String getOptionId() {
            return optionId;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public int getCurrent() {
            return current;
        }

        public String getId() {
            return id;
        }

        public String getFocusIframe() {
            return focusIframe;
        }
    }

    public static class CardBean implements JsonBean {
        @JsonKey("img")
        private String img;
        @JsonKey("content")
        private String content;
        @JsonKey("type")
        private String type;
        @JsonKey("url")
        private String url;
        @JsonKey("subContent")
        private String subContent;
        @JsonKey("data")
        private List<CardDataBean> data;
        @JsonKey("style")
        private CardStyleBean style;
        @JsonKey("numInRow")
        private int numInRow;
        @JsonKey("customLabel")
        private CustomLabel customLabel;
        @JsonKey("orderId")
        private String orderId;
        @JsonKey("orderTime")
        private String orderTime;
        @JsonKey("orderStageType")
        private int orderStageType;

        public String getImg() {
            return img;
        }

        public String getContent() {
            return content;
        }

        /**
         * Turns a null or empty type into "" and stores it. Later string comparisons on the result
         * therefore cannot hit null.
         */
        public String getType() {
            if (TextUtils.isEmpty(type)) {
                type = "";
            }
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getSubContent() {
            return subContent;
        }

        public List<CardDataBean> getData() {
            return data;
        }

        /**
         * Creates and keeps a default style when the JSON had none, so every card yields a
         * CardStyleBean whose getters supply defaults.
         */
        public CardStyleBean getStyle() {
            if (style == null) {
                style = new CardStyleBean();
            }
            return style;
        }

        /**
         * A missing or zero numInRow means one item per row, so a layout can divide by it without
         * a zero check.
         */
        public int getNumInRow() {
            return numInRow == 0 ? 1 : numInRow;
        }

        /**
         * Lazily creates and stores an empty label. Values set on the returned object stay on this
         * card.
         */
        public CustomLabel getCustomLabel() {
            if (customLabel == null) {
                customLabel = new CustomLabel();
            }
            return customLabel;
        }

        public void setCustomLabel(CustomLabel customLabel) {
            this.customLabel = customLabel;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public int getOrderStageType() {
            return orderStageType;
        }
    }

    /**
     * One entry from the "floatCards" array. Its style and numInRow defaults work the same way as
     * in CardBean.
     */
    public static class FloatCardBean implements JsonBean {
        @JsonKey("type")
        private String type;
        @JsonKey("data")
        private List<CardDataBean> data;
        @JsonKey("style")
        private CardStyleBean style;
        @JsonKey("numInRow")
        private int numInRow;

        public String getType() {
            return type;
        }

        public List<CardDataBean> getData() {
            return data;
        }

        public CardStyleBean getStyle() {
            if (style == null) {
                style = new CardStyleBean();
            }
            return style;
        }

        public int getNumInRow() {
            return numInRow == 0 ? 1 : numInRow;
        }
    }

    @JsonKey("msgtype")
    private String msgtype;
    @JsonKey("type")
    private String type;
    @JsonKey("auto")
    private int auto;
    @JsonKey("sessionid")
    private long sessionId;
    @JsonKey("sendByUser")
    private int sendByUser;
    @JsonKey("isCanClick")
    private boolean isCanClick;
    @JsonKey("isAutoShown")
    private boolean isAutoShown;
    /**
     * The raw JSON text of the "cards" array. parseCardMessage turns it into the cards list.
     */
    @JsonKey("cards")
    private String cardStr;
    @JsonKey("floatCards")
    private String floatCardStr;

    /**
     * The whole card payload as a JSON string. setCardJson splits it into msgtype, cardStr and
     * floatCardStr.
     */
    @JsonKey("cardJson")
    private String cardJson;

    @JsonKey("intent")
    private String intent; //语境
    @JsonKey("params")
    private String params;

    @JsonKey("showStyle")
    private int showStyle;
    @JsonKey("showOtherOrders")
    private boolean showOtherOrders; //是否展示其他订单：true-展示；false-不展示。

    @JsonKey("actionText")
    private String actionText;
    @JsonKey("actionTextColor")
    private String actionTextColor;

    /**
     * Defaults to 0, the first page, until JSON data or setCurrentPageIndex sets it.
     */
    @JsonKey("currentPageIndex")
    private int currentPageIndex = 0;
    @JsonKey("hideAction")
    private int hideAction;

    @JsonKey("cardLimit")
    private int cardLimit;



    public boolean isAutoShown() {
        return isAutoShown;
    }

    public void setAutoShown(boolean autoShown) {
        isAutoShown = autoShown;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getSendByUser() {
        return sendByUser;
    }

    public void setSendByUser(int sendByUser) {
        this.sendByUser = sendByUser;
    }

    public boolean isCanClick() {
        return isCanClick;
    }

    public void setCanClick(boolean canClick) {
        isCanClick = canClick;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public boolean isShowOtherOrders() {
        return showOtherOrders;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    /**
     * An empty action text colour falls back to the theme's main text colour, read at call time.
     */
    public String getActionTextColor() {
        if (TextUtils.isEmpty(actionTextColor)) {
            return UiConfigManager.getInstance().getThemeConfig().getTextColorConfig().getTextColor();
        }
        return actionTextColor;
    }

    public void setActionTextColor(String actionTextColor) {
        this.actionTextColor = actionTextColor;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    /**
     * Returns the live final list. parseCardMessage clears and refills this same object, so a held
     * reference shows later reparses.
     */
    public List<CardBean> getCards() {
        return cards;
    }

    public List<FloatCardBean> getFloatCards() {
        return floatCards;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getHideAction() {
        return hideAction;
    }

    public void setHideAction(int hideAction) {
        this.hideAction = hideAction;
    }

    /**
     * Zero means no limit. For example, cardLimit 0 gives Integer.MAX_VALUE and cardLimit 3 gives
     * 3.
     */
    public int getCardLimit() {
        return cardLimit == 0 ? Integer.MAX_VALUE : cardLimit;
    }

    public void setCardLimit(int cardLimit) {
        this.cardLimit = cardLimit;
    }

    public String getCardStr() {
        return cardStr;
    }

    public void setCardStr(String cardStr) {
        this.cardStr = cardStr;
    }

    public String getFloatCardStr() {
        return floatCardStr;
    }

    public void setFloatCardStr(String floatCardStr) {
        this.floatCardStr = floatCardStr;
    }

    /**
     * The raw string is stored before it is validated. If the JSON is invalid, the method logs and
     * returns, and msgtype, cardStr, floatCardStr and the lists keep their earlier values.
     */
    public void setCardJson(String string) {
        this.cardJson = string;
        JSONObject jsonObject = JsonUtils.parseObject(cardJson);
        if (jsonObject == null) {
            AbsUnicornLog.e(TAG, "card message cardJson parse error, not a valid json string");
            return;
        }
        // A payload without "msgtype" is labelled "cardMessage". This overwrites any earlier
        // value.
        if (jsonObject.has("msgtype")) {
            msgtype = JsonUtils.optString(jsonObject, "msgtype");
        } else {
            msgtype = "cardMessage";
        }

        // Each array is copied back out as text only when its key is present. Without the key, the
        // earlier cardStr or floatCardStr is kept and parsed again below.
        if (jsonObject.has("cards")) {
            cardStr = JsonUtils.optJSONArray(jsonObject, "cards").toString();
        }
        if (jsonObject.has("floatCards")) {
            floatCardStr = JsonUtils.optJSONArray(jsonObject, "floatCards").toString();
        }
        // Rebuilds the typed lists, so getCards and getFloatCards match the new payload.
        parseCardMessage();
    }

    public String getCardJson() {
        return cardJson;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    /**
     * Uses the localized card notice when a session context exists. Without one it falls back to
     * the base class text.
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

    /***************************非协议数据***************************************/
    private final List<CardBean> cards = new ArrayList<>();
    private final List<FloatCardBean> floatCards = new ArrayList<>();

    /**
     * Builds one CardBean or FloatCardBean per element of the stored JSON arrays. An empty string
     * leaves its list as it was.
     */
    private void parseCardMessage() {
        if (!TextUtils.isEmpty(cardStr)) {
            JSONArray array = JsonUtils.parseArray(cardStr);
            // An invalid cards string returns before floatCardStr is read. The floatCards list
            // then also stays as it was.
            if (array == null) {
                AbsUnicornLog.e(TAG, "card message cards parse error, not a valid json array string");
                return;
            }
            // The list is cleared only after the string has parsed as an array. A parse failure
            // therefore keeps the previous cards.
            cards.clear();
            CardBean cardBean;
            for (int i = 0; i < array.length(); i++) {
                cardBean = new CardBean();
                AttachParser.fillFields(cardBean, JsonUtils.optJSONObjectAt(array, i));
                cards.add(cardBean);
            }
        }
        // Parsed separately from the cards, so each list is refreshed only by its own string.
        if (!TextUtils.isEmpty(floatCardStr)) {
            JSONArray array = JsonUtils.parseArray(floatCardStr);
            if (array == null) {
                AbsUnicornLog.e(TAG, "card message floatCards parse error, not a valid json array string");
                return;
            }
            floatCards.clear();
            FloatCardBean floatCardBean;
            for (int i = 0; i < array.length(); i++) {
                floatCardBean = new FloatCardBean();
                AttachParser.fillFields(floatCardBean, JsonUtils.optJSONObjectAt(array, i));
                floatCards.add(floatCardBean);
            }

        }
    }

    /**
     * Runs the base class step first, then rebuilds the derived card lists from the string fields.
     * The lists then reflect the parsed message.
     */
    @Override
    protected void afterParse(JSONObject json) {
        super.afterParse(json);
        parseCardMessage();
    }

    /**
     * 浮窗
     */
    public String getFloatCardJson(int index) {
        // Re-parses floatCardStr on every call, takes the element at index, and returns its "data"
        // array as JSON text.
        JSONArray array = JsonUtils.parseArray(floatCardStr);
        JSONObject jsonObject = JsonUtils.optJSONObjectAt(array, index);
        return JsonUtils.optJSONArray(jsonObject, "data").toString();
    }

    /**
     * Only a showStyle of exactly 1 turns the change option on. Any other value, including the
     * default 0, turns it off.
     */
    public boolean isShowChange() {
        return showStyle == 1;
    }

    public String getFloatCardButtonJson(int index, int itemCount, int clickIndex) {
        // Takes the "data" array of float card index from floatCardStr and returns one slice of it
        // as JSON text.
        JSONArray array = JsonUtils.optJSONArray(JsonUtils.optJSONObjectAt(JsonUtils.parseArray(floatCardStr), index), "data");
        //算出页数
        int pageCount = (int) Math.ceil(array.length() * 1.0 / itemCount);

        // The computed pageCount is used as the slice length. With 7 items and itemCount 3,
        // pageCount is ceil(7/3) = 3, so clickIndex 1 gives start 3 and returns items 3, 4 and 5.
        int start = clickIndex * pageCount;
        JSONArray buttonListJsonArray = new JSONArray();
        JSONObject jsonObject;
        // Stops at the array end, so the last slice can be shorter. With 7 items and clickIndex 2,
        // start is 6 and only item 6 is returned. A start past the end returns "[]".
        for (int i = start; i < start + pageCount; i++) {
            if (i >= array.length()) {
                break;
            }
            jsonObject = JsonUtils.optJSONObjectAt(array, i);
            try {
                buttonListJsonArray.put(jsonObject);
            } catch (Exception ignored) {
            }
        }
        return buttonListJsonArray.toString();
    }

    /**
     * 截取显示
     */
    public String setFloatCardButtonJson(String floatCardStr, int itemCount, int clickIndex) {
        // Uses the same slicing as getFloatCardButtonJson, but on the array text passed in, which
        // shadows the field. It only returns the slice and assigns no field.
        JSONArray array = JsonUtils.parseArray(floatCardStr);
        //算出页数
        int pageCount = (int) Math.ceil(array.length() * 1.0 / itemCount);
        // For example, 5 items with itemCount 2 give a slice length of ceil(5/2) = 3. clickIndex 1
        // then starts at 3 and returns items 3 and 4.
        int start = clickIndex * pageCount;

        JSONArray buttonListJsonArray = new JSONArray();
        JSONObject jsonObject;
        for (int i = start; i < start + pageCount; i++) {
            if (i >= array.length()) {
                break;
            }
            jsonObject = JsonUtils.optJSONObjectAt(array, i);
            try {
                buttonListJsonArray.put(jsonObject);
            } catch (Exception ignored) {
            }
        }
        return buttonListJsonArray.toString();
    }
}
