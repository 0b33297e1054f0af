/*
 * Renders a work-sheet-submitted notification as a fixed success label followed by one row per
 * submitted item. Each row is inflated from the same item layout into the item container. Upload
 * items list the file names from their JSON array, and every other item shows as "label：value",
 * with type 3 values formatted as a time. inflateContentView looks up the views and applies the
 * background and theme colors once. bindContentView then rebuilds the rows on each bind. The theme
 * text color is applied to the label, the divider and every row only while UiConfigManager reports
 * it as enabled.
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
import com.qiyukf.unicorn.protocol.attach.notification.WorkSheetSubmitNotifyAttachment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgWorkSheetSubmitSuccessHolder extends MsgViewHolderBase {

    private LinearLayout ysfLlWorkSheetSubmitSuccessParent;
    private TextView ysfTvWorkSheetSubmitSuccessLabel;
    private LinearLayout ysfVhWorkSheetSubmitSuccessItemParent;
    private View ysfVhWorkSheetSubmitSuccessItemDivide;

    @Override
    protected int rightBackground() {
        // Returns no right background from the base class; the bubble background is instead set on
        // the content parent in initHolderUI.
        return 0;
    }

    @Override
    protected void bindContentView() {
        WorkSheetSubmitNotifyAttachment attachment = (WorkSheetSubmitNotifyAttachment) message.getAttachment();

        ysfTvWorkSheetSubmitSuccessLabel.setText(R.string.ysf_my_worksheet_submit_success);

        List<WorkSheetSubmitNotifyAttachment.WorkSheetItem> workSheetItemList = attachment.getWorkSheetItemList();
        if (null != workSheetItemList) {
            // Rows from an earlier bind are cleared first so rebinding does not stack duplicates.
            ysfVhWorkSheetSubmitSuccessItemParent.removeAllViews();
            for (int i = 0; i < workSheetItemList.size(); i++) {
                WorkSheetSubmitNotifyAttachment.WorkSheetItem workSheetItem = workSheetItemList.get(i);
                // Only upload items take the JSON-array path; every other type falls through to
                // the text row.
                if (workSheetItem.isUploadFile()) {
                    addImageItem(workSheetItem);
                }
                // 其他输入项全部当做文本输入
                else {
                    addInputItem(workSheetItem);
                }
            }
        }
    }

    private void addImageItem(WorkSheetSubmitNotifyAttachment.WorkSheetItem workSheetItem) {
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.ysf_item_vh_leave_msg_local, null);
        TextView itemLabelTv = itemLayout.findViewById(R.id.ysf_tv_item_vh_leave_msg_msg_value);

        if (UiConfigManager.getInstance().isEnabled()) {
            itemLabelTv.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getContentStyle().getTextColor()));
        }
        JSONArray jsonArray = workSheetItem.getJsonArrayValue();
        // An upload item with no array adds no row at all, so it simply disappears from the list.
        if (jsonArray == null) {
            return;
        }
        StringBuilder itemLabelTvText;
        // Type 7 uses the item's own label, and any other upload item gets the generic annex
        // caption.
        if (workSheetItem.getType() == 7) {
            itemLabelTvText = new StringBuilder(workSheetItem.getLabel() + "：");
        } else {
            itemLabelTvText = new StringBuilder(context.getString(R.string.ysf_annex_str));
        }

        itemLabelTv.setText(itemLabelTvText);
        // For the label "Files：" with names a.png and b.png the text becomes
        // "Files：\na.png\nb.png"; an empty array gives "Files：--".
        if (jsonArray.length() > 0) {
            itemLabelTvText.append("\n");
        } else {
            itemLabelTvText.append("--");
        }
        for (int j = 0; j < jsonArray.length(); j++) {
            // Entries that are not JSON objects are skipped and add no name.
            JSONObject jsonObject = JsonUtils.optJSONObjectAt(jsonArray, j);
            if (jsonObject != null) {
                itemLabelTvText.append(JsonUtils.optString(jsonObject, "name"));
                // A newline separates consecutive names, and none is added after the last index.
                if (j != jsonArray.length() - 1) {
                    itemLabelTvText.append("\n");
                }
            }
        }
        itemLabelTv.setText(itemLabelTvText.toString());
        ysfVhWorkSheetSubmitSuccessItemParent.addView(itemLayout);
    }

    private void addInputItem(WorkSheetSubmitNotifyAttachment.WorkSheetItem workSheetItem) {
        String textValue = workSheetItem.getStringValue();
        // A null or empty value is shown as "--" so the row never ends right after the colon.
        if (TextUtils.isEmpty(textValue)) {
            textValue = "--";
        }
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.ysf_item_vh_leave_msg_local, null);
        TextView itemLabelTv = itemLayout.findViewById(R.id.ysf_tv_item_vh_leave_msg_msg_value);

        if (UiConfigManager.getInstance().isEnabled()) {
            itemLabelTv.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getContentStyle().getTextColor()));
        }
        // 类型 3 的值为时间戳，解析失败时显示 "--"
        if (workSheetItem.getType() == 3) {
            String timeText = "--";
            try {
                long timestamp = Long.parseLong(textValue);
                Date date = new Date(timestamp);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                timeText = sdf.format(date);
            } catch (Exception ignored) {
            }
            itemLabelTv.setText(workSheetItem.getLabel() + "：" + timeText);
        } else {
            itemLabelTv.setText(workSheetItem.getLabel() + "：" + textValue);
        }
        ysfVhWorkSheetSubmitSuccessItemParent.addView(itemLayout);
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_viewholder_worksheet_submit_success;
    }

    @Override
    protected void inflateContentView() {
        // These lookups must run before bindContentView, which writes into the label and item
        // container.
        this.ysfLlWorkSheetSubmitSuccessParent = (LinearLayout) findViewById(R.id.ysf_ll_work_sheet_submit_success_parent);
        this.ysfTvWorkSheetSubmitSuccessLabel = (TextView) findViewById(R.id.ysf_tv_work_sheet_submit_success_label);
        this.ysfVhWorkSheetSubmitSuccessItemParent = (LinearLayout) findViewById(R.id.ysf_vh_work_sheet_submit_success_item_parent);
        this.ysfVhWorkSheetSubmitSuccessItemDivide = findViewById(R.id.ysf_tv_work_sheet_submit_success_divide);
        initHolderUI();
    }

    private void initHolderUI() {
        // A fixed right-bubble drawable is applied first, then the secondary tint is laid over it.
        ysfLlWorkSheetSubmitSuccessParent.setBackgroundResource(rightBgResId());
        UiConfigManager.getInstance().applySecondaryTint(ysfLlWorkSheetSubmitSuccessParent);
        if (UiConfigManager.getInstance().isEnabled()) {
            ysfTvWorkSheetSubmitSuccessLabel.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getContentStyle().getTextColor()));
            ysfVhWorkSheetSubmitSuccessItemDivide.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getContentStyle().getTextColor()));
        }
    }

    private int rightBgResId() {

        return R.drawable.ysf_msg_blue_back_rigth_selector;
    }

}
