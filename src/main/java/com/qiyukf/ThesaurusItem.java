/*
 * Parses one thesaurus JSON entry and turns each element of its "keys" array into a rule. Each
 * rule goes into one of three caller-supplied lists chosen by its operate value: 1, 2 or 3. A rule
 * inherits the entry's match, operate and config when its own value is 0 or empty.
 */
package com.qiyukf;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThesaurusItem {

    private int operate;
    private String config;
    private int match;

    public ThesaurusItem(JSONObject thesaurusObj, List<ThesaurusRule> leanrList, List<ThesaurusRule> robotList, List<ThesaurusRule> blackList) {
        try {
            thesaurusObj.optString("name");
            operate = thesaurusObj.optInt("operate");
            match = thesaurusObj.optInt("match");
            config = thesaurusObj.optString("config");
            // getJSONArray throws when "keys" is missing or not an array; the exception is caught
            // below, leaving the fields read so far.
            JSONArray keys = thesaurusObj.getJSONArray("keys");
            if (keys != null) {
                for (int i = 0; i < keys.length(); i++) {
                    JSONObject key = keys.getJSONObject(i);
                    if (key != null) {
                        ThesaurusRule thesaurusRule = new ThesaurusRule(key, match, operate, config);
                        // Rules with an operate value other than 1, 2 or 3 are dropped.
                        switch (thesaurusRule.getOperate()) {
                            case 1:
                                leanrList.add(thesaurusRule);
                                break;
                            case 2:
                                robotList.add(thesaurusRule);
                                break;
                            case 3:
                                blackList.add(thesaurusRule);
                                break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getOperate() {
        return operate;
    }

    static class ThesaurusRule {
        private String key;
        private int match = 0;
        private int operate = 0;
        private String config = "";

        /**
         * A missing "key" throws before any field is read, leaving operate at 0, so the switch
         * above drops such a rule.
         */
        public ThesaurusRule(JSONObject ruleObj, int match, int operate, String config) {
            try {
                key = ruleObj.getString("key");
                this.match = ruleObj.optInt("match");
                this.operate = ruleObj.optInt("operate");
                this.config = ruleObj.optString("config");
                // Example: a rule with match 0 in an entry with match 2 ends with match 2; a
                // non-zero rule value is kept.
                this.match = this.match != 0 ? this.match : match;
                this.operate = this.operate != 0 ? this.operate : operate;
                this.config = TextUtils.isEmpty(this.config) ? config : this.config;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getKey() {
            return key;
        }

        public int getMatch() {
            return match;
        }

        public int getOperate() {
            return operate;
        }
    }

}
