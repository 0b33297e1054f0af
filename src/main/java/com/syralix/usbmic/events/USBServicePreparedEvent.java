/*
 * Empty event with no payload; its class alone identifies the notice.
 */
package com.syralix.usbmic.events;

public class USBServicePreparedEvent {
}
