/*
 * Registers the app with one vendor push channel at a time and sends the resulting push token
 * either to a one-shot callback or to MixPushTokenStore for publishing. All state is static and
 * shared: the cached channel and its type, a count of registrations still waiting for a token, and
 * the waiting callback. register2 and registerWithCallback raise that count before they start
 * channel registration, and dispatchToken accepts a token only while the count is positive, using
 * up one count for each token. In manual-token mode a placeholder channel does nothing, and
 * requestManualToken gets the token from the app-supplied provider and delivers it through
 * notifyToken.
 */
package com.qiyukf;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.qiyukf.nimlib.SdkState;
import com.qiyukf.nimlib.mixpush.fcm.FCM;
import com.qiyukf.nimlib.mixpush.honor.HonorPush;
import com.qiyukf.nimlib.mixpush.hw.HWPush;
import com.qiyukf.nimlib.mixpush.mi.MiPush;
import com.qiyukf.nimlib.mixpush.mz.MZPush;
import com.qiyukf.nimlib.mixpush.oppo.OppoPush;
import com.qiyukf.nimlib.mixpush.vivo.VivoPush;
import com.qiyukf.nimlib.sdk.mixpush.IManualProvidePushTokenCallback;
import com.qiyukf.nimlib.sdk.mixpush.MixPushConfig;
import com.qiyukf.nimlib.sdk.mixpush.model.MixPushTypeEnum;

import java.util.Map;
import java.util.Set;

public class MixPushManager {

    /**
     * The cached channel, which createPushChannel reuses as long as the requested type equals
     * pushType.
     */
    private static PushChannel pushChannel;

    private static int pushType = -1;

    /**
     * Counts registrations that have started but have not yet been answered by dispatchToken. A
     * token that arrives while this count is zero or below is dropped.
     */
    private static int pendingRegistrations = 0;

    /**
     * A one-shot receiver for the next token result, which each consumer clears after calling
     * onResult. registerWithCallback, and requestManualToken when given a non-null callback,
     * replace it.
     */
    private static PushTokenCallback tokenCallback;


    /**
     * In manual-token mode, every call makes a new placeholder channel. Otherwise the cached
     * channel is kept while the type is unchanged. A new type picks one of seven channel classes
     * for the values 5 to 11, and any other value returns null.
     */
    public static PushChannel createPushChannel(int tpushType) {
        MixPushConfig mixPushConfig = SdkState.getOptions().mixPushConfig;
        if (mixPushConfig != null && mixPushConfig.manualProvidePushToken) {
            pushChannel = new PlaceholderPushChannel();
            pushType = tpushType;
        } else {
            if (pushType != tpushType || pushChannel == null) {
                switch (tpushType) {
                    case 5:
                        pushChannel = new MiPush();
                        break;
                    case 6:
                        pushChannel = new HWPush();
                        break;
                    case 7:
                        pushChannel = new MZPush();
                        break;
                    case 8:
                        pushChannel = new FCM();
                        break;
                    case 9:
                        pushChannel = new VivoPush();
                        break;
                    case 10:
                        pushChannel = new OppoPush();
                        break;
                    case 11:
                        pushChannel = new HonorPush();
                        break;
                    default:
                        pushChannel = null;
                        break;
                }
                // The type is recorded even when it is unknown. Asking for that type again still
                // rebuilds, because the channel is null.
                pushType = tpushType;
            }
        }
        return pushChannel;
    }

    /**
     * Used while the app supplies tokens itself. Each method only logs, and clearNotification
     * returns false.
     */
    private static class PlaceholderPushChannel implements PushChannel {
        @Override
        public void register(Context context, String appKey, String appId, String cer) {
            AppLogger.info("Placeholder mixPush calls register");
        }

        @Override
        public boolean clearNotification(Context context) {
            AppLogger.info("Placeholder mixPush calls clearNotification");
            return false;
        }

        @Override
        public void onNotificationClick(Context context, Object notification) {
            AppLogger.info("Placeholder mixPush calls onNotificationClick");
        }

        @Override
        public void onToken(String token) {
            AppLogger.info("Placeholder mixPush calls onToken");
        }
    }

    public static void dispatchToken(final int pushType, final String token) {
        // Two register calls allow two tokens through, and a third token is ignored, so a channel
        // that reports twice for one registration counts only once.
        if(pendingRegistrations <= 0) {
            return;
        }
        pendingRegistrations = pendingRegistrations - 1;
        String pushTypeString = PushRegistrations.getPushTypeName(pushType);
        PushTokenInfo tokenInfo = new PushTokenInfo(pushType, pushTypeString, token);
        // When updateToken returns false, a waiting callback receives the stored token rather than
        // the new one, and nothing is published.
        if (!MixPushTokenStore.updateToken(tokenInfo)) {
            PushTokenInfo localTokenInfo = MixPushTokenStore.getToken();
            if (tokenCallback != null) {
                tokenCallback.onResult(localTokenInfo);
                tokenCallback = null;
            }
            return;
        }

        PushTokenInfo localTokenInfo = MixPushTokenStore.getToken();
        DebugLog.log("MixPushServiceObserve/observeMixPushToken", localTokenInfo);
        if (tokenCallback != null) {
            tokenCallback.onResult(localTokenInfo);
            tokenCallback = null;
        } else {
            MixPushTokenStore.publishToken(localTokenInfo);
        }
    }


    /**
     * 注册第三方厂商推送
     *
     * @param context  上下文
     * @param tpushType 推送厂商类型
     */
    public static void register2(Context context, int tpushType) {
        try {
            final PushRegistration pushRegistration = PushRegistrations.getRegistration(tpushType);
            if (pushRegistration != null) {
                // The count is raised before register runs, so a token dispatched while register
                // is still running is accepted.
                pendingRegistrations = pendingRegistrations + 1;
                createPushChannel(tpushType).register(context, pushRegistration.appKey, pushRegistration.appId, pushRegistration.certificateName);
            } else {
                AppLogger.info("register mix push failed, as registration is null, push type = " + tpushType);
            }
        } catch (Throwable e) {
            AppLogger.info("register push exception " + e);
        }
    }

    public static void registerWithCallback(Context context, int tpushType, PushTokenCallback callback) {
        try {
            final PushRegistration pushRegistration = PushRegistrations.getRegistration(tpushType);
            if(pushRegistration != null) {
                pendingRegistrations = pendingRegistrations + 1;
                // Replaces any earlier waiting callback, which then never receives a result.
                tokenCallback = callback;
                createPushChannel(tpushType).register(context, pushRegistration.appKey, pushRegistration.appId, pushRegistration.certificateName);
            } else {
                AppLogger.info("register mix push failed, as registration is null, push type = " + tpushType);
                if (callback != null) {
                    // An unknown type answers the callback at once with null and leaves the count
                    // and the stored callback unchanged.
                    callback.onResult(null);
                }
            }
        } catch (Throwable e) {
            AppLogger.info("register push exception " + e);
        }
    }

    public static void requestManualToken(final int pushType, final PushTokenCallback callback) {
        // A null argument keeps whichever callback is already waiting.
        if(callback != null) {
            tokenCallback = callback;
        }
        // The provider is called later on the DEFAULT handler, so this method returns before any
        // token is delivered.
        HandlerFactory.getInstance().getHandler("DEFAULT").post(new Runnable() {
            @Override
            public void run() {
                try {
                    IManualProvidePushTokenCallback manualProvidePushTokenCallback = MixPushTokenStore.getManualProvidePushTokenCallback();
                    Pair<MixPushTypeEnum, String> manualProvideTokenPair = null;
                    if (manualProvidePushTokenCallback != null) {
                        manualProvideTokenPair = manualProvidePushTokenCallback.onToken(MixPushTypeEnum.typeOfValue(pushType));
                    } else {
                        AppLogger.info("afterLogin: manualProvidePushTokenCallback is null");
                        throw new IllegalArgumentException("manualProvidePushTokenCallback is null");
                    }
                    // Type 0 with a null token is the failure result. It is sent when the provider
                    // returns null, a null type or an empty token.
                    int type = 0;
                    String token = null;
                    if (manualProvideTokenPair == null) {
                        AppLogger.info("afterLogin: manualProvidePushTokenCallback return null manualProvideTokenPair");
                    } else if (manualProvideTokenPair.first != null && !TextUtils.isEmpty(manualProvideTokenPair.second)) {
                        type = manualProvideTokenPair.first.getValue();
                        token = manualProvideTokenPair.second;
                    } else {
                        AppLogger.info("afterLogin: manualProvidePushTokenCallback return illegal pair, "
                                + "type: " + manualProvideTokenPair.first
                                + ", token: " + manualProvideTokenPair.second);
                    }
                    notifyToken(type, token);
                } catch (Throwable e) {
                    AppLogger.info("afterLogin: manualProvidePushTokenCallback exception: " + e);
                    // A missing provider, or any exception thrown by the provider, also ends in
                    // the failure result, so a waiting callback is still answered.
                    notifyToken(0, (String) null);
                }
            }
        });
    }

    /**
     * Unlike dispatchToken, this method neither checks nor uses up the pending count, and it does
     * not call updateToken.
     */
    public static void notifyToken(int pushType, String token) {
        String pushTypeString = PushRegistrations.getPushTypeName(pushType);
        PushTokenInfo tokenInfo = new PushTokenInfo(pushType, pushTypeString, token);
        if (tokenCallback != null) {
            tokenCallback.onResult(tokenInfo);
            tokenCallback = null;
        } else {
            MixPushTokenStore.publishToken(tokenInfo);
        }
    }

    /**
     * 点击三方推送后调用
     *
     * @param context                  上下文
     * @param mixPushEventUserInfoMap  推送扩展字段内容，会从中移除 filterKeySet 中的 key
     * @param filterKeySet             需要移除的推送 key 列表
     */
    public static void onNotificationClicked(Context context, Map<String, String> mixPushEventUserInfoMap, Set<String> filterKeySet) {
        try {
            Map<String, String> userInfo = null;
            if (mixPushEventUserInfoMap != null) {
                userInfo = mixPushEventUserInfoMap;
                // Keys are removed from the caller's own map, so the caller sees the filtered map
                // afterwards. A null filterKeySet with a non-null map throws here, and the
                // exception is logged, so the click is not forwarded.
                for (String key : filterKeySet) {
                    if (key != null && userInfo.containsKey(key)) {
                        userInfo.remove(key);
                    }
                }
            }
            // A null map is forwarded as null userInfo.
            MixPushTokenStore.onNotificationClicked(context, userInfo);
        } catch (Throwable e) {
            AppLogger.info("mix push onNotificationClicked exception " + e);
        }
    }

}
