/*
 * Limits how often actions run: a call after the interval runs at once on the caller's thread,
 * while calls inside it overwrite one saved action that a delayed Runnable runs later on the
 * Handler's looper, with state guarded by lock.
 */
package com.syralix.util

import android.os.Handler
import android.os.Looper

class DeBouncer(private val intervalMillis: Long, looper: Looper = Looper.getMainLooper()) {
    private val handler = Handler(looper)
    private var scheduledRunnable:Runnable? = null
    private var pendingAction:(()->Unit)? = null
    private val lock = Any()

    /**上次执行的时间*/
    @Volatile
    private var lastExecuteTime = 0L

    fun execute(action: () -> Unit) {
        val toRun : (()->Unit)? = synchronized(lock){
            /**当前时间*/
            val currentTime = System.currentTimeMillis()
            /**已经渡过的时间*/
            val delta = currentTime - lastExecuteTime
            // lastExecuteTime starts at 0, so a first call runs at once; e.g. interval 500, last
            // run at 1000, call at 1200 gives delta 200, so the action is saved and posted 300 ms
            // later.
            if (delta >= intervalMillis){
                /**超过间隔,立即执行*/
                lastExecuteTime = currentTime
                cancelScheduledTaskInternal()
                action
            }else{
                /**
                 * 没有超过间隔,保存最新的任务,建立延迟执行
                 * */
                pendingAction = action
                // Only one Runnable is posted per burst; later calls just replace pendingAction,
                // so the newest action is the one run.
                if (scheduledRunnable == null){
                    scheduledRunnable = Runnable {
                        val toExecute:(()->Unit)?
                        synchronized(lock){
                            toExecute= pendingAction
                            lastExecuteTime = System.currentTimeMillis()
                            pendingAction = null
                            scheduledRunnable = null
                        }
                        /**在锁外执行*/
                        toExecute?.invoke()
                    }
                    handler.postDelayed(scheduledRunnable!!,intervalMillis - delta)
                }
                null
            }
        }
        // Invoked after leaving synchronized so the lock is not held while the action runs.
        toRun?.invoke()
    }

    fun cancel() = synchronized(lock){
        cancelScheduledTaskInternal()
        pendingAction = null
    }

    fun destroy() {
        synchronized(lock) {
            cancelScheduledTaskInternal()
            pendingAction = null
        }
        // Removes every callback and message on this Handler, not just the saved Runnable.
        handler.removeCallbacksAndMessages(null)
    }

    private fun cancelScheduledTaskInternal() {
        scheduledRunnable?.let {
            handler.removeCallbacks(it)
            scheduledRunnable = null
        }
    }

}
