// Stand-in for the Qiyu SDK's StatusBarNotificationConfig: the app sets a default one in YSFOptions.
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
