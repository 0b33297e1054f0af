/*
 * Text helpers for the account module. They read a whole asset file into one string, build maps
 * from each Locale's country code to its country name in English or Simplified Chinese, and prefix
 * certain region names with a China label. The three groups share no state; getAllEnCountry and
 * getAllZhCountry both delegate to getAllCountry and differ only in the display locale.
 */
package com.syralix.account.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale

class StringUtils {
    companion object {

        /**
         * 获取Assets中的数据
         */
        @JvmStatic
        fun getStringFromAsset(context: Context, assetName: String): String? {
            // A failure to open, such as a missing asset, logs the exception and returns null;
            // errors while reading after the open are not caught here.
            val inputStream: InputStream = try {
                context.applicationContext.assets.open(assetName)
            } catch (e: Exception) {
                Log.e("getStringFromAsset", e.toString())
                return null
            }
            val br = BufferedReader(InputStreamReader(inputStream))
            val builder = StringBuilder()
            var line: String? = ""
            // Appends each line without its terminator, so a file containing "a\nb" comes back as
            // "ab".
            while (br.readLine().also { line = it } != null) builder.append(line)
            return builder.toString()
        }

        fun getAllEnCountry(): Map<String, String> {
            return getAllCountry(Locale.ENGLISH)
        }

        fun getAllZhCountry(): Map<String, String> {
            return getAllCountry(Locale.SIMPLIFIED_CHINESE)
        }

        private fun getAllCountry(localeType: Locale): Map<String, String> {
            val locales: Array<Locale> = Locale.getAvailableLocales()
            // Locales that share a country code, such as two languages for one country, write the
            // same key; the entry keeps its first position and holds the name from the last such
            // locale.
            val countries: MutableMap<String, String> = LinkedHashMap()
            for (locale in locales) {
                val country: String = locale.country
                val name: String = locale.getDisplayCountry(localeType)
                // Language-only locales have an empty country and are skipped, as are locales
                // whose display name comes back empty.
                if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(name)) {
                    countries[country] = name
                }
            }
            return countries
        }

        fun checkShowChinaText(showText: String): String {
            // \W matches non-word characters, so spaces and punctuation are removed before
            // comparing; for example "Hong Kong" becomes "HongKong", matches "hongkong" ignoring
            // case, and the result is "China,Hong Kong".
            val specialSymbolRegex = Regex("\\W")
            val cancelSymbolText = specialSymbolRegex.replace(showText, "")
            // Branches are tried in order and the first match wins; each prefix goes before the
            // original showText, with its spaces and punctuation kept.
            return if ("澳门" == cancelSymbolText || "香港" == cancelSymbolText || "台湾" == cancelSymbolText) {
                "中国$showText"
            } else if (cancelSymbolText.equals("macao", ignoreCase = true)
                || cancelSymbolText.equals("hongkong", ignoreCase = true) || cancelSymbolText.equals(
                    "taiwan",
                    ignoreCase = true
                )
            ) {
                "China,$showText"
            } else if (cancelSymbolText.equals("aomen", ignoreCase = true)
                || cancelSymbolText.equals("xianggang", ignoreCase = true) ||
                cancelSymbolText.equals("taiwan", ignoreCase = true)
            ) {
                "zhongguo$showText"
            } else if ("澳門" == cancelSymbolText || "香港" == cancelSymbolText || "台灣" == cancelSymbolText) {
                "中國$showText"
            } else {
                // Text that matches none of the listed names is returned unchanged.
                showText
            }
        }
    }
}
