/*
 * Turns the worksheet-detail notification (command 11053) into typed objects for display.
 * afterParse expects worksheet and its raw JSONArray fields to be set already. It walks the
 * customField, attachs and log arrays, building CustomFieldBean, AttachsBean and LogBean objects
 * and appending each to the matching list on WorksheetBean. Inside each log item, the attachments
 * and appendFields arrays become AttachmentsBean and WorkSheetAppendFieldItem lists on that
 * LogBean. Callers read the results through getWorksheet, where several getters show null or empty
 * text as "--".
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.text.TextUtils;

import com.qiyukf.JsonKey;
import com.qiyukf.JsonModel;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@CmdId(11053)
public class SelectWorkSheetDetailNotifyAttachment extends YsfAttachmentBase {
    public static final int OPERATE_APPROVE_ONE = 0x28;
    public static final int OPERATE_APPROVE_TWO = 0x2D;
    public static final int OPERATE_DONE = 0x19;
    public static final int OPERATE_ORDERS_ONE = 0x69;
    public static final int OPERATE_ORDERS_TWO = 0xF;
    public static final int OPERATE_TURN_DOWN = 0x32;
    public static final int OPERATE_URGE = 0x6E;
    /**
     * Everything parsed in this class hangs off this one object. If it is null, afterParse builds
     * nothing and getWorksheet returns null.
     */
    @JsonKey("worksheet")
    private WorksheetBean worksheet;

    @Override
    protected void afterParse(JSONObject data) {
        // The loops below read worksheet and its arrays, so the base class's parsing finishes
        // before they run.
        super.afterParse(data);
        try {
            // The check is made on the array's toString(). A present but empty array prints as
            // "[]", which is not empty, so the loop still runs zero times. A null worksheet
            // throws NullPointerException here, which the catch swallows. A null array is skipped.
            if (worksheet.customFieldArray != null && !TextUtils.isEmpty(worksheet.customFieldArray.toString())) {
                for (int i = 0; i < worksheet.customFieldArray.length(); i++) {
                    // getJSONObject throws if an item is not a JSON object, which ends the whole
                    // parse, not just this item.
                    JSONObject dataTwo = worksheet.customFieldArray.getJSONObject(i);
                    WorksheetBean.CustomFieldBean data2 = new WorksheetBean.CustomFieldBean();
                    // id, name, value, type, status and prefill are required; a missing one throws
                    // out of the whole method. description is the only optional key here and stays
                    // null when absent.
                    data2.id = dataTwo.getLong("id");
                    data2.name = dataTwo.getString("name");
                    data2.value = dataTwo.getString("value");
                    data2.type = dataTwo.getInt("type");
                    data2.status = dataTwo.getInt("status");
                    if (dataTwo.has("description")) {
                        data2.description = dataTwo.getString("description");
                    }
                    data2.prefill = dataTwo.getString("prefill");
                    // Entries are appended in array order, so customField keeps the server's
                    // ordering.
                    worksheet.customField.add(data2);
                }
            }
            // Same guard as the custom-field block: a null attachs array is skipped and parsing
            // moves on to the log.
            if (worksheet.attachsArray != null && !TextUtils.isEmpty(worksheet.attachsArray.toString())) {
                for (int i2 = 0; i2 < worksheet.attachsArray.length(); i2++) {
                    JSONObject attachs = worksheet.attachsArray.getJSONObject(i2);
                    AttachsBean attachsBean = new AttachsBean();
                    // All four keys are required for each worksheet attachment. size and type are
                    // read as ints to match AttachsBean.
                    attachsBean.name = attachs.getString("name");
                    attachsBean.type = attachs.getInt("type");
                    attachsBean.size = attachs.getInt("size");
                    attachsBean.url = attachs.getString("url");
                    worksheet.attachs.add(attachsBean);
                }
            }
            // When logArray is null, toString() throws and the catch ends parsing with the log
            // list left empty. Custom fields and attachments parsed above are kept.
            if (!TextUtils.isEmpty(worksheet.logArray.toString())) {
                for (int i3 = 0; i3 < worksheet.logArray.length(); i3++) {
                    JSONObject logJsonItem = worksheet.logArray.getJSONObject(i3);
                    LogBean log = new LogBean();
                    // action, id, operator, appendFieldFlag, type and time are required; comment
                    // is optional. The JSON key "id" is stored in idX.
                    log.action = logJsonItem.getString("action");
                    log.idX = logJsonItem.getLong("id");
                    log.operator = logJsonItem.getString("operator");
                    log.appendFieldFlag = logJsonItem.getLong("appendFieldFlag");
                    log.type = logJsonItem.getInt("type");
                    log.time = logJsonItem.getLong("time");

                    if (logJsonItem.has("comment")) {
                        log.comment = logJsonItem.getString("comment");
                    }

                    // A log entry without "attachments" simply has no attachments.
                    JSONArray jsonArray = logJsonItem.optJSONArray("attachments");
                    for (int i5 = 0; jsonArray != null && i5 < jsonArray.length(); i5++) {
                        JSONObject jsonItem = jsonArray.getJSONObject(i5);
                        AttachmentsBean attachmentsBean = new AttachmentsBean();
                        // Inside each log attachment all four keys are required. A missing one
                        // aborts the whole parse, not just this log entry.
                        attachmentsBean.name = jsonItem.getString("name");
                        attachmentsBean.size = jsonItem.getLong("size");
                        attachmentsBean.type = jsonItem.getString("type");
                        attachmentsBean.url = jsonItem.getString("url");
                        log.attachments.add(attachmentsBean);
                    }

                    // The appendFields key may be absent. Once present it must be an array,
                    // because getJSONArray throws otherwise.
                    if (logJsonItem.has("appendFields")) {
                        JSONArray jsonArray2 = logJsonItem.getJSONArray("appendFields");
                        for (int i5 = 0; i5 < jsonArray2.length(); i5++) {
                            JSONObject jsonItem = jsonArray2.getJSONObject(i5);
                            WorkSheetAppendFieldItem customFieldBean = new WorkSheetAppendFieldItem();
                            // Every key here except description is required. The JSON key
                            // "default" goes into isDefault, and selectValue is not set by this
                            // parse.
                            customFieldBean.typename = jsonItem.getString("typename");
                            customFieldBean.name = jsonItem.getString("name");
                            customFieldBean.required = jsonItem.getInt("required");
                            customFieldBean.sort = jsonItem.getInt("sort");
                            customFieldBean.id = jsonItem.getString("id");
                            customFieldBean.customFieldId = jsonItem.getString("customFieldId");
                            customFieldBean.candel = jsonItem.getInt("candel");
                            customFieldBean.customer = jsonItem.getInt("customer");
                            customFieldBean.type = jsonItem.getInt("type");
                            customFieldBean.status = jsonItem.getInt("status");
                            if (jsonItem.has("description")) {
                                customFieldBean.description = jsonItem.getString("description");
                            }
                            customFieldBean.isDefault = jsonItem.getInt("default");
                            log.appendFieldList.add(customFieldBean);
                        }
                    }
                    // The entry is added only after its attachments and append fields are built. A
                    // failure inside those drops this entry, while earlier entries remain in the
                    // list.
                    worksheet.log.add(log);
                }
            }
        } catch (Exception e) {
            // Errors are only printed. The method returns normally with whatever the lists held
            // when the failure happened.
            e.printStackTrace();
        }

    }

    /**
     * Returns the same WorksheetBean that afterParse filled. Its list getters hand out the live
     * ArrayLists, so changes made by a caller show up here too.
     */
    public WorksheetBean getWorksheet() {
        return worksheet;
    }

    public void setWorksheet(WorksheetBean worksheet) {
        this.worksheet = worksheet;
    }

    /**
     * One attachment of a log entry. Unlike AttachsBean, its size is a long and its type is a
     * String.
     */
    public static class AttachmentsBean implements JsonModel {
        @JsonKey("name")
        private String name;
        @JsonKey("size")
        private long size;
        @JsonKey("type")
        private String type;
        @JsonKey("url")
        private String url;

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Takes the text after the last dot, lowercases it and checks it against six image
         * extensions; the type field plays no part. For example, "Photo.JPG" gives "jpg" and
         * returns true. "notes." ends in the dot and "README" has none, so both return false, as
         * does a null name.
         */
        public boolean isImage() {
            int index = name == null ? -1 : name.lastIndexOf('.');
            if (index == -1 || index == name.length() - 1) {
                return false;
            }
            String stuffix = name.substring(index + 1).toLowerCase();
            return stuffix.equals("jpg") || stuffix.equals("jpeg") || stuffix.equals("png") || stuffix.equals("bmp") || stuffix.equals("gif") || stuffix.equals("tiff");
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One field appended to a log entry. afterParse fills every annotated field; a missing
     * "description" leaves it null.
     */
    public static class WorkSheetAppendFieldItem implements JsonModel {
        @JsonKey("candel")
        private int candel;
        @JsonKey("customFieldId")
        private String customFieldId;
        @JsonKey("customer")
        private int customer;
        @JsonKey("description")
        private String description;
        @JsonKey("id")
        private String id;
        @JsonKey("default")
        private int isDefault;
        @JsonKey("name")
        private String name;
        @JsonKey("required")
        private int required;
        /**
         * Has no JSON key. It stays null after parsing and changes only through setSelectValue.
         */
        private String selectValue;
        @JsonKey("sort")
        private int sort;
        @JsonKey("status")
        private int status;
        @JsonKey("type")
        private int type;
        @JsonKey("typename")
        private String typename;

        public int getCandel() {
            return this.candel;
        }

        public String getCustomFieldId() {
            return this.customFieldId;
        }

        public int getCustomer() {
            return this.customer;
        }

        public String getDescription() {
            return this.description;
        }

        public String getId() {
            return this.id;
        }

        public int getIsDefault() {
            return this.isDefault;
        }

        public String getName() {
            return this.name;
        }

        public int getRequired() {
            return this.required;
        }

        public String getSelectValue() {
            return this.selectValue;
        }

        public int getSort() {
            return this.sort;
        }

        public int getStatus() {
            return this.status;
        }

        public int getType() {
            return this.type;
        }

        public String getTypename() {
            return this.typename;
        }

        public void setCandel(int candel) {
            this.candel = candel;
        }

        public void setCustomFieldId(String customFieldId) {
            this.customFieldId = customFieldId;
        }

        public void setCustomer(int customer) {
            this.customer = customer;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public void setSelectValue(String selectValue) {
            this.selectValue = selectValue;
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

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }

    /**
     * A title and content pair. afterParse in this class does not create these or touch
     * LogBean.info.
     */
    public static class InfoBean implements JsonModel {
        @JsonKey("content")
        private String content;
        @JsonKey("title")
        private String title;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One entry of the worksheet log. The attachments and appendFields arrays also have raw
     * annotated fields, but afterParse builds attachments and appendFieldList straight from the
     * log item, so those raw fields are not read here.
     */
    public static class LogBean implements JsonModel {
        @JsonKey("action")
        private String action;
        @JsonKey("appendFieldFlag")
        private long appendFieldFlag;
        @JsonKey("appendFields")
        private JSONArray appendFields;
        @JsonKey("attachments")
        private JSONArray attachmentsArray;
        @JsonKey("comment")
        private String comment;
        @JsonKey("id")
        private long idX;
        @JsonKey("info")
        private List<InfoBean> info;
        @JsonKey("operator")
        private String operator;
        @JsonKey("time")
        private long time;
        @JsonKey("type")
        private int type;

        /**
         * View state with no JSON key. It starts false and changes only through
         * setShowAppendField.
         */
        private boolean isShowAppendField = false;
        /**
         * Both lists start empty rather than null, so afterParse can add to them without a check.
         * The setters replace the list objects outright.
         */
        private List<AttachmentsBean> attachments = new ArrayList();
        private List<WorkSheetAppendFieldItem> appendFieldList = new ArrayList<>();

        public String getAction() {
            // A null or empty action reads as "--", so callers always get displayable text.
            return TextUtils.isEmpty(action) ? "--" : action;
        }

        public long getAppendFieldFlag() {
            return appendFieldFlag;
        }

        public List<WorkSheetAppendFieldItem> getAppendFieldList() {
            return appendFieldList;
        }

        public List<AttachmentsBean> getAttachments() {
            return attachments;
        }

        public String getComment() {
            return comment;
        }

        public long getIdX() {
            return idX;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public String getOperator() {
            return operator;
        }

        public long getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public boolean isShowAppendField() {
            return isShowAppendField;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAppendFieldFlag(long appendFieldFlag) {
            this.appendFieldFlag = appendFieldFlag;
        }

        public void setAppendFieldList(List<WorkSheetAppendFieldItem> list) {
            this.appendFieldList = list;
        }

        public void setAttachments(List<AttachmentsBean> attachments) {
            this.attachments = attachments;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setIdX(long idX) {
            this.idX = idX;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setShowAppendField(boolean isShow) {
            this.isShowAppendField = isShow;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One attachment of the worksheet itself, as opposed to one attached to a log entry; size and
     * type are ints here.
     */
    public static class AttachsBean implements JsonModel {
        @JsonKey("name")
        private String name;
        @JsonKey("size")
        private int size;
        @JsonKey("type")
        private int type;
        @JsonKey("url")
        private String url;

        public String getName() {
            return name;
        }

        public int getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Same suffix test as AttachmentsBean.isImage: "scan.Png" returns true, while "scan" and
         * "scan." return false.
         */
        public boolean isImage() {
            int index = name == null ? -1 : name.lastIndexOf('.');
            if (index == -1 || index == name.length() - 1) {
                return false;
            }
            String stuffix = name.substring(index + 1).toLowerCase();
            return stuffix.equals("jpg") || stuffix.equals("jpeg") || stuffix.equals("png") || stuffix.equals("bmp") || stuffix.equals("gif") || stuffix.equals("tiff");
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Holds each list in two forms: the raw JSONArray fields and the typed lists afterParse builds
     * from them. The typed lists start empty, not null. The raw customField and attachs arrays may
     * be null, which afterParse allows for.
     */
    public static class WorksheetBean implements JsonModel {
        @JsonKey("attachs")
        private JSONArray attachsArray;
        @JsonKey("customField")
        private JSONArray customFieldArray;
        @JsonKey("id")
        private long id;
        @JsonKey("log")
        private JSONArray logArray;
        @JsonKey("reminderStatus")
        private int reminderStatus;
        @JsonKey("status")
        private int status;
        @JsonKey("templateName")
        private String templateName;

        /**
         * afterParse appends to these three lists and never clears them. setCustomField,
         * setAttachs and setLog swap in a new list object.
         */
        private List<CustomFieldBean> customField = new ArrayList<>();
        private List<AttachsBean> attachs = new ArrayList<>();
        private List<LogBean> log = new ArrayList<>();

        public List<AttachsBean> getAttachs() {
            return attachs;
        }

        public JSONArray getAttachsArray() {
            return attachsArray;
        }

        public List<CustomFieldBean> getCustomField() {
            return customField;
        }

        public JSONArray getCustomFieldArray() {
            return customFieldArray;
        }

        public long getId() {
            return id;
        }

        public List<LogBean> getLog() {
            return log;
        }

        public JSONArray getLogArray() {
            return logArray;
        }

        public int getReminderStatus() {
            return reminderStatus;
        }

        public int getStatus() {
            return status;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setAttachs(List<AttachsBean> attachs) {
            this.attachs = attachs;
        }

        public void setAttachsArray(JSONArray attachsArray) {
            this.attachsArray = attachsArray;
        }

        public void setCustomField(List<CustomFieldBean> customField) {
            this.customField = customField;
        }

        public void setCustomFieldArray(JSONArray customFieldArray) {
            this.customFieldArray = customFieldArray;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLog(List<LogBean> log) {
            this.log = log;
        }

        public void setLogArray(JSONArray logArray) {
            this.logArray = logArray;
        }

        public void setReminderStatus(int reminderStatus) {
            this.reminderStatus = reminderStatus;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        /**
         * One custom field of the worksheet, built by afterParse from each customField item.
         */
        public static class CustomFieldBean implements JsonModel {
            @JsonKey("description")
            private String description;
            @JsonKey("id")
            private long id;
            @JsonKey("name")
            private String name;
            @JsonKey("prefill")
            private String prefill;
            @JsonKey("status")
            private int status;
            @JsonKey("type")
            private int type;
            @JsonKey("value")
            private String value;

            public String getDescription() {
                return this.description;
            }

            public long getId() {
                return this.id;
            }

            public String getName() {
                return this.name;
            }

            public String getPrefill() {
                // prefill and value (below) read as "--" when null or empty, while name and
                // description are returned as stored.
                return TextUtils.isEmpty(prefill) ? "--" : prefill;
            }

            public int getStatus() {
                return this.status;
            }

            public int getType() {
                return this.type;
            }

            public String getValue() {
                return TextUtils.isEmpty(this.value) ? "--" : this.value;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrefill(String prefill) {
                this.prefill = prefill;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
