// Stand-in for the Qiyu SDK's SDKEvents: holds the factory the app gives for SDK events.
package com.qiyukf.unicorn.api.event;

public class SDKEvents {
    public EventProcessFactory eventProcessFactory;
}
