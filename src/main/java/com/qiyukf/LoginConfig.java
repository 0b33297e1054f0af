/*
 * Pairs login credentials with SDK options and turns the pair into JSON and back. toJson nests the
 * login info and a settings snapshot of the options under two keys. fromJson reads those keys,
 * fills an intermediate settings object with per-field defaults, then copies each field onto a
 * fresh SDKOptions. Saving and restoring therefore depend on both sides using the same key
 * strings.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.SecondTimeoutConfig;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.nimlib.sdk.mixpush.MixPushConfig;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both fields are final and set once in the constructor, though the objects they point to may
 * still change.
 */
public class LoginConfig {
    private final LoginInfo loginInfo;
    private final SDKOptions sdkOptions;

    public LoginConfig(LoginInfo loginInfo, SDKOptions sdkOptions) {
        this.loginInfo = loginInfo;
        this.sdkOptions = sdkOptions;
    }

    public LoginInfo getLoginInfo() {
        return this.loginInfo;
    }

    public SDKOptions getSdkOptions() {
        return this.sdkOptions;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // Keys whose value is null are left out, because putOpt skips a null value; a
            // JSONException stops filling in, and the object built so far is returned.
            result.putOpt("KEY_LOGIN_INFO", this.loginInfo == null ? null : this.loginInfo.toJson());
            SdkSettings settings = SdkSettings.fromSdkOptions(this.sdkOptions);
            // The options key is written only when fromSdkOptions returns a snapshot.
            if (settings != null) {
                result.putOpt("KEY_SDK_OPTIONS_INIT_PUSH", settings.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static LoginConfig fromJson(JSONObject json) {
        // json must not be null, since its methods are called on it directly; a missing login-info
        // entry passes null to LoginInfo.fromJson.
        LoginInfo loginInfo = LoginInfo.fromJson(json.optJSONObject("KEY_LOGIN_INFO"));
        JSONObject sdkJson = json.optJSONObject("KEY_SDK_OPTIONS_INIT_PUSH");
        SdkSettings sdkSettings = null;
        // Without the options entry, sdkSettings stays null and the returned config carries null
        // options rather than defaults.
        if (sdkJson != null) {
            sdkSettings = new SdkSettings();
            // Each missing or unusable key falls back to the second argument of its opt call, for
            // example thumbnailSize 350, fetchServerTimeInterval 2000 and coreProcessStartTimeout
            // -1. optBoolean also accepts the strings "true" and "false", and optInt converts a
            // numeric string such as "200".
            sdkSettings.appKey = sdkJson.optString("KEY_APP_KEY", null);
            sdkSettings.useAssetServerAddressConfig = sdkJson.optBoolean("KEY_USE_ASSET_SERVER_ADDRESS_CONFIG", false);
            sdkSettings.sdkStorageRootPath = sdkJson.optString("KEY_SDK_STORAGE_ROOT_PATH", null);
            sdkSettings.databaseEncryptKey = sdkJson.optString("KEY_DATABASE_ENCRYPT_KEY", null);
            sdkSettings.preloadAttach = sdkJson.optBoolean("KEY_PRELOAD_ATTACH", true);
            sdkSettings.thumbnailSize = sdkJson.optInt("KEY_THUMBNAIL_SIZE", 350);
            sdkSettings.sessionReadAck = sdkJson.optBoolean("KEY_SESSION_READ_ACK", false);
            // Key spellings such as KEY_IMPROVE_S_D_K_PROCESS_PRIORITY must match the written JSON
            // letter for letter; a mismatch is not reported and just yields the default.
            sdkSettings.improveSdkProcessPriority = sdkJson.optBoolean("KEY_IMPROVE_S_D_K_PROCESS_PRIORITY", true);
            // optJSONObject gives null when the entry is absent or not an object, and whatever
            // ServerAddresses.fromJson returns is stored as is.
            sdkSettings.serverAddresses = ServerAddresses.fromJson(sdkJson.optJSONObject("KEY_SERVER_CONFIG"));
            sdkSettings.preLoadServers = sdkJson.optBoolean("KEY_PRE_LOAD_SERVERS", true);
            sdkSettings.teamNotificationMarkUnread = sdkJson.optBoolean("KEY_TEAM_NOTIFICATION_MESSAGE_MARK_UNREAD", false);
            sdkSettings.useXLog = sdkJson.optBoolean("KEY_USE_X_LOG", false);
            sdkSettings.animatedImageThumbnailEnabled = sdkJson.optBoolean("KEY_ANIMATED_IMAGE_THUMBNAIL_ENABLED", false);
            sdkSettings.asyncInitSdk = sdkJson.optBoolean("KEY_ASYNC_INIT_S_D_K", false);
            sdkSettings.reducedIm = sdkJson.optBoolean("KEY_REDUCED_I_M", false);
            sdkSettings.checkManifestConfig = sdkJson.optBoolean("KEY_CHECK_MANIFEST_CONFIG", false);
            sdkSettings.mixPushConfig = MixPushConfig.fromJson(sdkJson.optJSONObject("KEY_MIX_PUSH_CONFIG"));
            // Several keys differ from their field names, such as
            // KEY_ENABLE_BACK_OFF_RECONNECT_STRATEGY for enableBackOffReconnect.
            sdkSettings.enableBackOffReconnect = sdkJson.optBoolean("KEY_ENABLE_BACK_OFF_RECONNECT_STRATEGY", true);
            sdkSettings.enableLbsOptimize = sdkJson.optBoolean("KEY_ENABLE_L_B_S_OPTIMIZE", true);
            sdkSettings.enableTeamMsgAck = sdkJson.optBoolean("KEY_ENABLE_TEAM_MSG_ACK", false);
            sdkSettings.shouldConsiderRevokedUnread = sdkJson.optBoolean("KEY_SHOULD_CONSIDER_REVOKED_MESSAGE_UNREAD_COUNT", false);
            sdkSettings.useNtServer = sdkJson.optBoolean("KEY_USE_NT_SERVER", true);
            sdkSettings.loginCustomTag = sdkJson.optString("KEY_LOGIN_CUSTOM_TAG", null);
            sdkSettings.disableAwake = sdkJson.optBoolean("KEY_DISABLE_AWAKE", false);
            sdkSettings.fetchServerTimeInterval = sdkJson.optLong("KEY_FETCH_SERVER_TIME_INTERVAL", 2000L);
            sdkSettings.reportImLog = sdkJson.optBoolean("KEY_REPORT_IM_LOG", false);
            // Unlike the other string fields, this one defaults to an empty string instead of
            // null.
            sdkSettings.customPushContentType = sdkJson.optString("KEY_CUSTOM_PUSH_CONTENT_TYPE", "");
            sdkSettings.notifyStickTopSession = sdkJson.optBoolean("KEY_NOTIFY_STICK_TOP_SESSION", false);
            sdkSettings.enableForegroundService = sdkJson.optBoolean("KEY_ENABLE_FOREGROUND_SERVICE", false);
            sdkSettings.cdnRequestDataInterval = sdkJson.optInt("KEY_CDN_REQUEST_DATA_INTERVAL", 3000);
            sdkSettings.rollbackSqlCipher = sdkJson.optBoolean("KEY_ROLLBACK_S_Q_L_CIPHER", false);
            sdkSettings.coreProcessStartTimeout = sdkJson.optInt("KEY_CORE_PROCESS_START_TIMEOUT", -1);
            sdkSettings.clearTimeTagAtBeginning = sdkJson.optBoolean("KEY_CLEAR_TIME_TAG_AT_BEGINNING", false);
            sdkSettings.enableDatabaseBackup = sdkJson.optBoolean("KEY_ENABLE_DATABASE_BACKUP", false);
            sdkSettings.captureDeviceInfoConfig = CaptureDeviceInfoConfig.fromJson(sdkJson.optJSONObject("KEY_CAPTURE_DEVICE_INFO_CONFIG"));
            // The entry read here under a send-message key lands in secondTimeoutConfig and later
            // in secondTimeoutForSendMessage.
            sdkSettings.secondTimeoutConfig = SecondTimeoutConfig.fromJson(sdkJson.optJSONObject("KEY_SECOND_TIMEOUT_FOR_SEND_MESSAGE"));
            // optString without a default gives an empty string when the key is missing.
            sdkSettings.flutterSdkVersion = sdkJson.optString("KEY_FLUTTER_SDK_VERSION");
            sdkSettings.openLog = sdkJson.optBoolean("KEY_OPEN_LOG", true);
        }
        SDKOptions sdkOptions = null;
        if (sdkSettings != null) {
            // A fresh SDKOptions is filled field by field. Any option not copied below keeps the
            // value the SDKOptions constructor gives it, so a new option must be added to both
            // blocks to be restored.
            sdkOptions = new SDKOptions();
            sdkOptions.appKey = sdkSettings.appKey;
            sdkOptions.useAssetServerAddressConfig = sdkSettings.useAssetServerAddressConfig;
            sdkOptions.sdkStorageRootPath = sdkSettings.sdkStorageRootPath;
            sdkOptions.databaseEncryptKey = sdkSettings.databaseEncryptKey;
            sdkOptions.preloadAttach = sdkSettings.preloadAttach;
            sdkOptions.thumbnailSize = sdkSettings.thumbnailSize;
            sdkOptions.sessionReadAck = sdkSettings.sessionReadAck;
            // Names change between the two classes here and at serverConfig and
            // secondTimeoutForSendMessage, so matching fields by name alone misses them.
            sdkOptions.improveSDKProcessPriority = sdkSettings.improveSdkProcessPriority;
            sdkOptions.serverConfig = sdkSettings.serverAddresses;
            sdkOptions.preLoadServers = sdkSettings.preLoadServers;
            sdkOptions.teamNotificationMessageMarkUnread = sdkSettings.teamNotificationMarkUnread;
            sdkOptions.useXLog = sdkSettings.useXLog;
            sdkOptions.animatedImageThumbnailEnabled = sdkSettings.animatedImageThumbnailEnabled;
            sdkOptions.asyncInitSDK = sdkSettings.asyncInitSdk;
            sdkOptions.reducedIM = sdkSettings.reducedIm;
            sdkOptions.checkManifestConfig = sdkSettings.checkManifestConfig;
            sdkOptions.mixPushConfig = sdkSettings.mixPushConfig;
            sdkOptions.enableBackOffReconnectStrategy = sdkSettings.enableBackOffReconnect;
            sdkOptions.enableLBSOptimize = sdkSettings.enableLbsOptimize;
            sdkOptions.enableTeamMsgAck = sdkSettings.enableTeamMsgAck;
            sdkOptions.shouldConsiderRevokedMessageUnreadCount = sdkSettings.shouldConsiderRevokedUnread;
            sdkOptions.loginCustomTag = sdkSettings.loginCustomTag;
            sdkOptions.disableAwake = sdkSettings.disableAwake;
            sdkOptions.fetchServerTimeInterval = sdkSettings.fetchServerTimeInterval;
            sdkOptions.reportImLog = sdkSettings.reportImLog;
            sdkOptions.customPushContentType = sdkSettings.customPushContentType;
            sdkOptions.notifyStickTopSession = sdkSettings.notifyStickTopSession;
            sdkOptions.enableForegroundService = sdkSettings.enableForegroundService;
            sdkOptions.cdnRequestDataInterval = sdkSettings.cdnRequestDataInterval;
            sdkOptions.rollbackSQLCipher = sdkSettings.rollbackSqlCipher;
            sdkOptions.coreProcessStartTimeout = sdkSettings.coreProcessStartTimeout;
            sdkOptions.clearTimeTagAtBeginning = sdkSettings.clearTimeTagAtBeginning;
            sdkOptions.enableDatabaseBackup = sdkSettings.enableDatabaseBackup;
            sdkOptions.captureDeviceInfoConfig = sdkSettings.captureDeviceInfoConfig;
            sdkOptions.secondTimeoutForSendMessage = sdkSettings.secondTimeoutConfig;
            sdkOptions.flutterSdkVersion = sdkSettings.flutterSdkVersion;
            sdkOptions.openLog = sdkSettings.openLog;
        }
        // loginInfo and sdkOptions are each passed on even when null.
        return new LoginConfig(loginInfo, sdkOptions);
    }
}
