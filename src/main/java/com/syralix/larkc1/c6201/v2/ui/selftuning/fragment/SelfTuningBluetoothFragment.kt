/*
 * Shows the Bluetooth device step of the self-tuning flow. Its only behavior is a next button that
 * asks the hosting activity to move on to the following page.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.syralix.larkc1.c6201.databinding.FragmentSelfTuningBluetoothBinding
import com.syralix.larkc1.c6201.v2.ui.selftuning.SelfTuningHost

/**
 * SelfTuning页：蓝牙设备
 */
class SelfTuningBluetoothFragment : Fragment() {

    private lateinit var binding: FragmentSelfTuningBluetoothBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentSelfTuningBluetoothBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the activity does not implement SelfTuningHost, the as? cast yields null and the
        // click does nothing.
        binding.btnNext.setOnClickListener {
            (requireActivity() as? SelfTuningHost)?.goNextPage()
        }
    }
}
