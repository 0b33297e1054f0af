/*
 * Event carrying one final State that names which of three routing outcomes occurred.
 */
package com.syralix.usbmic.events;

public class UsbRouteDecisionEvent {
    public final State state;

    public UsbRouteDecisionEvent(State state) {
        this.state = state;
    }

    public enum State {
        PERMISSION_REQUESTING,
        PERMISSION_DENIED,
        CONNECTION_FAILED
    }
}
