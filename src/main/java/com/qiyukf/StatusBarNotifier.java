/*
 * Posts Android status-bar notifications for incoming IM messages. Building the title, content,
 * notification id and click intent, and cancelling notifications, is handed to a NotificationStyle
 * picked from the configured fold style. The constructor and setFoldStyle keep foldStyle, the
 * config's fold style and the style object in step. showStatusBarNotify works out the sender and
 * notification names, ticker, icons, intent, channel and sound/vibration/light settings, then
 * posts through the shared NotificationManager. lastNotifyTime throttles ringing and vibration
 * across calls, and avatarBitmap caches the app-icon fallback between calls.
 */
package com.qiyukf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NotificationFoldStyle;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomization;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomizationCompat;
import com.qiyukf.nimlib.sdk.msg.NotificationChannelProvider;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;
import com.qiyukf.nimlib.superteam.SuperTeamDBHelper;
import com.qiyukf.nimlib.team.TeamDBHelper;

import java.util.List;
import java.util.Map;

class StatusBarNotifier {
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Mirrors the config's notificationFoldStyle; it is non-null whenever initStyle runs, because
     * the constructor and setFoldStyle replace null with ALL first.
     */
    private NotificationFoldStyle foldStyle;

    /**
     * Cached app icon bitmap, reused as the large icon while it is not recycled, so the icon is
     * not reloaded for every message.
     */
    private Bitmap avatarBitmap;

    /**
     * elapsedRealtime of the last notification allowed to ring or vibrate; 0 means none yet, so
     * the first call is never treated as a quick send.
     */
    private long lastNotifyTime = 0;

    /**
     * Stays null when the constructor finds no status-bar config, which makes showStatusBarNotify,
     * refreshNotifications and updateSessionAck do nothing.
     */
    private NotificationStyle style;

    StatusBarNotifier() {
        context = com.qiyukf.nimlib.b.i();
        // With no config, foldStyle and style stay null, but the notification manager and
        // NotificationInitializer are still set up below.
        StatusBarNotificationConfig cfg = com.qiyukf.nimlib.b.m().statusBarNotificationConfig;
        if (cfg != null) {
            if (cfg.notificationFoldStyle == null) {
                cfg.notificationFoldStyle = NotificationFoldStyle.ALL;
            }
            foldStyle = cfg.notificationFoldStyle;
            initStyle();
        }

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationInitializer.init(context);
    }

    void initStyle() {
        // No default branch: a fold style outside these three cases leaves the previous style
        // object in place.
        switch (foldStyle) {
            case ALL:
                style = new AllMessagesStyle(context);
                break;
            case EXPAND:
                style = new ExpandStyle(context);
                break;
            case CONTACT:
                style = new ContactStyle(context);
                break;
        }
    }

    void refreshNotifications() {
        if (style != null) {
            // The request built with 0 carries no ack infos, unlike the one built in
            // updateSessionAck; the style decides what it cancels.
            style.cancelNotifications(notificationManager, new SessionAckRequest(0));
        }
    }

    /**
     * The parameter shadows the style field. A null argument becomes ALL, and an argument equal to
     * the current fold style returns early. Passing null while the current style is already ALL is
     * not caught by the equality check, so it still cancels and rebuilds.
     */
    void setFoldStyle(NotificationFoldStyle style) {
        if (foldStyle == null && style == null) {
            style = NotificationFoldStyle.ALL;
        } else if (style == foldStyle) {
            return;
        } else if (style == null) {
            style = NotificationFoldStyle.ALL;
        }

        // The config is written as well, so a later StatusBarNotifier built from the same config
        // keeps this fold style.
        com.qiyukf.nimlib.b.m().statusBarNotificationConfig.notificationFoldStyle = style;
        foldStyle = style;
        if (this.style != null) {
            // Notifications from the outgoing style are cancelled before initStyle replaces it,
            // because the new style may use different notification ids.
            this.style.cancelNotifications(notificationManager, new SessionAckRequest(0));
        }

        initStyle();
    }

    void showStatusBarNotify(com.qiyukf.nimlib.session.a imMessage,
                             Map<String, com.qiyukf.nimlib.session.a> unreadMsgs,
                             String contentText, int unreadTotal, boolean isForeground) {

        StatusBarNotificationConfig cfg = com.qiyukf.nimlib.b.m().statusBarNotificationConfig;
        if (cfg == null || style == null) {
            AppLogger.v(String.format("showStatusBarNotify config is null %b notificationStyle is null %b",
                    cfg == null, this.style == null));
            return;
        }

        SessionTypeEnum sessionType = imMessage.getSessionType();
        final String sessionId = imMessage.getSessionId();

        String nick = null;
        // Ysf sessions ask the provider from b.s() rather than the configured userInfoProvider,
        // and skip the team-member lookups, falling straight back to the sender account.
        if (sessionType == SessionTypeEnum.Ysf) {
            com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider provider = com.qiyukf.nimlib.b.s();
            if (provider != null) {
                nick = provider.getDisplayNameForMessageNotifier(imMessage.getFromAccount(), imMessage.getSessionId(),
                        imMessage.getSessionType());
            }
            if (TextUtils.isEmpty(nick)) {
                nick = imMessage.getFromAccount();
            }
        } else {
            UserInfoProvider provider = com.qiyukf.nimlib.b.m().userInfoProvider;
            if (provider != null) {
                nick = provider.getDisplayNameForMessageNotifier(imMessage.getFromAccount(), imMessage.getSessionId(),
                        imMessage.getSessionType());
            }

            // Team nicknames are used only when the provider gives no name, and an empty team nick
            // is ignored.
            if (TextUtils.isEmpty(nick)) {
                if (imMessage.getSessionType() == SessionTypeEnum.Team) {
                    TeamMemberInfo member = TeamDBHelper.queryTeamMember(imMessage.getSessionId(),
                            imMessage.getFromAccount());
                    if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
                        nick = member.getTeamNick();
                    }
                } else if (imMessage.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
                    SuperTeamMemberInfo member = SuperTeamDBHelper.queryTeamMember(imMessage.getSessionId(),
                            imMessage.getFromAccount());
                    if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
                        nick = member.getTeamNick();
                    }
                }
            }

            if (TextUtils.isEmpty(nick)) {
                // When no display name is found, the raw account is used as the sender label.
                nick = imMessage.getFromAccount();
            }
        }

        final String notifiName;
        // The notification name depends on the session. For P2P and Ysf it is the sender name. For
        // teams it is the team name, then customTitleWhenTeamNameEmpty, then the session id. For
        // any other session type it is the application label.
        if (imMessage.getSessionType() == SessionTypeEnum.P2P) {
            notifiName = nick;
        } else if (imMessage.getSessionType() == SessionTypeEnum.Team
                || imMessage.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            String name = null;
            if (imMessage.getSessionType() == SessionTypeEnum.Team) {
                name = TeamDBHelper.queryTeamName(sessionId);
            } else {
                name = SuperTeamDBHelper.queryTeamName(sessionId);
            }
            if (TextUtils.isEmpty(name)) {
                StatusBarNotificationConfig config = com.qiyukf.nimlib.b.m().statusBarNotificationConfig;
                if (config != null && !TextUtils.isEmpty(config.customTitleWhenTeamNameEmpty)) {
                    name = config.customTitleWhenTeamNameEmpty;
                }
            }
            // A null or empty name with no custom title falls back to sessionId.
            notifiName = (TextUtils.isEmpty(name) ? sessionId : name);
        } else if (sessionType == SessionTypeEnum.Ysf) {
            notifiName = nick;
        } else {
            Context appContext = context;
            notifiName = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        }

        String title = null;
        // Hiding content replaces the style's title with a fixed string. hideContent is also
        // passed to makeContent so the body can be masked too.
        if (cfg.hideContent) {
            title = "新消息";
        } else {
            title = style.makeTitle(imMessage, unreadTotal, unreadMsgs, notifiName, cfg.titleOnlyShowAppName);
        }

        CharSequence content = style.makeContent(imMessage, nick, unreadMsgs, cfg.hideContent);
        final int notifiId = style.getNotifyId(imMessage);

        // an empty custom ticker falls back to the default ticker text
        CharSequence ticker = null;
        MessageNotifierCustomization customization = com.qiyukf.nimlib.b.m().messageNotifierCustomization;
        // A Compat customization is asked for a CharSequence ticker, while others use makeTicker.
        // Either way, an empty result falls back to the formatted default.
        if (customization != null) {
            if (customization instanceof MessageNotifierCustomizationCompat) {
                ticker = ((MessageNotifierCustomizationCompat) customization).makeTickerChars(nick, imMessage);
            } else {
                ticker = customization.makeTicker(nick, imMessage);
            }

            if (TextUtils.isEmpty(ticker)) {
                ticker = String.format(com.qiyukf.nimlib.b.q().status_bar_ticker_text, notifiName);
            }
        } else {
            ticker = String.format(com.qiyukf.nimlib.b.q().status_bar_ticker_text, notifiName);
        }

        // An id of 0 means no icon was configured. If resolving the configured id throws, the app
        // icon is used as well.
        int smallIconId = cfg.notificationSmallIconId;
        if (smallIconId == 0) {
            smallIconId = context.getApplicationInfo().icon;
        }
        try {
            context.getResources().getDrawable(smallIconId);
        } catch (Throwable e) {
            smallIconId = context.getApplicationInfo().icon;
        }

        long when = imMessage.getTime();

        Bitmap largeIcon = null;
        if (!cfg.hideContent) {
            // not hide
            if (imMessage.getSessionType() == SessionTypeEnum.Ysf) {
                UserInfoProvider param = com.qiyukf.nimlib.b.s();
                if (param != null) {
                    largeIcon = param.getAvatarForMessageNotifier(SessionTypeEnum.Ysf, imMessage.getFromAccount());
                }
            } else {
                UserInfoProvider infoProvider = com.qiyukf.nimlib.b.m().userInfoProvider;
                // With AllMessagesStyle and more than one entry in unreadMsgs, no per-conversation
                // avatar is requested. One avatar cannot stand for several conversations, so the
                // app icon fallback below is used.
                if (infoProvider != null && (!(style instanceof AllMessagesStyle) || unreadMsgs.size() <= 1)) {
                    if (imMessage.getSessionType() == SessionTypeEnum.P2P) {
                        largeIcon = infoProvider.getAvatarForMessageNotifier(SessionTypeEnum.P2P,
                                imMessage.getFromAccount());
                    } else if (imMessage.getSessionType() == SessionTypeEnum.Team) {
                        largeIcon = infoProvider.getAvatarForMessageNotifier(SessionTypeEnum.Team,
                                imMessage.getSessionId());
                    } else if (imMessage.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
                        largeIcon = infoProvider.getAvatarForMessageNotifier(SessionTypeEnum.SUPER_TEAM,
                                imMessage.getSessionId());
                    }
                }
            }
        }

        // The app icon is only used and cached when it loads as a BitmapDrawable. Otherwise
        // largeIcon stays null.
        if (largeIcon == null) {
            if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
                largeIcon = avatarBitmap;
            } else {
                PackageManager pm = context.getPackageManager();
                Drawable appIcon = context.getApplicationInfo().loadIcon(pm);
                if (appIcon != null && appIcon instanceof BitmapDrawable) {
                    largeIcon = ((BitmapDrawable) appIcon).getBitmap();
                    avatarBitmap = largeIcon;
                }
            }
        }

        String category = null;
        MessageNotifierCustomization customization2 = com.qiyukf.nimlib.b.m().messageNotifierCustomization;
        if (customization2 != null) {
            category = customization2.makeCategory(imMessage);
        }

        PendingIntent pendingIntent = null;
        try {
            pendingIntent = style.makePendingIntent(unreadMsgs);
        } catch (Throwable e) {
            // ignore
        }
        // Exceptions from makePendingIntent are swallowed, and without an intent nothing is
        // posted. Returning here also leaves lastNotifyTime untouched.
        if (pendingIntent == null) {
            AppLogger.v("showStatusBarNotify pendingIntent null");
            return;
        }

        long now = SystemClock.elapsedRealtime();
        boolean isQuickSend = false;
        // Worked example: messages at 0 ms, 800 ms and 1600 ms. The one at 800 ms is a quick send
        // and does not move lastNotifyTime. So the one at 1600 ms is measured against 0 ms and may
        // ring again.
        if (now - lastNotifyTime < 1500) {
            isQuickSend = true;
        } else {
            lastNotifyTime = now;
        }

        boolean needRing = cfg.ring && !isQuickSend;
        boolean needVibrate = cfg.vibrate && !isQuickSend;
        String channelId = null;
        // A non-empty custom channel id from the provider takes priority. An empty one is reset to
        // null so the built-in choice below applies.
        if (BackgroundState.isChannelRequired(context)) {
            NotificationChannelProvider provider = com.qiyukf.nimlib.b.m().notificationChannelProvider;
            if (provider != null) {
                DebugLogger.d("before get custom channel id");
                channelId = provider.getChannelId(isForeground, isQuickSend, needRing, needVibrate);
                DebugLogger.d("get custom channel id: " + channelId);
                if (StringUtils2.isEmpty(channelId)) {
                    channelId = null;
                }
            }
        }

        if (StringUtils2.isNotEmpty(channelId)) {
            // 以channel为主
        } else if (isForeground || !(cfg.ring || cfg.vibrate) || isQuickSend) {
            if (BackgroundState.isChannelRequired(context)) {
                channelId = "nim_message_channel_002";
            }
        } else if (needRing && needVibrate) {
            if (BackgroundState.isChannelRequired(context)) {
                channelId = "nim_message_channel_001";
            }
        } else if (needRing) {
            if (BackgroundState.isChannelRequired(context)) {
                channelId = "nim_message_channel_003";
            }
        } else if (needVibrate) {
            if (BackgroundState.isChannelRequired(context)) {
                channelId = "nim_message_channel_004";
            }
        }

        NotificationHelper.NotificationBuilder builder = new NotificationHelper.NotificationBuilder(context, channelId);
        builder.setContentTitle(title)
                .setContentText(content);
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        builder.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        builder.setContentIntent(pendingIntent)
                .setTicker(ticker);
        builder.notification.icon = smallIconId;
        builder.notification.when = when;
        builder.largeIcon = largeIcon;
        builder.setColor(cfg.notificationColor)
                .setCategory(category);

        int requestSound = 0;
        // Sound and vibration are only requested while the app is in the background, even if the
        // config enables them.
        if (needRing && !isForeground) {
            requestSound = Notification.DEFAULT_SOUND;
        }

        int requestVibrate = 0;
        if (needVibrate && !isForeground) {
            requestVibrate = Notification.DEFAULT_VIBRATE;
        }

        int requestLed = 0;
        // A custom LED is used only when ledARGB is not -1 and both durations are positive. In
        // that case DEFAULT_LIGHTS is left out of defaults, so the custom colour and timing are
        // not overridden. Example: ledOnMs 500 and ledOffMs 1000 with a set colour give defaults 0
        // plus any vibrate bit.
        if (cfg.ledARGB != -1 && cfg.ledOnMs > 0 && cfg.ledOffMs > 0) {
            requestLed = 1;
        }

        int defaults = 0;
        if (requestLed != 0) {
            defaults = 0;
        } else {
            defaults = Notification.DEFAULT_LIGHTS;
        }

        if (requestVibrate != 0) {
            defaults |= requestVibrate;
        }

        if (requestSound != 0) {
            // A custom sound URI replaces DEFAULT_SOUND. audioStreamType -1 is
            // Notification.STREAM_DEFAULT.
            if (cfg.notificationSound != null) {
                Uri uri = Uri.parse(cfg.notificationSound);
                builder.notification.sound = uri;
                builder.notification.audioStreamType = -1;
            } else {
                defaults |= requestSound;
            }
        }
        builder.notification.defaults = defaults;

        if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
            builder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }

        if (requestLed != 0) {
            builder.notification.ledARGB = cfg.ledARGB;
            builder.notification.ledOnMS = cfg.ledOnMs;
            builder.notification.ledOffMS = cfg.ledOffMs;
            boolean showLed = cfg.ledOnMs != 0 && cfg.ledOffMs != 0;
            // FLAG_SHOW_LIGHTS is cleared and then set again from showLed, so the flag follows the
            // custom LED timing.
            builder.notification.flags =
                    (builder.notification.flags & ~Notification.FLAG_SHOW_LIGHTS) | (showLed ? Notification.FLAG_SHOW_LIGHTS : 0);
        }

        Notification notification = builder.build();
        AppLogger.v(String.format("showStatusBarNotify notification category: %s, title: %s, content: %s ",
                notification.category, builder.contentTitle, builder.contentText));
        // The style gets the built notification and the unread total before it is posted, so its
        // changes are included in what is shown.
        style.prepareNotification(notification, unreadTotal);
        // Posting under the MESSAGE tag with the style's id replaces any existing notification
        // with the same tag and id instead of adding a new one.
        notificationManager.notify(NotificationType.MESSAGE.getTag(), notifiId, notification);
    }

    void updateSessionAck(List<SessionAckInfo> infos) {
        // The request built with 2 carries the acknowledged sessions, so the style can cancel
        // notifications for sessions already read.
        SessionAckRequest ack = new SessionAckRequest(2);
        ack.setAckInfos(infos);
        if (style != null) {
            style.cancelNotifications(notificationManager, ack);
        }
    }
}
