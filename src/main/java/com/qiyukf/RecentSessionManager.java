/*
 * Keeps an in-memory list of recent contacts mirrored from the NIM message service and reports
 * changes to two kinds of listeners. Unread listeners receive the summed unread total, and session
 * listeners receive converted Session updates and deletions keyed by contact ID. The constructor
 * subscribes to the service's changed-contact and deleted-contact events, which merge into or
 * remove from recentContacts; loadRecentContacts rebuilds the list from the service's stored
 * contacts. recentContacts and sessionListeners are each guarded by their own monitor, and
 * unreadListeners is only touched inside MainThreadRunner tasks. Every listener callback is
 * dispatched through MainThreadRunner.
 */
package com.qiyukf;

import android.os.Handler;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.RecentContact;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.api.pop.OnSessionListChangedListener;
import com.qiyukf.unicorn.api.pop.Session;
import com.qiyukf.unicorn.api.pop.SessionImpl;
import com.qiyukf.unicorn.protocol.attach.notification.ReceiveSessionAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RequestSessionAttachment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecentSessionManager {

    /**
     * Contacts are matched by contact ID, and in some places also by session type. Several methods
     * cast entries to AttachedRecentContact, so entries are expected to be of that type.
     */
    private final List<RecentContact> recentContacts = new ArrayList<>();
    private final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();
    private final List<OnSessionListChangedListener> sessionListeners = new ArrayList<>();

    /**
     * Set by the first handleSessionAttachment call; from then on requestSessionAttachment also
     * asks SessionManager whether another request is allowed.
     */
    private boolean sessionAttachReceived = false;
    private Handler handler = HandlerProvider.getHandler();

    /**
     * Observers are registered at construction, so service events can reach this instance before
     * loadRecentContacts has run.
     */
    public RecentSessionManager() {
        registerObservers();
    }

    /**
     * The total is computed when the task runs, not when the change happens, so several changes in
     * a row may each report the same final count.
     */
    private void notifyUnreadChanged() {
        MainThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                int unreadCount = getTotalUnreadCount();
                for (UnreadCountChangeListener listener : unreadListeners) {
                    listener.onUnreadCountChange(unreadCount);
                }
            }
        });
    }

    private void registerObservers() {
        Observer<List<RecentContact>> contactsObserver = new Observer<List<RecentContact>>() {

            @Override
            public void onEvent(List<RecentContact> recentContacts) {

                // A null batch skips merging and session updates but still triggers an unread
                // notification.
                if (recentContacts != null) {
                    mergeContacts(  RecentSessionManager.this,  recentContacts);
                    notifySessionUpdate(recentContacts);
                }
                notifyUnreadChanged();
            }
        };
        Observer<RecentContact> deletedObserver = new Observer<RecentContact>() {

            @Override
            public void onEvent(RecentContact recentContact) {
                // The deletion observer treats a null contact as "all contacts removed" and clears
                // the whole list, which sends one delete notification per contact.
                if (recentContact == null) {
                    removeAllContacts();
                } else {
                    removeContact(recentContact);
                    notifySessionDelete(recentContact);
                    if (recentContact.getUnreadCount() > 0) {
                        notifyUnreadChanged();
                    }
                }
            }
        };

        // The second argument true registers these observers; they are never unregistered in this
        // class.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(contactsObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(deletedObserver, true);
    }

    public void requestSessionAttachment() {
        String accountID = CurrentUserHolder.getAccountId();
        // Nothing is requested without a usable account; an ID of "-1" is skipped the same way as
        // an empty one.
        if (TextUtils.isEmpty(accountID) || android.text.TextUtils.equals(accountID, "-1")) {
            return;
        }
        // Before the first attachment arrives, requests are always sent; afterwards,
        // SessionManager decides.
        if (sessionAttachReceived && !SessionManager.getInstance().canRequestSession()) {
            return;
        }

        // The request is sent on the shared handler one second later, so it runs on that handler's
        // thread, not the caller's.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionRequestSender.sendNotification(new RequestSessionAttachment(), SessionRequestSender.getSessionId());
            }
        }, 1000);
    }

    public void clear() {
        removeAllContacts();
    }

    public void loadRecentContacts() {

        synchronized (recentContacts) {
            // Clearing first sends a delete notification for each old contact, so listeners can
            // drop stale sessions before the reload arrives.
            if (!recentContacts.isEmpty()) {
                removeAllContacts();
            }
            if (ConfigManager.getInstance().isReady()) {
                // This blocking query runs while the recentContacts lock is held, so readers on
                // other threads wait until it returns. Nothing is loaded while ConfigManager is
                // not ready.
                List<RecentContact> cachedContacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
                if (cachedContacts != null && !cachedContacts.isEmpty()) {
                    recentContacts.addAll(cachedContacts);
                    notifySessionUpdate(cachedContacts);
                    notifyUnreadChanged();
                }
            }
        }
    }

    private void removeAllContacts() {
        synchronized (recentContacts) {
            // The total is taken before the removal, because afterwards it would always be zero;
            // the unread notification is only sent if something was unread.
            int unreadCount = getTotalUnreadCount();
            Iterator<RecentContact> iterator = recentContacts.iterator();
            while (iterator.hasNext()) {
                RecentContact recentContact = iterator.next();
                iterator.remove();
                notifySessionDelete(recentContact);
            }
            if (unreadCount > 0) {
                notifyUnreadChanged();
            }
        }
    }

    public int getTotalUnreadCount() {
        synchronized (recentContacts) {
            int unreadNum = 0;

            for (RecentContact item : recentContacts) {
                if (item != null) {
                    unreadNum += item.getUnreadCount();
                }
            }

            return unreadNum;
        }
    }


    /**
     * Returns the unread count of the first contact with this ID, or 0 when there is none.
     */
    public int getUnreadCount(String sessionId) {
        synchronized (recentContacts) {
            for (RecentContact item : recentContacts) {
                if (TextUtils.equals(sessionId, item.getContactId())) {
                    return item.getUnreadCount();
                }
            }

            return 0;
        }
    }

    /**
     * Sends a session update for one contact without changing the list. Nothing happens if the ID
     * is unknown.
     */
    public void refreshContact(String accountID) {
        AttachedRecentContact updateContact = null;
        synchronized (recentContacts) {
            for (RecentContact recentContact : recentContacts) {
                if (recentContact.getContactId().equals(accountID)) {
                    updateContact = (AttachedRecentContact) recentContact;
                    break;
                }
            }
        }
        // The notification is sent after the lock is released.
        if (updateContact == null) {
            return;
        }

        ArrayList<RecentContact> updateList = new ArrayList<>(1);
        updateList.add(updateContact);
        notifySessionUpdate(updateList);
    }


    public List<Session> getSessionList() {
        synchronized (recentContacts) {
            return toSessionList(recentContacts);
        }
    }

    private void removeContact(RecentContact recentContact) {
        synchronized (recentContacts) {
            for (RecentContact item : recentContacts) {
                if (item.getContactId().equals(recentContact.getContactId())
                        && item.getSessionType() == recentContact.getSessionType()) {
                    // Removing inside the for-each is safe only because of the immediate break;
                    // continuing the loop after a removal would throw
                    // ConcurrentModificationException.
                    recentContacts.remove(item);
                    break;
                }
            }
        }
    }

    /**
     * Matches by contact ID only, and takes the first match regardless of session type. It deletes
     * the contact in the service, drops it locally, notifies listeners, and can also clear the
     * chat history.
     */
    public void deleteRecentContact2(String accountID, boolean clearMessage) {
        RecentContact recentContact = null;
        synchronized (recentContacts) {
            for (RecentContact item : recentContacts) {
                if (item.getContactId().equals(accountID)) {
                    recentContact = item;
                    break;
                }
            }
        }

        if (recentContact == null) {
            return;
        }

        // The service deletion is made directly here; any deletion event it raises goes through
        // the deleted-contact observer, whose removal and notification repeat the ones below.
        NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
        removeContact(recentContact);
        notifySessionDelete(recentContact);
        if (recentContact.getUnreadCount() > 0) {
            notifyUnreadChanged();
        }
        // History is always cleared with the Ysf session type, whatever type the removed contact
        // had.
        if (clearMessage) {
            NIMClient.getService(MsgService.class).clearChattingHistory(accountID, SessionTypeEnum.Ysf);
        }
    }

    /**
     * Contacts with an empty contact ID are skipped, so the result can be shorter than the input.
     * A new SessionImpl is built for each remaining contact.
     */
    private List<Session> toSessionList(List<RecentContact> recentList) {
        ArrayList<Session> sessionList = new ArrayList<>(recentList.size());

        for (RecentContact recentContact : recentList) {
            if (!android.text.TextUtils.isEmpty(recentContact.getContactId())) {
                SessionImpl sessionImpl = new SessionImpl();
                sessionImpl.setContactId(recentContact.getContactId());
                sessionImpl.setMsgStatus(recentContact.getMsgStatus());
                sessionImpl.setUnreadCount(recentContact.getUnreadCount());
                sessionImpl.setContent(recentContact.getContent());
                sessionImpl.setTime(recentContact.getTime());
                sessionImpl.setMsgType(recentContact.getMsgType());
                sessionImpl.setFromAccount(recentContact.getFromAccount());
                // The attach string is only copied from AttachedRecentContact entries; other
                // contacts leave it unset.
                if (recentContact instanceof AttachedRecentContact) {
                    sessionImpl.setAttachStr(((AttachedRecentContact) recentContact).getAttachStr());
                }
                sessionList.add(sessionImpl);
            }
        }

        return sessionList;
    }

    public void registerUnreadListener(final UnreadCountChangeListener listener, final boolean regist) {
        // Registration runs as a main-thread task, so the listener may not be added when this
        // method returns.
        MainThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }

                // A new listener is sent the current total at once; registering a listener twice
                // is ignored, and unregistering an unknown listener has no effect.
                if (regist && !unreadListeners.contains(listener)) {
                    unreadListeners.add(listener);
                    listener.onUnreadCountChange(getTotalUnreadCount());
                } else if (!regist) {
                    unreadListeners.remove(listener);
                }
            }
        });
    }

    public void registerSessionListener(final OnSessionListChangedListener listener, boolean regist) {
        if (listener == null) {
            return;
        }

        synchronized (sessionListeners) {
            if (regist && !sessionListeners.contains(listener)) {
                sessionListeners.add(listener);
                // The first callback is a full snapshot of the session list, taken when the task
                // runs.
                MainThreadRunner.run(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSessionUpdate(getSessionList());
                    }
                });
            } else if (!regist) {
                sessionListeners.remove(listener);
            }
        }
    }

    public boolean hasContact(String accid) {
        synchronized (recentContacts) {
            for (RecentContact recentContact : recentContacts) {
                if (recentContact.getContactId().equals(accid)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * For each incoming contact, any entry with the same contact ID and session type is removed
     * and the new one is appended, so updated contacts move to the end. For example, [A, B] merged
     * with [A'] becomes [B, A'], and a new C is appended without removing anything.
     */
    static void mergeContacts(RecentSessionManager sessionManager, List<RecentContact> recentContacts) {
        synchronized (sessionManager.recentContacts) {
            for (RecentContact recentContact : recentContacts) {
                int index;
                for (index = 0; index < sessionManager.recentContacts.size(); index++) {
                    if (recentContact.getContactId().equals(sessionManager.recentContacts.get(index).getContactId())
                            && recentContact.getSessionType() == sessionManager.recentContacts.get(index).getSessionType()) {
                        break;
                    }
                }

                if (index < sessionManager.recentContacts.size()) {
                    RecentContact item = sessionManager.recentContacts.get(index);
                    sessionManager.recentContacts.remove(item);
                }

                sessionManager.recentContacts.add(recentContact);
            }
        }
    }


    /**
     * One task is posted per listener, and each task converts the contacts again when it runs, so
     * each listener gets its own list.
     */
    private void notifySessionUpdate(final List<RecentContact> updatedContacts) {
        synchronized (sessionListeners) {
            for (final OnSessionListChangedListener sessionListener : sessionListeners) {
                MainThreadRunner.run(new Runnable() {
                    @Override
                    public void run() {
                        sessionListener.onSessionUpdate(toSessionList(updatedContacts));
                    }
                });
            }
        }
    }

    /**
     * Listeners receive only the contact ID, read when the task runs.
     */
    private void notifySessionDelete(final RecentContact contact) {
        synchronized (sessionListeners) {
            for (final OnSessionListChangedListener sessionListener : sessionListeners) {
                MainThreadRunner.run(new Runnable() {
                    @Override
                    public void run() {
                        sessionListener.onSessionDelete(contact.getContactId());
                    }
                });
            }
        }
    }

    /**
     * Only accounts whose status value matches a SessionStatusEnum and that are found in
     * recentContacts get an update; the status itself is not written to the contact here.
     */
    public void handleSessionAttachment(ReceiveSessionAttachment attachment) {
        // Set even when the map is empty, which changes how requestSessionAttachment decides from
        // now on.
        sessionAttachReceived = true;
        Map<String, Integer> sessionStatus = attachment.getSessionStatusMap();
        if (sessionStatus != null && !sessionStatus.isEmpty()) {
            synchronized (recentContacts) {
                AttachedRecentContact attached;
                ArrayList<RecentContact> updateList = new ArrayList<>(sessionStatus.size());
                for (String accountId : sessionStatus.keySet()) {
                    int value = sessionStatus.get(accountId);
                    for (SessionStatusEnum statusEnum : SessionStatusEnum.values()) {
                        if (statusEnum.value() == value) {
                            attached = null;
                            // The loop does not stop at the first hit, so if an ID appears more
                            // than once, the last matching entry is used.
                            for (RecentContact recentContact : recentContacts) {
                                if (recentContact.getContactId().equals(accountId)) {
                                    attached = ((AttachedRecentContact) recentContact);
                                }
                            }

                            if (attached == null) {
                                break;
                            }

                            updateList.add(attached);
                            break;
                        }
                    }
                }

                // A single update is sent for all matched contacts, and none is sent when nothing
                // matched.
                if (!updateList.isEmpty()) {
                    notifySessionUpdate(updateList);
                }
            }
        }
    }
}
