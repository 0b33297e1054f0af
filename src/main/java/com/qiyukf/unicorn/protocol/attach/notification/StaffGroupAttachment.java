/*
 * Models a notification card that carries a prompt message and a list of selectable entries, read
 * from JSON. afterParse turns the JsonKey-mapped "entries" string into FormField objects and the
 * "shop" string into a ShopInfoImpl, and it takes clickable from the raw JSON. When the payload
 * has no clickable key, clickable defaults to true. toJsonObject adds clickable and isShown to the
 * base output only when isLocal is false. getCopyText joins the message and each entry label into
 * plain text.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.FormField;
import com.qiyukf.JsonKey;
import com.qiyukf.JsonUtils;
import com.qiyukf.ShopInfoImpl;
import com.qiyukf.uikit.session.emoji.MoonUtil;
import com.qiyukf.unicorn.protocol.attach.CopyableAttachment;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@CmdId(90)
public class StaffGroupAttachment extends YsfAttachmentBase implements CopyableAttachment {

    /**
     * Stays null when entries is empty or does not parse as an array, so callers of
     * getCategoryList must handle null.
     */
    private List<FormField> categoryList;

    @JsonKey("message") private String message;
    @JsonKey("entries") private String entries;
    @JsonKey("selectedEntryId") private long selectedEntryId;

    @JsonKey("iconurl") private String staffIcon;
    // 卡片是否可以点击
    private boolean clickable;
    /**
     * Built from shopString in afterParse, and null when the payload has no shop string.
     */
    private ShopInfoImpl shopInfo;
    @JsonKey("shop") private String shopString;
    @JsonKey("spkf") private String spkf;
    @JsonKey("isShown") private boolean isShown;

    @Override
    protected void afterParse(JSONObject jsonObject) {
        JSONArray children = null;
        // Skips parsing for a null or empty entries string, so children stays null and no list is
        // created.
        if (!TextUtils.isEmpty(entries)) {
            children = JsonUtils.parseArray(entries);
        }
        if (children != null) {
            categoryList = new ArrayList<>(children.length());
            for (int i = 0; i < children.length(); i++) {
                // An entry is created for every index, but it is added only when the element is a
                // JSON object, so the list can be shorter than the array.
                FormField entry = new FormField();
                JSONObject child = JsonUtils.optJSONObjectAt(children, i);
                if (child != null) {
                    entry.type = JsonUtils.optInt(child, "type");
                    long id = JsonUtils.optLong(child, "id");
                    // Every entry keeps the raw id in numericValue, but only entries of type 1
                    // also get it through setId.
                    entry.numericValue = id;
                    if (entry.type == 1) {
                        entry.setId(id);
                    }
                    entry.text = JsonUtils.optString(child, "label");
                    // The element's "entryid" value is stored in updatedAt.
                    entry.updatedAt = JsonUtils.optLong(child, "entryid");
                    // The element's nested "children" are kept as an unparsed string for later
                    // use.
                    entry.optionsJson = JsonUtils.optString(child, "children");
                    categoryList.add(entry);
                }
            }
        }

        if (!TextUtils.isEmpty(shopString)) {
            shopInfo = new ShopInfoImpl();
            shopInfo.parseJson(shopString);
        }

        // The explicit key check makes a missing key mean true, and only a value present in the
        // JSON can turn clicking off.
        if (jsonObject.has("clickable")) {
            clickable = JsonUtils.optBoolean(jsonObject, "clickable");
        } else {
            clickable = true;
        }
    }

    @Override
    protected JSONObject toJsonObject(boolean isLocal) {
        JSONObject data = super.toJsonObject(isLocal);
        // Both flags are written only for the non-local form. A JSONException from put is
        // swallowed, so data is still returned without that key.
        if (!isLocal) {
            boolean clickable = this.clickable;
            try {
                data.put("clickable", clickable);
            } catch (JSONException ignore) {
            }
            boolean isShown = this.isShown;
            try {
                data.put("isShown", isShown);
            } catch (JSONException ignore) {
            }
        }
        return data;
    }

    public List<FormField> getCategoryList() {
        return categoryList;
    }

    public String getMessage() {
        return message;
    }

    public long getSelectedEntryId() {
        return selectedEntryId;
    }

    public String getStaffIcon() {
        return staffIcon;
    }

    public boolean isClickable() {
        return clickable;
    }

    public ShopInfoImpl getShopInfo() {
        return shopInfo;
    }

    public String getSpkf() {
        return spkf;
    }

    /**
     * Returns true only when spkf is exactly "1"; null, empty or any other value gives false.
     */
    public boolean isOpenVideo() {
        boolean openVideo = false;
        if (!TextUtils.isEmpty(getSpkf()) && getSpkf().equals("1")) {
            openVideo = true;
        }
        return openVideo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSelectedEntryId(long selectedEntryId) {
        this.selectedEntryId = selectedEntryId;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    public void setSpkf(String spkf) {
        this.spkf = spkf;
    }

    @Override
    public String getContent() {
        // Wraps the message in brackets; for example, message "Choose" gives "[Choose]".
        return "[" + message + "]";
    }

    @Override
    public String getCopyText(Context context) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            sb.append(message);
        }
        if (categoryList != null) {
            for (FormField entry : categoryList) {
                sb.append("\r\n").append(entry.text);
            }
        }
        // Entries follow the message, each on its own CRLF line, and the joined text then goes
        // through MoonUtil.replaceATags. For example, message "Pick" with entries "A" and "B"
        // gives "Pick\r\nA\r\nB" before that step.
        return MoonUtil.replaceATags(context, sb.toString(), null).toString();
    }
}
