/*
 * Turns the raw JSON strings of an evaluation-settings notification into two typed configs.
 * afterParse parses the evaluation and robotEvaluation strings as JSON objects, copies the
 * top-level defaultSatisfied value into each, and passes each to its config's fromJson. The
 * getters return those configs, which stay null when their source string is null or empty, so
 * callers must check for null.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.text.TextUtils;

import com.qiyukf.JsonKey;
import com.qiyukf.JsonUtils;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.protocol.attach.model.EvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.model.RobotEvaluationConfig;

import org.json.JSONException;
import org.json.JSONObject;

@CmdId(11060)
public class NotifyEvaluationConfigAttachment extends YsfAttachmentBase {

    @JsonKey("sessionid")
    private String sessionId;

    @JsonKey("evaluationCloseInfo")
    private String evaluationCloseInfo;

    @JsonKey("evaluation_enable")
    private String evaluation_enable;

    @JsonKey("defaultSatisfied")
    private String defaultSatisfied;

    @JsonKey("evaluation")
    private String evaluation;

    @JsonKey("robotEvaluation")
    private String robotEvaluation;

    @JsonKey("robotInQueue")
    private String robotInQueue;

    @JsonKey("robotSessionId")
    private String robotSessionId;

    /**
     * Built only in afterParse from the evaluation string, and null until then.
     */
    private EvaluationConfig evaluationConfig;

    private RobotEvaluationConfig robotEvaluationConfig;

    @Override
    protected void afterParse(JSONObject json) {
        // A non-empty string that fails to parse still produces a config: the null result falls
        // back to an empty object, so only defaultSatisfied reaches fromJson.
        if (!TextUtils.isEmpty(evaluation)) {
            evaluationConfig = new EvaluationConfig();
            JSONObject evaluation = JsonUtils.parseObject(this.evaluation);
            if (evaluation == null) {
                evaluation = new JSONObject();
            }
            try {
                // defaultSatisfied sits outside both nested objects, so it is copied in here so
                // that one value reaches each config. A null value removes the key instead of
                // adding it.
                evaluation.put("defaultSatisfied", defaultSatisfied);
            } catch (JSONException e) {
                // ignored: the config is parsed without the default value
            }
            evaluationConfig.fromJson(evaluation);
        }

        // Same steps for the robot config. The two blocks are independent, so either config, both
        // or neither may be set.
        if (!TextUtils.isEmpty(this.robotEvaluation)) {
            robotEvaluationConfig = new RobotEvaluationConfig();
            JSONObject robotEvaluation = JsonUtils.parseObject(this.robotEvaluation);
            if (robotEvaluation == null) {
                robotEvaluation = new JSONObject();
            }
            try {
                robotEvaluation.put("defaultSatisfied", defaultSatisfied);
            } catch (JSONException e) {
                // ignored: the config is parsed without the default value
            }
            robotEvaluationConfig.fromJson(robotEvaluation);
        }
    }

    public EvaluationConfig getEvaluationConfig() {
        return evaluationConfig;
    }

    public RobotEvaluationConfig getRobotEvaluationConfig() {
        return robotEvaluationConfig;
    }
}
