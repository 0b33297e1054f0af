package com.syralix.larkc1.c6201.ui.remote

import android.view.LayoutInflater
import com.syralix.larkc1.c6201.databinding.ActivityLiveControlBinding
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to ActivityLiveControlBinding.inflate, usable wherever a Function1 from
 * LayoutInflater to the binding is expected; arity 1 matches the single LayoutInflater parameter.
 */
private object LiveControlBindingInflater : FunctionReferenceImpl(
    1,
    ActivityLiveControlBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/syralix/larkc1/c6201/databinding/ActivityLiveControlBinding;",
    0
), Function1<LayoutInflater, ActivityLiveControlBinding> {
    override fun invoke(p0: LayoutInflater): ActivityLiveControlBinding = ActivityLiveControlBinding.inflate(p0)
}
