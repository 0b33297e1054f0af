/*
 * Stateless function object that inflates the professional EQ fragment's view binding from a
 * layout inflater, with no parent container.
 */
package com.syralix.larkc1.c6201.ui.professional.eq

import android.view.LayoutInflater

import com.syralix.larkc1.c6201.databinding.FragmentProfessionalEqBinding

private object HLProfessionalEqFragmentBindingInflater : (LayoutInflater) -> FragmentProfessionalEqBinding {
    override fun invoke(inflater: LayoutInflater): FragmentProfessionalEqBinding {
        return FragmentProfessionalEqBinding.inflate(inflater)
    }
}
