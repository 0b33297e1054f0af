/*
 * Exposes the generated binding's inflate as a plain function object.
 */
package com.syralix.larkc1.c6201.ui.professional.mul_compress

import android.view.LayoutInflater

import com.syralix.larkc1.c6201.databinding.FragmentProfessionalMtbdCompressBinding

/**
 * 多段压缩页布局绑定的 inflate 函数
 */
private object MtbdCompressBindingInflater :
    Function1<LayoutInflater, FragmentProfessionalMtbdCompressBinding> {
    /**
     * The one-argument inflate creates the root with no parent, which leaves attaching it to the
     * caller.
     */
    override fun invoke(inflater: LayoutInflater): FragmentProfessionalMtbdCompressBinding =
        FragmentProfessionalMtbdCompressBinding.inflate(inflater)
}
