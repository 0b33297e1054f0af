/*
 * Turns the worksheet-list notification (command 11051) into a list of ListBean summaries.
 * afterParse rebuilds list from the raw listJSONArray, skipping any item for which
 * JsonUtils.optJSONObjectAt returns null. ListBean.getActionStatusDesc maps each status code to
 * display text through the ActionStatus values. list stays null until afterParse sees a non-null
 * array or setList is called.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.content.Context;

import com.qiyukf.JsonKey;
import com.qiyukf.JsonModel;
import com.qiyukf.JsonUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@CmdId(11051)
public class SelectWorkSheetListNotifyAttachment extends YsfAttachmentBase {
    @JsonKey("code")
    private int code;
    @JsonKey("isEco")
    private boolean isEco;
    @JsonKey("iframeUrl")
    private String iframeUrll;
    @JsonKey("message")
    private String message;

    /**
     * transient keeps the raw array out of Java serialization; the typed list below holds the
     * parsed result.
     */
    @JsonKey("list")
    private transient JSONArray listJSONArray;
    private List<ListBean> list;

    @JsonKey("total")
    private int total;

    @Override
    protected void afterParse(JSONObject data) {
        super.afterParse(data);

        if (listJSONArray != null) {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.clear();
            for (int i = 0; i < listJSONArray.length(); i++) {
                // Items that come back null are skipped, so list can be shorter than the array and
                // its indices can differ from the array's.
                JSONObject object = JsonUtils.optJSONObjectAt(listJSONArray, i);
                if (object != null) {
                    ListBean dataTo = new ListBean();
                    dataTo.id = JsonUtils.optLong(object, "id");
                    dataTo.templateName = JsonUtils.optString(object, "templateName");
                    dataTo.title = JsonUtils.optString(object, "title");
                    dataTo.createTime = JsonUtils.optLong(object, "createTime");
                    dataTo.status = JsonUtils.optInt(object, "status");
                    dataTo.reminderStatus = JsonUtils.optInt(object, "reminderStatus");
                    dataTo.appendFieldFlag = JsonUtils.optInt(object, "appendFieldFlag");
                    dataTo.comment = JsonUtils.optString(object, "comment");
                    // Each ListBean is built only from the eight keys read here, in array order.
                    list.add(dataTo);
                }
            }
        }

    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the value stored under the "iframeUrl" key.
     */
    public String getIframeUrll() {
        return iframeUrll;
    }

    /**
     * May return null when no list has been parsed or set. After parsing, it returns the same list
     * object that later parses clear and refill.
     */
    public List<ListBean> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public int getTotal() {
        return total;
    }

    public boolean isEco() {
        return isEco;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEco(boolean eco) {
        isEco = eco;
    }

    public void setIframeUrll(String iframeUrll) {
        this.iframeUrll = iframeUrll;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Status codes matched by getActionStatusDesc; any other value is shown as done.
     */
    public interface ActionStatus {
        public static final int INIT = 5;
        public static final int IN_PROCESS = 10;
        public static final int FINISH = 20;
        public static final int REJECTED = 25;
    }

    public static class ListBean implements JsonModel {
        @JsonKey("appendFieldFlag")
        private int appendFieldFlag;
        @JsonKey("comment")
        private String comment;
        @JsonKey("createTime")
        private long createTime;
        @JsonKey("id")
        private long id;
        @JsonKey("reminderStatus")
        private int reminderStatus;
        @JsonKey("status")
        private int status;
        @JsonKey("templateName")
        private String templateName;
        @JsonKey("title")
        private String title;

        /**
         * With an app context it returns the localized string resource for the status; without one
         * it returns a fixed English literal. Both branches fall back to the done text for
         * unmatched codes. For example, status 10 gives ysf_work_sheet_status_ing, while 0 or 15
         * gives ysf_work_sheet_status_done, or "done" without a context.
         */
        public String getActionStatusDesc() {
            if (SessionManager.getContext() != null) {
                Context context = SessionManager.getContext();
                switch (this.status) {
                    case ActionStatus.INIT:
                        return context.getString(R.string.ysf_work_sheet_status_un_process);
                    case ActionStatus.IN_PROCESS:
                        return context.getString(R.string.ysf_work_sheet_status_ing);
                    case ActionStatus.FINISH:
                        return context.getString(R.string.ysf_work_sheet_status_done);
                    case ActionStatus.REJECTED:
                        return context.getString(R.string.ysf_work_sheet_status_turn_down);
                }
                return context.getString(R.string.ysf_work_sheet_status_done);
            } else {
                switch (this.status) {
                    case ActionStatus.INIT:
                        return "un Order";
                    case ActionStatus.IN_PROCESS:
                        return "process int";
                    case ActionStatus.FINISH:
                        return "done";
                    case ActionStatus.REJECTED:
                        return "turn down";
                }
                return "done";
            }
        }

        public int getAppendFieldFlag() {
            return this.appendFieldFlag;
        }

        public String getComment() {
            return this.comment;
        }

        public long getCreateTime() {
            return this.createTime;
        }

        public long getId() {
            return this.id;
        }

        public int getReminderStatus() {
            return this.reminderStatus;
        }

        public int getStatus() {
            return this.status;
        }

        public String getTemplateName() {
            return this.templateName;
        }

        public String getTitle() {
            return this.title;
        }

        public void setAppendFieldFlag(int appendFieldFlag) {
            this.appendFieldFlag = appendFieldFlag;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(long id) {
            this.id = id;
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

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
