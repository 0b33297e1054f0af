/*
 * Attachment for command 11047 that carries a work sheet template together with submit state, a
 * relation flag, a message and a work sheet id. After the base parse it re-parses the embedded
 * template from its own JSON object. When turned back into JSON, it writes the current isSubmit
 * value on top of the base output, so a setSubmit call made before serialising shows up in the
 * result.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import com.qiyukf.JsonKey;
import com.qiyukf.JsonUtils;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import org.json.JSONException;
import org.json.JSONObject;

@CmdId(11047)
public class InviteInputWrokSheetAttachment extends YsfAttachmentBase {
    @JsonKey("workSheetTemplateVo")
    private WorkSheetTemplate template;
    @JsonKey("isSubmit")
    private boolean isSubmit;
    @JsonKey("relationEnable")
    private int relationEnable;
    @JsonKey("message")
    private String message;
    @JsonKey("worksheetId")
    private long worksheetId;

    @Override
    protected void afterParse(JSONObject jResp) {
        super.afterParse(jResp);
        // Re-parses the same "workSheetTemplateVo" object into the template; skipped when that key
        // was absent and template is still null, as in the attachment for 11036.
        if (template != null) {
            template.afterParse(JsonUtils.optJSONObject(jResp, "workSheetTemplateVo"));
        }
    }

    public int getRelationEnable() {
        return relationEnable;
    }

    public WorkSheetTemplate getTemplate() {
        return template;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setRelationEnable(int relationEnable) {
        this.relationEnable = relationEnable;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public void setTemplate(WorkSheetTemplate template) {
        this.template = template;
    }

    /**
     * Starts from the base class output and adds isSubmit. A JSONException from put is ignored,
     * and the object is returned as it stands.
     */
    @Override
    protected JSONObject toJsonObject(boolean reverseField) {
        JSONObject jResp = super.toJsonObject(reverseField);
        boolean submit = isSubmit;
        try {
            jResp.put("isSubmit", submit);
        } catch (JSONException unused) {

        }
        return jResp;
    }
}
