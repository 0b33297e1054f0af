/*
 * On a successful response, reads bucket, token, expiry and support flag from the payload and
 * turns the expiry into an absolute deadline. It builds a NosConfig, passes it to
 * com.qiyukf.nimlib.b.a, and for a valid config with a finite deadline it posts a new config
 * request to run at that deadline.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.misc.model.NosConfig;

public class NosConfigHandler extends BaseNotifyHandler {

    @Override
    public void handleResponse(final BaseCommand command) {
        if (command.isSuccess()) {
            CustomNotificationPayload payload = ((NosConfigResponse) command).getPayload();

            String bucket = payload.getString(1);
            String token = payload.getString(2);
            long deadline = payload.getLong(3);
            String nosSupport = payload.getString(4);

            // An empty token or a value below −1 gives 0, and −1 becomes Long.MAX_VALUE, which
            // schedules no refresh. Any other value is multiplied by 800 and added to now, so 10
            // becomes now + 8000 ms.
            deadline = TextUtils.isEmpty(token) || deadline < -1 ? 0 : deadline;
            if (deadline == -1) {
                deadline = Long.MAX_VALUE;
            } else if (deadline != 0) {
                deadline = System.currentTimeMillis() + deadline * 800;
            }
            NosConfig config = new NosConfig(bucket, token, deadline, nosSupport);
            com.qiyukf.nimlib.b.a(config);

            if (config.isValid() && config.getDeadline() != Long.MAX_VALUE) {
                HandlerFactory.getHandler(com.qiyukf.nimlib.b.i()).postDelayed(NosConfigHandler::scheduleNosRefresh, config.getDeadline() - System.currentTimeMillis());
            }
        }
    }

    private static void scheduleNosRefresh() {
        CommandDispatcher.getInstance().send(new NosConfigRequest(), RequestOptions.DEFAULT);
    }
}
