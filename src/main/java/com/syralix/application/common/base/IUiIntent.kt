/*
 * Marker interface for intents passed to processUserIntent.
 */
package com.syralix.application.common.base

interface IUiIntent
