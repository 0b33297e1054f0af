package com.syralix.larkc1.c6201.ui.share.fragment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.syralix.larkc1.c6201.databinding.FragmentMusicStyleReceiveShareBinding

// 直接委托给 ViewBinding 的 inflate 方法.
internal object ReceiveShareBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentMusicStyleReceiveShareBinding> by FragmentMusicStyleReceiveShareBinding::inflate
