/*
 * Shows a submitted form as a sent-style bubble: a title followed by one "question：value" row for
 * each entry parsed from the attachment's JSON field list. inflateContentView looks up the views
 * and applies the background and theme once. bindContentView parses the list on each bind and
 * rebuilds the rows. Values are formatted by field type before display, and empty values show as
 * "--".
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.JsonUtils;
import com.qiyukf.UiConfigManager;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.request.InquiryFormRequestAttachment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgViewHolderInquiryForm extends MsgViewHolderBase {

    private LinearLayout ysfLlInquiryFormSubmitSuccessParent;
    private LinearLayout ysfVhInquiryFormSubmitSuccessItemParent;
    private TextView ysfTvInquiryFormSubmitSuccessLabel;
    private View ysfVhInquiryFormSubmitSuccessItemDivide;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_viewholder_worksheet_submit_success;
    }

    @Override
    protected void inflateContentView() {
        ysfLlInquiryFormSubmitSuccessParent = (LinearLayout) findViewById(R.id.ysf_ll_work_sheet_submit_success_parent);
        ysfTvInquiryFormSubmitSuccessLabel = (TextView) findViewById(R.id.ysf_tv_work_sheet_submit_success_label);
        ysfVhInquiryFormSubmitSuccessItemParent = (LinearLayout) findViewById(R.id.ysf_vh_work_sheet_submit_success_item_parent);
        ysfVhInquiryFormSubmitSuccessItemDivide = findViewById(R.id.ysf_tv_work_sheet_submit_success_divide);
        initHolderUI();
    }

    @Override
    protected void bindContentView() {
        InquiryFormRequestAttachment attachment = (InquiryFormRequestAttachment) message.getAttachment();
        ysfTvInquiryFormSubmitSuccessLabel.setText(attachment.getTitle());
        ArrayList<InquiryFormRequestAttachment.FormFieldInfos> formFieldInfos = new ArrayList<>();
        // Fields are read with opt-style lookups; a JSONException from getJSONObject ends the loop
        // but keeps the entries parsed before it.
        JSONArray formFieldInfosJson = JsonUtils.parseArray(attachment.getFormFieldInfos());
        try {
            for (int i = 0; i < formFieldInfosJson.length(); i++) {
                InquiryFormRequestAttachment.FormFieldInfos formFieldInfo = new InquiryFormRequestAttachment.FormFieldInfos();
                JSONObject ob = formFieldInfosJson.getJSONObject(i);
                formFieldInfo.setQuestion(JsonUtils.optString(ob, "question"));
                // Type 6 holds epoch milliseconds and is shown as local time in the "yyyy-MM-dd
                // HH:mm" pattern. An empty or zero value leaves the answer unset, and addInputItem
                // later shows it as "--".
                if (JsonUtils.optInt(ob, "type") == 6) {
                    if (!TextUtils.isEmpty(JsonUtils.optString(ob, "value")) && JsonUtils.optLong(ob, "value") != 0L) {
                        Date date = new Date(JsonUtils.optLong(ob, "value"));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String time = sdf.format(date);
                        formFieldInfo.setValue(time);
                    }
                } else {
                    formFieldInfo.setValue(JsonUtils.optString(ob, "value"));
                }

                formFieldInfos.add(formFieldInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Old rows are cleared only when at least one entry was parsed, so a list with no entries
        // leaves the previous rows in place.
        if (formFieldInfos.size() != 0) {
            ysfVhInquiryFormSubmitSuccessItemParent.removeAllViews();
            for (int i = 0; i < formFieldInfos.size(); i++) {
                addInputItem(formFieldInfos.get(i));
            }
        }
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    private void initHolderUI() {
        ysfLlInquiryFormSubmitSuccessParent.setBackgroundResource(rightBgResId());
        UiConfigManager.getInstance().applySecondaryTint(ysfLlInquiryFormSubmitSuccessParent);
        // When theming is enabled, the content text color is used for both the label text and the
        // divider background.
        if (UiConfigManager.getInstance().isEnabled()) {
            ysfTvInquiryFormSubmitSuccessLabel.setTextColor(Color.parseColor((UiConfigManager.getInstance().getThemeConfig().getMessageStyle().getContentTextColor())));
            ysfVhInquiryFormSubmitSuccessItemDivide.setBackgroundColor(Color.parseColor((UiConfigManager.getInstance().getThemeConfig().getMessageStyle().getContentTextColor())));
        }
    }

    private int rightBgResId() {
        return R.drawable.ysf_msg_blue_back_rigth_selector;
    }

    /**
     * Each row inflates its own item layout with no parent and is appended in list order; when
     * theming is enabled, the theme text color is set on each row.
     */
    private void addInputItem(InquiryFormRequestAttachment.FormFieldInfos formFieldInfos) {
        String value = formFieldInfos.getValue();
        value = TextUtils.isEmpty(value) ? "--" : value;
        View inputView = LayoutInflater.from(context).inflate(R.layout.ysf_item_vh_leave_msg_local, null);
        TextView inputValue = (TextView) inputView.findViewById(R.id.ysf_tv_item_vh_leave_msg_msg_value);
        if (UiConfigManager.getInstance().isEnabled()) {
            inputValue.setTextColor(Color.parseColor((UiConfigManager.getInstance().getThemeConfig().getMessageStyle().getContentTextColor())));
        }
        // Question and value are joined with a full-width colon; e.g. question "Name" with an
        // empty value renders "Name：--".
        inputValue.setText(formFieldInfos.getQuestion() + "：" + value);
        ysfVhInquiryFormSubmitSuccessItemParent.addView(inputView);
    }
}
