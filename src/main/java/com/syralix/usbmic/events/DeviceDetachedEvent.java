/*
 * Fieldless event; receivers react only to its type, which signals detachment.
 */
package com.syralix.usbmic.events;

public class DeviceDetachedEvent {
}
