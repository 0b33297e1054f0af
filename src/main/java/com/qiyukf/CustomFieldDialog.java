/*
 * A bottom-anchored, full-screen dialog that lists the text options of one inquiry form item and
 * reports the choice back to the host form. initViews parses the item's options JSON, puts a
 * placeholder entry at the top for type 4 (single choice) and type 5 (multiple choice), and
 * attaches the list adapter with a shared selection set. Only type 5 shows an OK button. Back
 * presses in type 5 ask for confirmation while getSelectedValuesString is not empty.
 * submitSelection writes the value into the host by the item's id and closes the dialog.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.uikit.common.adapter.BaseViewHolder;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class CustomFieldDialog extends Dialog {
    private ListView listView;
    private View contentView;
    private TextView titleView;
    Button okButton;
    private ImageView closeIcon;
    private LinearLayout bodyLayout;
    private LinearLayout buttonLayout;
    private View divider;
    Context context;
    private SelectionListener listener;
    SelectAdapter adapter;
    /**
     * The form item that drives this dialog: getType picks the selection mode, getOptions feeds
     * the list, getId keys the result and getName sets the title.
     */
    InquiryForm.InquiryFormItem adapterListener;
    List<String> items;
    Set<String> selectedItems;

    public CustomFieldDialog(Context context, InquiryForm.InquiryFormItem listener) {
        super(context, R.style.ysf_popup_dialog_style);
        this.adapterListener = listener;
        this.context = context;
        initViews();
    }

    @Override
    public void onBackPressed() {
        if (adapterListener.getType() == 5) {
            StringBuilder sb = new StringBuilder();
            for (String item : items) {
                if (selectedItems.contains(item)) {
                    sb.append(item).append(";");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            // In type 5 the unselect entry is item 0 and is also placed in selectedItems by
            // initViews, so until it is deselected the joined string is not empty and the confirm
            // dialog appears instead of a plain close.
            if (!TextUtils.isEmpty(getSelectedValuesString())) {
                UnicornDialog.showDoubleBtnDialog(context, null,
                        context.getString(R.string.ysf_leave_msg_custom_field_abort_commit_confirm),
                        true, new AbortConfirmHandler(this));
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Match-parent width and height with bottom gravity make the window cover the screen and
        // anchor its content to the bottom edge.
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    /**
     * Walks items rather than the set, so values come out in display order. For example, items [A,
     * B, C] with {C, A} selected give "A;C". The trailing separator is dropped, and the result is
     * "" when nothing in the list is selected.
     */
    final String getSelectedValuesString() {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (selectedItems.contains(item)) {
                sb.append(item).append(";");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_work_sheet_custom_field, null);
        setContentView(contentView);
        listView = (ListView) contentView.findViewById(R.id.ysf_lv_work_sheet_field_select);
        titleView = (TextView) contentView.findViewById(R.id.ysf_tv_work_sheet_field_title);
        okButton = (Button) contentView.findViewById(R.id.ysf_btn_work_sheet_field_ok);
        closeIcon = (ImageView) contentView.findViewById(R.id.ysf_tv_work_sheet_field_close);
        divider = contentView.findViewById(R.id.ysf_message_include_divider);
        bodyLayout = (LinearLayout) contentView.findViewById(R.id.ysf_ll_work_sheet_field_parent);
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.ysf_ll_work_sheet_field_btn_parent);
        // Theme colours, and the dark-mode tint on the two panels, apply only when the UI config
        // is enabled; otherwise the layout's own colours remain.
        if (UiConfigManager.getInstance().isEnabled()) {
            titleView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTitleTextColor()));
            closeIcon.setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getIconColor()));
            divider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor()));
            okButton.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getButtonTextColor()));
            okButton.getBackground().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getThemeColor()),
                    PorterDuff.Mode.SRC_IN);

            if(DarkModeUtil.isDarkMode()){
                bodyLayout.getBackground().setColorFilter(context.getResources().getColor(R.color.ysf_dark_module),
                        PorterDuff.Mode.SRC_IN);
                buttonLayout.getBackground().setColorFilter(context.getResources().getColor(R.color.ysf_dark_module),
                        PorterDuff.Mode.SRC_IN);
            }
        }
        String json = adapterListener.getOptions();
        List<String> menuItems = new ArrayList<>();
        // Each array element must be an object with a "text" string. If parsing fails partway, the
        // error is logged and the options read so far are kept, so the list may be partial or
        // empty.
        try {
            JSONArray arr = JsonUtils.parseArray(json);
            for (int i = 0; i < arr.length(); i++) {
                menuItems.add(arr.getJSONObject(i).getString("text"));
            }
        } catch (Exception e) {
            AbsUnicornLog.e("InquiryFormCustomFieldD", "parse menu items error: " + json);
        }
        // The placeholder is inserted at index 0, so option n from the JSON appears at list
        // position n + 1 in types 4 and 5.
        items = menuItems;
        if (adapterListener.getType() == 4) {
            items.add(0, context.getString(R.string.ysf_please_choose_str));
        } else if (adapterListener.getType() == 5) {
            items.add(0, context.getString(R.string.ysf_unselect_str));
        }
        selectedItems = new HashSet<>();
        // The unselect label is in the selected set from the start, for every type.
        selectedItems.add(context.getString(R.string.ysf_unselect_str));
        FieldMenuAdapter menuAdapter = new FieldMenuAdapter(this, context, items, new ItemViewFactory(ItemHolder.class), adapterListener.getType(), "", selectedItems);
        adapter = menuAdapter;
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new ItemClickHandler(this));
        // Only the multiple-choice type needs an explicit confirm; other types have the OK button
        // removed from the layout.
        if (adapterListener.getType() == 5) {
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new OkClickHandler(this));
        } else {
            okButton.setVisibility(View.GONE);
        }
        closeIcon.setOnClickListener(new CloseClickHandler(this));
        if (!TextUtils.isEmpty(adapterListener.getName())) {
            titleView.setText(adapterListener.getName());
        }
    }

    /**
     * setListener must have been called with an InquiryFormDialog before this runs, because the
     * listener is cast to that class to store the value under the form item's id.
     */
    static void submitSelection(CustomFieldDialog dialog, String value) {
        SelectionListener sel = dialog.listener;
        long id = dialog.adapterListener.getId();
        InquiryFormDialog host = (InquiryFormDialog) sel;
        host.setFieldValue(id, value);
        dialog.dismiss();
    }

    public static class ItemHolder extends BaseViewHolder {
        private TextView nameView;
        private ImageView checkIcon;
        private View itemDivider;

        @Override
        protected int getResId() {
            return R.layout.ysf_view_holder_leave_msg_field_menu;
        }

        @Override
        protected void inflate() {
            nameView = (TextView) findView(R.id.tv_leave_msg_field_item_name);
            checkIcon = (ImageView) findView(R.id.ysf_lv_leave_msg_field_select);
            itemDivider = findView(R.id.v_transfer_divider);
            if (UiConfigManager.getInstance().isEnabled()) {
                itemDivider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor()));
            }
        }

        @Override
        protected void refresh(Object item) {
            String text = (String) item;
            nameView.setText(text);
            // The check mark and highlight follow the adapter's isSelected for this row's
            // position, so the adapter must be a SelectAdapter.
            boolean isChecked = ((SelectAdapter) getAdapter()).isSelected(position);
            if (isChecked) {
                checkIcon.setVisibility(View.VISIBLE);
                if (UiConfigManager.getInstance().isEnabled()) {
                    nameView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getThemeColor()));
                    checkIcon.getDrawable().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getThemeColor()), PorterDuff.Mode.SRC_IN);
                }
            } else {
                checkIcon.setVisibility(View.GONE);
                if (UiConfigManager.getInstance().isEnabled()) {
                    nameView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTitleTextColor()));
                }
            }
        }
    }

    /**
     * A marker type with no methods; submitSelection casts it to InquiryFormDialog to deliver
     * results.
     */
    public interface SelectionListener {
    }
}
