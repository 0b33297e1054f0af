/*
 * Wraps FragmentProfessionalSpaceBinding.inflate in a private function object, so it can be passed
 * wherever a function from LayoutInflater to that binding is expected.
 */
package com.syralix.larkc1.c6201.ui.professional.space

import android.view.LayoutInflater

import com.syralix.larkc1.c6201.databinding.FragmentProfessionalSpaceBinding

private class HlProfessionalSpaceFragmentBindingInflater : Function1<LayoutInflater, FragmentProfessionalSpaceBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentProfessionalSpaceBinding =
        FragmentProfessionalSpaceBinding.inflate(inflater)
}
