/*
 * Attachment for command 11036 that carries one work sheet template under "workSheetTemplateVo".
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import com.qiyukf.JsonKey;
import com.qiyukf.JsonUtils;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import org.json.JSONObject;

/**
 * 工单模板消息
 */

@CmdId(11036)
public class WorkSheetNotifyTmpAttachment extends YsfAttachmentBase {

    @JsonKey("workSheetTemplateVo")
    private WorkSheetTemplate template;

    @Override
    protected void afterParse(JSONObject jResp) {
        super.afterParse(jResp);
        // With template still null there is nothing to re-parse; otherwise it is fed the same
        // workSheetTemplateVo object again.
        if (template != null) {
            this.template.afterParse(JsonUtils.optJSONObject(jResp, "workSheetTemplateVo"));
        }
    }

    public WorkSheetTemplate getTemplate() {
        return template;
    }

    public void setTemplate(WorkSheetTemplate template) {
        this.template = template;
    }

}
