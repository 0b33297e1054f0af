/*
 * Bottom-anchored, full-screen dialog for picking a work-sheet category from a tree, browsed
 * through five level tabs. selectedPath holds the item chosen on each level and currentLevel the
 * level being browsed; refreshViews derives everything else from these two: which tabs are enabled
 * and how they are colored, which items the list shows, and the abbreviated breadcrumb summary.
 * Tapping a list item cuts the path back to the current level and appends the item, moving down a
 * level if it has children, while tapping an enabled tab only changes currentLevel. When a
 * listener is set, the OK button packs the path into a JSON object for it and closes the dialog.
 */
package com.qiyukf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.uikit.common.adapter.TAdapter;
import com.qiyukf.uikit.common.adapter.TViewHolder;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.notification.WorkSheetTemplate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkSheetCategoryDialog extends Dialog {
    private TextView summaryView;
    private TextView infoView;
    private LinearLayout levelLayout;
    private ListView listView;
    private Button okButton;
    private CategoryAdapter adapter;
    private List<WorkSheetTemplate.CategoryItemBean> categories;
    private OnCategorySelectedListener listener;
    private final Context context;
    private int currentLevel;
    /**
     * Synthetic top-level entry with id 0, listed first on level 0 and used as the initial
     * selection.
     */
    private final WorkSheetTemplate.CategoryItemBean uncategorizedItem = createUncategorizedItem();
    /**
     * Element i is the item chosen on level i; it is replaced with a shorter copy when a selection
     * on a higher level cuts it back.
     */
    private List<WorkSheetTemplate.CategoryItemBean> selectedPath = new ArrayList();
    /**
     * Backing list of the adapter; it is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private final List<WorkSheetTemplate.CategoryItemBean> displayItems = new ArrayList();
    private String infoText;
    private ImageView closeView;
    private LinearLayout infoParent;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is MATCH_PARENT and gravity 80 is Gravity.BOTTOM, so the dialog fills the window and
        // is anchored to the bottom.
        attributes.width = -1;
        attributes.height = -1;
        attributes.gravity = 80;
        window.setAttributes(attributes);
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(JSONObject result);
    }

    /**
     * Row for one category with its name, a tick for the current selection and a divider.
     */
    public static class CategoryItemHolder extends TViewHolder {
        private View dividerView;
        private TextView nameView;
        private ImageView selectView;

        @Override
        protected int getResId() {
            return R.layout.ysf_view_holder_work_sheet_menu;
        }

        @Override
        protected void inflate() {
            this.nameView = (TextView) this.view.findViewById(R.id.ysf_tv_work_sheet_item_name);
            this.selectView = (ImageView) this.view.findViewById(R.id.ysf_iv_select);
            this.dividerView = this.view.findViewById(R.id.ysf_tv_work_sheet_item_divider);
            // With the custom UI config enabled, colors are parsed from its theme strings;
            // otherwise the layout's own colors stay.
            if (UiConfigManager.getInstance().isEnabled()) {
                this.dividerView.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPageConfig().getDividerColor()));
            }
        }

        @Override
        protected void refresh(Object obj) {
            WorkSheetTemplate.CategoryItemBean item = (WorkSheetTemplate.CategoryItemBean) obj;
            this.nameView.setText(item.getName());
            CategoryAdapter categoryAdapter = (CategoryAdapter) getAdapter();
            WorkSheetCategoryDialog dialog = categoryAdapter.getDialog();
            // A row is ticked only if it matches by id the item chosen on the level now shown, so
            // the same item on other levels is not ticked; 0 is View.VISIBLE and 8 below is
            // View.GONE.
            if (dialog.currentLevel < dialog.selectedPath.size() && item.getId() == dialog.selectedPath.get(dialog.currentLevel).getId()) {
                this.selectView.setVisibility(0);
                if (UiConfigManager.getInstance().isEnabled()) {
                    this.nameView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getThemeColor()));
                    this.selectView.getDrawable().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getThemeColor()), PorterDuff.Mode.SRC_IN);
                    return;
                }
                return;
            }
            this.selectView.setVisibility(8);
            if (UiConfigManager.getInstance().isEnabled()) {
                this.nameView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPageConfig().getTextColor()));
            }
        }
    }

    /**
     * Built once in initListView over displayItems, with CategoryItemHolder rows.
     */
    private class CategoryAdapter extends TAdapter<WorkSheetTemplate.CategoryItemBean> {
        public CategoryAdapter(Context context, List<WorkSheetTemplate.CategoryItemBean> list, ItemViewDelegate delegate) {
            super(context, list, delegate);
        }

        // lets the item holders read the dialog's current selection
        WorkSheetCategoryDialog getDialog() {
            return WorkSheetCategoryDialog.this;
        }
    }

    /**
     * The views are built during construction, so they exist before the dialog is shown; onCreate
     * then only resizes the window.
     */
    public WorkSheetCategoryDialog(Context context, String infoText, List<WorkSheetTemplate.CategoryItemBean> categories, OnCategorySelectedListener listener) {
        super(context, R.style.ysf_popup_dialog_style);
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        this.infoText = infoText;
        initViews();
    }

    private WorkSheetTemplate.CategoryItemBean createUncategorizedItem() {
        WorkSheetTemplate.CategoryItemBean item = new WorkSheetTemplate.CategoryItemBean();
        item.setId(0L);
        item.setName("\u672a\u5206\u7c7b");
        return item;
    }

    private void refreshViews() {
        // Tabs up to the end of the path are enabled, the tab right after it only if the last
        // chosen item has children, and later tabs are disabled; e.g. with a two-item path whose
        // last item has children, tabs 0 to 2 are enabled and tabs 3 and 4 are not.
        for (int i = 0; i < this.levelLayout.getChildCount(); i++) {
            TextView textView = (TextView) this.levelLayout.getChildAt(i);
            if (i < this.selectedPath.size()) {
                textView.setEnabled(true);
            } else if (i == this.selectedPath.size()) {
                textView.setEnabled(this.selectedPath.get(this.selectedPath.size() - 1).hasChildren());
            } else {
                textView.setEnabled(false);
            }
            // The tab being browsed takes the highlight color even if disabled; other enabled tabs
            // use the text color and disabled ones grey.
            if (i == this.currentLevel) {
                textView.setTextColor(this.context.getResources().getColor(R.color.ysf_blue_61a7ea));
                if (UiConfigManager.getInstance().isEnabled()) {
                    textView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getThemeColor()));
                }
            } else if (textView.isEnabled()) {
                textView.setTextColor(this.context.getResources().getColor(R.color.ysf_black));
                if (UiConfigManager.getInstance().isEnabled()) {
                    textView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPageConfig().getTextColor()));
                }
            } else {
                textView.setTextColor(this.context.getResources().getColor(R.color.ysf_grey_b3b3b3));
            }
        }
        this.displayItems.clear();
        int level = this.currentLevel;
        // Level 0 lists the synthetic item followed by the top categories; a deeper level lists
        // the children of the item chosen one level up, and is empty when there are none or the
        // level lies beyond the path.
        if (level == 0) {
            this.displayItems.add(this.uncategorizedItem);
            this.displayItems.addAll(this.categories);
        } else if (level > 0 && level <= this.selectedPath.size()) {
            List<WorkSheetTemplate.CategoryItemBean> children = this.selectedPath.get(this.currentLevel - 1).getChildren();
            if (children != null) {
                this.displayItems.addAll(children);
            }
        }
        this.adapter.notifyDataSetChanged();
        StringBuilder sb = new StringBuilder();
        for (WorkSheetTemplate.CategoryItemBean item : this.selectedPath) {
            String name = item.getName();
            if (name != null) {
                // Names longer than five characters are cut to four plus "...", e.g. "Billing
                // issues" becomes "Bill..."; the parts are joined with ">" and the trailing
                // separator is removed.
                if (name.length() > 5) {
                    sb.append(name.substring(0, 4));
                    sb.append("...");
                } else {
                    sb.append(name);
                }
                sb.append(">");
            }
        }
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '>') {
            sb.deleteCharAt(sb.length() - 1);
        }
        this.summaryView.setText(sb.toString());
    }

    private void initLevelTabs() {
        String[] levelNames = {this.context.getString(R.string.ysf_level_1), this.context.getString(R.string.ysf_level_2), this.context.getString(R.string.ysf_level_3), this.context.getString(R.string.ysf_level_4), this.context.getString(R.string.ysf_level_5)};
        // Five equal tabs share the screen width minus 32dp; e.g. 1080px at 3x density gives (1080
        // - 96) / 5 = 196px each after integer division.
        int tabWidth = (ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(null, 32.0f)) / 5;
        for (int i = 0; i < 5; i++) {
            TextView textView = new TextView(this.context);
            textView.setGravity(17);
            textView.setText(levelNames[i]);
            textView.setTextSize(16.0f);
            textView.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, -1));
            this.levelLayout.addView(textView);
            // Copied into a local because the lambda needs an effectively final value; taps on
            // disabled tabs are ignored.
            int level = i;
            textView.setOnClickListener(view -> {
                if (!view.isEnabled()) {
                    return;
                }
                this.currentLevel = level;
                refreshViews();
            });
        }
    }

    private void initListView() {
        this.adapter = new CategoryAdapter(this.context, this.displayItems, new ItemViewFactory(CategoryItemHolder.class));
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            WorkSheetTemplate.CategoryItemBean item = this.displayItems.get(position);
            int level = this.currentLevel;
            // On level 0 the path restarts; deeper down it is cut to the levels above, so choosing
            // on level 1 of a three-item path keeps only the first item before appending. When
            // currentLevel equals the path size, nothing is cut.
            if (level == 0) {
                this.selectedPath.clear();
            } else if (level < this.selectedPath.size()) {
                this.selectedPath = new ArrayList(this.selectedPath.subList(0, this.currentLevel));
            }
            this.selectedPath.add(item);
            // Only items with children move browsing down a level; a leaf stays on the same level
            // and just becomes the selection there.
            if (item.hasChildren()) {
                this.currentLevel++;
            }
            refreshViews();
        });
    }

    protected void initViews() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.ysf_activity_work_sheet_category, null));
        this.okButton = (Button) findViewById(R.id.ysf_btn_work_sheet_ok);
        this.summaryView = (TextView) findViewById(R.id.ysf_tv_work_sheet_category_summary);
        this.levelLayout = (LinearLayout) findViewById(R.id.ysf_ll_work_sheet_category);
        this.listView = (ListView) findViewById(R.id.ysf_lv_work_sheet_select);
        this.infoView = (TextView) findViewById(R.id.ysf_work_sheet_category_info);
        this.closeView = (ImageView) findViewById(R.id.ysf_work_sheet_category_close);
        this.infoParent = (LinearLayout) findViewById(R.id.ysf_ysf_work_sheet_info_parent);
        if (!TextUtils.isEmpty(this.infoText)) {
            this.infoView.setText(this.infoText);
        }
        this.closeView.setOnClickListener(new CloseClickListener2(this));
        if (UiConfigManager.getInstance().isEnabled()) {
            this.infoView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPageConfig().getTextColor()));
            this.closeView.getDrawable().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPageConfig().getIconColor()), PorterDuff.Mode.SRC_IN);
            this.okButton.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPageConfig().getButtonTextColor()));
            this.okButton.getBackground().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getThemeColor()), PorterDuff.Mode.SRC_IN);
            if (DarkModeUtil.isDarkMode()) {
                this.infoParent.getBackground().setColorFilter(this.context.getResources().getColor(R.color.ysf_dark_module), PorterDuff.Mode.SRC_IN);
            }
        }
        // Tabs and adapter must exist before refreshViews runs, since it reads the levelLayout
        // children and notifies the adapter.
        initLevelTabs();
        initListView();
        initOkButton();
        // At construction selectedPath is still the empty list from its field initializer, so it
        // is seeded with the synthetic item and browsing starts on level 0.
        if (this.selectedPath == null || this.selectedPath.isEmpty()) {
            this.selectedPath = new ArrayList();
            this.selectedPath.add(this.uncategorizedItem);
        }
        this.currentLevel = this.selectedPath.size() - 1;
        int level = this.currentLevel;
        if (level == 0) {
            this.displayItems.add(this.uncategorizedItem);
            this.displayItems.addAll(this.categories);
        } else {
            List<WorkSheetTemplate.CategoryItemBean> children = this.selectedPath.get(level - 1).getChildren();
            if (children != null) {
                this.displayItems.addAll(children);
            }
        }
        refreshViews();
    }

    private void initOkButton() {
        this.okButton.setOnClickListener(this::onOkClick);
    }

    private void onOkClick(View view) {
        // With a non-empty path the result gets "path" as the names joined with "/", "id" as the
        // last item's id and "idpath" as all ids in order; e.g. A then B with ids 3 and 7 give
        // "A/B", 7 and [3,7]. An empty path sends an empty object.
        JSONObject result = new JSONObject();
        if (!this.selectedPath.isEmpty()) {
            WorkSheetTemplate.CategoryItemBean lastItem = this.selectedPath.get(this.selectedPath.size() - 1);
            StringBuilder sb = new StringBuilder();
            for (WorkSheetTemplate.CategoryItemBean item : this.selectedPath) {
                if (item.getName() != null) {
                    sb.append(item.getName());
                    sb.append("/");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            String path = sb.toString();
            try {
                // Errors from the JSON puts are swallowed, so a field that fails is simply left
                // out of the result.
                result.put("path", path);
            } catch (JSONException ignored) {
            }
            long id = lastItem.getId();
            try {
                result.put("id", id);
            } catch (JSONException ignored) {
            }
            JSONArray idPath = new JSONArray();
            for (WorkSheetTemplate.CategoryItemBean item : this.selectedPath) {
                Long itemId = item.getId();
                try {
                    idPath.put(itemId);
                } catch (Exception ignored) {
                }
            }
            try {
                result.put("idpath", idPath);
            } catch (JSONException ignored) {
            }
        }
        OnCategorySelectedListener listener = this.listener;
        // Without a listener the click has no effect and the dialog stays open; otherwise the
        // result is delivered before the dialog is cancelled.
        if (listener != null) {
            listener.onCategorySelected(result);
            cancel();
        }
    }
}
