/*
 * Models a work-order form template carried in a message. The annotated fields take values
 * straight from the JSON. afterParse then turns the JSON-text fields forms, fieldRelations and
 * cascadeDetails into three typed lists: FormsBean items, FieldRelationsBean rules and
 * CascadeDetailBean entries, whose CategoryItemBean trees are built recursively. Callers read
 * those lists through getters and find a field's cascade tree with getCascadeDetailByFieldId or
 * getCategoryItemsByFieldId. Parse errors are logged and swallowed, so a malformed payload leaves
 * partly filled or empty lists rather than throwing.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import android.text.TextUtils;

import com.qiyukf.AbsJsonParser;
import com.qiyukf.AttachParser;
import com.qiyukf.JsonKey;
import com.qiyukf.JsonModel;
import com.qiyukf.JsonUtils;
import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@TmpId("auto_worksheet")
public class WorkSheetTemplate extends AbsJsonParser implements JsonModel {

    private static final String TAG = "WorkSheetTemplate";

    @JsonKey("acceptor")
    private String acceptor;

    /** 是否自动引导 */
    @JsonKey("autoGuide")
    private String autoGuide;

    /** 工单ID */
    @JsonKey("id")
    private String id;

    @JsonKey("label")
    private String label;

    @JsonKey("params")
    private String params;

    @JsonKey("version")
    private String version;

    /** 是否提交过 */
    @JsonKey("hasCommit")
    private boolean hasCommit;

    @JsonKey("fileStatus")
    private String fileStatus;

    @JsonKey("submitted")
    private int submitted;

    @JsonKey("sessionId")
    private String sessionId;

    /** 对应的消息引用id */
    @JsonKey("msgIdClient")
    private String msgIdClient;

    /**
     * Raw JSON array text of the form items, converted into itemList by afterParse; when it is
     * empty or does not parse to an array, the relation and cascade lists are not rebuilt either.
     */
    @JsonKey("forms")
    private String forms;

    @JsonKey("relationEnable")
    private int relationEnable;

    /**
     * Raw JSON array text of field linkage rules, read by afterParse only after forms has parsed
     * to an array.
     */
    @JsonKey("fieldRelations")
    private String fieldRelations;

    @JsonKey("cascadeEnable")
    private int cascadeEnable;

    /**
     * String form of the cascadeDetails key; parseCascadeDetails parses it only when the same key
     * cannot be read as an array directly from the JSON object.
     */
    @JsonKey("cascadeDetails")
    private String cascadeDetailsStr;

    @JsonKey("isEco")
    private boolean isEco;

    /**
     * Has no JsonKey, so parsing never sets it; it stays false unless setHumanInviteWorkSheet
     * changes it.
     */
    private boolean isHumanInviteWorkSheet = false;

    /**
     * Rebuilt from forms by afterParse, which clears and refills whatever list this field points
     * to at that moment. A list passed in through setFormList is therefore changed in place by a
     * later parse.
     */
    private List<FormsBean> itemList = new ArrayList<>();

    /**
     * Rebuilt from fieldRelations in the same branch of afterParse as itemList, and likewise
     * cleared in place.
     */
    private List<FieldRelationsBean> fieldRelationsList = new ArrayList<>();
    
    /**
     * Filled by parseCascadeDetails; stays empty when the payload has no cascade data or when
     * forms is missing.
     */
    private List<CascadeDetailBean> cascadeDetailList = new ArrayList<>();

    /**
     * 解析级联选择数据
     * @param json 完整的工单json对象
     */
    private void parseCascadeDetails(JSONObject json) {
        try {
            // Clearing first lets a repeated parse replace entries instead of appending
            // duplicates.
            cascadeDetailList.clear();
            
            // 优先从json对象中获取cascadeDetails数组（如果存在）
            JSONArray detailsArray = JsonUtils.optJSONArray(json, "cascadeDetails");
            
            // 如果json中不存在，则尝试从字符串字段解析
            if (detailsArray == null && !TextUtils.isEmpty(cascadeDetailsStr)) {
                // Fallback path: the JSON object had no usable array under the key, so the string
                // copy filled by the annotation is parsed instead.
                detailsArray = JsonUtils.parseArray(cascadeDetailsStr);
            }
            
            // An absent or empty array leaves cascadeDetailList empty and skips the success log.
            if (detailsArray != null && detailsArray.length() != 0) {
                for (int i = 0; i < detailsArray.length(); i++) {
                    CascadeDetailBean detail = new CascadeDetailBean();
                    JSONObject detailJson = JsonUtils.optJSONObjectAt(detailsArray, i);
                    // fillFields sets only the annotated fieldId. categoryItemVOS has no JsonKey,
                    // so it is built by hand below.
                    AttachParser.fillFields(detail, detailJson);
                    
                    // 单独处理categoryItemVOS
                    JSONArray itemVOsArray = JsonUtils.optJSONArray(detailJson, "categoryItemVOS");
                    // With no categoryItemVOS array the detail keeps a null item list, so
                    // getCategoryItemsByFieldId returns null even though the detail itself is
                    // found.
                    if (itemVOsArray != null) {
                        List<CategoryItemBean> categoryItems = new ArrayList<>();
                        for (int j = 0; j < itemVOsArray.length(); j++) {
                            CategoryItemBean itemVO = new CategoryItemBean();
                            JSONObject itemJson = JsonUtils.optJSONObjectAt(itemVOsArray, j);
                            AttachParser.fillFields(itemVO, itemJson);
                            
                            // 递归解析children
                            parseCategoryItemChildren(itemVO, itemJson);
                            categoryItems.add(itemVO);
                        }
                        detail.setCategoryItemVOS(categoryItems);
                    }
                    
                    cascadeDetailList.add(detail);
                }
                AbsUnicornLog.i(TAG, "parseCascadeDetails success, size: " + cascadeDetailList.size());
            }
        } catch (Exception e) {
            // A single try wraps the outer loop, so an exception stops at the failing detail;
            // details added before it stay in the list.
            AbsUnicornLog.e(TAG, "parseCascadeDetails: ", e);
        }
    }
    
    /**
     * 递归解析CategoryItemBean的children字段
     */
    private void parseCategoryItemChildren(CategoryItemBean parent, JSONObject parentJson) {
        try {
            // Children are set only for a non-empty array; a leaf keeps children null, and
            // hasChildren reports false.
            JSONArray childrenArray = JsonUtils.optJSONArray(parentJson, "children");
            if (childrenArray != null && childrenArray.length() != 0) {
                List<CategoryItemBean> children = new ArrayList<>();
                for (int i = 0; i < childrenArray.length(); i++) {
                    CategoryItemBean child = new CategoryItemBean();
                    JSONObject childJson = JsonUtils.optJSONObjectAt(childrenArray, i);
                    AttachParser.fillFields(child, childJson);
                    // 递归解析子节点的children
                    parseCategoryItemChildren(child, childJson);
                    children.add(child);
                }
                parent.setChildren(children);
            }
        } catch (Exception e) {
            // Swallowing the error here keeps one bad subtree from aborting parseCascadeDetails
            // for the remaining root items.
            AbsUnicornLog.e(TAG, "parseCategoryItemChildren: ", e);
        }
    }

    public boolean hasCommit() {
        return hasCommit;
    }

    public void setHasCommit(boolean hasCommit) {
        this.hasCommit = hasCommit;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    /**
     * One form field definition, filled from a single element of the forms array. selectValue has
     * no JsonKey: it is never parsed and holds only what setSelectValue stores.
     */
    public static class FormsBean implements JsonModel {

        /**
         * 字段key
         */
        @JsonKey("id")
        private String id;
        /**
         * 类型
         */
        @JsonKey("type")
        private int type;
        /**
         * 字段标题
         */
        @JsonKey("label")
        private String label;
        @JsonKey("rank")
        private String rank;
        /**
         * 详情
         */
        @JsonKey("details")
        private String details;
        /**
         * 提示
         */
        @JsonKey("hint")
        private String hint;
        /**
         * 是否必填
         */
        @JsonKey("required")
        private int required;
        /**
         * Parsed as text, like rank and details, while type and required are read as ints.
         */
        @JsonKey("prefill")
        private String prefill;
        /**
         * Parsed like the other annotated fields; nothing in this class changes it after parsing.
         */
        @JsonKey("relationVisible")
        private boolean relationVisible;
        /**
         * 表单值
         */
        private String selectValue;

        public String getDetails() {
            return details;
        }

        public String getHint() {
            return hint;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getPrefill() {
            return prefill;
        }

        public String getRank() {
            return rank;
        }

        public int getRequired() {
            return required;
        }

        public String getSelectValue() {
            return selectValue;
        }

        public int getType() {
            return type;
        }

        public boolean isRelationVisible() {
            return relationVisible;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPrefill(String prefill) {
            this.prefill = prefill;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setRelationVisible(boolean relationVisible) {
            this.relationVisible = relationVisible;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public void setSelectValue(String selectValue) {
            this.selectValue = selectValue;
        }
    }

    @Override
    protected void afterParse(JSONObject jsonObject) {
        // The base hook runs first. The lists below depend on forms, fieldRelations and
        // cascadeDetailsStr already holding the raw text taken from the JSON.
        super.afterParse(jsonObject);
        // Relations and cascade details are parsed only inside the branch where forms became an
        // array. A payload with cascade data but an empty forms value leaves both lists as they
        // were.
        try {
            /** 工单表单解析 */
            if (!TextUtils.isEmpty(forms)) {
                JSONArray itemArr = JsonUtils.parseArray(forms);
                // If forms does not parse to an array, itemList is not cleared and keeps any
                // earlier contents.
                if (itemArr != null) {
                    itemList.clear();
                    for (int i = 0; i < itemArr.length(); i++) {
                        FormsBean formsBean = new FormsBean();
                        // Each element is read as an object at index i; annotated FormsBean fields
                        // are filled from it, and selectValue stays unset.
                        AttachParser.fillFields(formsBean, JsonUtils.optJSONObjectAt(itemArr, i));
                        itemList.add(formsBean);
                    }
                    
                    /** 字段间关联关系解析 */
                    fieldRelationsList.clear();
                    // fieldRelationsList has just been cleared whether or not this text is
                    // present, so an empty fieldRelations value yields an empty list.
                    if (!TextUtils.isEmpty(fieldRelations)) {
                        JSONArray relationArr = JsonUtils.parseArray(fieldRelations);
                        if (relationArr != null) {
                            for (int i = 0; i < relationArr.length(); i++) {
                                FieldRelationsBean fieldRelationsBean = new FieldRelationsBean();
                                // relationFields carries a JsonKey, so the nested
                                // RelationFieldsBean list is left to fillFields rather than built
                                // by hand.
                                AttachParser.fillFields(fieldRelationsBean, JsonUtils.optJSONObjectAt(relationArr, i));
                                fieldRelationsList.add(fieldRelationsBean);
                            }
                        }
                    }
                    
                    /** 级联选择数据解析 */
                    parseCascadeDetails(jsonObject);
                }
            }
        } catch (Exception e) {
            // Anything already added to the lists before the exception stays there, which can
            // leave itemList filled but the relation and cascade lists empty.
            AbsUnicornLog.e(TAG, "afterParse: ", e);
        }
    }

    public String getAcceptor() {
        return acceptor;
    }

    public String getAutoGuide() {
        return autoGuide;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getParams() {
        return params;
    }

    public String getVersion() {
        return version;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the live list, not a copy; changes made by callers show up here, and a later
     * afterParse clears them.
     */
    public List<FormsBean> getFormList() {
        return itemList;
    }

    public List<FieldRelationsBean> getFieldRelationsList() {
        return fieldRelationsList;
    }

    public boolean isHumanInviteWorkSheet() {
        return isHumanInviteWorkSheet;
    }

    /**
     * Replaces the reference outright. A later afterParse clears and refills this new list, not
     * the old one.
     */
    public void setFieldRelationsList(List<FieldRelationsBean> fieldRelationsList) {
        this.fieldRelationsList = fieldRelationsList;
    }

    /**
     * One linkage rule: a list of RelationFieldsBean entries, each pairing a FieldBean with the
     * option strings in checked.
     */
    public static class FieldRelationsBean implements JsonModel {

        @JsonKey("relationFields")
        private List<RelationFieldsBean> relationFields;

        public List<RelationFieldsBean> getRelationFields() {
            return relationFields;
        }

        public void setRelationFields(List<RelationFieldsBean> relationFields) {
            this.relationFields = relationFields;
        }

    }

    public static class RelationFieldsBean implements JsonModel {
        @JsonKey("field")
        private FieldBean field;
        @JsonKey("checked")
        private List<String> checked;

        public List<String> getChecked() {
            return checked;
        }

        public FieldBean getField() {
            return field;
        }

        public void setChecked(List<String> checked) {
            this.checked = checked;
        }

        public void setField(FieldBean field) {
            this.field = field;
        }
    }


    /**
     * Field metadata inside a linkage rule. Most flags are ints, and only name, id, description
     * and pinyin are strings.
     */
    public static class FieldBean implements JsonModel {
        @JsonKey("name")
        private String name;
        @JsonKey("status")
        private int status;
        @JsonKey("required")
        private int required;
        @JsonKey("id")
        private String id;
        @JsonKey("type")
        private int type;
        @JsonKey("description")
        private String description;
        @JsonKey("pinyin")
        private String pinyin;
        @JsonKey("candel")
        private int candel;
        /**
         * The JSON key is default, a reserved word in Java, so the value is stored under
         * defaultVal.
         */
        @JsonKey("default")
        private int defaultVal;
        @JsonKey("customFieldId")
        private int customFieldId;
        @JsonKey("sort")
        private int sort;

        public int getCandel() {
            return candel;
        }

        public int getCustomFieldId() {
            return customFieldId;
        }

        public int getDefaultVal() {
            return defaultVal;
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public int getRequired() {
            return required;
        }

        public int getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public void setCandel(int candel) {
            this.candel = candel;
        }

        public void setCustomFieldId(int customFieldId) {
            this.customFieldId = customFieldId;
        }

        public void setDefaultVal(int defaultVal) {
            this.defaultVal = defaultVal;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public void setAcceptor(String acceptor) {
        this.acceptor = acceptor;
    }

    public void setAutoGuide(String autoGuide) {
        this.autoGuide = autoGuide;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Replaces the list reference; afterParse then clears and refills this new list in place.
     */
    public void setFormList(List<FormsBean> itemList) {
        this.itemList = itemList;
    }

    public void setHumanInviteWorkSheet(boolean isHumanInviteWorkSheet) {
        this.isHumanInviteWorkSheet = isHumanInviteWorkSheet;
    }

    public int getSubmitted() {
        return submitted;
    }

    public void setSubmitted(int submitted) {
        this.submitted = submitted;
    }

    public int getRelationEnable() {
        return relationEnable;
    }

    public void setRelationEnable(int relationEnable) {
        this.relationEnable = relationEnable;
    }

    public String getCascadeDetailsStr() {
        return cascadeDetailsStr;
    }

    public void setCascadeDetailsStr(String cascadeDetailsStr) {
        this.cascadeDetailsStr = cascadeDetailsStr;
    }

    public int getCascadeEnable() {
        return cascadeEnable;
    }

    public void setCascadeEnable(int cascadeEnable) {
        this.cascadeEnable = cascadeEnable;
    }

    public List<CascadeDetailBean> getCascadeDetailList() {
        return cascadeDetailList;
    }

    /**
     * May set null, which the lookup methods below check for.
     */
    public void setCascadeDetailList(List<CascadeDetailBean> cascadeDetailList) {
        this.cascadeDetailList = cascadeDetailList;
    }

    public boolean isEco() {
        return isEco;
    }

    public void setEco(boolean eco) {
        isEco = eco;
    }

    public String getMsgIdClient() {
        return msgIdClient;
    }

    public void setMsgIdClient(String msgIdClient) {
        this.msgIdClient = msgIdClient;
    }

    /**
     * 根据fieldId获取级联选择数据
     */
    public CascadeDetailBean getCascadeDetailByFieldId(String fieldId) {
        // The field can be null only through setCascadeDetailList, since parsing works on the list
        // created at construction.
        if (cascadeDetailList == null) {
            return null;
        }
        // Linear scan in list order. When two details share a fieldId, the first one wins.
        for (CascadeDetailBean detail : cascadeDetailList) {
            // TextUtils.equals treats two nulls as equal, so a null fieldId matches a detail whose
            // fieldId was never set.
            if (TextUtils.equals(detail.getFieldId(), fieldId)) {
                return detail;
            }
        }
        return null;
    }

    /**
     * 根据fieldId获取级联选择项的根节点列表
     */
    public List<CategoryItemBean> getCategoryItemsByFieldId(String fieldId) {
        CascadeDetailBean detail = getCascadeDetailByFieldId(fieldId);
        // Returns null both when no detail matches and when the matching detail had no
        // categoryItemVOS array.
        return detail != null ? detail.getCategoryItemVOS() : null;
    }

    /**
     * Links one form field to the root list of its cascade choices. categoryItemVOS is filled only
     * by parseCascadeDetails, never by annotation.
     */
    public static class CascadeDetailBean implements JsonModel {
        private static final long serialVersionUID = 1L;

        /**
         * 字段ID
         */
        @JsonKey("fieldId")
        private String fieldId;

        /**
         * 级联选择项列表
         */
        private List<CategoryItemBean> categoryItemVOS;

        public String getFieldId() {
            return fieldId;
        }

        public void setFieldId(String fieldId) {
            this.fieldId = fieldId;
        }

        public List<CategoryItemBean> getCategoryItemVOS() {
            return categoryItemVOS;
        }

        public void setCategoryItemVOS(List<CategoryItemBean> categoryItemVOS) {
            this.categoryItemVOS = categoryItemVOS;
        }
    }

    /**
     * One node of a cascade choice tree. id is read as a long, unlike the string ids of form
     * fields, and children are attached only by parseCategoryItemChildren.
     */
    public static class CategoryItemBean implements JsonModel, Serializable {
        private static final long serialVersionUID = 1L;

        @JsonKey("ai")
        private int ai;

        /**
         * Has no JsonKey; it is null for leaves and for nodes whose children subtree failed to
         * parse.
         */
        private List<CategoryItemBean> children;

        @JsonKey("cloud")
        private boolean cloud;

        @JsonKey("disabled")
        private boolean disabled;

        @JsonKey("id")
        private long id;

        @JsonKey("name")
        private String name;

        @JsonKey("sort")
        private int sort;

        public int getAi() {
            return ai;
        }

        public List<CategoryItemBean> getChildren() {
            return children;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        /**
         * Null and empty lists both count as no children, so callers need not check each case
         * themselves.
         */
        public boolean hasChildren() {
            return children != null && !children.isEmpty();
        }

        public boolean isCloud() {
            return cloud;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setAi(int ai) {
            this.ai = ai;
        }

        public void setChildren(List<CategoryItemBean> children) {
            this.children = children;
        }

        public void setCloud(boolean cloud) {
            this.cloud = cloud;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public void setId(long id) {
            // Takes a long to match the type the JSON id is parsed into.
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            // Stored as given; nothing in this class sorts children or roots by this value.
            this.sort = sort;
        }
    }
}
