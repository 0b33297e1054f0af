/*
 * Declares an empty marker interface for protocol senders, with no members.
 */
package com.syralix.application.service.sender

interface IProtocolSender {

}
