/*
 * Lists the names from R.array.language_names and lets the user pick one. The title bar's right
 * button applies the choice and the left button closes the screen. A successful save restarts
 * MainActivity in a fresh task with a fade transition, so the app reloads under the chosen
 * language.
 */
package com.syralix.larkc1.ui.me.language

import android.content.Context
import android.content.Intent

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.syralix.application.common.util.LocalManageUtil
import com.syralix.larkc1.MainActivity
import com.syralix.larkc1.R
import com.syralix.larkc1.databinding.ActivityLanguageSettingBinding
import com.syralix.usbmic.base.BaseActivity

class LanguageSettingActivity : BaseActivity<ActivityLanguageSettingBinding>(ActivityLanguageSettingBinding::inflate) {

    companion object {



        private const val TAG = "LanguageSettingActivity"

        /**
         * A null context is ignored without starting anything.
         */
        fun go(context: Context?) {
            if (context == null) {
                return
            }
            context.startActivity(Intent(context, LanguageSettingActivity::class.java))
        }
    }

    override fun initView() {
        val languageList = binding.rvLanguageList
        val languageArray = resources.getStringArray(R.array.language_names)

        // 创建适配器并设置数据
        val adapter = LanguageListAdapter(this, languageArray.toMutableList())

        // 设置适配器
        languageList.adapter = adapter

        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }

            // 添加完成设置语言并保存
            override fun onRightClick(titleBar: TitleBar?) {
                super.onRightClick(titleBar)
                // The adapter index is a position in the string array, so the array's order must
                // match what saveSelectLanguage expects. The app restarts only when the call
                // returns true; otherwise the screen stays open.
                if (LocalManageUtil.saveSelectLanguage(this@LanguageSettingActivity, adapter.getSelectLanguagePosition(), false)) {
                    val intent = Intent(this@LanguageSettingActivity, MainActivity::class.java)
                    // CLEAR_TASK with NEW_TASK drops every existing activity, this one included,
                    // so each screen is rebuilt under the new locale.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)

                    // 屏蔽默认的切换动画 自己使用渐隐渐现的切系统语言过渡动画
                    overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out)
                    finish()
                }
            }
        })
    }

    override fun initData() {
        
    }

    override fun initObserver() {

    }
}
