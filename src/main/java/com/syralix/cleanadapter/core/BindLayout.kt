/*
 * Runtime-visible class annotation that gives a holder its layout resource id.
 */
package com.syralix.cleanadapter.core

@Retention(value = AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@MustBeDocumented
annotation class BindLayout(val id: Int)
