/*
 * Shows a bot message's orders inline as one flat list (each order header followed by its goods
 * rows), and when the footer action is tapped opens a bottom popup with the same orders plus
 * pull-up paging. Tapping a goods row either hands its product URL to the host's item-click
 * listener or sends a goods-request custom message into the session. Load-more sends a request
 * notification built from the stored target and params. The page itself arrives later through a
 * custom-notification observer that is registered only while the popup is open, and that observer
 * appends the orders and stores the next target and params. The `loading` flag links the request
 * callback to the observer, and dismissing the popup unregisters the observer and clears the flag.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.ImageLoader;
import com.qiyukf.ImHelper;
import com.qiyukf.GoodsTemplate;
import com.qiyukf.GoodsRequestAttachment;
import com.qiyukf.ScreenUtils2;
import com.qiyukf.TextMeasureUtil;
import com.qiyukf.ToastUtils2;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.bot.NotifyNotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.RequestNotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderListTemplate;
import com.qiyukf.unicorn.widget.pulltorefresh.PullToRefreshLayout;
import com.qiyukf.unicorn.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class TemplateHolderOrderList extends TemplateHolderBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Threshold for the inline footer: it is shown only when there is an action and at least this
     * many orders. For example, 2 orders hide it, while 3 orders with an action show it.
     */
    private static final int PAGE_SIZE = 3;

    private TextView tvLabel;
    private ListView lvOrderList;
    private View actionContainer;
    private TextView tvAction;

    private OrderAdapter orderAdapter;

    private PullToRefreshLayout ptrLayout;
    private PullableListView plvOrderList;
    private PopupWindow popupWindow;
    private View vPlaceholder;
    private View vCloseWindow;

    /**
     * Adapter for the popup list, created lazily and kept across popups; each popup reloads its
     * data through setDataList in initPopupView, so earlier pages are discarded.
     */
    private OrderAdapter ptrAdapter;
    /**
     * Set to true only after a load-more request returns code 200, and cleared when a matching
     * page arrives, when a request fails or when the popup is dismissed; the observer drops every
     * notification while it is false.
     */
    private boolean loading;

    /**
     * Target and params for the next load-more request, seeded from the message's action when the
     * popup opens and replaced by every returned page that carries an action.
     */
    private String ptrTarget;
    private String ptrParams;

    private OrderAdapter getPtrAdapter() {
        if (ptrAdapter == null) {
            ptrAdapter = new OrderAdapter();
        }
        return ptrAdapter;
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_bot_list;
    }

    @Override
    protected void inflateContentView() {
        tvLabel = (TextView) findViewById(R.id.ysf_tv_bot_list_title);
        lvOrderList = (ListView) findViewById(R.id.ysf_lv_bot_list);
        actionContainer = findViewById(R.id.ysf_bot_footer_layout);
        tvAction = (TextView) findViewById(R.id.ysf_bot_footer_text);

        orderAdapter = new OrderAdapter();
    }

    @Override
    protected void bindContent() {
        OrderListTemplate attachment = (OrderListTemplate) message.getAttachment();
        tvLabel.setText(attachment.getLabel());

        orderAdapter.setDataList(attachment.getOrderList());
        lvOrderList.setAdapter(orderAdapter);
        lvOrderList.setOnItemClickListener(this);

        // getOrderList() is dereferenced here, so the template must supply a non-null list even
        // when there is no action.
        if (attachment.getAction() == null || attachment.getOrderList().size() < PAGE_SIZE) {
            new OrderListTemplate.Action();
            actionContainer.setVisibility(View.GONE);
        } else {
            actionContainer.setVisibility(View.VISIBLE);
            tvAction.setText(attachment.getAction().getLabel());
            tvAction.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The footer opens the popup only if template buttons are still clickable (otherwise a
        // toast is shown) and the container currently allows sending (otherwise nothing happens).
        if (v == tvAction) {
            if (!isTmpBtnIsClick()) {
                ToastUtils2.showToast(R.string.ysf_robot_msg_invalid);
                return;
            }
            if (getAdapter().getContainer().isAllowSendMessage()) {
                showPopupWindow();
            }

        } else if (v == vCloseWindow || v == vPlaceholder) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Undoes the 0.3 dimming set in showPopupWindow, stops listening for pages, and clears
        // loading so a reply that arrives late is not appended.
        TextMeasureUtil.setWindowAlpha(((Activity) context).getWindow(), 1f);
        registerObserver(false);
        loading = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only goods rows are enabled in OrderAdapter, so the clicked item is always a Goods in
        // both the inline list and the popup list.
        final OrderListTemplate.Order.Goods goods = (OrderListTemplate.Order.Goods) parent.getAdapter().getItem(position);
        // A goods row with a product URL is forwarded to the host listener and does nothing if no
        // listener is set; that path skips the clickability check that guards sending.
        if (goods.getP_url() != null) {
            OnMessageItemClickListener onMessageItemClickListener = SessionManager.getOptions().onMessageItemClickListener;
            if (onMessageItemClickListener != null) {
                onMessageItemClickListener.onURLClicked(context, goods.getP_url());
            }
        } else {
            if (!isTmpBtnIsClick()) {
                ToastUtils2.showToast(R.string.ysf_robot_msg_invalid);
                return;
            }
            // Rebuilds a goods template from the row's JSON, attaches a request carrying the row's
            // target and params, and sends it as a custom message in this message's session.
            GoodsTemplate goodsTemplate = new GoodsTemplate();
            goodsTemplate.fromJson(goods.getJsonObject());

            GoodsRequestAttachment attachment = new GoodsRequestAttachment();
            attachment.setTarget(goods.getTarget());
            attachment.setParams(goods.getParams());
            attachment.setTemplate(goodsTemplate.getTemplate());
            goodsTemplate.setAttachment(attachment);

            IMMessage message = MessageBuilder.createCustomMessage(this.message.getSessionId(), SessionTypeEnum.Ysf, goodsTemplate);
            getAdapter().getContainer().sendMessage(message);
        }
        // Taps in the popup list close the popup after either branch, while taps in the inline
        // list leave it as it is.
        if (parent == plvOrderList) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // A controller session id of 0 blocks paging: the load ends with result code 1 and a toast
        // explains that loading more is disabled.
        if (SessionManager.getSessionController().getSessionId(message.getSessionId()) == 0) {
            ptrLayout.loadMoreFinish(1);
            ToastUtils2.showToast(R.string.ysf_bot_load_more_disabled);
        } else {
            RequestNotificationAttachment requestAttachment = new RequestNotificationAttachment();
            requestAttachment.setTarget(ptrTarget);
            requestAttachment.setParams(ptrParams);
            requestAttachment.setTemplateId("order_list");

            // The callback only confirms the request itself; on code 200 it arms `loading` and
            // leaves the load open until notificationObserver delivers the page, and on any other
            // code it ends the load with code 1.
            ImHelper.sendRequestNotification(requestAttachment, message.getSessionId()).setCallback(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int code, Void result, Throwable exception) {
                    if (code == 200) {
                        loading = true;
                    } else {
                        loading = false;
                        ptrLayout.loadMoreFinish(1);
                    }
                }
            });

        }
    }

    /**
     * Must run after showPopupWindow has set the content view. It reads getAction() without a null
     * check, which relies on the footer being visible only when an action exists.
     */
    private void initPopupView() {
        vPlaceholder = popupWindow.getContentView().findViewById(R.id.ysf_bot_list_placeholder);
        TextView tvTitle = (TextView) popupWindow.getContentView().findViewById(R.id.ysf_bot_list_title);
        vCloseWindow = popupWindow.getContentView().findViewById(R.id.ysf_bot_list_close);
        ptrLayout = (PullToRefreshLayout) popupWindow.getContentView().findViewById(R.id.ysf_ptr_layout_bot_list);
        plvOrderList = (PullableListView) popupWindow.getContentView().findViewById(R.id.ysf_lv_bot_list);

        tvTitle.setText(R.string.ysf_bot_order_list_title);
        vPlaceholder.setOnClickListener(this);
        vCloseWindow.setOnClickListener(this);
        plvOrderList.setOnItemClickListener(this);

        OrderListTemplate attachment = (OrderListTemplate) message.getAttachment();
        ptrTarget = attachment.getAction().getTarget();
        ptrParams = attachment.getAction().getParams();
        ptrAdapter = getPtrAdapter();
        // The popup starts from the same orders that are shown inline, and later pages are
        // appended after them.
        ptrAdapter.setDataList(attachment.getOrderList());
        plvOrderList.setAdapter(ptrAdapter);
        plvOrderList.setEnable(false, true);
        ptrLayout.setOnRefreshListener(this);
    }

    private void showPopupWindow() {
        // A new PopupWindow is built for every open, with a height of 80% of the screen; for
        // example, a 2000 px screen gives 1600.
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight((int) ((double) ScreenUtils2.getScreenHeight() * 0.8));
        popupWindow.setContentView(LayoutInflater.from(context).inflate(R.layout.ysf_popup_window_bot_list, null));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.ysf_dialog_window_animation_style);
        View contentView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the host window until onDismiss restores alpha 1.
        TextMeasureUtil.setWindowAlpha(((Activity) context).getWindow(), 0.3f);

        // The popup views exist only after showAtLocation and the content view are set, so the
        // popup is initialised here, followed by registering the observer that receives the pages.
        initPopupView();
        registerObserver(true);
        // 收起软键盘
        getAdapter().getContainer().shouldCollapseInputPanel();
    }

    // 加载retry模板结果observer
    private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            // Accepts only Ysf-session notifications whose content parses to a
            // NotifyNotificationAttachment holding an OrderListTemplate, and only while a load is
            // pending; the session id itself is not compared.
            if (!loading || notification.getSessionType() != SessionTypeEnum.Ysf) {
                return;
            }
            YsfAttachmentBase adaptAttach = YsfAttachmentBase.parseAttachStr(notification.getContent());
            if (adaptAttach == null || !(adaptAttach instanceof NotifyNotificationAttachment)) {
                return;
            }
            Object template = ((NotifyNotificationAttachment) adaptAttach).getTemplate();
            if (!(template instanceof OrderListTemplate)) {
                return;
            }
            // Cleared before the page is applied so that a duplicate notification is ignored.
            loading = false;
            OrderListTemplate orderTemplate = (OrderListTemplate) template;
            // A page with no action or with no orders is treated as the last: it is still
            // appended, further loading is switched off and the load ends with code 2. Any other
            // page stores the next target and params and ends with code 0.
            if (orderTemplate.getAction() == null || orderTemplate.getOrderList().isEmpty()) {
                ptrAdapter.addDataList(orderTemplate.getOrderList());
                ptrAdapter.notifyDataSetChanged();
                plvOrderList.setEnable(false, false);
                ptrLayout.loadMoreFinish(2);
            } else {
                ptrTarget = orderTemplate.getAction().getTarget();
                ptrParams = orderTemplate.getAction().getParams();
                ptrAdapter.addDataList(orderTemplate.getOrderList());
                ptrAdapter.notifyDataSetChanged();
                ptrLayout.loadMoreFinish(0);
            }
        }
    };

    /**
     * Passing true adds the observer and false removes it; showPopupWindow and onDismiss make the
     * calls as a pair.
     */
    private void registerObserver(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
    }

    /**
     * Flattens the orders into one list in which each Order is followed by its goods. For example,
     * orders A(g1,g2) and B(g3) become [A,g1,g2,B,g3], which gives 5 rows.
     */
    private static class OrderAdapter extends BaseAdapter {

        private static final int TYPE_ORDER = 0;
        private static final int TYPE_GOODS = 1;

        private List<Object> dataList = new ArrayList<>();

        /**
         * Replaces the contents, whereas addDataList appends a page; neither method notifies the
         * list, so callers refresh it themselves.
         */
        public void setDataList(List<OrderListTemplate.Order> orderList) {
            dataList.clear();
            addDataList(orderList);
        }

        public void addDataList(List<OrderListTemplate.Order> orderList) {
            for (int i = 0; i < orderList.size(); i++) {
                OrderListTemplate.Order order = orderList.get(i);
                dataList.add(order);
                dataList.addAll(order.getGoodsList());
            }
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isEnabled(int position) {
            // Disables order headers so that only goods rows respond to clicks, which keeps the
            // Goods cast in onItemClick valid.
            return dataList.get(position) instanceof OrderListTemplate.Order.Goods;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Must stay within 0 to getViewTypeCount()-1 so that recycled views always match the
            // holder stored in their tag.
            return dataList.get(position) instanceof OrderListTemplate.Order ? TYPE_ORDER : TYPE_GOODS;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case TYPE_ORDER: {
                    OrderHolder orderHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_view_holder_order_list_order_header, null);
                        orderHolder = new OrderHolder(convertView);
                        convertView.setTag(orderHolder);
                    } else {
                        orderHolder = (OrderHolder) convertView.getTag();
                    }
                    // The first row's header gets no top padding and no divider; every later
                    // header gets 10dp of padding and a visible divider.
                    orderHolder.bind((OrderListTemplate.Order) dataList.get(position), position == 0);
                    break;
                }
                case TYPE_GOODS: {
                    GoodsHolder goodsHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_view_holder_order_list_goods, null);
                        goodsHolder = new GoodsHolder(convertView);
                        convertView.setTag(goodsHolder);
                    } else {
                        goodsHolder = (GoodsHolder) convertView.getTag();
                    }
                    // True when the next row is an order header, meaning this goods row ends its
                    // order, and its divider then spans the full width. In [A,g1,g2,B,g3], g1 has
                    // an inset divider, g2 has a full-width one and g3 has none because it is the
                    // last row.
                    boolean startWithOrder = position < dataList.size() - 1 && dataList.get(position + 1) instanceof OrderListTemplate.Order;
                    goodsHolder.bind((OrderListTemplate.Order.Goods) dataList.get(position), position == dataList.size() - 1, startWithOrder);
                    break;
                }
            }
            return convertView;
        }

        private static class OrderHolder {
            private View content;
            private View divider;

            private TextView tvShopName;
            private TextView tvState;

            public OrderHolder(View root) {
                content = root.findViewById(R.id.ysf_order_list_order_header_content);
                divider = root.findViewById(R.id.ysf_order_list_header_divider);

                tvShopName = (TextView) root.findViewById(R.id.ysf_tv_order_shop_name);
                tvState = (TextView) root.findViewById(R.id.ysf_tv_order_state);
            }

            public void bind(OrderListTemplate.Order order, boolean isFirst) {
                tvShopName.setText(order.getS_name());
                tvState.setText(order.getS_status());
                content.setPadding(0, isFirst ? 0 : ScreenUtils2.dp2px(null, 10), 0, 0);
                divider.setVisibility(isFirst ? View.GONE : View.VISIBLE);
            }
        }

        private static class GoodsHolder {

            private ImageView ivImg;
            private TextView tvName;
            private TextView tvSku;
            private TextView tvPrice;
            private TextView tvCount;
            private TextView tvState;
            private View divider;

            public GoodsHolder(View root) {
                ivImg = (ImageView) root.findViewById(R.id.ysf_iv_goods_img);
                tvName = (TextView) root.findViewById(R.id.ysf_tv_goods_name);
                tvSku = (TextView) root.findViewById(R.id.ysf_tv_goods_sku);
                tvPrice = (TextView) root.findViewById(R.id.ysf_tv_goods_price);
                tvCount = (TextView) root.findViewById(R.id.ysf_tv_goods_count);
                tvState = (TextView) root.findViewById(R.id.ysf_tv_goods_state);
                divider = root.findViewById(R.id.ysf_v_order_list_goods_divider);
            }

            public void bind(OrderListTemplate.Order.Goods goods, boolean isLast, boolean startWithOrder) {
                // Images are loaded as a 60dp square.
                int size = ScreenUtils2.dp2px(null, 60);
                ImageLoader.loadImage(goods.getP_img(), ivImg, size, size);
                tvName.setText(goods.getP_name());
                tvSku.setText(goods.getP_stock());
                tvPrice.setText(goods.getP_price());
                tvCount.setText(goods.getP_count());
                tvState.setText(goods.getP_status());
                divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
                int padding = startWithOrder ? 0 : ScreenUtils2.dp2px(null, 10);
                divider.setPadding(padding, 0, padding, 0);
            }

        }
    }

}
