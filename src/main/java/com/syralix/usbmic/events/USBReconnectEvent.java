/*
 * Empty event; only its type tells receivers to act.
 */
package com.syralix.usbmic.events;

public class USBReconnectEvent {
}
