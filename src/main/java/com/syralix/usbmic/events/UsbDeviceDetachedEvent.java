/*
 * Fieldless event distinct from DeviceDetachedEvent; only its type carries meaning.
 */
package com.syralix.usbmic.events;

public class UsbDeviceDetachedEvent {
}
