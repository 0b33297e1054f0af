/*
 * Three separate static helpers: one finds a content Uri's file extension from the MIME type
 * reported by the content resolver, one reorders a nine-character hex color string, and one judges
 * whether the configured primary color is dark by its weighted brightness.
 */
package com.qiyukf;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.qiyukf.module.log.base.AbsUnicornLog;

public class DarkModeUtil {

    public static String getUriExtension(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }

        try {
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        }
        catch (Exception e) {
            AbsUnicornLog.e("UriHelper", "uriOfType exception", e);
            return "";
        }
    }

    public static String toArgbColor(String color) {
        if (color.startsWith("#") && color.length() == 9) {
            // The last two hex digits move to the front, so "#11223344" becomes "#44112233";
            // strings of any other length pass through unchanged.
            color = "#" + color.substring(7) + color.substring(1, 7);
        }

        return color;
    }

    public static boolean isDarkTheme() {
        if (UiConfigManager.getInstance().isEnabled()) {
            int color = Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorScheme().getPrimaryColor());
            // Weighted brightness on a 0–255 scale: pure red gives 255*299/1000 = 76, below 128,
            // so it counts as dark.
            final int brightness = ((color >> 16 & 0xFF) * 299 + (color >> 8 & 0xFF) * 587 + (color & 0xFF) * 114) / 1000;

            if (brightness < 128) {
                return true;
            }
        }

        return false;
    }
}
