/*
 * Renders a bot card message in the chat list as a thumbnail list of card groups, with an optional
 * action button below it. Taps on the button or on a group pass that action to ActionClick, except
 * that actions other than url are refused with a toast once isTmpBtnIsClick() is false. The float
 * callback opens a bottom popup with a full-size list that loads more groups on pull-up.
 * onLoadMore sends a request built from ptrTarget and ptrParams and sets loading when the send
 * succeeds. The observer, registered only while the popup is open, then appends the next card
 * reply and replaces the target and params. Dismissing the popup restores the window alpha,
 * unregisters the observer and clears loading.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.ScreenUtils2;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.ToastUtils2;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.bot.NotifyNotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.RequestNotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CardTemplate;
import com.qiyukf.unicorn.ui.activity.CardPopupActivity;
import com.qiyukf.unicorn.widget.pulltorefresh.PullToRefreshLayout;
import com.qiyukf.unicorn.widget.pulltorefresh.PullableListView;
import com.qiyukf.TextMeasureUtil;
import com.qiyukf.SessionRequestSender;

import java.util.ArrayList;
import java.util.List;

public class TemplateHolderCard extends TemplateHolderBase implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, PullToRefreshLayout.OnRefreshListener {

    private TextView tvLabel;

    private ListView lvCard;

    private View actionContainer;

    private TextView tvAction;

    private CardAdapter cardAdapter;

    private CardTemplate cardTemplate;

    /**
     * Full-size adapter for the popup list. getPtrAdapter creates it once, and each new popup
     * replaces its groups with the card's own groups.
     */
    private CardAdapter ptrAdapter;

    private PopupWindow popupWindow;

    private View vPlaceholder;

    private View vCloseWindow;

    private PullToRefreshLayout ptrLayout;

    private PullableListView plvCard;

    /**
     * Target and params for the next page request. They start from the card's action and are
     * replaced by each reply that carries an action.
     */
    private String ptrTarget;

    private String ptrParams;

    /**
     * True only between a successful send in onLoadMore and the matching card reply. It is cleared
     * on a failed send and on dismiss.
     */
    private boolean loading;

    private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            // Notifications are ignored unless a page request is outstanding and they belong to a
            // Ysf session.
            if (!TemplateHolderCard.this.loading || customNotification.getSessionType() != SessionTypeEnum.Ysf) {
                return;
            }
            YsfAttachmentBase attachmentBase = YsfAttachmentBase.parseAttachStr(customNotification.getContent());
            // Any other attachment leaves loading set, so a later card reply is still accepted.
            if (attachmentBase == null || !(attachmentBase instanceof NotifyNotificationAttachment) || !(((NotifyNotificationAttachment) attachmentBase).getTemplate() instanceof CardTemplate)) {
                return;
            }
            // Cleared before appending, so a second card notification for the same request is
            // ignored until the next successful send.
            TemplateHolderCard.this.loading = false;

            CardTemplate cardTemplate = (CardTemplate) ((NotifyNotificationAttachment) attachmentBase).getTemplate();
            // A reply without an action or with no groups means there is nothing further to page:
            // its groups are still appended, pull-up is turned off and the footer finishes with
            // state 2.
            if (cardTemplate.getAction() == null || cardTemplate.getGroupList().isEmpty()) {
                TemplateHolderCard.this.ptrAdapter.addDataList(cardTemplate.getGroupList());
                TemplateHolderCard.this.ptrAdapter.notifyDataSetChanged();
                TemplateHolderCard.this.plvCard.setEnable(false, false);
                TemplateHolderCard.this.ptrLayout.loadMoreFinish(2);
                return;
            }
            TemplateHolderCard.this.ptrTarget = cardTemplate.getAction().getTarget();
            TemplateHolderCard.this.ptrParams = cardTemplate.getAction().getParams();

            TemplateHolderCard.this.ptrAdapter.addDataList(cardTemplate.getGroupList());
            TemplateHolderCard.this.ptrAdapter.notifyDataSetChanged();

            // This path finishes with state 0 and leaves pull-up enabled. Send failures and empty
            // sessions finish with state 1.
            TemplateHolderCard.this.ptrLayout.loadMoreFinish(0);
        }
    };

    private CardAdapter getPtrAdapter() {
        if (ptrAdapter == null) {
            ptrAdapter = new CardAdapter(false);
        }
        return ptrAdapter;
    }

    /**
     * Needs popupWindow to hold its inflated content and cardTemplate to have a non-null action.
     * onActionFloat meets both before calling this.
     */
    private void initPopupView() {
        vPlaceholder = popupWindow.getContentView().findViewById(R.id.ysf_bot_list_placeholder);
        TextView tvTitle = (TextView) popupWindow.getContentView().findViewById(R.id.ysf_bot_list_title);
        vCloseWindow = popupWindow.getContentView().findViewById(R.id.ysf_bot_list_close);
        ptrLayout = (PullToRefreshLayout) popupWindow.getContentView().findViewById(R.id.ysf_ptr_layout_bot_list);
        plvCard = (PullableListView) popupWindow.getContentView().findViewById(R.id.ysf_lv_bot_list);

        tvTitle.setText(cardTemplate.getAction().getTitle());
        vPlaceholder.setOnClickListener(this);
        vCloseWindow.setOnClickListener(this);
        plvCard.setOnItemClickListener(this);
        ptrTarget = cardTemplate.getAction().getTarget();
        ptrParams = cardTemplate.getAction().getParams();

        ptrAdapter = getPtrAdapter();
        ptrAdapter.setDataList(cardTemplate.getGroupList());
        plvCard.setAdapter(ptrAdapter);
        // Only the second flag is set, and the observer clears it once the pages run out.
        // onRefresh does nothing, so only pull-up loading has an effect.
        plvCard.setEnable(false, true);
        ptrLayout.setOnRefreshListener(this);
    }

    private void registerObserver(boolean register) {
        // The same observer instance is added with true and removed with false. Each popup pairs
        // one registration with the removal in onDismiss.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
    }

    @Override
    protected void bindContent() {
        // The message attachment must be a CardTemplate, or this cast throws.
        cardTemplate = (CardTemplate) message.getAttachment();

        tvLabel.setText(cardTemplate.getLabel());
        cardAdapter.setDataList(cardTemplate.getGroupList());
        lvCard.setAdapter(cardAdapter);
        lvCard.setOnItemClickListener(this);

        // The listener on tvAction is set only here, when an action exists. That is why onClick
        // can read the action without a null check.
        if (cardTemplate.getAction() != null) {
            actionContainer.setVisibility(View.VISIBLE);
            tvAction.setText(cardTemplate.getAction().getLabel());
            tvAction.setOnClickListener(this);
        } else {
            actionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_bot_list;
    }

    @Override
    protected void inflateContentView() {
        tvLabel = (TextView) findViewById(R.id.ysf_tv_bot_list_title);
        lvCard = (ListView) findViewById(R.id.ysf_lv_bot_list);
        actionContainer = findViewById(R.id.ysf_bot_footer_layout);
        tvAction = (TextView) findViewById(R.id.ysf_bot_footer_text);

        // Thumbnail adapter, created once per holder view and refilled on each bindContent.
        cardAdapter = new CardAdapter(true);
    }

    @Override
    public void onActionFloat() {
        // Nothing opens while the session cannot send, since loading more pages needs to send
        // requests.
        if (!getAdapter().getSessionInterface().isSendable()) {
            return;
        }

        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The popup takes 80% of the screen height, so a 2000 px screen gives a 1600 px popup.
        popupWindow.setHeight((int) (ScreenUtils2.getScreenHeight() * 0.8));
        popupWindow.setContentView(LayoutInflater.from(context).inflate(R.layout.ysf_popup_window_bot_list, null));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.ysf_dialog_window_animation_style);
        // The context must be an Activity. The popup is anchored at the bottom of the content
        // view, and the page is dimmed to 0.3 until onDismiss sets it back to 1.
        View parent = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        TextMeasureUtil.setWindowAlpha(((Activity) context).getWindow(), 0.3f);

        initPopupView();
        // Registered after the popup views are set up, so a reply can only reach a list whose
        // adapter is already set.
        registerObserver(true);

        getAdapter().getSessionInterface().shouldCollapseInputPanel();
    }

    @Override
    public void onActionPopup(String target, String params) {
        if (!getAdapter().getSessionInterface().isSendable()) {
            return;
        }

        // Popup actions open CardPopupActivity for this session instead of the in-place list.
        CardPopupActivity.start(context, message.getSessionId(), target, params);
    }

    @Override
    public void onClick(View v) {
        if (v == tvAction) {
            // Once isTmpBtnIsClick() is false, only url actions proceed. Any other type shows the
            // invalid-message toast.
            if (!isTmpBtnIsClick() && !cardTemplate.getAction().getType().equals("url")) {
                ToastUtils2.showToast(R.string.ysf_robot_msg_invalid);
                return;
            }
            ActionClick.onClick(cardTemplate.getAction(), this);
        } else if (v == vCloseWindow || v == vPlaceholder) {
            // The placeholder area and the close button both dismiss the popup, which runs
            // onDismiss.
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        TextMeasureUtil.setWindowAlpha(((Activity) context).getWindow(), 1f);
        registerObserver(false);
        loading = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this handler. The adapter taken from parent picks the right group list.
        CardAdapter adapter = (CardAdapter) parent.getAdapter();
        CardTemplate.Group group = adapter.getItem(position);

        CardTemplate.Action action = group.getAction();
        if (!isTmpBtnIsClick() && !action.getType().equals("url")) {
            ToastUtils2.showToast(R.string.ysf_robot_msg_invalid);
            return;
        }

        ActionClick.onClick(action, this);
        // In the popup, every action except popup closes the window after it runs. A popup action
        // leaves it open underneath.
        if (parent == plvCard && !TextUtils.equals(action.getType(), "popup")) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // ignore
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // With no messages in the session, no request is sent. Loading finishes with state 1 and a
        // toast.
        if (SessionManager.getInstance().getMessageCount(message.getSessionId()) == 0L) {
            ptrLayout.loadMoreFinish(1);
            ToastUtils2.showToast(R.string.ysf_bot_load_more_disabled);
            return;
        }

        RequestNotificationAttachment attachment = new RequestNotificationAttachment();
        attachment.setTarget(ptrTarget);
        attachment.setParams(ptrParams);
        // The request asks for the card layout, so a card template is expected in reply.
        attachment.setTemplateId("card_layout");
        SessionRequestSender.sendNotification(attachment, message.getSessionId()).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int i, Void aVoid, Throwable throwable) {
                // Code 200 means the send succeeded, and the list waits for the observer to get
                // the reply. Any other code ends the load at once.
                if (i == 200) {
                    TemplateHolderCard.this.loading = true;
                } else {
                    TemplateHolderCard.this.loading = false;
                    TemplateHolderCard.this.ptrLayout.loadMoreFinish(1);
                }
            }
        });
    }

    static class CardHolder {

        private LinearLayout mContainer;

        private View divider;

        private boolean thumb;

        CardHolder(View view, boolean thumb) {
            this.thumb = thumb;
            mContainer = (LinearLayout) view.findViewById(R.id.ysf_holder_card_container);
            divider = view.findViewById(R.id.ysf_holder_card_divider);
        }

        void bindData(CardTemplate.Group group) {
            // Row views are recycled, so the card rows are rebuilt from scratch for each bind.
            mContainer.removeAllViews();

            // Each inner list is one row. CardRender receives the row's item count and the
            // thumbnail flag for each item.
            for (List<CardTemplate.CardItem> cardItems : group.getList()) {
                LinearLayout containerLayout = (LinearLayout) LayoutInflater.from(mContainer.getContext()).inflate(R.layout.ysf_message_item_card_layout, mContainer, false);
                for (CardTemplate.CardItem item : cardItems) {
                    CardRender.render(item, containerLayout, cardItems.size(), thumb);
                }
                mContainer.addView(containerLayout);
            }
        }


        void setDividerVisible(boolean visible) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static class CardAdapter extends BaseAdapter {

        private List<CardTemplate.Group> mGroupList = new ArrayList<>();

        private boolean thumb;

        public CardAdapter(boolean thumb) {
            this.thumb = thumb;
        }

        /**
         * Appends without checking for duplicates. Pages are therefore shown in the order their
         * replies arrive.
         */
        public void addDataList(List<CardTemplate.Group> groupList) {
            mGroupList.addAll(groupList);
        }

        @Override
        public int getCount() {
            return mGroupList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_view_holder_card, parent, false);
                holder = new CardHolder(convertView, thumb);
                convertView.setTag(holder);
            } else {
                holder = (CardHolder) convertView.getTag();
            }

            holder.bindData(mGroupList.get(position));
            // Dividers sit only between groups. With 3 groups, positions 0 and 1 show one and
            // position 2 hides it.
            holder.setDividerVisible(position < mGroupList.size() - 1);
            return convertView;
        }

        /**
         * Replaces the content: the list is cleared and then appended to.
         */
        public void setDataList(List<CardTemplate.Group> groupList) {
            mGroupList.clear();
            addDataList(groupList);
        }

        @Override
        public CardTemplate.Group getItem(int position) {
            return mGroupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, because groups have no id of their own.
            return position;
        }
    }
}
