/*
 * Puts off creating a tab's real fragment until the host first resumes, then mounts it as a child
 * inside a plain full-size FrameLayout. Subclasses supply that child through createHostedFragment.
 * The container id and a mounted flag are kept in the saved instance state, so after recreation
 * the child fragment manager restores the existing child into a container with the same id, and no
 * second child is mounted. The other lifecycle overrides only forward events to the analytics
 * fragment tracker.
 */
package com.syralix.larkc1.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

abstract class LazyHostFragment : Fragment() {

    private var isHostedFragmentMounted = false
    /**
     * Generated once and kept in the saved state, so the container keeps the same id across view
     * and fragment recreation.
     */
    private var hostContainerId = View.generateViewId()

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // Reuse the saved id so the restored child matches its container; a freshly generated
            // id would not match the one the child was placed in.
            hostContainerId = it.getInt("lazy_host_container_id", hostContainerId)
            isHostedFragmentMounted = it.getBoolean("lazy_host_mounted", isHostedFragmentMounted)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("lazy_host_container_id", hostContainerId)
        outState.putBoolean("lazy_host_mounted", isHostedFragmentMounted)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameLayout(requireContext()).apply {
            id = hostContainerId
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Mount the hosted fragment only once, on first resume
        if (!isHostedFragmentMounted) {
            // The flag is set before the transaction, and commitNow runs it at once, so the child
            // is attached before the resume is tracked below.
            isHostedFragmentMounted = true
            childFragmentManager.beginTransaction()
                .replace(hostContainerId, createHostedFragment())
                .commitNow()
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * Called at most once per host, on its first resume; a host restored with the mounted flag set
     * does not call it again.
     */
    protected abstract fun createHostedFragment(): Fragment

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
