/*
 * Collects update requests from many registered objects and serves them in at most one
 * Choreographer frame callback, calling performUpdate on every live, valid entry in that frame.
 * Entries are held through weak references, and entries whose target has been collected are
 * dropped by unregister, requestUpdate, getRegisteredCount and the frame pass itself. As a process
 * lifecycle observer it tracks foreground state: onStop cancels a pending frame and makes
 * requestUpdate return early until onStart. Callers register first and then call requestUpdate; a
 * request made with nothing registered posts no frame.
 */
package com.syralix.sound.ui_component.invalidate

import android.view.Choreographer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.lang.ref.WeakReference

object BatchUpdateManager : DefaultLifecycleObserver {

    /**
     * WeakReference does not override equals, so this set cannot remove duplicates by itself;
     * register compares the referents by identity instead.
     */
    private val updatables = mutableSetOf<WeakReference<IBatchUpdatable>>()
    /**
     * Keeps repeated requests within one frame to a single posted callback.
     */
    private var isUpdateScheduled = false
    private var isAppInForeground = true
    private val choreographer: Choreographer = Choreographer.getInstance()

    /**
     * If adding the observer throws, the exception is only printed and isAppInForeground stays
     * true, so background state never blocks updates.
     */
    init {
        try {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        isAppInForeground = true
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    /**
     * Removing the pending callback and resetting the flag lets the first request after onStart
     * post a fresh frame.
     */
    override fun onStop(owner: LifecycleOwner) {
        isAppInForeground = false
        choreographer.removeFrameCallback(frameCallback)
        isUpdateScheduled = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * A single stored instance is what lets onStop and clear remove the exact callback that was
     * posted.
     */
    private val frameCallback = Choreographer.FrameCallback { onFrame(it) }

    private fun onFrame(frameTimeNanos: Long) {
        // The flag is reset before the updates run, so a performUpdate that calls requestUpdate
        // schedules the next frame instead of being dropped.
        isUpdateScheduled = false
        if (!isAppInForeground) return

        val iterator = updatables.iterator()
        while (iterator.hasNext()) {
            val weakRef = iterator.next()
            val view = weakRef.get()
            if (view == null) {
                iterator.remove()
                continue
            }

            // Entries that report invalid are skipped for this frame but stay registered.
            if (view.isValid()) {
                try {
                    view.performUpdate()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @Synchronized
    fun register(updatable: IBatchUpdatable) {
        // Registering the same object twice leaves one entry, because the check compares referents
        // with ===.
        val hasRegistered = updatables.any { it.get() === updatable }
        if (!hasRegistered) {
            updatables.add(WeakReference(updatable))
        }
    }

    @Synchronized
    fun unregister(updatable: IBatchUpdatable) {
        updatables.removeAll { it.get() === updatable || it.get() == null }
    }

    fun requestUpdate() {
        if (!isAppInForeground) return
        cleanupDeadReferences()
        if (isUpdateScheduled || updatables.isEmpty()) return
        isUpdateScheduled = true
        choreographer.postFrameCallback(frameCallback)
    }

    @Synchronized
    private fun cleanupDeadReferences() {
        updatables.removeAll { it.get() == null }
    }

    fun getRegisteredCount(): Int {
        cleanupDeadReferences()
        return updatables.size
    }

    @Synchronized
    fun clear() {
        choreographer.removeFrameCallback(frameCallback)
        isUpdateScheduled = false
        updatables.clear()
    }
}
