/*
 * DSL marker that blocks implicit outer-receiver access inside nested annotated scopes.
 */
package com.syralix.sound.ui_component.equalizer.eq

@DslMarker
annotation class EqualizerConfigDsl
