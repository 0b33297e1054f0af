// Stand-in for the Qiyu SDK's EventProcessFactory: gives the handler for an SDK event type, or null for the default.
package com.qiyukf.unicorn.api.event;

public interface EventProcessFactory {
    UnicornEventBase<?> eventOf(int eventType);
}
