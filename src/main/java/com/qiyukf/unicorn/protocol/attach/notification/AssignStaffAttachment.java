/*
 * Models a server notification, tagged with command id 2, that reports the result of assigning a
 * staff member to the visitor's session. Fields marked with JsonKey map to the JSON keys named in
 * those annotations. afterParse then expands the raw "shop" and "robotEvaluation" strings into
 * config objects. getDisplayText reads those configs and several plain fields to choose the tip
 * text, and getContent wraps that tip in brackets. The configs are built only in afterParse, so
 * until it has run with non-empty strings they stay null and the config-dependent tips come out
 * empty.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.text.TextUtils;

import com.qiyukf.AssignStaffConfig;
import com.qiyukf.ShopInfoImpl;
import com.qiyukf.JsonKey;
import com.qiyukf.JsonUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.protocol.attach.model.RobotEvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.model.ScopeOfConsultancyConfig;
import com.qiyukf.unicorn.protocol.attach.model.VideoConfig;
import com.qiyukf.unicorn.protocol.attach.quickentry.BotAction;
import com.qiyukf.VisitorForbiddenSet;

import java.util.List;

import org.json.JSONObject;

@CmdId(2)
public class AssignStaffAttachment extends YsfAttachmentBase {

    /**
     * Result codes carried in the code field; isRobotInQueue compares code against CODE_IN_QUEUE.
     */
    public static final int CODE_SUCCESS = 200;

    public static final int CODE_NO_STAFF = 201;

    public static final int CODE_ERROR = 202;

    public static final int CODE_IN_QUEUE = 203;

    public static final int CODE_PRODUCT_INVALID = 204;

    public static final int CODE_NO_STAFF_DISABLED = 205;

    public static final int CODE_VIDEO_ERROR = 207;

    @JsonKey("code")
    private int code;

    /**
     * A string id read from "staffid", separate from the numeric staffId read from "realStaffid";
     * the two are never derived from each other here.
     */
    @JsonKey("staffid")
    private String staffNimId;

    /**
     * The value 1, equal to StaffType.ROBOT, selects the staff-name branch in getDisplayText.
     */
    @JsonKey("stafftype")
    private int staffType;

    @JsonKey("realStaffid")
    private long staffId;

    @JsonKey("staffname")
    private String staffName;

    /**
     * Any nonzero value sends getDisplayText into the session-transfer branch, ahead of every case
     * except the VIP one.
     */
    @JsonKey("old_sessionid")
    private long oldSessionid;

    /**
     * The value 1 selects the related-message branch, but only when the visitor is not on a VIP
     * staff and oldSessionid is 0.
     */
    @JsonKey("related_session_type")
    private int relatedSessionType;

    @JsonKey("sessionid")
    private long sessionId;

    @JsonKey("inqueueNotify")
    private String inqueueNotify;

    @JsonKey("message")
    private String message;

    @JsonKey("sessionTransferMessage")
    private String sessionTransferMessage;

    /**
     * Raw JSON text, parsed twice in afterParse: once into shopInfo and once into
     * assignStaffConfig.
     */
    @JsonKey("shop")
    private String shopString;

    @JsonKey("groupid")
    private long groupId;

    @JsonKey("groupname")
    private String groupName;

    @JsonKey("iconurl")
    private String staffIcon;

    @JsonKey("evaluation")
    private String evaluation;

    @JsonKey("exchange")
    private String exchange;

    /**
     * Raw JSON text; afterParse turns it into robotEvaluationConfig.
     */
    @JsonKey("robotEvaluation")
    private String robotEvaluation;

    /**
     * isOpenVideo treats only the exact string "1" as on.
     */
    @JsonKey("spkf")
    private String spkf;

    @JsonKey("richmessage")
    private String richmessage;

    /**
     * Checked first in getDisplayText, so a VIP assignment always shows vipStaffPrompt, whatever
     * the other fields say.
     */
    @JsonKey("isvipstaff")
    private boolean isVIPStaff = false;

    @JsonKey("vipstaffprompt")
    private String vipStaffPrompt;

    /**
     * Carries no JsonKey; it is built only from shopString in afterParse, and no setter replaces
     * it.
     */
    private ShopInfoImpl shopInfo;

    private AssignStaffConfig assignStaffConfig;

    private RobotEvaluationConfig robotEvaluationConfig;

    @JsonKey("defaultSatisfied")
    private int defaultSatisfied;

    @JsonKey("preInquiryFormId")
    private long preInquiryFormId;

    @JsonKey("isPreInquiryForm")
    private boolean isPreInquiryForm;

    /**
     * isShowNum reports true only for the value 1; 0, 2 or any other value reads as false.
     */
    @JsonKey("showNum")
    private int showNum;

    /**
     * isFirstShortcut compares this value against the literal "FIRST_SHORTCUT", exactly and
     * case-sensitively.
     */
    @JsonKey("kfEntryPosition")
    private String entryPosition;

    @JsonKey("robotActionSetting")
    private boolean robotActionSetting;

    @JsonKey("bot")
    private List<BotAction> botActionList;

    /**
     * The value 1 means the human session stage, as isInHumanSessionStage reads it.
     */
    @JsonKey("sessionStage")
    private int sessionStage;

    @JsonKey("videoRoomName")
    private String videoRoomName;

    /**
     * isVideoCall is true whenever this is non-empty, regardless of the other video fields.
     */
    @JsonKey("videoChannelId")
    private String videoChannelId;

    @JsonKey("videoCallError")
    private String videoCallError;

    @JsonKey("videoCallQueueNum")
    private int videoCallQueueNum;

    @JsonKey("videoConfig")
    private VideoConfig videoConfig;

    /**
     * 0 makes notHistorySessionTransferHuman return true; any other value makes it false.
     */
    @JsonKey("historySessionTransferHuman")
    private int historySessionTransferHuman;

    @JsonKey("robotSessionId")
    private long robotSessionId;

    /**
     * Only meaningful together with code: isRobotInQueue needs code 203 and this set to 1.
     */
    @JsonKey("robotInQueue")
    private int robotInQueue;

    @JsonKey("userName")
    private String userName;

    @JsonKey("scopeOfConsultancy")
    private ScopeOfConsultancyConfig scopeOfConsultancy;

    @JsonKey("urlFilter")
    private int urlFilterOpen;

    @JsonKey("operator_enable")
    private int enableOperator;

    @JsonKey("entranceChanged")
    private int entranceChanged;

    @JsonKey("before")
    private int before;

    @JsonKey("leaveType")
    private int leaveType;

    @JsonKey("visitorForbiddenSet")
    private VisitorForbiddenSet visitorForbiddenSet;

    /**
     * Starts at 1 rather than Java's default 0, so a fresh instance reports 1 until a value is
     * assigned.
     */
    @JsonKey("showEvaluationButton")
    private int showEvaluationButton = 1;

    @Override
    public boolean countToUnread() {
        return true;
    }

    @Override
    protected void afterParse(JSONObject json) {
        // the "shop" JSON carries both the shop info and the assign-staff settings
        if (!TextUtils.isEmpty(shopString)) {
            // Both objects parse the same shopString, each taking its own part of the one shop
            // JSON.
            shopInfo = new ShopInfoImpl();
            shopInfo.parseJson(shopString);
            assignStaffConfig = new AssignStaffConfig();
            assignStaffConfig.parseJson(shopString);
        }
        // the robot evaluation settings come as their own JSON string, as in NotifyEvaluationConfigAttachment
        if (!TextUtils.isEmpty(robotEvaluation)) {
            robotEvaluationConfig = new RobotEvaluationConfig();
            JSONObject robotEvaluationJson = JsonUtils.parseObject(robotEvaluation);
            // If the text cannot be parsed into an object, an empty JSONObject is passed instead,
            // so robotEvaluationConfig is still created and filled with whatever defaults fromJson
            // gives an empty object.
            robotEvaluationConfig.fromJson(robotEvaluationJson == null ? new JSONObject() : robotEvaluationJson);
        }
    }

    /**
     * getDisplayText compares staffType with the literal 1, which matches ROBOT here.
     */
    public interface StaffType {

        int HUMAN = 0;

        int ROBOT = 1;

    }

    public AssignStaffConfig getAssignStaffConfig() {
        return assignStaffConfig;
    }

    public int getBefore() {
        return before;
    }

    public List<BotAction> getBotActionList() {
        return botActionList;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getContent() {
        // The tip chosen by getDisplayText in brackets; for example, an empty tip from a disabled
        // transfer gives "[]".
        return "[" + getDisplayText() + "]";
    }

    public int getEnableOperator() {
        return enableOperator;
    }

    public int getEntranceChanged() {
        return entranceChanged;
    }

    public String getEntryPosition() {
        return entryPosition;
    }

    public String getExchange() {
        return exchange;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getInqueueNotify() {
        return inqueueNotify;
    }

    public int getLeaveType() {
        return leaveType;
    }

    public String getMessage() {
        return message;
    }

    public long getOldSessionid() {
        return oldSessionid;
    }

    public long getPreInquiryFormId() {
        return preInquiryFormId;
    }

    public int getRelatedSessionType() {
        return relatedSessionType;
    }

    public String getRichmessage() {
        return richmessage;
    }

    public boolean getRobotActionSetting() {
        return robotActionSetting;
    }

    public RobotEvaluationConfig getRobotEvaluationConfig() {
        return robotEvaluationConfig;
    }

    public long getRobotSessionId() {
        return robotSessionId;
    }

    public ScopeOfConsultancyConfig getScopeOfConsultancy() {
        return scopeOfConsultancy;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getSessionStage() {
        return sessionStage;
    }

    public String getSessionTransferMessage() {
        return sessionTransferMessage;
    }

    public ShopInfoImpl getShopInfo() {
        return shopInfo;
    }

    public int getShowEvaluationButton() {
        return showEvaluationButton;
    }

    public String getSpkf() {
        return spkf;
    }

    public String getStaffIcon() {
        return staffIcon;
    }

    public long getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffNimId() {
        return staffNimId;
    }

    public int getStaffType() {
        return staffType;
    }

    public int getUrlFilterOpen() {
        return urlFilterOpen;
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoCallError() {
        return videoCallError;
    }

    public int getVideoCallQueueNum() {
        return videoCallQueueNum;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public String getVideoRoomName() {
        return videoRoomName;
    }

    public String getVipStaffPrompt() {
        return vipStaffPrompt;
    }

    public VisitorForbiddenSet getVisitorForbiddenSet() {
        return visitorForbiddenSet;
    }

    public boolean isFirstShortcut() {
        // With entryPosition "first_shortcut" this is false, because the match is case-sensitive.
        return "FIRST_SHORTCUT".equals(entryPosition);
    }

    public boolean isInHumanSessionStage() {
        return sessionStage == 1;
    }

    public boolean isOpenVideo() {
        // True only for the exact string "1"; for example "01", " 1" or "true" give false.
        return !TextUtils.isEmpty(getSpkf()) && getSpkf().equals("1");
    }

    public boolean isPreInquiryForm() {
        return isPreInquiryForm;
    }

    public boolean isRobotInQueue() {
        // Both conditions are needed: code 203 with robotInQueue 1 gives true, but code 200 with
        // robotInQueue 1, or code 203 with robotInQueue 0, gives false.
        return code == CODE_IN_QUEUE && robotInQueue == 1;
    }

    public boolean isShowNum() {
        return showNum == 1;
    }

    public boolean isVIPStaff() {
        return isVIPStaff;
    }

    public boolean isVideoCall() {
        return !TextUtils.isEmpty(videoChannelId);
    }

    public boolean notHistorySessionTransferHuman() {
        return historySessionTransferHuman == 0;
    }

    /**
     * None of the setters touch shopString or robotEvaluation, so shopInfo and the two configs
     * keep whatever afterParse built, even after other fields are overwritten.
     */
    public void setCode(final int code) {
        this.code = code;
    }

    public void setExchange(final String exchange) {
        this.exchange = exchange;
    }

    public void setGroupId(final long groupId) {
        this.groupId = groupId;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setPreInquiryForm(boolean isPreInquiryForm) {
        this.isPreInquiryForm = isPreInquiryForm;
    }

    public void setPreInquiryFormId(long preInquiryFormId) {
        this.preInquiryFormId = preInquiryFormId;
    }

    public void setRichmessage(final String richmessage) {
        this.richmessage = richmessage;
    }

    public void setRobotActionSetting(boolean robotActionSetting) {
        this.robotActionSetting = robotActionSetting;
    }

    public void setScopeOfConsultancy(ScopeOfConsultancyConfig scopeOfConsultancy) {
        this.scopeOfConsultancy = scopeOfConsultancy;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionStage(int sessionStage) {
        this.sessionStage = sessionStage;
    }

    public void setSpkf(final String spkf) {
        this.spkf = spkf;
    }

    public void setStaffIcon(final String staffIcon) {
        this.staffIcon = staffIcon;
    }

    public void setStaffId(final long staffId) {
        this.staffId = staffId;
    }

    public void setStaffName(final String staffName) {
        this.staffName = staffName;
    }

    public void setStaffNimId(final String staffNimId) {
        this.staffNimId = staffNimId;
    }

    public void setStaffType(final int staffType) {
        this.staffType = staffType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVIPStaff(boolean isVIPStaff) {
        this.isVIPStaff = isVIPStaff;
    }

    public void setVideoCallError(String videoCallError) {
        this.videoCallError = videoCallError;
    }

    public void setVideoCallQueueNum(int videoCallQueueNum) {
        this.videoCallQueueNum = videoCallQueueNum;
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    public void setVideoRoomName(String videoRoomName) {
        this.videoRoomName = videoRoomName;
    }

    public void setVipStaffPrompt(final String vipStaffPrompt) {
        this.vipStaffPrompt = vipStaffPrompt;
    }

    public void setVisitorForbiddenSet(VisitorForbiddenSet visitorForbiddenSet) {
        this.visitorForbiddenSet = visitorForbiddenSet;
    }

    public CharSequence getDisplayText() {
        // Cases are tried in a fixed priority order: VIP prompt, then session transfer, then
        // related session, then staff type 1, then the plain message. For example, with isVIPStaff
        // false, oldSessionid 0, relatedSessionType 1 and related messages enabled, the result is
        // message, even when staffType is 1.
        final CharSequence tip;
        if (isVIPStaff) {
            tip = vipStaffPrompt;
        } else if (oldSessionid != 0) {
            // A null config, meaning no shop JSON was parsed, is treated like a disabled switch,
            // so the tip is empty rather than sessionTransferMessage.
            if (assignStaffConfig != null && assignStaffConfig.isSessionTransferEnabled()) {
                tip = sessionTransferMessage;
            } else {
                tip = "";
            }
        } else if (relatedSessionType == 1) {
            // Same rule as the transfer branch: without a parsed config, or with related messages
            // off, the tip is empty.
            if (assignStaffConfig != null && assignStaffConfig.isRelatedMessageEnabled()) {
                tip = message;
            } else {
                tip = "";
            }
        } else if (staffType == 1) {
            // The string resource needs a Context; without one, a literal built from staffName is
            // used instead.
            if (SessionManager.getContext() != null) {
                tip = SessionManager.getContext().getString(R.string.ysf_staff_assigned, staffName);
            } else {
                tip = staffName + "at your service";
            }
        } else {
            // The fallback covers staffType 0, which is StaffType.HUMAN, and any value other than
            // 1.
            tip = message;
        }
        return tip;
    }
}
