/*
 * Empty marker annotation, kept only in source and discarded by the compiler.
 */
package com.syralix.application.common.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DeviceInf {
}
