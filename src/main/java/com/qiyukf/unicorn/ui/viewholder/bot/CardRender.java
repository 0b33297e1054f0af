/*
 * Builds one child view for a card template item and appends it to the given container. Items of
 * type "image" get an inflated image layout whose bitmap loads asynchronously and is sized to at
 * most an equal share of the usable width. Every other item becomes a text view styled from the
 * item's color, alignment and flag bits. The private helpers turn the item's color and align
 * strings into Android values, falling back to black and start alignment.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.ImageLoader;
import com.qiyukf.ScreenUtils2;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CardTemplate;

public class CardRender  {

    private static int getColor(CardTemplate.CardItem item) {
        try {
            // parseColor throws on a null or malformed string, and any such exception falls back
            // to black.
            return Color.parseColor(item.getColor());
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    private static int getGravity(CardTemplate.CardItem data) {
        String align = data.getAlign();
        // The null check must come first, because a switch on a null String throws
        // NullPointerException.
        if (align == null) {
            return Gravity.START;
        }
        switch (align) {
            case "right":
                return Gravity.END;
            case "center":
                return Gravity.CENTER;
            case "left":
            // Unknown align strings fall through to the same start gravity as "left".
            default:
                return Gravity.START;
        }
    }

    /**
     * Appends one trailing space to a non-empty value and leaves the text untouched when the value
     * is empty or null; it is called only for italic items, before the skew is set.
     */
    private static void addBlank(CardTemplate.CardItem item, TextView view) {
        if (!TextUtils.isEmpty(item.getValue())) {
            view.setText(item.getValue().concat(" "));
        }
    }

    public static void render(CardTemplate.CardItem item, ViewGroup container, int maxLine, boolean isBubble) {
        if (TextUtils.equals("image", item.getType())) {
            Resources resources = container.getResources();
            float maxWidth;
            if (isBubble) {
                maxWidth = resources.getDimension(R.dimen.ysf_bubble_content_max_width);
            } else {
                maxWidth = ScreenUtils2.getScreenWidth();
            }
            // Padding is subtracted so that children share only the container's inner width.
            maxWidth -= container.getPaddingLeft() + container.getPaddingRight();
            // Example: 600 px max width, 20 px padding on each side and maxLine 2 give 280 px per
            // child; a maxLine of 0 yields float Infinity, so the bitmap width is never capped.
            float childWidth = maxWidth / maxLine;
            View itemView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.ysf_message_item_card_image, container, false);
            ImageView icon = (ImageView) itemView.findViewById(R.id.ysf_card_image);
            // The view is added before loading finishes; if loading fails, it stays in the
            // container with no bitmap.
            container.addView(itemView);
            ImageLoader.load(item.getValue(), new ImageLoaderListener() {
                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    // Example: a 100 px bitmap at density 2 gives 200, and min(200, 280) keeps
                    // 200.
                    int width = (int) Math.min(bitmap.getWidth() * ScreenUtils2.getDensity(icon.getContext()), childWidth);
                    icon.setImageBitmap(bitmap);
                    ViewGroup.LayoutParams params = icon.getLayoutParams();
                    params.width = width;
                    ((FrameLayout.LayoutParams) params).gravity = getGravity(item);
                    icon.setLayoutParams(params);
                }

                @Override
                public void onLoadFailed(Throwable e) {

                }
            });
        } else {
            TextView textView = (TextView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.ysf_message_item_card_text, container, false);
            container.addView(textView);
            textView.setText(item.getValue());
            textView.setTextColor(getColor(item));
            // setTextSize with a single float argument uses sp units.
            textView.setTextSize(isBubble ? 14 : 16);
            textView.setGravity(getGravity(item));
            // flag 8: single line
            textView.setMaxLines(item.hasFlag(8) ? 1 : 3);
            // Changes to the paint affect the whole text of this view, not a span.
            TextPaint paint = textView.getPaint();
            // flag 1: bold
            if (item.hasFlag(1)) {
                paint.setFakeBoldText(true);
            }
            // flag 2: italic
            if (item.hasFlag(2)) {
                addBlank(item, textView);
                paint.setTextSkewX(-0.2f);
            }
            // flag 4: underline
            if (item.hasFlag(4)) {
                paint.setUnderlineText(true);
            }
        }
    }
}
