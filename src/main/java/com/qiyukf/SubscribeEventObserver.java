/*
 * Routes incoming notifications by numeric type to the matching command class and reports results
 * through notifyResult; types 2 and 9 are only logged, and unlisted types are ignored.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

public class SubscribeEventObserver extends BaseNotifyHandler {

    @Override
    public void onEvent(BaseCommand notify) {
        // Each case casts to the class that its type code implies, so a mismatched command would
        // throw ClassCastException.
        switch (notify.getType()) {
            case 1: {
                SubscribeEventCommand cmd = (SubscribeEventCommand) notify;
                // With a response, the stored event is fetched from the Dispatcher singleton,
                // updated with this payload and reported; without one, null is reported.
                if (cmd.hasResponse()) {
                    SubscribeEventResponse subResp = (SubscribeEventResponse) Dispatcher.getInstance().getResponse(cmd);
                    SubscribeEvent l = subResp.getEvent();
                    l.update(cmd.getPayload());
                    notifyResult(cmd, l);
                } else {
                    notifyResult(cmd, null);
                }
                break;
            }

            case 2: {
                EventChangeCommand cmd = (EventChangeCommand) notify;
                List<SubscribeEvent> list = new ArrayList<>(1);
                list.add(new SubscribeEvent(cmd.getPayload()));
                DebugLog.log("EventSubscribeServiceObserver/observeEventChanged", list);
                break;
            }

            // Types 3 and 4, and likewise 6 and 7, share handling and report the payload
            // unchanged.
            case 3:
            case 4: {
                StatusNotifyCommand cmd = (StatusNotifyCommand) notify;

                notifyResult(cmd, cmd.getPayload());

                break;
            }

            case 5: {

                notifyResult((MessageNotifyCommand) notify, null);

                break;
            }

            case 6:
            case 7: {
                ClientStatusNotifyCommand cmd = (ClientStatusNotifyCommand) notify;
                notifyResult(cmd, cmd.getPayload());
                break;
            }

            case 9: {
                EventListNotifyCommand cmd = (EventListNotifyCommand) notify;
                DebugLog.log("EventSubscribeServiceObserver/observeEventChanged", cmd.getEvents());
                break;
            }

            default: {
                break;
            }
        }
    }
}
