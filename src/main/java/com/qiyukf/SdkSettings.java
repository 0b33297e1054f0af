/*
 * A serializable copy of SDKOptions. fromSdkOptions fills it from an options object, and toJson
 * writes it out as a flat JSONObject using fixed KEY_ string names. Nested configurations (server
 * addresses, mix push, device-info capture, second timeout) are stored as references and written
 * through their own toJson. Field initializers only apply to instances built directly, because
 * fromSdkOptions overwrites every field it copies, even with null.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.SecondTimeoutConfig;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.sdk.mixpush.MixPushConfig;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkSettings implements Serializable {

    public static final int DEFAULT_FLAG = 0;


    /**
     * Field names and JSON keys do not always match (for example enableBackOffReconnect is written
     * as KEY_ENABLE_BACK_OFF_RECONNECT_STRATEGY), so renaming a field leaves the JSON unchanged,
     * while editing a key string changes the output.
     */
    public String appKey;
    public boolean useAssetServerAddressConfig = false;

    public String sdkStorageRootPath;

    public boolean preloadAttach = true;

    public int thumbnailSize = 350;

    public boolean sessionReadAck = false;

    public boolean improveSdkProcessPriority = true;

    public ServerAddresses serverAddresses;

    public boolean preLoadServers = true;

    public boolean teamNotificationMarkUnread = false;

    public boolean useXLog = false;

    public boolean animatedImageThumbnailEnabled = false;

    public boolean asyncInitSdk = false;

    public boolean reducedIm = false;

    public boolean checkManifestConfig = false;


    public MixPushConfig mixPushConfig;

    public boolean enableBackOffReconnect = true;

    public boolean enableLbsOptimize = true;

    public boolean enableTeamMsgAck = false;

    /**
     * This field has no initializer, so it is false until fromSdkOptions or a caller sets it.
     */
    public boolean shouldConsiderRevokedUnread;

    /**
     * fromSdkOptions does not copy this field, so it stays true unless assigned directly; toJson
     * still writes it.
     */
    public boolean useNtServer = true;

    public String loginCustomTag;

    public boolean disableAwake = false;

    public long fetchServerTimeInterval = 2000;

    public boolean reportImLog = false;

    public String customPushContentType = "";

    public boolean notifyStickTopSession = false;

    public boolean enableForegroundService = false;

    public int cdnRequestDataInterval = 3000;

    public boolean rollbackSqlCipher = false;

    public int coreProcessStartTimeout = -1;

    public boolean clearTimeTagAtBeginning = false;

    public boolean enableDatabaseBackup = false;

    /**
     * The default turns on all three flags, but fromSdkOptions replaces it with the options value;
     * if that value is null, the key is left out of the JSON.
     */
    public CaptureDeviceInfoConfig captureDeviceInfoConfig = new CaptureDeviceInfoConfig(true, true, true);

    public SecondTimeoutConfig secondTimeoutConfig;

    public String flutterSdkVersion;

    /**
     * fromSdkOptions does not set this field, so it is null unless assigned directly, and toJson
     * then writes no KEY_DATABASE_ENCRYPT_KEY entry.
     */
    public String databaseEncryptKey;

    public boolean openLog = true;

    public static SdkSettings fromSdkOptions(SDKOptions options) {
        // A null options object gives null rather than a default instance, so callers must check
        // the result.
        if (options == null) {
            return null;
        }
        SdkSettings settings = new SdkSettings();
        settings.appKey = options.appKey;
        settings.useAssetServerAddressConfig = options.useAssetServerAddressConfig;
        settings.sdkStorageRootPath = options.sdkStorageRootPath;
        settings.preloadAttach = options.preloadAttach;
        settings.thumbnailSize = options.thumbnailSize;
        settings.sessionReadAck = options.sessionReadAck;
        // The options field spells the acronym in capitals (improveSDKProcessPriority), as do
        // rollbackSQLCipher, enableLBSOptimize, asyncInitSDK and reducedIM below, so searches
        // across the two classes need both spellings.
        settings.improveSdkProcessPriority = options.improveSDKProcessPriority;
        settings.serverAddresses = options.serverConfig;
        settings.preLoadServers = options.preLoadServers;
        settings.teamNotificationMarkUnread = options.teamNotificationMessageMarkUnread;
        settings.useXLog = options.useXLog;
        settings.animatedImageThumbnailEnabled = options.animatedImageThumbnailEnabled;
        settings.asyncInitSdk = options.asyncInitSDK;
        settings.reducedIm = options.reducedIM;
        settings.checkManifestConfig = options.checkManifestConfig;
        settings.mixPushConfig = options.mixPushConfig;
        settings.enableBackOffReconnect = options.enableBackOffReconnectStrategy;
        settings.enableLbsOptimize = options.enableLBSOptimize;
        settings.enableTeamMsgAck = options.enableTeamMsgAck;
        settings.shouldConsiderRevokedUnread = options.shouldConsiderRevokedMessageUnreadCount;
        settings.loginCustomTag = options.loginCustomTag;
        settings.disableAwake = options.disableAwake;
        settings.fetchServerTimeInterval = options.fetchServerTimeInterval;
        settings.reportImLog = options.reportImLog;
        settings.customPushContentType = options.customPushContentType;
        settings.notifyStickTopSession = options.notifyStickTopSession;
        settings.enableForegroundService = options.enableForegroundService;
        settings.cdnRequestDataInterval = options.cdnRequestDataInterval;
        settings.rollbackSqlCipher = options.rollbackSQLCipher;
        settings.coreProcessStartTimeout = options.coreProcessStartTimeout;
        settings.clearTimeTagAtBeginning = options.clearTimeTagAtBeginning;
        settings.enableDatabaseBackup = options.enableDatabaseBackup;
        settings.captureDeviceInfoConfig = options.captureDeviceInfoConfig;
        // The options field secondTimeoutForSendMessage lands in secondTimeoutConfig; toJson
        // writes it back under KEY_SECOND_TIMEOUT_FOR_SEND_MESSAGE.
        settings.secondTimeoutConfig = options.secondTimeoutForSendMessage;
        settings.flutterSdkVersion = options.flutterSdkVersion;
        settings.openLog = options.openLog;
        return settings;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips an entry whose value is null, so unset strings and null nested
            // configurations produce no key at all, rather than a JSON null.
            jsonObject.putOpt("KEY_APP_KEY", appKey);
            jsonObject.putOpt("KEY_USE_ASSET_SERVER_ADDRESS_CONFIG", useAssetServerAddressConfig);
            jsonObject.putOpt("KEY_SDK_STORAGE_ROOT_PATH", sdkStorageRootPath);
            jsonObject.putOpt("KEY_DATABASE_ENCRYPT_KEY", databaseEncryptKey);
            jsonObject.putOpt("KEY_PRELOAD_ATTACH", preloadAttach);
            jsonObject.putOpt("KEY_THUMBNAIL_SIZE", thumbnailSize);
            jsonObject.putOpt("KEY_SESSION_READ_ACK", sessionReadAck);
            jsonObject.putOpt("KEY_IMPROVE_S_D_K_PROCESS_PRIORITY", improveSdkProcessPriority);
            // The null check is needed because serverAddresses.toJson would otherwise be called on
            // null; with a null value, putOpt then leaves the key out.
            jsonObject.putOpt("KEY_SERVER_CONFIG", serverAddresses == null ? null : serverAddresses.toJson());
            jsonObject.putOpt("KEY_PRE_LOAD_SERVERS", preLoadServers);
            jsonObject.putOpt("KEY_TEAM_NOTIFICATION_MESSAGE_MARK_UNREAD", teamNotificationMarkUnread);
            jsonObject.putOpt("KEY_USE_X_LOG", useXLog);
            jsonObject.putOpt("KEY_ANIMATED_IMAGE_THUMBNAIL_ENABLED", animatedImageThumbnailEnabled);
            jsonObject.putOpt("KEY_ASYNC_INIT_S_D_K", asyncInitSdk);
            jsonObject.putOpt("KEY_REDUCED_I_M", reducedIm);
            jsonObject.putOpt("KEY_CHECK_MANIFEST_CONFIG", checkManifestConfig);
            jsonObject.putOpt("KEY_MIX_PUSH_CONFIG", mixPushConfig == null ? null : mixPushConfig.toJson());
            jsonObject.putOpt("KEY_ENABLE_BACK_OFF_RECONNECT_STRATEGY", enableBackOffReconnect);
            jsonObject.putOpt("KEY_ENABLE_L_B_S_OPTIMIZE", enableLbsOptimize);
            jsonObject.putOpt("KEY_ENABLE_TEAM_MSG_ACK", enableTeamMsgAck);
            jsonObject.putOpt("KEY_SHOULD_CONSIDER_REVOKED_MESSAGE_UNREAD_COUNT", shouldConsiderRevokedUnread);
            jsonObject.putOpt("KEY_USE_NT_SERVER", useNtServer);
            jsonObject.putOpt("KEY_LOGIN_CUSTOM_TAG", loginCustomTag);
            jsonObject.putOpt("KEY_DISABLE_AWAKE", disableAwake);
            // The long and int fields are stored as JSON numbers and the flags as JSON booleans,
            // not as strings.
            jsonObject.putOpt("KEY_FETCH_SERVER_TIME_INTERVAL", fetchServerTimeInterval);
            jsonObject.putOpt("KEY_REPORT_IM_LOG", reportImLog);
            jsonObject.putOpt("KEY_CUSTOM_PUSH_CONTENT_TYPE", customPushContentType);
            jsonObject.putOpt("KEY_NOTIFY_STICK_TOP_SESSION", notifyStickTopSession);
            jsonObject.putOpt("KEY_ENABLE_FOREGROUND_SERVICE", enableForegroundService);
            jsonObject.putOpt("KEY_CDN_REQUEST_DATA_INTERVAL", cdnRequestDataInterval);
            jsonObject.putOpt("KEY_ROLLBACK_S_Q_L_CIPHER", rollbackSqlCipher);
            jsonObject.putOpt("KEY_CORE_PROCESS_START_TIMEOUT", coreProcessStartTimeout);
            jsonObject.putOpt("KEY_CLEAR_TIME_TAG_AT_BEGINNING", clearTimeTagAtBeginning);
            jsonObject.putOpt("KEY_ENABLE_DATABASE_BACKUP", enableDatabaseBackup);
            jsonObject.putOpt("KEY_CAPTURE_DEVICE_INFO_CONFIG", captureDeviceInfoConfig == null ? null : captureDeviceInfoConfig.toJson());
            jsonObject.putOpt("KEY_SECOND_TIMEOUT_FOR_SEND_MESSAGE", secondTimeoutConfig == null ? null : secondTimeoutConfig.toJson());
            jsonObject.putOpt("KEY_FLUTTER_SDK_VERSION", flutterSdkVersion);
            jsonObject.putOpt("KEY_OPEN_LOG", openLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
