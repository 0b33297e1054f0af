/*
 * Relays download lifecycle events for a resource to every task registered under its id, running
 * the task callbacks on the handler's thread. Each notify method looks up the tasks by resource
 * id, drops the event without notice when none are registered, and posts a task object carrying
 * this notifier and the list. Progress events are throttled by a shared timestamp, and finishing
 * also updates the status of each session the tasks belong to.
 */
package com.qiyukf;

import android.os.Handler;

import com.qiyukf.nimlib.NimCore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class DownloadNotifier implements DownloadListener2 {

    /**
     * One handler is shared by all instances and is created from the core context when the class
     * is loaded.
     */
    private static final Handler handler = HandlerFactory.create(NimCore.getContext());

    /**
     * Time of the last posted progress event; it starts at zero so the first event always passes
     * the 200 ms check.
     */
    private long lastNotifyTime = 0;

    private String sessionId;

    DownloadNotifier(String originId, String sessionId) {
        this.sessionId = sessionId;
    }

    public void notifyStarted(final String resId, final String path) {
        final List<DownloadTask> tasks = ChatSessionManager.getInstance().getTasks(resId);
        if (tasks == null) {
            return;
        }
        postOnMain(new DownloadStartedTask(this, tasks, path));
    }

    public void notifyProgress(final String resId, final long bytes) {
        final long currentTimeMillis = System.currentTimeMillis();
        // at most one progress update every 200 ms
        if (currentTimeMillis - lastNotifyTime >= 200) {
            final List<DownloadTask> tasks = ChatSessionManager.getInstance().getTasks(resId);
            if (tasks == null) {
                return;
            }
            // Stamped only after tasks are found, so a dropped event does not delay the next one.
            lastNotifyTime = currentTimeMillis;
            postOnMain(new DownloadProgressTask(this, tasks, bytes, resId));
        }
    }

    public void notifyAdvance(final String resId, final long bytes) {
        final List<DownloadTask> tasks = ChatSessionManager.getInstance().getTasks(resId);
        if (tasks == null) {
            return;
        }
        postOnMain(new DownloadAdvanceTask(this, tasks, bytes));
    }

    public void notifyFinished(final String resId) {
        final List<DownloadTask> tasks = ChatSessionManager.getInstance().getTasks(resId);
        if (tasks == null) {
            return;
        }
        synchronized (this) {
            // A set collapses tasks that share a session, so each session is updated once; HashSet
            // order is unspecified, so which session counts as last is not fixed.
            Set<String> sessions = new HashSet<>();
            for (int i = 0; i < tasks.size(); i++) {
                sessions.add(tasks.get(i).getSessionId());
            }

            // the last session gets the plain update, the others get -1
            int session_index = 0;
            for (String session : sessions) {
                session_index++;
                if (session_index == sessions.size()) {
                    TaskStatusUpdater.updateStatus(sessionId, session);
                } else {
                    TaskStatusUpdater.updateStatusAt(sessionId, session, -1L);
                }
            }
        }
        postOnMain(new DownloadFinishedTask(this, tasks));
    }

    public void notifyFailed(final String resId, final String path) {
        final List<DownloadTask> tasks = ChatSessionManager.getInstance().getTasks(resId);
        if (tasks == null) {
            return;
        }
        postOnMain(new DownloadFailedTask(this, tasks, path));
    }

    public void notifyCancelled(final String resId) {
        final List<DownloadTask> tasks = ChatSessionManager.getInstance().getTasks(resId);
        if (tasks == null) {
            return;
        }
        postOnMain(new DownloadCancelledTask(this, tasks));
    }

    /**
     * Wraps each callback so an exception is logged instead of escaping into the handler's looper.
     */
    private void postOnMain(final Runnable task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    DebugLogger.error("RES", "download listener exception: " + t.getMessage());
                }
            }
        });
    }
}
