/*
 * Routes friend notifications by their type code. Type 1 decodes an update event and, for event
 * types 1 or 3, refreshes that account's cache entry. Type 2 deletes the friend from the local
 * database and posts a change notice. Type 3 writes the decoded friend info into the cache. Each
 * of these three types is completed whether or not it carried a payload, while any other type code
 * is neither handled nor completed.
 */
package com.qiyukf;

import com.qiyukf.nimlib.friend.FriendDBHelper;
import com.qiyukf.nimlib.sdk.friend.model.FriendChangedNotify;

public class FriendSessionNotifyHandler extends BaseNotifyHandler {

    @Override
    public void onEvent(BaseCommand notify) {

        switch (notify.getType()) {
        case 1: // friend changed
            NotifyEventWithData event = (NotifyEventWithData) notify;
            if (event.hasPayload()) {
                // The dispatcher decodes the event's payload, and the cast relies on it returning
                // this event class for type 1.
                FriendUpdateEvent updateEvent = (FriendUpdateEvent) Dispatcher.getInstance().dispatch(event);
                if (updateEvent.getEventType() == 1 || updateEvent.getEventType() == 3) {
                    FriendCache.update(updateEvent.getAccount(), null);
                }
            }
            // This runs even when there was no payload, so the notification is always answered for
            // this type.
            complete(notify, null);
            break;
        case 2: // friend deleted
            NotifyEventWithData deleteEvent = (NotifyEventWithData) notify;
            if (deleteEvent.hasPayload()) {
                FriendDeleteEvent friendDeleteEvent = (FriendDeleteEvent) Dispatcher.getInstance().dispatch(deleteEvent);
                String account = friendDeleteEvent.getAccount();
                FriendDBHelper.deleteFriend(account, friendDeleteEvent.getFlag());
                // The change notice carries only the removed account, with null in the first
                // argument.
                FriendEventBus.post(new FriendChangedNotify(null, account));
            }
            complete(notify, null);
            break;
        case 3: // friend info updated
            NotifyEventWithData notifyEventWithData = (NotifyEventWithData) notify;
            if (notifyEventWithData.hasPayload()) {
                FriendInfoPayload friendInfoPayload = (FriendInfoPayload) Dispatcher.getInstance()
                        .dispatch(notifyEventWithData);
                FriendCache.update(friendInfoPayload.getFriendInfo());
            }
            complete(notify, null);
            break;
        }

    }
}
