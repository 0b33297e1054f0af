/*
 * Wraps an Android Notification.Builder and fills it from an existing Notification plus many
 * explicit settings. It lets a style be applied through NotificationStyleHelper, then builds the
 * final Notification. The constructor copies when, the small icon, content view, sound, vibration,
 * lights, defaults, delete intent and flag-derived booleans from n, and takes the remaining values
 * from its parameters.
 */
package com.qiyukf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationBuilder implements NotificationBuilderAccessor {
    private Notification.Builder builder;

    NotificationBuilder(Context context, Notification n, CharSequence contentTitle, CharSequence contentText, CharSequence contentInfo, RemoteViews tickerView, int number, PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress, boolean progressIndeterminate, boolean showWhen, boolean useChronometer, int priority, CharSequence subText, boolean localOnly, String category, ArrayList<String> people, Bundle extras, int color, int visibility, Notification publicVersion, String groupKey, boolean groupSummary, String sortKey, CharSequence[] remoteInputHistory, RemoteViews contentView, RemoteViews headsUpContentView, RemoteViews largeContentView, String channelId, int badgeIconType, String shortcutId, long timeoutAfter, boolean colorized, boolean colorizedSet, int groupAlertBehavior) {
        // Masks match Notification's flag constants: 2 ongoing, 8 only-alert-once, 16 auto-cancel,
        // 128 high-priority, here passed as the full-screen highPriority argument. Several setters
        // receive null rather than a parameter, so subText, contentInfo, extras, group, sortKey,
        // publicVersion, remoteInputHistory, shortcutId, the ticker view and the full-screen
        // intent end up null whatever is passed in.
        this.builder = new Notification.Builder(context, channelId).setWhen(n.when).setShowWhen(showWhen).setSmallIcon(n.icon, n.iconLevel).setContent(n.contentView).setTicker(n.tickerText, (RemoteViews) null).setSound(n.sound, n.audioStreamType).setVibrate(n.vibrate).setLights(n.ledARGB, n.ledOnMS, n.ledOffMS).setOngoing((n.flags & 2) != 0).setOnlyAlertOnce((n.flags & 8) != 0).setAutoCancel((n.flags & 16) != 0).setDefaults(n.defaults).setContentTitle(contentTitle).setContentText(contentText).setSubText((CharSequence) null).setContentInfo((CharSequence) null).setContentIntent(contentIntent).setDeleteIntent(n.deleteIntent).setFullScreenIntent((PendingIntent) null, (n.flags & 128) != 0).setLargeIcon(largeIcon).setNumber(number).setUsesChronometer(useChronometer).setPriority(priority).setProgress(progressMax, progress, progressIndeterminate).setLocalOnly(localOnly).setExtras((Bundle) null).setGroup((String) null).setGroupSummary(groupSummary).setSortKey((String) null).setCategory(category).setColor(color).setVisibility(visibility).setPublicVersion((Notification) null).setRemoteInputHistory((CharSequence[]) null).setChannelId(channelId).setBadgeIconType(badgeIconType).setShortcutId((String) null).setTimeoutAfter(timeoutAfter).setGroupAlertBehavior(groupAlertBehavior);
        // Without colorizedSet the builder keeps its default colorized setting.
        if (colorizedSet) {
            this.builder.setColorized(colorized);
        }
        // people must be non-null, since iterating a null list throws NullPointerException.
        for (String person : people) {
            this.builder.addPerson(person);
        }
    }

    @Override
    public void apply(NotificationStyle style) {
        // The style is applied to the wrapped builder, so it must be applied before build to take
        // effect.
        NotificationStyleHelper.applyStyle(this.builder, style);
    }

    public Notification build() {
        return this.builder.build();
    }
}
