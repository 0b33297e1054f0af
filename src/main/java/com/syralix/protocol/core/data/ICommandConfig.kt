/*
 * Open class with no members, passed optionally to CommandExecutor.encodePayload as its config.
 */
package com.syralix.protocol.core.data

open class ICommandConfig
