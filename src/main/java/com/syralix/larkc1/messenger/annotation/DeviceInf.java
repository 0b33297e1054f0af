package com.syralix.larkc1.messenger.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 设备标签
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DeviceInf {
}
