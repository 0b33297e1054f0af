/*
 * Maps locales to URLs. getUrl needs an exact locale match, otherwise it uses the simplified
 * Chinese entry, or returns null.
 */
package com.syralix.account.data

import com.blankj.utilcode.util.LanguageUtils
import java.util.Locale

data class Agreement(val map: Map<Locale, String>) {

    fun getUrl(locale: Locale = LanguageUtils.getAppContextLanguage()) = map[locale] ?: map[Locale.SIMPLIFIED_CHINESE]

}
