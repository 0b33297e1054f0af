/*
 * Escapes user keywords for use in regular expressions and in SQL string literals and LIKE
 * patterns.
 */
package com.qiyukf;

import android.text.TextUtils;

public class SqlUtils {

    public static String escapeRegex(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Backslash comes first so the escapes added for later characters are not doubled; for
            // example a+b becomes a\+b.
            String[] charArr ={ "\\" ,"$" ,"(" ,")" ,"*" ,"+" ,"." ,"[" ,"]" ,"?" ,"^" ,"{" ,"}" ,"|" };
            for (String c : charArr) {
                if(keyword.contains(c))
                {
                    keyword = keyword.replace(c,"\\"+c);
                }
            }
        }
        return keyword;
    }

    public static String toLikePattern(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return "";
        }

        keyword = keyword.replace("'", "''");
        keyword = keyword.replace("\\", "\\\\");
        keyword = keyword.replace("%", "\\%");
        keyword = keyword.replace("_", "\\_");
        // For 50%, the result is '%50\%%' ESCAPE '\', which matches text containing a literal 50%.
        return "'%" + keyword + "%' ESCAPE '\\'";
    }

    public static String escapeQuotes(String orig) {
        if (orig == null || orig.length() == 0) {
            return "";
        }
        return orig.replace("'", "''");
    }
}
