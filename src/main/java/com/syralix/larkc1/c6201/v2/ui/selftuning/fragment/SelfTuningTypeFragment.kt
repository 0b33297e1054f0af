/*
 * Shows four selectable cards for a self-tuning type and hands the chosen type to the hosting
 * activity. The starting choice is read from the fragment arguments written by newInstance, with
 * ACCOMPANIMENT as the fallback. Each card click goes through applySelection, which stores the
 * type and redraws every card so only the matching one looks selected. The Next button passes the
 * stored type to the activity. The lifecycle overrides report visibility changes to the analytics
 * tracking helper.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentSelfTuningTypeBinding
import com.syralix.larkc1.c6201.v2.ui.selftuning.SelfTuningHost
import com.syralix.larkc1.c6201.v2.ui.selftuning.SelfTuningType
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SelfTuningTypeFragment : Fragment() {

    companion object {
        private const val ARG_SELECTED_TYPE = "selected_type"

        /**
         * A null type is stored as a null string, which onCreate treats as missing and turns into
         * ACCOMPANIMENT.
         */
        fun newInstance(selectedType: SelfTuningType?): SelfTuningTypeFragment {
            return SelfTuningTypeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SELECTED_TYPE, selectedType?.name)
                }
            }
        }
    }

    private lateinit var binding: FragmentSelfTuningTypeBinding
    /**
     * Set from the arguments in onCreate, changed by applySelection, and read by the Next button.
     */
    private var selectedType: SelfTuningType = SelfTuningType.ACCOMPANIMENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // valueOf throws for a name that is not in the enum; runCatching turns that into null, so
        // an unknown stored name such as "FOO" falls back to ACCOMPANIMENT.
        selectedType = arguments?.getString(ARG_SELECTED_TYPE)?.let {
            runCatching { SelfTuningType.valueOf(it) }.getOrNull()
        } ?: SelfTuningType.ACCOMPANIMENT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is lateinit and only assigned here, so applySelection must not run before this
        // point; onViewCreated meets that order.
        binding = FragmentSelfTuningTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cardTypeNone.setOnClickListener {
            applySelection(SelfTuningType.NONE)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.cardTypeBoth.setOnClickListener {
            applySelection(SelfTuningType.BOTH)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.cardTypeInstrument.setOnClickListener {
            applySelection(SelfTuningType.INSTRUMENT)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.cardTypeAcc.setOnClickListener {
            applySelection(SelfTuningType.ACCOMPANIMENT)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // If the activity does not implement SelfTuningHost, the click is only tracked and nothing
        // is forwarded.
        binding.btnNext.setOnClickListener {
            (requireActivity() as? SelfTuningHost)?.onTuningTypeSelected(selectedType)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Draws the initial state from the field, so a recreated view shows the last selection
        // this instance held.
        applySelection(selectedType)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * All four cards are redrawn on every call, so the old selection is cleared without being
     * remembered separately.
     */
    private fun applySelection(type: SelfTuningType) {
        selectedType = type
        updateCard(binding.cardTypeNone, binding.ivTypeNoneCheck, type == SelfTuningType.NONE)
        updateCard(binding.cardTypeBoth, binding.ivTypeBothCheck, type == SelfTuningType.BOTH)
        updateCard(binding.cardTypeInstrument, binding.ivTypeInstrumentCheck, type == SelfTuningType.INSTRUMENT)
        updateCard(binding.cardTypeAcc, binding.ivTypeAccCheck, type == SelfTuningType.ACCOMPANIMENT)
    }

    private fun updateCard(
        card: ConstraintLayout,
        check: ImageView,
        selected: Boolean
    ) {
        card.setBackgroundResource(if (selected) R.drawable.bg_self_tuning_type_card_selected else R.drawable.bg_guide_card_12_solid)
        check.setImageResource(if (selected) R.drawable.ic_self_tuning_checked else R.drawable.ic_self_tuning_unchecked)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * Forwards the deprecated visibility hint to the tracker; the annotation only silences the
     * deprecation warning.
     */
    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
