/*
 * Reacts to the result of a staff-request event for one session of a SessionMessageHandler. When
 * the event is not processed or fails, the request is sent without an entry and with the
 * constructor's humanOnly flag. On success, the returned RequestStaffEntry supplies both the entry
 * and humanOnly. An intercepted event reverts the session's status unless its state is 1.
 */
package com.qiyukf;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;

class StaffRequestCallback implements EventCallback {

    final SessionMessageHandler owner;
    final StaffRequestEvent sessionRequest;
    final boolean humanOnly;
    final String sessionId;

    StaffRequestCallback(SessionMessageHandler handler, StaffRequestEvent request, boolean humanOnly, String sessionId) {
        this.owner = handler;
        this.sessionRequest = request;
        this.humanOnly = humanOnly;
        this.sessionId = sessionId;
    }

    @Override
    public void onInterceptEvent() {
        // State 0 or 2 triggers onRevertStatus; only state 1 leaves the status alone.
        if (owner.getSessionState(sessionId) == 0 || owner.getSessionState(sessionId) != 1) {
            owner.statusListener.onRevertStatus(sessionId);
        }
    }

    @Override
    public void onNotPorcessEvent() {
        sessionRequest.setEntry((RequestStaffEntry) null);
        sessionRequest.setHumanOnly(humanOnly);
        // The request always goes through access$47600 after its fields are set.
        SessionMessageHandler.access$47600(owner, sessionRequest);
    }

    @Override
    public void onPorcessEventError() {
        sessionRequest.setEntry((RequestStaffEntry) null);
        sessionRequest.setHumanOnly(humanOnly);
        SessionMessageHandler.access$47600(owner, sessionRequest);
    }

    @Override
    public void onProcessEventSuccess(Object obj) {
        // obj is cast directly, so it must be a RequestStaffEntry or the cast throws.
        RequestStaffEntry requestStaffEntry = (RequestStaffEntry) obj;
        sessionRequest.setHumanOnly(requestStaffEntry.isHumanOnly());
        sessionRequest.setEntry(requestStaffEntry);
        SessionMessageHandler.access$47600(owner, sessionRequest);
    }
}
