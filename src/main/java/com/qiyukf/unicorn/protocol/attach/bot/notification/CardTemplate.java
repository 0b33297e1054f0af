/*
 * Holds a card layout received under id "card_layout". It has a label, a list of groups whose
 * entries are nested lists of text or image items, and actions at card and group level. Fields are
 * bound by their JsonKey names and only exposed through getters. CardItem decodes its style bits
 * through hasFlag, and the string constants give the values that type, align and action type can
 * be compared against.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import com.qiyukf.BaseTemplate;
import com.qiyukf.JsonBean;
import com.qiyukf.JsonKey;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import java.util.List;

@TmpId(value = "card_layout")
public class CardTemplate extends BaseTemplate {

    @JsonKey("label")
    private String label;

    @JsonKey("list")
    private List<Group> groupList;

    @JsonKey("action")
    private Action action;

    public Action getAction() {
        return action;
    }

    public List<Group> getGroupList() {
        return groupList;
    }

    public String getLabel() {
        return label;
    }

    public static class Group implements JsonBean {

        /**
         * Nested two levels deep, so readers walk the outer list and then each inner list of
         * CardItems.
         */
        @JsonKey("list")
        private List<List<CardItem>> list;

        @JsonKey("action")
        private Action action;

        public Action getAction() {
            return action;
        }

        public List<List<CardItem>> getList() {
            return list;
        }
    }

    public static class CardItem implements JsonBean {

        public static final String TYPE_TEXT = "text";
        public static final String TYPE_IMG = "image";

        /**
         * Bit masks for the flag field; each uses its own bit, so they combine. For example, 0x05
         * means bold plus underline.
         */
        public static final int FLAG_BOLD = 0x01;
        public static final int FLAG_ITALIC = 0x02;
        public static final int FLAG_UNDERLINE = 0x04;
        public static final int FLAG_SINGLE_LINE = 0x08;

        public static final String ALIGN_CENTER = "center";
        public static final String ALIGN_LEFT = "left";
        public static final String ALIGN_RIGHT = "right";

        @JsonKey("value")
        private String value;
        @JsonKey("color")
        private String color;
        /**
         * Starts at 0x00, so every hasFlag call returns false until a value is filled in.
         */
        @JsonKey("flag")
        private int flag = 0x00;// 默认为0x00
        @JsonKey("align")
        private String align;
        @JsonKey("type")
        private String type;

        public String getAlign() {
            return align;
        }

        public String getColor() {
            return color;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        /**
         * True if any bit of f is set in flag. With flag 0x05, FLAG_BOLD gives 5 & 1 = 1, so true,
         * and FLAG_ITALIC gives 5 & 2 = 0, so false. The combined mask 0x03 still gives true
         * because the bold bit alone matches.
         */
        public boolean hasFlag(int f) {
            return (flag & f) != 0;
        }
    }

    public static class Action implements JsonBean {
        /**
         * Possible values of the type field, which is a free string; compare them with getType.
         */
        public static final String TYPE_MSG = "block";
        public static final String TYPE_URL = "url";
        public static final String TYPE_FLOAT = "float";
        public static final String TYPE_POPUP = "popup";

        @JsonKey("label")
        private String label;
        @JsonKey("params")
        private String params;
        @JsonKey("target")
        private String target;
        @JsonKey("type")
        private String type;
        @JsonKey("title")
        private String title;

        public String getLabel() {
            return label;
        }

        public String getParams() {
            return params;
        }

        public String getTarget() {
            return target;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
