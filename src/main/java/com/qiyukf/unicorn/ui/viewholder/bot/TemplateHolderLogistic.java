/*
 * Renders a logistics bot message as a label, a title, a vertical list of tracking entries and an
 * optional footer action. bindContent reads the LogisticTemplate attachment, and showItems
 * rebuilds the entry rows from scratch on every call. The list is cut to three rows with a "more"
 * view unless the template is already marked complete. Tapping "more" stores showComplete on the
 * attachment itself, so a later rebind of the same message keeps the full list. inflateContentView
 * must run before bindContent, because bindContent uses the views it looks up.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.ScreenUtils2;
import com.qiyukf.ToastUtils2;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.notification.LogisticTemplate;

import java.util.List;

public class TemplateHolderLogistic extends TemplateHolderBase implements View.OnClickListener {

    /**
     * Row limit while collapsed: with 5 entries and showComplete false, entries 0 to 2 are drawn
     * and the more view is visible.
     */
    private static final int MAX_SHOW_ITEM = 3;

    private TextView tvLabel;
    private TextView tvTitle;
    private LinearLayout llLogisticInfo;
    private View vMore;
    private View actionContainer;
    private TextView tvAction;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_logistic;
    }

    @Override
    protected void inflateContentView() {
        tvLabel = findViewById(R.id.ysf_tv_logistic_label);
        tvTitle = findViewById(R.id.ysf_tv_logistic_title);
        llLogisticInfo = findViewById(R.id.ysf_logistic_transport_info);
        vMore = findViewById(R.id.ysf_logistic_more_layout);
        actionContainer = findViewById(R.id.ysf_bot_footer_layout);
        tvAction = findViewById(R.id.ysf_bot_footer_text);
        vMore.setOnClickListener(this);
    }

    @Override
    protected void bindContent() {
        final LogisticTemplate template = (LogisticTemplate) message.getAttachment();
        tvLabel.setText(template.getLabel());
        tvTitle.setText(template.getTitle().getLabel());
        // Collapsing needs strictly more than MAX_SHOW_ITEM entries, so a list of exactly 3 is
        // drawn in full with no more view.
        if (template.getLogisticList().size() > MAX_SHOW_ITEM && !template.isShowComplete()) {
            vMore.setVisibility(View.VISIBLE);
            showItems(template.getLogisticList(), MAX_SHOW_ITEM);
        } else {
            vMore.setVisibility(View.GONE);
            showItems(template.getLogisticList(), template.getLogisticList().size());
        }

        if (template.getAction() != null) {
            actionContainer.setVisibility(View.VISIBLE);
            tvAction.setText(template.getAction().getP_name());
            // A new listener is made on each bind; it captures this template and replaces any
            // earlier one.
            tvAction.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickUrl(template.getAction().getTarget());
                }
            });
        } else {
            actionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container, then inflates one row per entry. count is clamped to the range 0 to
     * list size, so -1 draws nothing and 10 with 4 entries draws 4.
     */
    private void showItems(List<LogisticTemplate.Logistic> logisticList, int count) {
        llLogisticInfo.removeAllViews();
        count = Math.max(0, count);
        count = Math.min(logisticList.size(), count);
        for (int i = 0; i < count; i++) {
            LogisticTemplate.Logistic logistic = logisticList.get(i);
            View logisticView = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_logistic_item, llLogisticInfo, false);
            View icon = logisticView.findViewById(R.id.ysf_iv_logistic_icon);
            View line = logisticView.findViewById(R.id.ysf_logistic_line);
            TextView tvMessage = ((TextView) logisticView.findViewById(R.id.ysf_tv_logistic_transport_message));
            TextView tvTime = ((TextView) logisticView.findViewById(R.id.ysf_tv_logistic_transport_time));
            tvMessage.setText(logistic.getLogistic());
            tvTime.setText(logistic.getTimestamp());
            // Only the first row is marked selected, on its icon and both texts, so selector-based
            // styling can set it apart.
            boolean isFirst = (i == 0);
            icon.setSelected(isFirst);
            // The last drawn row's line gets new layout params with a fixed 20dp height, centred
            // horizontally; other rows keep the layout's own line size.
            if (i == count - 1) {
                line.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils2.dp2px(null, 20.0F), Gravity.CENTER_HORIZONTAL));
            }
            // The first row's line starts 16dp lower; every other row gets zero top padding.
            line.setPadding(0, isFirst ? ScreenUtils2.dp2px(null, 16.0F) : 0, 0, 0);
            tvMessage.setSelected(isFirst);
            tvTime.setSelected(isFirst);
            llLogisticInfo.addView(logisticView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == vMore) {
            // When isTmpBtnIsClick is false, a toast is shown and the list stays collapsed.
            if (!isTmpBtnIsClick()) {
                ToastUtils2.showToast(R.string.ysf_robot_msg_invalid);
                return;
            }
            LogisticTemplate template = (LogisticTemplate) message.getAttachment();
            // Storing the flag on the attachment makes the next bindContent take the full-list
            // branch.
            template.setShowComplete(true);
            vMore.setVisibility(View.GONE);
            showItems(template.getLogisticList(), template.getLogisticList().size());
        }
    }
}
