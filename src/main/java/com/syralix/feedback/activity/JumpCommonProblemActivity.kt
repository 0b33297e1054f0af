/*
 * Shows a list of common problems fetched through HGet.getMedias with a fixed key, and swaps the
 * list for a no-network view while connectivity is missing. The connectivity receiver is
 * registered in onStart and unregistered in onStop, so it only reacts while the screen is visible.
 * Every onResume runs initView, which sets up the RecyclerView only once but requests the list
 * again each time.
 */
package com.syralix.feedback.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralix.business.feedback.databinding.ActivityJumpCommonProblemBinding
import com.syralix.feedback.adapter.JumpCommonProblemAdapter
import com.syralix.feedback.base.BaseActivity
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.MediaItem
import com.syralix.feedback.manager.NetworkManager
import com.syralix.feedback.util.OtherUtils
import com.syralix.feedback.util.VerticalItemDecoration

class JumpCommonProblemActivity :
    BaseActivity<ActivityJumpCommonProblemBinding>(ActivityJumpCommonProblemBinding::inflate) {

    private val mJumpCommonProblemAdapter by lazy {
        JumpCommonProblemAdapter(this)
    }
    private lateinit var mCommonProblemView: RecyclerView
    private val mGet: HGet by lazy { HGet() }
    /**
     * Guards one-time list setup so that returning to the screen does not add the spacing
     * decoration again and stack the gaps.
     */
    private var isShowing = false

    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkChangeReceiver, intentFilter)
    }

    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun initView() {
        if (!isShowing) {
            initCommonProblemList()
            isShowing = true
        }
        binding.titleCommonProblem.leftView.setOnClickListener {
            finish()
        }
        getCommonProblemList()
    }

    override fun usesFeedbackUiTheme(): Boolean = true

    @SuppressLint("NotifyDataSetChanged")
    private fun getCommonProblemList() {
        // The result is pushed into the adapter on the UI thread. Errors are ignored, so any
        // earlier list stays on screen.
        mGet.getMedias("p0001d", object : HGet.AppConfigurationListener {
            override fun onMediaDataResult(mediaList: ArrayList<MediaItem>) {
                runOnUiThread {

                    mJumpCommonProblemAdapter.updateDataList(mediaList)
                }
            }

            override fun onMediaDataGetError() {
            }
        })
    }

    private fun initCommonProblemList() {
        mCommonProblemView = binding.rvCommonProblem
        mCommonProblemView.layoutManager = LinearLayoutManager(this)
        mCommonProblemView.adapter = mJumpCommonProblemAdapter
        mCommonProblemView.addItemDecoration(
            VerticalItemDecoration(OtherUtils.dp2px(8f)));
    }

    private val networkChangeReceiver = object : BroadcastReceiver() {
        // The receiver ignores the intent contents and checks the current network state, showing
        // either the list or the no-network layout, never both.
        override fun onReceive(context: Context?, intent: Intent?) {
            val isConnected = NetworkManager.isNetworkAvailable(this@JumpCommonProblemActivity)
            if (isConnected) {
                runOnUiThread {
                    binding.inCommonProblemNoNet.root.visibility = View.GONE
                    binding.rvCommonProblem.visibility = View.VISIBLE
                }
            } else {
                runOnUiThread {
                    binding.rvCommonProblem.visibility = View.GONE
                    binding.inCommonProblemNoNet.root.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart, so each start and stop cycle registers the
        // receiver exactly once.
        unregisterReceiver(networkChangeReceiver)
    }

    companion object {
        private const val TAG = "JumpCommonProblemActivity"
    }
}
