/*
 * Source-only marker annotation for classes, properties and parameters, with no members.
 */
package com.syralix.account.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class GenderType
