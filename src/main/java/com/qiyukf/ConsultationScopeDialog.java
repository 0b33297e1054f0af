/*
 * Shows a full-screen, bottom-aligned picker where the user builds a list of consultancy items for
 * one session and reports their ids. The constructor loads the session's saved scope config and
 * wires the views. Two tabs share one ListView: the selected-items tab and the search-results tab,
 * switched by swapping adapters in refreshList. Keyword searches run through SearchTask behind a
 * progress dialog. Confirming writes the selection back into the config, sends a
 * ConsultancyReportAttachment, calls the listener and closes the dialog. When the config marks the
 * choice as required, cancelling is blocked until a selection has been confirmed once.
 */
package com.qiyukf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.protocol.attach.model.ConsultancyItem;
import com.qiyukf.unicorn.protocol.attach.model.ScopeOfConsultancyConfig;
import com.qiyukf.unicorn.protocol.attach.request.ConsultancyReportAttachment;
import com.qiyukf.unicorn.widget.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConsultationScopeDialog extends Dialog implements View.OnClickListener {
    private View selectedTab;
    private View searchTab;
    private TextView selectedTabText;
    private TextView searchTabText;
    private View selectedIndicator;
    private View searchIndicator;
    private EditText searchEditText;
    private ListView listView;
    private ImageView closeButton;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleView;
    private TextView emptyView;
    private View divider1;
    private View divider2;
    private View divider3;
    /**
     * Copied from the session map entry in loadConfig; it stays at its default of 0 when that
     * entry is absent, and that value is then sent in the report.
     */
    long sessionId;
    private ProgressDialog progressDialog;
    /**
     * Rows backing the search tab. This class only reads and clears nothing here; it is
     * package-private so code outside the class can fill it.
     */
    List<ConsultancyItem> searchResults = new ArrayList();
    private List<ConsultancyItem> selectedItems = new ArrayList();
    /**
     * Upper bound on selectedItems; onItemClick refuses adds beyond it. loadConfig replaces it
     * with the config's limit when that is positive.
     */
    private int limit = 50;
    /**
     * Last submitted search term, kept so SearchAdapter can highlight it in each row.
     */
    private String keyword = "";
    /**
     * Chooses which adapter refreshList installs and how onItemClick reads the tapped position.
     */
    boolean selectedTabActive = true;
    private boolean required = false;
    /**
     * While required is set, this decides whether cancel() and the close/cancel buttons work.
     */
    private boolean hasConfirmedSelection = false;
    /**
     * Set by the first search so the empty view can say "no result" instead of the prompt to
     * search.
     */
    private boolean searchDone = false;
    private SelectedAdapter selectedAdapter;
    private ConsultationScopeListener listener;
    private SearchAdapter searchAdapter;
    private String sessionKey;
    Activity activity;

    /**
     * Callback given the ids sent in the report, in selection order, once the user confirms.
     */
    public interface ConsultationScopeListener {
        void onConfirm(List<Long> ids);
    }

    /**
     * All view setup runs here, before onCreate, so fields are ready as soon as the dialog is
     * built.
     */
    public ConsultationScopeDialog(Activity activity, String sessionKey, ConsultationScopeListener listener) {
        super(activity, R.style.ysf_popup_dialog_style);
        this.activity = activity;
        this.sessionKey = sessionKey;
        this.listener = listener;
        initView();
    }

    /**
     * Binds searchResults rows: the name with the keyword highlighted and a checkbox that reflects
     * membership in selectedItems by id.
     */
    private class SearchAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through the tag holder; every visible field is set again on each
         * bind, because a recycled row may hold another item's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_item_consultancy_search, parent, false);
                holder = new SearchViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.ysf_consultancy_item_name);
                holder.checkBackground = (ImageView) convertView.findViewById(R.id.ysf_consultancy_item_checkbox_bg);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.ysf_consultancy_item_checkbox_check);
                convertView.setTag(holder);
            } else {
                holder = (SearchViewHolder) convertView.getTag();
            }
            ConsultancyItem item = searchResults.get(position);
            if (UiConfigManager.getInstance().isEnabled()) {
                holder.nameView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
            }
            holder.nameView.setText(highlight(item.getContent(), keyword));
            // Membership is rechecked on every bind, so notifyDataSetChanged after a toggle is
            // enough to redraw the checkbox.
            boolean selected = isSelected(item);
            if (selected) {
                holder.checkBackground.setImageResource(R.drawable.ysf_ic_checkbox_square_checked);
                holder.checkIcon.setVisibility(View.VISIBLE);
                if (UiConfigManager.getInstance().isEnabled()) {
                    Drawable drawable = holder.checkBackground.getDrawable();
                    if (drawable != null) {
                        // setImageResource just loaded a fresh drawable; mutate() keeps the tint
                        // from reaching other users of the same resource drawable.
                        Drawable wrapped = drawable.mutate();
                        PorterDuff.Mode porterDuffWrap = PorterDuff.Mode.SRC_IN;
                        wrapped.setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getThemeColor()), porterDuffWrap);
                        holder.checkBackground.setImageDrawable(wrapped);
                    }
                    Drawable check = holder.checkIcon.getDrawable();
                    if (check != null) {
                        Drawable wrappedCheck = check.mutate();
                        PorterDuff.Mode porterDuffWrap2 = PorterDuff.Mode.SRC_IN;
                        wrappedCheck.setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getButtonTextColor()), porterDuffWrap2);
                        holder.checkIcon.setImageDrawable(wrappedCheck);
                    }
                }
            } else {
                // The unchecked box is tinted with the line color and its check mark is hidden; no
                // tint is applied to the hidden check icon.
                holder.checkBackground.setImageResource(R.drawable.ysf_ic_checkbox_square_unchecked);
                holder.checkIcon.setVisibility(View.GONE);
                if (UiConfigManager.getInstance().isEnabled()) {
                    Drawable drawable2 = holder.checkBackground.getDrawable();
                    if (drawable2 != null) {
                        Drawable wrapped2 = drawable2.mutate();
                        PorterDuff.Mode porterDuffWrap3 = PorterDuff.Mode.SRC_IN;
                        wrapped2.setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getLineColor()), porterDuffWrap3);
                        holder.checkBackground.setImageDrawable(wrapped2);
                    }
                }
            }
            return convertView;
        }

        class SearchViewHolder {
            ImageView checkBackground;
            ImageView checkIcon;
            TextView nameView;
        }
    }

    /**
     * Binds selectedItems rows, each with a delete icon that removes that row's item.
     */
    private class SelectedAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return selectedItems.size();
        }

        @Override
        public Object getItem(int position) {
            return selectedItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelectedViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_item_consultancy_selected, parent, false);
                holder = new SelectedViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.ysf_selected_item_name);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.ysf_selected_item_delete);
                convertView.setTag(holder);
            } else {
                holder = (SelectedViewHolder) convertView.getTag();
            }
            ConsultancyItem item = selectedItems.get(position);
            holder.nameView.setText(item.getContent());
            if (UiConfigManager.getInstance().isEnabled()) {
                holder.nameView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
            }
            // The listener is set again on every bind so a recycled row deletes the item it now
            // shows, not the one it first displayed.
            holder.deleteView.setOnClickListener(view -> removeSelected(item));
            return convertView;
        }

        class SelectedViewHolder {
            ImageView deleteView;
            TextView nameView;
        }
    }

    /**
     * Back press, outside touch and the close/cancel buttons all route here; with required set and
     * nothing confirmed yet it returns without closing.
     */
    @Override
    public void cancel() {
        if (required && !hasConfirmedSelection) {
        } else {
            try {
                super.cancel();
            } catch (Exception e) {
                AbsUnicornLog.e("ConsultationScopeDialog", "ConsultationScopeDialog cancel error", e);
            }
        }
    }

    /**
     * Also closes a still-visible progress dialog so it does not outlive this dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Dialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            Dialog dialog2 = progressDialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        }
    }

    /**
     * Tab clicks flip selectedTabActive and then redraw tabs and list; close and cancel go through
     * cancel() so the required rule applies to them.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ysf_tab_selected) {
            selectedTabActive = true;
            updateTabs();
            refreshList();
        } else if (id == R.id.ysf_tab_search_results) {
            selectedTabActive = false;
            updateTabs();
            refreshList();
        } else if (id == R.id.ysf_consultation_scope_close || id == R.id.ysf_consultation_scope_cancel) {
            cancel();
        }
        else if (id == R.id.ysf_consultation_scope_confirm) {
            // The config receives a copy of the list, so later edits to selectedItems do not
            // change what was stored.
            ScopeOfConsultancyConfig config = SessionManager.getInstance().getConsultancyConfig(sessionKey);
            if (config != null) {
                config.setContents(new ArrayList<>(selectedItems));
                config.setHasConfirmedSelection(true);
            }
            // Ids keep the order of selectedItems; with an empty selection (possible when not
            // required) an empty list is sent.
            ArrayList<Long> localIds = new ArrayList<>();
            for (ConsultancyItem consultancyItem : selectedItems) {
                localIds.add(Long.valueOf(consultancyItem.getId()));
            }
            ConsultancyReportAttachment attachment = new ConsultancyReportAttachment();
            attachment.setSessionId(sessionId);
            attachment.setIds(localIds);
            SessionRequestSender.sendAttachment(attachment, sessionKey);
            AbsUnicornLog.i("ConsultationScopeDialog", "sendConsultancyReport, ids: " + localIds);
            ConsultationScopeListener consultationScopeListener = listener;
            if (consultationScopeListener != null) {
                consultationScopeListener.onConfirm(localIds);
            }
            // Runs after the listener, so the listener is called while the dialog is still
            // showing.
            dismiss();
        }
    }

    /**
     * Makes the window fill the screen and sit at the bottom.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        WindowManager.LayoutParams ySFScreenWidth = window.getAttributes();
        ySFScreenWidth.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ySFScreenWidth.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ySFScreenWidth.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(ySFScreenWidth);
    }

    /**
     * Must run after loadConfig and findViews: it reads required and writes titleView.
     */
    private void initAdapters() {
        searchAdapter = new SearchAdapter();
        selectedAdapter = new SelectedAdapter();
        if (required) {
            String title = getContext().getString(R.string.ysf_select_consultation_scope);
            // A required choice is marked by a red asterisk prepended to the title; span 0 to 1
            // covers only that character.
            SpannableString spannableString = new SpannableString("*" + title);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);
        }
        updateConfirmState();
    }

    /**
     * Pulls the session id and the saved scope config for sessionKey; a missing session or config
     * leaves the defaults (limit 50, not required, nothing selected).
     */
    private void loadConfig() {
        Map sessions = SessionManager.getInstance().getSessionMap();
        SessionInfo3 sessionInfo = (SessionInfo3) sessions.get(sessionKey);
        if (sessionInfo != null) {
            sessionId = sessionInfo.sessionId;
        }
        ScopeOfConsultancyConfig config = SessionManager.getInstance().getConsultancyConfig(sessionKey);
        if (config != null) {
            // A limit of 0 or below falls back to 50, e.g. 0 gives 50 while 10 stays 10.
            limit = config.getLimit() > 0 ? config.getLimit() : 50;
            required = config.isRequired();
            // A config with null contents counts as having no prior selection.
            hasConfirmedSelection = config.isHasConfirmedSelection() || (config.getContents() != null && !config.getContents().isEmpty());
            if (config.getContents() != null && !config.getContents().isEmpty()) {
                // Earlier picks are preloaded so reopening the dialog shows them on the selected
                // tab.
                selectedItems.addAll(config.getContents());
            }
        }
    }

    /**
     * Installs the adapter for the active tab each time and shows the empty view only when that
     * tab's list is empty.
     */
    final void refreshList() {
        if (selectedTabActive) {
            listView.setAdapter(selectedAdapter);
            selectedAdapter.notifyDataSetChanged();
            emptyView.setVisibility(selectedItems.isEmpty() ? View.VISIBLE : View.GONE);
            emptyView.setText(R.string.ysf_consultation_scope_no_selected);
        } else {
            listView.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
            emptyView.setVisibility(searchResults.isEmpty() ? View.VISIBLE : View.GONE);
            // On the search tab, before any search the empty view prompts the user to search;
            // afterwards it reports that nothing was found.
            if (searchDone) {
                emptyView.setText(R.string.ysf_consultation_scope_no_result);
            } else {
                emptyView.setText(R.string.ysf_consultation_scope_no_search);
            }
        }
    }

    /**
     * Wires tab and button clicks to onClick, typing to a tab switch, the IME search action to
     * search, and row taps to onItemClick.
     */
    private void bindListeners() {
        selectedTab.setOnClickListener(this);
        searchTab.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Any non-empty text moves the user to the search tab, once; clearing the text
                // leaves the tab as it is.
                if (charSequence.length() > 0) {
                    if (selectedTabActive) {
                        selectedTabActive = false;
                        updateTabs();
                        refreshList();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The lambda returns true for every action, so the editor never handles any IME action
        // itself.
        searchEditText.setOnEditorActionListener((view, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                try {
                    String keyword = searchEditText.getText().toString().trim();
                    // Blank or whitespace-only input starts no search; the keyboard hides only
                    // when a search is started.
                    if (!keyword.trim().isEmpty()) {
                        hideKeyboard(ConsultationScopeDialog.this);
                        search(ConsultationScopeDialog.this, keyword.trim());
                    }
                } catch (Exception e) {
                    AbsUnicornLog.e("ConsultationScopeDialog", "ConsultationScopeDialog onEditorAction error", e);
                }
            }
            return true;
        });
        listView.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Has effect only when required: cancel is dimmed to 0.5 alpha and the close icon hidden until
     * a selection has been confirmed, and confirm needs at least one selected item.
     */
    private void updateConfirmState() {
        if (required) {
            int selectedCount = selectedItems.size();
            boolean hasSelection = selectedCount > 0;
            cancelButton.setEnabled(hasConfirmedSelection);
            cancelButton.setAlpha(hasConfirmedSelection ? 1.0f : 0.5f);
            closeButton.setVisibility(hasConfirmedSelection ? View.VISIBLE : View.GONE);
            confirmButton.setEnabled(hasSelection);
            confirmButton.setAlpha(hasSelection ? 1.0f : 0.5f);
        }
    }

    /**
     * Colors the active tab text with the theme or blue and the other with the text color, and
     * shows only the active tab's indicator.
     */
    final void updateTabs() {
        int activeColor = getContext().getResources().getColor(R.color.ysf_blue_337EFF);
        int inactiveColor = getContext().getResources().getColor(R.color.ysf_black_333333);
        if (UiConfigManager.getInstance().isEnabled()) {
            activeColor = Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getThemeColor());
            inactiveColor = Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor());
        }
        selectedTabText.setTextColor(selectedTabActive ? activeColor : inactiveColor);
        searchTabText.setTextColor(selectedTabActive ? inactiveColor : activeColor);
        selectedIndicator.setVisibility(selectedTabActive ? View.VISIBLE : View.INVISIBLE);
        searchIndicator.setVisibility(selectedTabActive ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Order matters: config first, then views, then adapters that read both, then listeners and
     * the first draw. Any exception is logged and leaves the dialog partly built.
     */
    private void initView() {
        try {
            setContentView(LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_consultation_scope, null));
            if (activity != null) {
                loadConfig();
                findViews();
                initAdapters();
                bindListeners();
                updateTabs();
                refreshList();
            } else {
                // Without an activity no config or views are loaded and the dialog asks to cancel
                // itself.
                cancel();
            }
        } catch (Exception e) {
            AbsUnicornLog.e("ConsultationScopeDialog", "ConsultationScopeDialog init error", e);
        }
    }

    /**
     * Looks up every view from the inflated layout and, when UI theming is enabled, recolors them
     * from the theme config.
     */
    private void findViews() {
        titleView = (TextView) findViewById(R.id.ysf_consultation_scope_title);
        selectedTab = findViewById(R.id.ysf_tab_selected);
        searchTab = findViewById(R.id.ysf_tab_search_results);
        selectedTabText = (TextView) findViewById(R.id.ysf_tab_selected_text);
        searchTabText = (TextView) findViewById(R.id.ysf_tab_search_results_text);
        selectedIndicator = findViewById(R.id.ysf_tab_selected_indicator);
        searchIndicator = findViewById(R.id.ysf_tab_search_results_indicator);
        searchEditText = (EditText) findViewById(R.id.ysf_consultation_scope_search);
        listView = (ListView) findViewById(R.id.ysf_consultation_scope_list);
        emptyView = (TextView) findViewById(R.id.ysf_consultation_scope_empty);
        cancelButton = (TextView) findViewById(R.id.ysf_consultation_scope_cancel);
        confirmButton = (TextView) findViewById(R.id.ysf_consultation_scope_confirm);
        closeButton = (ImageView) findViewById(R.id.ysf_consultation_scope_close);
        divider1 = findViewById(R.id.ysf_consultation_scope_view1);
        divider2 = findViewById(R.id.ysf_consultation_scope_view2);
        divider3 = findViewById(R.id.ysf_consultation_scope_view3);
        if (UiConfigManager.getInstance().isEnabled()) {
            titleView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
            closeButton.getBackground().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getSubTextColor()), PorterDuff.Mode.SRC_IN);
            divider1.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getLineColor()));
            divider2.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getLineColor()));
            divider3.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getLineColor()));
            searchEditText.getBackground().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getLineColor()), PorterDuff.Mode.SRC_IN);
            // Index 0 of getCompoundDrawables is the start/left drawable.
            Drawable searchIcon = searchEditText.getCompoundDrawables()[0];
            searchIcon.setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getSubTextColor()), PorterDuff.Mode.SRC_IN);
            searchEditText.setHintTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getHintColor()));
            searchEditText.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
            selectedIndicator.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getThemeColor()));
            searchIndicator.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getThemeColor()));
            emptyView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getSubTextColor()));
            cancelButton.setBackground(ButtonDrawableFactory.buildPressedStateDrawable(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getLineColor(), 1, "#00000000", 2));
            confirmButton.setBackground(ButtonDrawableFactory.buildRoundedButtonDrawable(UiConfigManager.getInstance().getThemeConfig().getThemeColor()));
            cancelButton.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
            confirmButton.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getButtonTextColor()));
            listView.setDivider(new ColorDrawable(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getLineColor())));
            listView.setDividerHeight(1);
        }
    }

    /**
     * Matches by id rather than by object, so a search-result copy removes the selected entry with
     * the same id; only the last match is removed.
     */
    private void removeSelected(ConsultancyItem item) {
        for (int i = selectedItems.size() - 1; i >= 0; i--) {
            if (selectedItems.get(i).getId() == item.getId()) {
                selectedItems.remove(i);
                break;
            }
        }
        refreshList();
        updateConfirmState();
    }


    /**
     * The parameter named id is the tapped row's position in the current adapter. On the selected
     * tab a tap removes the item; on the search tab it toggles it.
     */
    private void onItemClick(AdapterView parent, View view, int id, long getId) {
        if (selectedTabActive) {
            // The bound check ignores a position outside the current list.
            if (id < selectedItems.size()) {
                removeSelected(selectedItems.get(id));
            }
        } else if (id < searchResults.size()) {
            ConsultancyItem item = searchResults.get(id);
            if (isSelected(item)) {
                removeSelected(item);
            } else if (selectedItems.size() >= limit) {
                ToastUtils2.show(getContext().getString(R.string.ysf_selection_limit, limit));
            } else if (!isSelected(item)) {
                selectedItems.add(item);
                refreshList();
                updateConfirmState();
            }
        }
    }

    /**
     * Linear scan comparing getId with ==, so cost grows with the selection size.
     */
    private boolean isSelected(ConsultancyItem item) {
        for (ConsultancyItem selectedItem : selectedItems) {
            if (selectedItem.getId() == item.getId()) {
                return true;
            }
        }
        return false;
    }

    static void hideKeyboard(ConsultationScopeDialog dialog) {
        KeyboardUtils2.hideKeyboard(dialog.searchEditText);
    }

    /**
     * Stores the keyword for highlighting and sets searchDone before the request starts. The
     * progress dialog is made once, not cancelable, and reused by later searches.
     */
    static void search(ConsultationScopeDialog dialog, String keyword) {
        dialog.keyword = keyword;
        dialog.searchDone = true;
        String loadMessage = dialog.activity.getString(R.string.ysf_loading);
        if (dialog.progressDialog == null) {
            dialog.progressDialog = new ProgressDialog(dialog.activity);
            dialog.progressDialog.setCancelable(false);
            dialog.progressDialog.setMessage(loadMessage);
        }
        dialog.progressDialog.show();
        SearchCallback callback = new SearchCallback(dialog);
        // Runs SearchTask for this keyword with a SearchCallback that holds this dialog.
        new SearchTask(dialog, "Unicorn-HTTP", keyword, callback).execute();
    }

    /**
     * Hides the progress dialog if one was ever created.
     */
    static void dismissProgress(ConsultationScopeDialog dialog) {
        Dialog progressDialog = dialog.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Colors only the first case-insensitive match; an empty keyword or no match returns the text
     * unstyled.
     */
    SpannableString highlight(String text, String keyword) {
        SpannableString spannableString = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            String lowerText = text.toLowerCase();
            String lowerKeyword = keyword.toLowerCase();
            int index = lowerText.indexOf(lowerKeyword);
            if (index >= 0) {
                int color = getContext().getResources().getColor(R.color.ysf_blue_337EFF);
                if (UiConfigManager.getInstance().isEnabled()) {
                    color = Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getThemeColor());
                }
                // The span end uses the keyword length, e.g. text "Order Refund" with keyword
                // "refund" gives index 6 and end 12.
                int end = index + keyword.length();
                spannableString.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
