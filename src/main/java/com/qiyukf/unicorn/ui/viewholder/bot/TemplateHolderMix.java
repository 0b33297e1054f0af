/*
 * Renders a bot message built from an ordered list of mixed items: images, buttons, link and phone
 * entries, rich text and plain text. bindContent clears the container and adds one inflated view
 * per item, with the layout chosen by the item's type. Button and text colours come from the
 * UiConfigManager theme when it is enabled, otherwise from the session's UICustomization,
 * otherwise from defaults. Buttons send a custom text message through the base holder; link and
 * phone items go to onClickUrl. When folding is on, long text items are capped in height and show
 * a "more" view that opens the full label in a dialog.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.ButtonDrawableFactory;
import com.qiyukf.ImageLoader;
import com.qiyukf.LabelUtils;
import com.qiyukf.RichTextRenderer;
import com.qiyukf.ScreenUtils2;
import com.qiyukf.TextMeasureUtil;
import com.qiyukf.ToastUtils2;
import com.qiyukf.UiConfigManager;
import com.qiyukf.uikit.session.helper.ClickMovementMethod;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.protocol.attach.bot.notification.MixTemplate;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;
import com.qiyukf.unicorn.widget.dialog.MessageMoreDialog;

import java.util.ArrayList;

public class TemplateHolderMix extends TemplateHolderBase {

    private LinearLayout mixContainer;

    /**
     * Supplies the link colour applied to rich text items; a zero customization value counts as
     * unset.
     */
    private int getLinkColor(Context context) {

        UICustomization customization = SessionManager.getOptions().uiCustomization;
        //值不空且不为零时，取自定义配置的颜色
        if (customization != null && customization.hyperLinkColorLeft != 0) {
            return customization.hyperLinkColorLeft;
        } else {
            return context.getResources().getColor(R.color.ysf_text_link_color_blue);
        }
    }

    /**
     * 机器人消息折叠
     * @return true 折叠
     */
    private boolean isRobotMessageFold() {
        UICustomization customization = SessionManager.getOptions().uiCustomization;
        // A missing customization counts as no folding, so long text is shown at full height.
        return customization != null && customization.isRobotMessageFold;
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_mix;
    }


    @Override
    protected void inflateContentView() {
        mixContainer = (LinearLayout) findViewById(R.id.ysf_message_mix_container);
    }

    @Override
    protected void bindContent() {
        // Cleared first so that binding again does not append a second copy of every item.
        mixContainer.removeAllViews();
        MixTemplate template = (MixTemplate) message.getAttachment();
        for (int i = 0; i < template.getMixItemList().size(); i++) {
            final MixTemplate.MixItem mixItem = template.getMixItemList().get(i);
            View view;
            if (mixItem.isImage()) {
                view = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_image, mixContainer, false);
                final ImageView iv = ((ImageView) view);
                ImageLoader.load(mixItem.getImage(), iv);
                // The preview opens with a one-element list at index 0.
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ArrayList<String> list = new ArrayList<>(1);
                        list.add(mixItem.getImage());
                        UrlImagePreviewActivity.start(context, list, 0);
                    }
                });
            } else if (mixItem.isButton() || mixItem.isLink() || mixItem.isTel()) {
                view = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_button, mixContainer, false);
                final TextView tvBtn = (TextView) view;

                UICustomization customization = SessionManager.getOptions().uiCustomization;
                //适配robot状态的消息文字颜色
                if (UiConfigManager.getInstance().isEnabled()) {
                    tvBtn.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getRobotColors().getButtonTextColor()));
                } else if (customization != null && customization.robotBtnTextColor != 0) {
                    tvBtn.setTextColor(customization.robotBtnTextColor);
                } else {
                    //默认颜色
                    tvBtn.setTextColor(context.getResources().getColor(R.color.ysf_white));
                }
                //适配robot状态的消息背景样式
                if (UiConfigManager.getInstance().isEnabled() && tvBtn.getBackground() != null) {
                    tvBtn.setBackground(ButtonDrawableFactory.buildRoundedButtonDrawable(UiConfigManager.getInstance().getThemeConfig().getButtonBackground()));
                } else if (customization != null && customization.robotBtnBack != 0) {
                    tvBtn.setBackgroundResource(customization.robotBtnBack);
                } else {
                    //默认样式
                    tvBtn.setBackgroundResource(R.drawable.ysf_evaluator_btn_first_bg);
                }

                tvBtn.setText(mixItem.getLabel());
                tvBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only true buttons pass through the isTmpBtnIsClick guard; link and phone
                        // items open their target whatever the state.
                        if (mixItem.isButton()) {
                            if (!isTmpBtnIsClick()) {
                                ToastUtils2.showToast(R.string.ysf_robot_msg_invalid);
                                return;
                            }
                            // Sends the item's target, its params and its label as the text shown.
                            sendCustomTextMessage(mixItem.getTarget(), mixItem.getParams(), mixItem.getLabel());
                        } else {
                            onClickUrl(mixItem.getTarget());
                        }
                    }
                });

                // For button items the disabled state mirrors isTmpBtnIsClick at bind time; link
                // and phone items stay enabled. The click handler checks again so a stale enabled
                // state cannot send a message.
                if (isTmpBtnIsClick() || !mixItem.isButton()) {
                    tvBtn.setEnabled(true);
                } else {
                    tvBtn.setEnabled(false);
                }
            } else if (mixItem.isRichText()) {
                view = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_rich_text, mixContainer, false);
                TextView textView = view.findViewById(R.id.ysf_tv_message_item_bot_rich);
                LinearLayout LinearLayout = view.findViewById(R.id.ysf_tv_message_item_bot_more_linear_rich);

                // Pixel width used for line counting, for the fold estimate and as the render
                // width.
                final int width = (int) textView.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
                if (isRobotMessageFold()) {
                    //行数过多时，折叠
                    int lineCount = 0;
                    int line = 0;
                    if (LabelUtils.hasContent(mixItem.getLabel())) {
                        // lineCount stays 0 when the label has no content.
                        lineCount = LabelUtils.countLines(mixItem.getLabel(), width);
                    }
                    String labelString = Html.fromHtml(mixItem.getLabel()).toString();
                    // The HTML is stripped, and the plain text is measured twice: once at 16dp
                    // converted to pixels and once through the context at 16. The wider result is
                    // divided by width. For example, a wider result of 8000 with a width of 500
                    // gives a line of 16, which is over 15 and folds.
                    int rawTextWidth = (int) TextMeasureUtil.measureTextWidth(labelString, ScreenUtils2.dp2px(null, 16.0F));
                    int textWidth = (int) TextMeasureUtil.measureTextWidth(context, labelString, 16.0F);
                    int finalWidth = Math.max(rawTextWidth, textWidth);
                    line = finalWidth / width;
                    if (lineCount > 1200 || line > 15) {
                        // The height is capped at 900 pixels and the more layout is shown. Tapping
                        // it opens MessageMoreDialog with the full label and the session id.
                        textView.setMaxHeight(900);
                        LinearLayout.setVisibility(View.VISIBLE);
                        LinearLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MessageMoreDialog.startDialog(context, mixItem.getLabel(), message.getSessionId());

                            }
                        });
                    }
                }

                //适配robot状态的消息文字颜色
                if (UiConfigManager.getInstance().isEnabled()) {
                    textView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getRobotColors().getTextColor()));
                }
                // The link colour is set whether or not the theme is enabled.
                textView.setLinkTextColor(getLinkColor(textView.getContext()));

                RichTextRenderer.render(textView, mixItem.getLabel(), width, message.getSessionId());

                // The touch listener built for this message handles taps on links inside the
                // rendered text.
                textView.setOnTouchListener(ClickMovementMethod.newInstance(message));

            } else {
                // Fallback for every other item type: plain text with no link colour and no touch
                // handler.
                view = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, mixContainer, false);
                TextView textView = view.findViewById(R.id.ysf_tv_message_item_bot);
                LinearLayout LinearLayout = view.findViewById(R.id.ysf_tv_message_item_bot_more_linear);

                if (isRobotMessageFold()) {
                    //行数过多时，折叠
                    int lineCount = 0;
                    int line = 0;
                    // Same fold estimate as the rich text branch, using the same width dimension
                    // and the same thresholds.
                    final int width = (int) textView.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
                    if (LabelUtils.hasContent(mixItem.getLabel())) {
                        lineCount = LabelUtils.countLines(mixItem.getLabel(), width);
                    }

                    String labelString = Html.fromHtml(mixItem.getLabel()).toString();
                    int rawTextWidth = (int) TextMeasureUtil.measureTextWidth(labelString, ScreenUtils2.dp2px(null, 16.0F));
                    int textWidth = (int) TextMeasureUtil.measureTextWidth(context,labelString,16.0F);
                    int finalWidth = Math.max(rawTextWidth,textWidth);
                    line = finalWidth / width;
                    if (lineCount > 1200|| line> 15) {
                        textView.setMaxHeight(900);
                        LinearLayout.setVisibility(View.VISIBLE);
                        LinearLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MessageMoreDialog.startDialog(context, mixItem.getLabel(), message.getSessionId());
                            }
                        });
                    }
                }

                //适配robot状态的消息文字颜色
                if (UiConfigManager.getInstance().isEnabled()) {
                    textView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getRobotColors().getTextColor()));
                }
                textView.setText(mixItem.getLabel());
            }
            // Inflating with mixContainer as the parent, without attaching, gives the view
            // LinearLayout params. Each item after the first gets a 10dp top margin.
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) view.getLayoutParams());
            if (i > 0) {
                params.setMargins(0, ScreenUtils2.dp2px(null, 10.0F), 0, 0);
            }
            mixContainer.addView(view);
        }
    }

}
