/*
 * Field-less IUiIntent, told apart from other intents only by type.
 */
package com.syralix.application.common.base

class InitDataIntent : IUiIntent
