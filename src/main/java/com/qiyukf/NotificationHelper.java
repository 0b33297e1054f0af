/*
 * Builds Android notifications through one implementation picked by API level. NotificationBuilder
 * collects the title, text, intent, category, number, channel and actions, and puts the when time
 * and ticker straight into a shared Notification. build() passes the builder to the static impl,
 * which copies those fields into a version-specific platform builder. Each impl subclass adds the
 * fields its API level supports, and addActions then feeds each action into that builder.
 */
package com.qiyukf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationHelper {

    /**
     * Set once when the class loads and shared by every builder.
     */
    static NotificationImpl impl;

    static {
        // Only the API 26 and API 21 variants are ever chosen; API 26 and above gets the
        // channel-aware builder.
        if (Build.VERSION.SDK_INT >= 26) {
            impl = new NotificationImplApi26();
        } else {
            impl = new NotificationImplApi21();
        }
    }

    /**
     * Adds actions in list order; an empty list adds none.
     */
    static void addActions(ActionAdder builder, ArrayList<NotificationAction> actions) {
        for (NotificationAction action : actions) {
            builder.add(action);
        }
    }

    /**
     * Mutable and used through chained setters; nothing is turned into a Notification until
     * build().
     */
    public static class NotificationBuilder {

        public ArrayList<NotificationAction> actions;
        public CharSequence contentTitle;
        public CharSequence contentText;
        public Bitmap largeIcon;
        public Context context;
        public ArrayList<String> extraPeople;
        /**
         * Holds values set directly on the platform object: when, audio stream and ticker. The
         * impls also read icon, sound, vibration, lights, flags and defaults from it.
         */
        public Notification notification;

        /**
         * These package-private fields are read only by the impls in this class.
         */
        PendingIntent contentIntent;
        String channelId;
        int number;
        String category;
        boolean showWhen;

        /**
         * Leaves the channel id null. Only the API 26 impl passes a channel on.
         */
        @Deprecated
        public NotificationBuilder(Context context) {
            this(context, null);
        }

        public NotificationBuilder(Context context, String channelId) {
            notification = new Notification();
            this.context = context;
            this.channelId = channelId;
            // Defaults the displayed time to when the builder was created.
            notification.when = System.currentTimeMillis();
            // -1 is passed as the stream type to Notification.Builder.setSound by the legacy
            // builder.
            notification.audioStreamType = -1;
            extraPeople = new ArrayList<String>();
            // Starts with empty actions and extra people, so addActions and the impls never see
            // null lists from here.
            this.actions = new ArrayList();
            this.number = 0;
            // Shown by default; the API 18 and later impls pass this flag on.
            this.showWhen = true;
        }

        public NotificationBuilder setContentIntent2(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        public NotificationBuilder setContentText2(CharSequence contentText) {
            this.contentText = truncateText(contentText);
            return this;
        }

        public NotificationBuilder setContentTitle2(CharSequence contentTitle) {
            this.contentTitle = truncateText(contentTitle);
            return this;
        }

        public NotificationBuilder setTicker2(CharSequence tickerText) {
            // Unlike title and text, the ticker is written straight into the shared Notification
            // rather than kept as a builder field.
            notification.tickerText = truncateText(tickerText);
            return this;
        }

        public NotificationBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public NotificationBuilder setNumber2(int number) {
            this.number = number;
            return this;
        }

        /**
         * Makes a fresh extras object on each call and returns whatever the chosen impl builds.
         */
        public Notification build() {
            return NotificationHelper.impl.buildNotification(this, new NotificationExtras());
        }

        /**
         * Caps text at 5120 chars: a 6000-char title keeps its first 5120, while null or shorter
         * text is returned unchanged.
         */
        protected static CharSequence truncateText(CharSequence text) {
            if (text != null && text.length() > 5120) {
                return text.subSequence(0, 5120);
            }
            return text;
        }

    }

    protected static class NotificationExtras {
    }

    public static class NotificationAction
            extends BaseAction {
    }

    /**
     * Each implementation copies the builder's fields into a platform builder suited to one API
     * level.
     */
    interface NotificationImpl {
        Notification buildNotification(NotificationBuilder b, NotificationExtras extras);
    }

    /**
     * Adds actions on top of the API 11 fields. Category, number and extra people are not passed
     * at this level.
     */
    static class NotificationImplApi16 extends NotificationImplApi11 {
        @Override
        public Notification buildNotification(NotificationBuilder b, NotificationExtras extras) {
            CompatBuilder16.Builder builder = new CompatBuilder16.Builder(b.context, b.notification, b.contentTitle, b.contentText, null, null, 0, b.contentIntent, null, b.largeIcon, 0, 0, false, false, 0, null, false, null, null, false, null, null, null);
            addActions(builder, b.actions);
            return builder.build();
        }
    }

    /**
     * The base of the chain. It passes title, text, content intent and large icon, with no
     * actions.
     */
    static class NotificationImplApi11 implements NotificationImpl {

        @Override
        public Notification buildNotification(NotificationBuilder b, NotificationExtras extras) {
            return new LegacyNotificationBuilder(b.context, b.notification, b.contentTitle, b.contentText, null, null, 0, b.contentIntent, null, b.largeIcon, 0, 0, false)
                    .build();
        }

        public static class LegacyNotificationBuilder {
            private Notification.Builder builder;

            LegacyNotificationBuilder(Context context, Notification n, CharSequence contentTitle, CharSequence contentText, CharSequence subText, RemoteViews contentView, int number, PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress, boolean progressIndeterminate) {
                // Copies the ongoing, only-alert-once and auto-cancel states out of the
                // notification's flag bits. The high-priority bit decides the full-screen flag.
                builder = new Notification.Builder(context)
                        .setWhen(n.when)
                        .setSmallIcon(n.icon, n.iconLevel)
                        .setContent(n.contentView)
                        .setTicker(n.tickerText, null)
                        .setSound(n.sound, n.audioStreamType)
                        .setVibrate(n.vibrate)
                        .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                        .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                        .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                        .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                        .setDefaults(n.defaults)
                        .setContentTitle(contentTitle)
                        .setContentText(contentText)
                        .setContentInfo(null)
                        .setContentIntent(contentIntent)
                        .setDeleteIntent(n.deleteIntent)
                        .setFullScreenIntent(null, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                        .setLargeIcon(largeIcon)
                        .setNumber(number)
                        .setProgress(progressMax, progress, progressIndeterminate);
            }

            public Notification build() {
                // Uses the older getNotification call to produce the result.
                return builder.getNotification();
            }
        }

    }

    /**
     * Adds the showWhen flag and extra people on top of the API 16 fields.
     */
    static class NotificationImplApi18 extends NotificationImplApi16 {
        @Override
        public Notification buildNotification(NotificationBuilder b, NotificationExtras extras) {
            CompatBuilder18 builder = new CompatBuilder18(b.context, b.notification, b.contentTitle, b.contentText, null, null, 0, b.contentIntent, null, b.largeIcon, 0, 0, false, b.showWhen, false, 0, null, false, b.extraPeople, null, null, false, null, null, null);
            addActions(builder, b.actions);
            return builder.build();
        }
    }

    static class NotificationImplApi19 extends NotificationImplApi18 {
        @Override
        public Notification buildNotification(NotificationBuilder b, NotificationExtras extras) {
            CompatBuilder19.Builder builder = new CompatBuilder19.Builder(b.context, b.notification, b.contentTitle, b.contentText, null, null, 0, b.contentIntent, null, b.largeIcon, 0, 0, false, b.showWhen, false, 0, null, false, b.extraPeople, null, null, false, null, null, null, 0);
            addActions(builder, b.actions);
            return builder.build();
        }
    }

    /**
     * The first level to pass category and the unread number.
     */
    static class NotificationImplApi20 extends NotificationImplApi19 {
        @Override
        public Notification buildNotification(NotificationBuilder b, NotificationExtras extras) {
            CompatBuilder20 builder = new CompatBuilder20(b.context, b.notification, b.contentTitle, b.contentText, null, null, 0, b.contentIntent, null, b.largeIcon, 0, 0, false, b.showWhen, false, 0, null, false, b.category, b.extraPeople, null, b.number, 0, null, null, false, null, null, null, null, 0);
            addActions(builder, b.actions);
            return builder.build();
        }
    }

    static class NotificationImplApi21 extends NotificationImplApi20 {
        @Override
        public Notification buildNotification(NotificationBuilder b, NotificationExtras extras) {
            CompatBuilder21.Builder builder = new CompatBuilder21.Builder(b.context, b.notification, b.contentTitle, b.contentText, null, null, 0, b.contentIntent, null, b.largeIcon, 0, 0, false, b.showWhen, false, 0, null, false, b.category, b.extraPeople, null, b.number, 0, null, null, false, null, null, null, null, null, 0);
            addActions(builder, b.actions);
            return builder.build();
        }
    }

    /**
     * Adds the channel id on top of the API 21 fields. This is the impl chosen on API 26 and
     * above.
     */
    static class NotificationImplApi26 extends NotificationImplApi21 {
        @Override
        public Notification buildNotification(NotificationBuilder b, NotificationExtras extras) {
            CompatBuilder26 builder = new CompatBuilder26(b.context, b.notification, b.contentTitle, b.contentText, null, null, 0, b.contentIntent, null, b.largeIcon, 0, 0, false, b.showWhen, false, 0, null, false, b.category, b.extraPeople, null, b.number, 0, null, null, false, null, null, null, null, null, b.channelId, 0, null, 0L, false, false, 0);
            addActions(builder, b.actions);
            return builder.build();
        }
    }
}
