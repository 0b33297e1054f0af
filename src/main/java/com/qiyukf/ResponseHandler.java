/*
 * Handles the reply to a string request and passes the result to the owner's access$23500 together
 * with the stored request time, listener, service name and session.
 */
package com.qiyukf;

import android.text.TextUtils;

class ResponseHandler extends CustomNotificationCallback {
    final SessionInfo session;
    final DownloadListener2 listener;
    final long requestTime;
    final String serviceName;
    final String uniqueId;
    final ChatSessionManager owner;

    ResponseHandler(ChatSessionManager chatSessionManager, BaseRequestPacket baseRequestPacket, String uniqueId, long requestTime, DownloadListener2 listener, String serviceName, SessionInfo session) {
        super(baseRequestPacket);
        this.owner = chatSessionManager;
        this.uniqueId = uniqueId;
        this.requestTime = requestTime;
        this.listener = listener;
        this.serviceName = serviceName;
        this.session = session;
    }

    @Override
    public void onResponse(BaseCommand baseCommand) {
        String value;
        // The cast runs only after isSuccess passes. On failure or an empty value, access$23500
        // gets uniqueId first and null second; on success it gets the value first and uniqueId
        // second. For example, a reply of "abc" gives ("abc", uniqueId).
        if (!baseCommand.isSuccess() || TextUtils.isEmpty((value = ((StringResponse) baseCommand).getValue()))) {
            ChatSessionManager.access$23500(this.owner, this.uniqueId, null, this.requestTime, this.listener, this.serviceName, this.session);
        } else {
            ChatSessionManager.access$23500(this.owner, value, this.uniqueId, this.requestTime, this.listener, this.serviceName, this.session);
        }
    }
}
