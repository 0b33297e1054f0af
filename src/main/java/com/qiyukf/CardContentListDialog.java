/*
 * Shows a bottom-anchored, full-screen dialog that lists product and order cards, each card
 * holding a list of data items. The static show parses a JSON array into CardBean objects with
 * AttachParser.fillFields, while showWithList takes ready beans, and both drop empty input before
 * building the dialog. onCreate inflates the layout and sizes the window, then bindViews looks up
 * the shared views and bindData adds one block per card. Each block lays out one page of items at
 * a time, and when paging is on and there is more than one page, a change view cycles through the
 * pages by refilling the block in place. Tapping an item reports the card and the item to the
 * listener and dismisses the dialog.
 */
package com.qiyukf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.notification.CardMessageAttachment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardContentListDialog extends Dialog {

    /**
     * Cards in display order; each one with non-empty data becomes one block in listLayout.
     */
    private final List<CardMessageAttachment.CardBean> cards;

    private final String title;

    /**
     * Number of items per page inside each card; it is positive whenever cards is non-empty.
     */
    private final int pageSize;

    /**
     * When true, a card with more items than pageSize gets a change view to cycle its pages; when
     * false, only its first page is laid out.
     */
    private final boolean paged;

    private View contentView;

    private TextView titleView;

    private ImageView closeButton;

    private LinearLayout listLayout;

    private View dividerView;

    /**
     * Set by show or showWithList after construction and read only when an item is tapped, so a
     * null listener just means a tap dismisses the dialog.
     */
    private OnCardItemClickListener listener;

    public CardContentListDialog(Context context, List<CardMessageAttachment.CardBean> cards, String title, int pageSize, boolean paged) {
        super(context, R.style.ysf_popup_dialog_style);
        this.cards = cards;
        this.title = title;
        // A non-positive pageSize falls back to the number of cards, and that number is then used
        // as the per-card item page size. For example, 2 cards with pageSize 0 give pageSize 2, so
        // a card with 5 items has 3 pages. The empty checks in show, showWithList and bindData
        // keep a zero fallback from reaching the page division.
        this.pageSize = pageSize <= 0 ? cards.size() : pageSize;
        this.paged = paged;
    }

    public interface OnCardItemClickListener {

        void onItemClick(CardMessageAttachment.CardBean cardBean, CardMessageAttachment.CardDataBean data);
    }

    public static void show(Context context, String title, String content, int pageSize, boolean paged, OnCardItemClickListener listener) {
        // Empty content, a JSON parse failure, and an array that yields no cards each log a
        // message and return without showing anything.
        if (TextUtils.isEmpty(content)) {
            AbsUnicornLog.w("CardContentListDialog", "show: content is empty");
            return;
        }
        List<CardMessageAttachment.CardBean> cards = new ArrayList<>();
        try {
            JSONArray cardList = new JSONArray(content);
            // Each array element must be a JSON object, or getJSONObject throws. The catch below
            // then aborts the whole dialog rather than skipping that element.
            for (int i = 0; i < cardList.length(); i++) {
                JSONObject card = cardList.getJSONObject(i);
                CardMessageAttachment.CardBean cardBean = new CardMessageAttachment.CardBean();
                AttachParser.fillFields(cardBean, card);
                cards.add(cardBean);
            }
        } catch (Exception e) {
            AbsUnicornLog.e("CardContentListDialog", "show: parse content failed", e);
            return;
        }
        if (cards.isEmpty()) {
            AbsUnicornLog.w("CardContentListDialog", "show: parsed cardBean list is empty");
            return;
        }
        CardContentListDialog dialog = new CardContentListDialog(context, cards, title, pageSize, paged);
        dialog.listener = listener;
        dialog.show();
    }

    public static void showWithList(Context context, String title, List<CardMessageAttachment.CardBean> list, int pageSize, boolean paged, OnCardItemClickListener listener) {
        // The list must be non-null; an empty one logs a message and returns.
        if (list.isEmpty()) {
            AbsUnicornLog.w("CardContentListDialog", "show: cardBean list is empty");
            return;
        }

        CardContentListDialog dialog = new CardContentListDialog(context, list, title, pageSize, paged);
        dialog.listener = listener;
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_card_content_list, null);
        setContentView(contentView);
        setCancelable(true);

        // MATCH_PARENT in both directions with bottom gravity makes the dialog window cover the
        // screen, anchored at the bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.ysf_product_dialogWindowAnim);
        // bindViews must run before bindData, which uses the views it finds. Color.parseColor
        // throws on a malformed theme color, so a bad value stops binding part-way; the catch logs
        // it and the dialog still shows whatever was bound.
        try {
            bindViews();
            bindData();
        } catch (Exception e) {
            AbsUnicornLog.e("CardContentListDialog", "onCreate: exception", e);
        }
    }

    private void bindViews() {
        titleView = contentView.findViewById(R.id.ysf_tv_dialog_card_content_title);
        closeButton = contentView.findViewById(R.id.ysf_iv_dialog_card_content_close);
        listLayout = contentView.findViewById(R.id.ysf_ll_dialog_card_content_list);
        dividerView = contentView.findViewById(R.id.ysf_message_include_divider);

        // Theme colors for the title, close icon and divider apply only when the UI config is
        // enabled, whereas the item and change-view colors set later are applied without this
        // check.
        if (UiConfigManager.getInstance().isEnabled()) {
            titleView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getTitleColor()));
            closeButton.getBackground().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getDescColor()), PorterDuff.Mode.SRC_IN);
            dividerView.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getDividerColor()));
        }
    }

    private void bindData() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // The close button is wired before the empty check, so it works even when there are no
        // cards.
        closeButton.setOnClickListener(v -> dismiss());

        if (cards == null || cards.isEmpty()) {
            return;
        }

        for (CardMessageAttachment.CardBean cardBean : cards) {
            // Cards with null or empty data are skipped, and types other than "product" and
            // "order" add nothing.
            if (cardBean.getData() == null || cardBean.getData().isEmpty()) {
                continue;
            }

            if ("product".equals(cardBean.getType())) {
                addProductCard(cardBean);
            } else if ("order".equals(cardBean.getType())) {
                addOrderCard(cardBean);
            }
        }
    }

    private void addProductCard(CardMessageAttachment.CardBean cardBean) {
        // card_layout
        LinearLayout cardItem = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.ysf_card_message_linear_layout, listLayout, false);

        // flow layout
        LinearLayout flowItemParent = cardItem.findViewById(R.id.ysf_card_flow_item_parent);
        TextView changeView = cardItem.findViewById(R.id.ysf_card_flow_item_change);

        int totalCount = cardBean.getData().size();
        int pageSize = this.pageSize;
        // The page count rounds up. For example, 5 items with pageSize 2 give ceil(2.5) = 3 pages,
        // and clicks cycle the index through 0, 1, 2, 0.
        int totalPage = (int) Math.ceil((double) totalCount / pageSize);
        // A one-element array lets the click lambda update the current page, since captured locals
        // must be effectively final.
        int[] index = {0};

        // The change view starts hidden and the first page is filled, so without paging, or with a
        // single page, only items 0 to pageSize-1 are ever shown.
        changeView.setVisibility(View.GONE);
        fillProductItems(flowItemParent, cardBean, index[0], pageSize);

        // 启用分页：单页显示，点击切换
        if (paged && totalPage > 1) {
            changeView.setVisibility(View.VISIBLE);
            changeView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPrimaryColor()));
            // Tinting index 0 of the compound drawables expects the change view to carry a left
            // drawable in its layout.
            changeView.getCompoundDrawables()[0].setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPrimaryColor()), PorterDuff.Mode.SRC_IN);

            // 点击切换卡片
            changeView.setOnClickListener(v -> {
                // The modulo wraps the last page back to the first, and each page is shown by
                // refilling the same parent.
                index[0] = (index[0] + 1) % totalPage;
                fillProductItems(flowItemParent, cardBean, index[0], pageSize);
            });
        }

        listLayout.addView(cardItem);
    }

    private void addOrderCard(CardMessageAttachment.CardBean cardBean) {
        // card_order_layout
        LinearLayout cardItem = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.ysf_card_message_order_layout, listLayout, false);

        // order layout
        LinearLayout orderItemParent = cardItem.findViewById(R.id.ysf_card_message_order_item);
        TextView changeView = cardItem.findViewById(R.id.ysf_card_order_item_change);
        TextView orderIdView = cardItem.findViewById(R.id.ysf_card_message_order_item_id);
        TextView orderTimeView = cardItem.findViewById(R.id.ysf_card_message_order_item_time);

        // order - id

        if (cardBean.getCustomLabel() != null && !TextUtils.isEmpty(cardBean.getCustomLabel().getOrderId())) {
            orderIdView.setText(cardBean.getCustomLabel().getOrderId() + ": " + cardBean.getOrderId());
        } else {
            orderIdView.setText(getContext().getString(R.string.ysf_order_id) + cardBean.getOrderId());
        }
        orderIdView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getDescColor()));

        // order - time
        orderTimeView.setText(cardBean.getOrderTime());
        orderTimeView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getDescColor()));

        int totalCount = cardBean.getData().size();
        int pageSize = this.pageSize;
        // Paging works as for product cards: pageSize comes from the field, the page count rounds
        // up, and the index is held in a one-element array for the click lambda.
        int totalPage = (int) Math.ceil((double) totalCount / pageSize);
        int[] index = {0};

        changeView.setVisibility(View.GONE);
        fillOrderItems(orderItemParent, cardBean, index[0], pageSize);

        // 启用分页：单页显示，点击切换
        if (paged && totalPage > 1) {
            changeView.setVisibility(View.VISIBLE);
            changeView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPrimaryColor()));
            changeView.getCompoundDrawables()[0].setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPrimaryColor()), PorterDuff.Mode.SRC_IN);

            changeView.setOnClickListener(v -> {
                index[0] = (index[0] + 1) % totalPage;
                fillOrderItems(orderItemParent, cardBean, index[0], pageSize);
            });
        }

        listLayout.addView(cardItem);
    }

    private void fillProductItems(LinearLayout flowItemParent, CardMessageAttachment.CardBean cardBean, int index, int pageSize) {
        // 清空当前卡片的所有 item
        flowItemParent.removeAllViews();

        // The item range is [start, end). For example, index 2, pageSize 2 and 5 items give start
        // 4 and end min(6, 5) = 5, so the last page holds one item.
        int start = index * pageSize;
        int end = Math.min(start + pageSize, cardBean.getData().size());

        for (int i = start; i < end; i++) {
            CardMessageAttachment.CardDataBean data = cardBean.getData().get(i);
            View cardDataItemLayout = LayoutInflater.from(getContext()).inflate(R.layout.ysf_card_message_product_item_layout, flowItemParent, false);
            // 商品 - 图片
            ImageView productItemImg = ((ImageView) cardDataItemLayout.findViewById(R.id.ysf_card_message_product_item_iv));
            // 商品 - title
            TextView productItemTitle = ((TextView) cardDataItemLayout.findViewById(R.id.ysf_card_message_product_item_title));
            // 商品 - desc
            TextView productItemDesc = ((TextView) cardDataItemLayout.findViewById(R.id.ysf_card_message_product_item_desc));
            // 商品 - price
            TextView productItemPrice = ((TextView) cardDataItemLayout.findViewById(R.id.ysf_card_message_product_item_price));
            // 商品 - divider
            View productItemDivider = cardDataItemLayout.findViewById(R.id.ysf_message_include_divider);

            // 商品 - 图片
            ImageLoader.loadImage(data.getPicture(), productItemImg);

            // 商品 - title
            productItemTitle.setText(data.getTitle());

            // 商品 - desc
            productItemDesc.setText(data.getDesc());

            // 商品 - price
            productItemPrice.setText(data.getPrice());

            productItemTitle.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getTitleColor()));
            productItemDesc.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getDescColor()));

            // The divider lookup may return null, so it is checked. When paged, every item shows
            // the divider; otherwise the first item of the page hides it, so the divider only
            // separates consecutive items.
            if (productItemDivider != null) {
                if (paged) {
                    productItemDivider.setVisibility(View.VISIBLE);
                } else {
                    productItemDivider.setVisibility(i == start ? View.GONE : View.VISIBLE);
                }
                productItemDivider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getDividerColor()));
            }

            // The listener gets the card and the tapped item first, then the dialog closes; with a
            // null listener a tap only closes it.
            cardDataItemLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(cardBean, data);
                }
                dismiss();
            });

            // 添加到卡片中
            flowItemParent.addView(cardDataItemLayout);
        }
    }

    private void fillOrderItems(LinearLayout orderItemParent, CardMessageAttachment.CardBean card, int index, int pageSize) {
        // 清空当前卡片的所有 item
        orderItemParent.removeAllViews();

        // This uses the same [start, end) page range as fillProductItems, clamped to the card's
        // data size.
        int start = index * pageSize;
        int end = Math.min(start + pageSize, card.getData().size());

        for (int i = start; i < end; i++) {
            CardMessageAttachment.CardDataBean data = card.getData().get(i);
            View cardDataItemLayout = LayoutInflater.from(getContext()).inflate(R.layout.ysf_card_message_order_item_layout, orderItemParent, false);

            // 订单 - 图片
            ImageView orderItemImg = ((ImageView) cardDataItemLayout.findViewById(R.id.ysf_card_message_order_item_iv));
            // 订单 - title
            TextView orderItemTitle = ((TextView) cardDataItemLayout.findViewById(R.id.ysf_card_message_order_item_title));
            // 订单 - 价钱
            TextView orderItemPrice = ((TextView) cardDataItemLayout.findViewById(R.id.ysf_card_message_order_item_price));
            // 订单 - desc
            TextView orderItemDesc = ((TextView) cardDataItemLayout.findViewById(R.id.ysf_card_message_order_item_desc));
            // 订单 - 数量
            TextView orderItemNum = ((TextView) cardDataItemLayout.findViewById(R.id.ysf_card_message_order_item_num));
            // 订单 - sku
            TextView orderItemSku = ((TextView) cardDataItemLayout.findViewById(R.id.ysf_card_message_order_item_sku));
            // 订单 - 状态
            TextView orderItemStatus = ((TextView) cardDataItemLayout.findViewById(R.id.ysf_card_message_order_item_status));
            // 订单 - divider
            View orderDivider = cardDataItemLayout.findViewById(R.id.ysf_message_include_divider);

            // 商品 - 图片
            ImageLoader.loadImage(data.getPicture(), orderItemImg);

            // 商品 - title
            orderItemTitle.setText(data.getTitle());

            // 商品 - price
            orderItemPrice.setText(data.getPayMoney());

            // 商品 - desc
            orderItemDesc.setText(data.getDesc());

            // 商品 - 数量
            orderItemNum.setText(data.getCount());

            // 商品 - sku
            orderItemSku.setText(data.getSku());

            // 商品 - 状态
            orderItemStatus.setText(data.getStatus());

            orderItemTitle.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getTitleColor()));
            orderItemPrice.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getTitleColor()));
            orderItemDesc.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getDescColor()));
            orderItemNum.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getDescColor()));
            orderItemSku.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getDescColor()));

            // Unlike product items, order item dividers keep the visibility from their layout;
            // only their color is set here.
            if (orderDivider != null) {
                orderDivider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getCardTheme().getDividerColor()));
            }

            // Click handling matches product items: report the card and item, then dismiss.
            cardDataItemLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(card, data);
                }
                dismiss();
            });

            orderItemParent.addView(cardDataItemLayout);
        }
    }
}
