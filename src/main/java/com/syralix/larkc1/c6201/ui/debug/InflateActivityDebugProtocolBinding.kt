package com.syralix.larkc1.c6201.ui.debug

import android.view.LayoutInflater
import com.syralix.larkc1.c6201.databinding.ActivityDebugProtocolBinding
import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference to ActivityDebugProtocolBinding.inflate(LayoutInflater).
private object InflateActivityDebugProtocolBinding : FunctionReferenceImpl(
    1,
    ActivityDebugProtocolBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/syralix/larkc1/c6201/databinding/ActivityDebugProtocolBinding;",
    0
),
    Function1<LayoutInflater, ActivityDebugProtocolBinding>
{
    /**
     * Arity 1 given to the superclass matches this single LayoutInflater parameter, and the
     * descriptor string must stay in step with inflate's real JVM signature.
     */
    public override fun invoke(inflater: LayoutInflater): ActivityDebugProtocolBinding = ActivityDebugProtocolBinding.inflate(inflater)
}
