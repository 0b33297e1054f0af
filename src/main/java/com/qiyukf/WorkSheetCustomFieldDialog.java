/*
 * Shows a full-screen dialog at the bottom of the screen listing the options of a work-sheet form
 * field, parsed from the form's JSON details. Type 1 adds a "please choose" row at the top, while
 * type 2 adds an "unselect" row and an OK button for multiple choice. The `selected` set starts
 * from the form's ';'-separated select value and is shared with `FieldMenuAdapter`, which
 * `FieldMenuHolder` asks whether a row is checked. Click listeners in the package receive the
 * dialog, and `onFieldChosen` reports the field id and value to the listener and dismisses the
 * dialog. For type 2, pressing back with a changed selection asks for confirmation first.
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
import com.qiyukf.uikit.common.adapter.ItemViewHolder;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.notification.WorkSheetTemplate;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class WorkSheetCustomFieldDialog extends Dialog {

    /**
     * `onFieldChosen` casts the stored listener to `WorkSheetFieldCallback`, so a listener passed
     * to `setListener` that does not implement it fails with `ClassCastException`.
     */
    public interface OnFieldSelectedListener {
    }

    WorkSheetTemplate.FormsBean form;
    private View contentView;
    private ListView fieldList;
    private TextView titleText;
    Button okButton;
    private ImageView closeButton;
    private View divider;
    private LinearLayout listParent;
    private LinearLayout btnParent;

    private OnFieldSelectedListener listener;

    SelectAdapter adapter;
    /**
     * Option texts, with the header row at index 0 for types 1 and 2.
     */
    List<String> menuItems;
    /**
     * Checked option texts, matched by text, so options with equal text share one checked state.
     */
    Set<String> selected;
    Context context;

    public WorkSheetCustomFieldDialog(final Context context, WorkSheetTemplate.FormsBean f) {
        super(context, R.style.ysf_popup_dialog_style);
        this.form = f;
        this.context = context;
        // Views are built in the constructor, before `onCreate`.
        initView();
    }

    @Override
    public void onBackPressed() {
        if (form.getType() == 2) {
            StringBuilder builder = new StringBuilder();
            for (String item : menuItems) {
                if (selected.contains(item)) {
                    builder.append(item).append(";");
                }
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            // The joined selection is compared with the stored value. For example, options
            // [header, A, B, C], checked {A, C} and stored "A" give "A;C", so the confirmation
            // dialog opens and the back press is consumed.
            String selValue = joinSelected();
            if (!TextUtils.isEmpty(selValue) && !selValue.equals(form.getSelectValue())) {
                UnicornDialog.showDoubleBtnDialog(context, null, context.getString(R.string.ysf_leave_msg_custom_field_abort_commit_confirm), true, new LeaveConfirmListener(this));
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Joins in menu order, not set order, and drops the trailing ';': checked {C, A} gives "A;C";
     * an empty selection gives "".
     */
    final String joinSelected() {
        StringBuilder builder = new StringBuilder();
        for (String item : menuItems) {
            if (selected.contains(item)) {
                builder.append(item).append(";");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width and full height, anchored to the bottom.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    public void setListener (OnFieldSelectedListener listener) {
        this.listener = listener;
    }

    private void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_work_sheet_custom_field, null);
        setContentView(contentView);

        fieldList = (ListView) contentView.findViewById(R.id.ysf_lv_work_sheet_field_select);
        titleText = (TextView) contentView.findViewById(R.id.ysf_tv_work_sheet_field_title);
        okButton = (Button) contentView.findViewById(R.id.ysf_btn_work_sheet_field_ok);
        closeButton = (ImageView) contentView.findViewById(R.id.ysf_tv_work_sheet_field_close);
        divider = contentView.findViewById(R.id.ysf_message_include_divider);
        listParent = (LinearLayout) contentView.findViewById(R.id.ysf_ll_work_sheet_field_parent);
        btnParent = (LinearLayout) contentView.findViewById(R.id.ysf_ll_work_sheet_field_btn_parent);

        if (UiConfigManager.getInstance().isEnabled()) {
            titleText.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPalette().getTextColor()));
            closeButton.setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPalette().getIconColor()));
            divider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPalette().getBorderColor()));
            okButton.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPalette().getButtonTextColor()));
            okButton.getBackground().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPrimaryColor()), PorterDuff.Mode.SRC_IN);
            if (DarkModeUtil.isDarkMode()) {
                listParent.getBackground().setColorFilter(context.getResources().getColor(R.color.ysf_dark_module), PorterDuff.Mode.SRC_IN);
                btnParent.getBackground().setColorFilter(context.getResources().getColor(R.color.ysf_dark_module), PorterDuff.Mode.SRC_IN);
            }
        }
        String details = form.getDetails();
        List<String> menuItems = new ArrayList<>();
        try {
            // Items are added one by one, so on a parse error the options read before the bad
            // entry are kept, and the error is only logged.
            JSONArray array = JsonUtils.parseArray(details);
            for (int i = 0; i < array.length(); i++) {
                menuItems.add(array.getJSONObject(i).getString("text"));
            }
        } catch (Exception e) {
            AbsUnicornLog.e("WorkSheetCustomFieldDia", "parse menu items error: " + details);
        }
        this.menuItems = menuItems;

        // The header is inserted after parsing, which shifts every option's position by one for
        // types 1 and 2.
        if (form.getType() == 1) {
            this.menuItems.add(0, context.getString(R.string.ysf_please_choose_str));
        } else if (form.getType() == 2) {
            this.menuItems.add(0, context.getString(R.string.ysf_unselect_str));
        }
        selected = new HashSet<>();
        if (!TextUtils.isEmpty(form.getSelectValue())) {
            // Splits the stored value on ';' (so "A;C" gives {A, C}); with nothing stored the
            // "unselect" text is added, which matches the header row only for type 2.
            String[] ss = form.getSelectValue().split(";");
            Collections.addAll(selected, ss);
        }
        if (selected.size() == 0) {
            selected.add(context.getString(R.string.ysf_unselect_str));
        }

        // A non-empty stored selection takes precedence over the form's prefill.
        String prefill = TextUtils.isEmpty(form.getSelectValue()) ? form.getPrefill() : form.getSelectValue();
        adapter = new FieldMenuAdapter(this, context, this.menuItems, new ItemViewFactory(FieldMenuHolder.class), form.getType(), prefill, selected);
        fieldList.setAdapter(adapter);
        fieldList.setOnItemClickListener(new SelectItemClickListener(this));
        // Only the multiple-choice type 2 needs an explicit OK button.
        if (form.getType() == 2) {
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new OptionClickListener(this));
        } else {
            okButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(new CloseClickListener(this));

        // An empty label leaves the layout's default title.
        if (!TextUtils.isEmpty(form.getLabel())) {
            titleText.setText(form.getLabel());
        }
    }

    /**
     * Reports the field id with the chosen value and then closes the dialog; the listener must
     * have been set.
     */
    static void onFieldChosen(WorkSheetCustomFieldDialog dialog, String value) {
        ((WorkSheetFieldCallback) dialog.listener).onFieldSelected(dialog.form.getId(), value);
        dialog.dismiss();
    }

    /**
     * Row view for one option; `refresh` shows the check icon and the primary colour when the
     * adapter reports the row's position as selected, and hides them otherwise.
     */
    public static class FieldMenuHolder extends ItemViewHolder {

        private TextView nameText;
        private ImageView checkIcon;
        private View divider;

        @Override
        protected int getResId() {
            return R.layout.ysf_view_holder_leave_msg_field_menu;
        }

        @Override
        protected void inflate() {
            nameText = (TextView) findView(R.id.tv_leave_msg_field_item_name);
            checkIcon = (ImageView) findView(R.id.ysf_lv_leave_msg_field_select);
            divider = findView(R.id.v_transfer_divider);
            if (UiConfigManager.getInstance().isEnabled()) {
                divider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPalette().getBorderColor()));
            }
        }

        @Override
        protected void refresh(Object item) {
            String text = (String) item;
            nameText.setText(text);
            if (((SelectAdapter) getAdapter()).isSelected(position)) {
                checkIcon.setVisibility(View.VISIBLE);
                if (UiConfigManager.getInstance().isEnabled()) {
                    nameText.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPrimaryColor()));
                    checkIcon.getDrawable().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPrimaryColor()), PorterDuff.Mode.SRC_IN);
                }
            } else {
                checkIcon.setVisibility(View.GONE);
                if (UiConfigManager.getInstance().isEnabled()) {
                    nameText.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getPalette().getTextColor()));
                }
            }
        }

    }
}
