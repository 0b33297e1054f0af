/*
 * Screen that hosts MineLcFragment: initView places a new instance of it in the lin_mine_content
 * container, replacing any fragment already there, and initData and initObserver are left empty.
 */
package com.syralix.larkc1.ui.me

import com.blankj.utilcode.util.FragmentUtils
import com.syralix.larkc1.R
import com.syralix.larkc1.databinding.ActivityHlMineBinding
import com.syralix.usbmic.base.BaseActivity

class HLMineActivity : BaseActivity<ActivityHlMineBinding>(
    ActivityHlMineBinding::inflate
){
    override fun initView() {
        FragmentUtils.replace(
            supportFragmentManager,
            MineLcFragment(),
            R.id.lin_mine_content
        )
    }

    override fun initData() {

    }

    override fun initObserver() {

    }
}
