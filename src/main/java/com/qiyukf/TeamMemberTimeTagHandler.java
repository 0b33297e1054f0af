/*
 * After a successful team member reply, stores the team's member time tag and then posts the
 * result. Command 6 also updates TeamMemberCache with the request's sync info, and command 5 posts
 * the response's result. The team id comes from the original request, which is looked up through
 * Dispatcher.
 */
package com.qiyukf;

import com.qiyukf.nimlib.team.TeamDBHelper;

public class TeamMemberTimeTagHandler extends BaseNotifyHandler {
    @Override
    public void onMessage(BaseCommand message) {
        if (message.isSuccess()) {
            String accid = null;
            if (message.getCommandId() == 6) {
                TeamMembersRequest command = (TeamMembersRequest)Dispatcher.getInstance().getRequest(message);
                accid = command.getTeamId();
                TeamMemberCache.update(accid, command.getSyncInfo());
            } else if (message.getCommandId() == 5) {
                TeamMemberRequest command = (TeamMemberRequest)Dispatcher.getInstance().getRequest(message);
                accid = command.getTeamId();
            }

            // Any other command id reaching this point leaves accid null.
            TeamMemberResponse sevt = (TeamMemberResponse)message;

            TeamDBHelper.updateTeamMemberTimeTag(accid, sevt.getTimeTag());
        }

        // This runs for failed replies too, so they are still posted.
        if (message.getCommandId() == 5) {
            // result code 813 is reported as success
            if (message.getHeader().getResCode() == 813) {
                message.getHeader().setResCode((short) 200);
            }

            postResult(message, ((TeamMemberResponse)message).getResult());
        } else if (message.getCommandId() == 6) {
            postResult(message, null);
        }
    }
}
