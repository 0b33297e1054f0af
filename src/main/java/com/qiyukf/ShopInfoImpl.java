/*
 * Holds a shop's account, name and avatar. They can be set through the constructor, from a JSON
 * string or from a map, with the keys "id", "name" and "logo" mapping to the three fields.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.unicorn.api.pop.ShopInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class ShopInfoImpl implements ShopInfo {
    private String account;
    private String avatar;
    private String name;

    @Override // com.qiyukf.unicorn.api.pop.ShopInfo
    public String getAccount() {
        return this.account;
    }

    @Override // com.qiyukf.unicorn.api.pop.ShopInfo
    public String getAvatar() {
        return this.avatar;
    }

    @Override // com.qiyukf.unicorn.api.pop.ShopInfo
    public String getName() {
        return this.name;
    }

    public ShopInfoImpl() {
    }

    public ShopInfoImpl(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * Empty text, or text that JsonUtils cannot parse into an object, leaves all three fields
     * unchanged.
     */
    public void parseJson(String jsonText) {
        if (TextUtils.isEmpty(jsonText)) {
            return;
        }
        JSONObject json = JsonUtils.parseObject(jsonText);
        if (json != null) {
            this.account = JsonUtils.getString(json, "id");
            this.name = JsonUtils.getString(json, "name");
            this.avatar = JsonUtils.getString(json, "logo");
        }
    }

    public void fromMap(HashMap<String, Object> map) {
        // String.valueOf turns a missing key or null value into the text "null", not a null field.
        this.account = String.valueOf(map.get("id"));
        this.name = String.valueOf(map.get("name"));
        this.avatar = String.valueOf(map.get("logo"));
    }
}
