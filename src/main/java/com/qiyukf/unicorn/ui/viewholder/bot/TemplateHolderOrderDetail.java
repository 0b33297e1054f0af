/*
 * Renders an order-detail bot message: label, status, recipient name and address, plus an order
 * block when an order number is present. The order block lists one grey text line per string in
 * the template's date list. bindContent reads the OrderDetailTemplate attachment. Tapping the
 * whole card passes the template URL to the session's OnMessageItemClickListener when both exist.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qiyukf.ScreenUtils2;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderDetailTemplate;

public class TemplateHolderOrderDetail extends TemplateHolderBase {
	private LinearLayout llMessageItemDetailParent;
	private TextView tvLabel;
	private TextView tvState;
	private TextView tvPerson;
	private TextView tvAddress;
	private View orderContainer;
	private TextView tvOrder;
	private LinearLayout llOrder;

	@Override
	protected int getContentResId() {
		return R.layout.ysf_message_item_order_detail;
	}

	@Override
	protected void inflateContentView() {
		tvLabel = findViewById(R.id.ysf_tv_order_detail_label);
		tvState = findViewById(R.id.ysf_tv_order_detail_status);
		tvPerson = findViewById(R.id.ysf_tv_order_detail_person);
		tvAddress = findViewById(R.id.ysf_tv_order_detail_address);
		orderContainer = findViewById(R.id.ysf_ll_order_detail_order_container);
		tvOrder = findViewById(R.id.ysf_tv_order_detail_order);
		llOrder = findViewById(R.id.ysf_ll_order_detail_order_item_container);
		llMessageItemDetailParent = findViewById(R.id.ll_message_item_detail_parent);
	}

	@Override
	protected void bindContent() {
		final OrderDetailTemplate template = (OrderDetailTemplate) message.getAttachment();
		// On a null attachment the views keep whatever text they already held, and no click
		// listener is set.
		if (template == null) {
			return;
		}
		tvLabel.setText(template.getLabel());
		tvState.setText(template.getStatus());
		tvPerson.setText(template.getUser_name());
		tvAddress.setText(template.getAddress());
		// A null or empty order number hides the whole block, and the date list is not drawn.
		if (!TextUtils.isEmpty(template.getOrderNo())) {
			orderContainer.setVisibility(View.VISIBLE);
			tvOrder.setText(template.getOrderNo());
			// Cleared first so that rebinding does not duplicate the date rows.
			llOrder.removeAllViews();
			for (String dateStr : template.getDateList()) {
				// Reuses the bot text layout for each row, at 14 (sp by default) in grey. The
				// inner text view's own params object gets a 2dp top margin and is then passed as
				// the params for adding the whole row.
				LinearLayout itemLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, llOrder, false);
				TextView tvItem = itemLl.findViewById(R.id.ysf_tv_message_item_bot);
				tvItem.setTextSize(14);
				tvItem.setTextColor(ContextCompat.getColor(context, R.color.ysf_grey_666666));
				tvItem.setText(dateStr);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvItem.getLayoutParams();
				params.topMargin = ScreenUtils2.dp2px(null, 2.0F);
				llOrder.addView(itemLl, params);
			}
		} else {
			orderContainer.setVisibility(View.GONE);
		}

		// Set on every bind. An empty URL or a missing listener makes the tap do nothing.
		llMessageItemDetailParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(template.getUrl())) {
					OnMessageItemClickListener listener = SessionManager.getOptions().onMessageItemClickListener;
					if (listener != null) {
						listener.onURLClicked(context, template.getUrl());
					}
				}

			}
		});
	}
}
