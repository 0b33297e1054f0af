/*
 * Renders a submitted form reply read-only. On every bind the container is emptied and rebuilt
 * from the FormRequestTemplate's items: image items show the file name and size and open a preview
 * of the stored url, other items show their string value, and a divider goes between neighboring
 * rows.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.FileSizeUtils;
import com.qiyukf.JsonUtils;
import com.qiyukf.ToastUtils2;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.notification.FormNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.FormRequestTemplate;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;
import com.qiyukf.unicorn.widget.FileNameTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 已提交表单 - BOT
 */
public class TemplateHolderFormRequest extends TemplateHolderBase {

    private LinearLayout formContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_form_request;
    }

    @Override
    protected void inflateContentView() {
        formContainer = findViewById(R.id.ysf_message_form_request_container);
    }

    @Override
    protected void bindContent() {
        // The holder is reused for other messages, so rows from an earlier bind are removed before
        // rebuilding.
        formContainer.removeAllViews();

        FormRequestTemplate template = (FormRequestTemplate) message.getAttachment();
        List<FormNotifyTemplate.FormItem> formItemList = template.getFormItemList();
        // A null item list leaves the container empty.
        if (formItemList != null) {
            for (int i = 0; i < formItemList.size(); i++) {
                FormNotifyTemplate.FormItem formItem = formItemList.get(i);
                if(formItem.isImageType()) {
                    View itemRoot = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_form_request_item_image, formContainer, false);
                    TextView tvLabel = itemRoot.findViewById(R.id.ysf_message_form_item_label);
                    View vImageLayout = itemRoot.findViewById(R.id.ysf_message_form_item_image_layout);
                    FileNameTextView tvImageName = itemRoot.findViewById(R.id.ysf_message_form_item_image_name);
                    TextView tvImageSize = itemRoot.findViewById(R.id.ysf_message_form_item_image_size);

                    tvLabel.setText(formItem.getLabel());

                    // With no JSON value the image row keeps only its label.
                    JSONObject value = formItem.getJsonValue();
                    if (value == null) {
                        vImageLayout.setVisibility(View.GONE);
                    } else {
                        vImageLayout.setVisibility(View.VISIBLE);

                        tvImageName.setText(JsonUtils.optString(value, "name"));
                        tvImageSize.setText(FileSizeUtils.formatFileSize(JsonUtils.optLong(value, "size")));

                        String url = JsonUtils.optString(value, "url");

                        vImageLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The preview opens only when the base check isTmpBtnIsClick()
                                // returns true; otherwise a toast is shown instead.
                                if (isTmpBtnIsClick()) {
                                    ArrayList<String> resources = new ArrayList<>(1);
                                    resources.add(url);
                                    UrlImagePreviewActivity.start(context, resources, 0);
                                } else {
                                    ToastUtils2.show(R.string.ysf_robot_msg_invalid);
                                }
                            }
                        });
                    }

                    formContainer.addView(itemRoot);
                } else {
                    View itemRoot = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_form_request_item_text, formContainer, false);
                    TextView tvLabel = itemRoot.findViewById(R.id.ysf_message_form_item_label);
                    TextView tvValue = itemRoot.findViewById(R.id.ysf_message_form_item_text_value);

                    tvLabel.setText(formItem.getLabel());

                    String value = formItem.getStringValue();
                    // An empty or null value hides the value text so only the label shows.
                    if (TextUtils.isEmpty(value)) {
                        tvValue.setVisibility(View.GONE);
                    } else {
                        tvValue.setVisibility(View.VISIBLE);
                        tvValue.setText(value);
                    }
                    formContainer.addView(itemRoot);
                }
                // Dividers go only between rows: three items give two dividers and a single item
                // gives none.
                if (i < formItemList.size() - 1) {
                    View itemDivider = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, formContainer, false);
                    formContainer.addView(itemDivider);
                }
            }
        }
    }

}
