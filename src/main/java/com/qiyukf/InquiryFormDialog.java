/*
 * Shows a form model as a dialog anchored to the bottom of the screen, with one inflated row per
 * form item, and on submit turns the rows back into a JSON array sent as a custom chat message.
 * initView builds each row and tags it with its item, so submit and setFieldText later find the
 * item again by walking itemParent's children and reading the tag. Selection rows of types 4, 5
 * and 6 open pickers through click listeners, and chosen text comes back through setFieldValue
 * into the row's single-line box. For type 6 the value sent is read from the shared selectedValue
 * field, not from the row's text.
 */
package com.qiyukf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;
import com.qiyukf.unicorn.protocol.attach.request.InquiryFormRequestAttachment;
import com.qiyukf.unicorn.widget.MultipleStatusLayout;
import com.qiyukf.unicorn.widget.ScrollGridView;
import com.qiyukf.unicorn.widget.dialog.ProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SelectionListener so that pickers opened from selection rows can push the chosen text
 * back by item id.
 */
public class InquiryFormDialog extends Dialog implements CustomFieldDialog.SelectionListener {
    Context context;
    private Button submitButton;
    private LinearLayout titleParent;
    private LinearLayout formParent;
    private ProgressDialog progressDialog;
    private LinearLayout itemParent;
    private TextView tipView;
    private TextView titleView;
    private ImageView closeView;
    private View dividerView;
    private MultipleStatusLayout statusLayout;
    String sessionId;
    private FieldModel form;
    /**
     * Value sent for a type-6 item; 0 means nothing is chosen and is sent as an empty string.
     */
    long selectedValue = 0;
    /**
     * Time of the last accepted click, read and updated by isFastClick; it starts at 0, so the
     * first click always passes.
     */
    private long lastClickTime = 0;

    /**
     * initView runs in the constructor, so fieldModel must be non-null with a usable item list,
     * and all rows exist before the dialog is shown.
     */
    public InquiryFormDialog(Context context, String str, FieldModel fieldModel) {
        super(context, R.style.ysf_popup_dialog_style);
        this.context = context;
        this.sessionId = str;
        this.form = fieldModel;
        initView();
    }

    // Returns true when called again within one second of the last accepted click.
    static boolean isFastClick(InquiryFormDialog dialog) {
        if (System.currentTimeMillis() - dialog.lastClickTime < 1000L) {
            return true;
        }
        dialog.lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Makes two passes over the same rows: the first stops at the first required row whose box is
     * empty, and the second builds one JSON object per tagged row holding id, question, value and
     * type.
     */
    static void submit(InquiryFormDialog dialog) {
        // Checked first, so when offline no progress dialog appears and nothing is read from the
        // rows.
        if (!NetworkUtil.isNetworkAvailable(dialog.context)) {
            ToastUtil.showToast(dialog.context.getString(R.string.ysf_network_unable));
            return;
        }
        // Make sure every required field has a value before submitting
        for (int i = 0; i < dialog.itemParent.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) dialog.itemParent.getChildAt(i);
            // Untagged children are skipped; every row added by initView carries its item as the
            // tag.
            if (viewGroup.getTag() != null) {
                FieldModel.InquiryFormItem inquiryFormItem = (FieldModel.InquiryFormItem) viewGroup.getTag();
                // Type 2 keeps its text in the multiline box, while every other type, selection
                // rows included, is checked through the single-line box, so a choice counts as
                // filled once setFieldText has written it.
                if (inquiryFormItem.getType() == 2) {
                    Editable text = ((EditText) viewGroup.findViewById(R.id.ysf_et_inquiry_form_item_multiline)).getText();
                    if (!inquiryFormItem.isRequired() || !TextUtils.isEmpty(text)) {
                        continue;
                    }
                } else {
                    EditText editText = (EditText) viewGroup.findViewById(R.id.ysf_et_inquiry_form_item_content);
                    if (!inquiryFormItem.isRequired() || !TextUtils.isEmpty(editText.getText().toString())) {
                        continue;
                    }
                }
                ToastUtil.showToast(dialog.context.getString(R.string.ysf_leave_msg_menu_required_tips));
                // Guarded because the progress dialog is created lazily further down and may not
                // exist yet.
                if (dialog.progressDialog != null) {
                    dialog.progressDialog.dismiss();
                }
                return;
            }
        }
        String message = dialog.context.getString(R.string.ysf_submit_ing_str);
        // Created on the first submit that passes validation and reused afterwards; it cannot be
        // cancelled while showing.
        if (dialog.progressDialog == null) {
            dialog.progressDialog = new ProgressDialog(dialog.context);
            dialog.progressDialog.setCancelable(false);
            dialog.progressDialog.setMessage(message);
        }
        dialog.progressDialog.show();
        InquiryFormRequestAttachment attachment = new InquiryFormRequestAttachment();
        JSONArray array = new JSONArray();
        for (int i = 0; i < dialog.itemParent.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) dialog.itemParent.getChildAt(i);
            if (viewGroup.getTag() != null) {
                FieldModel.InquiryFormItem inquiryFormItem = (FieldModel.InquiryFormItem) viewGroup.getTag();
                JSONObject object = new JSONObject();
                long id = inquiryFormItem.getId();
                // A JSONException from put is swallowed, so a key that fails to store is simply
                // missing from that object and the submit goes on.
                try {
                    object.put("id", id);
                } catch (JSONException e) {
                }
                String value;
                // Text values are trimmed, so a box holding only spaces passes the required check
                // above but is sent as an empty string.
                if (inquiryFormItem.getType() == 2) {
                    value = ((EditText) viewGroup.findViewById(R.id.ysf_et_inquiry_form_item_multiline)).getText().toString()
                            .trim();
                } else if (inquiryFormItem.getType() == 6) {
                    long selected = dialog.selectedValue;
                    // For example a selectedValue of 0 is sent as "" and a selectedValue of 42 as
                    // "42"; the row's visible text is not used here.
                    value = selected == 0L ? "" : String.valueOf(selected);
                } else {
                    value = ((EditText) viewGroup.findViewById(R.id.ysf_et_inquiry_form_item_content)).getText().toString()
                            .trim();
                }
                String name = inquiryFormItem.getName();
                try {
                    object.put("question", name);
                } catch (JSONException e) {
                }
                try {
                    object.put("value", value);
                } catch (JSONException e) {
                }
                int type = inquiryFormItem.getType();
                try {
                    object.put("type", type);
                } catch (JSONException e) {
                }
                try {
                    array.put(object);
                } catch (Exception e) {
                }
            }
        }
        // The form id and title travel on the attachment, with the per-field answers packed as the
        // JSON array's string form.
        attachment.setFormId(dialog.form.getId());
        attachment.setTitle(dialog.form.getTitle());
        attachment.setFormFieldInfos(array.toString());
        // The message is addressed with SessionHelper.getSessionId() and its status set to success
        // before it is handed to SessionHelper.sendMessage.
        IMMessage imMessage = UnicornMessageBuilder.buildCustomMessage(SessionHelper.getSessionId(), attachment);
        imMessage.setStatus(MsgStatusEnum.success);
        SessionHelper.sendMessage(imMessage);
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
        }
        // The progress dialog is dismissed before the form dialog is cancelled, so neither is left
        // on screen after sending.
        dialog.cancel();
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -1;
        attributes.gravity = 80;
        getWindow().setAttributes(attributes);
    }

    /**
     * Finds the first tagged row whose item has this id and a type other than 0, writes msg into
     * its single-line box, and returns; if no row matches, nothing changes.
     */
    final void setFieldText(long id, String msg) {
        for (int i = 0; i < this.itemParent.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) this.itemParent.getChildAt(i);
            if (viewGroup.getTag() != null) {
                FieldModel.InquiryFormItem inquiryFormItem = (FieldModel.InquiryFormItem) viewGroup.getTag();
                if (inquiryFormItem.getId() == id && inquiryFormItem.getType() != 0) {
                    EditText editText = (EditText) viewGroup.findViewById(R.id.ysf_et_inquiry_form_item_content);
                    // An empty msg, or one equal to the unselect string, clears the box and
                    // restores the please-choose hint, so a required row cleared this way fails
                    // validation again on submit.
                    if (!this.context.getString(R.string.ysf_unselect_str).equals(msg) && !TextUtils.isEmpty(msg)) {
                        editText.setText(msg);
                        return;
                    }
                    editText.setText((CharSequence) null);
                    editText.setHint(R.string.ysf_please_choose_str);
                    return;
                }
            }
        }
    }

    /**
     * Must run before submit or setFieldText can do anything, since both read only the rows this
     * method adds to itemParent.
     */
    private void initView() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_inquiry_form, (ViewGroup) null));
        this.titleParent = (LinearLayout) findViewById(R.id.ysf_inquiry_form_title_parent);
        this.formParent = (LinearLayout) findViewById(R.id.ysf_ll_inquiry_form_parent);
        ScrollGridView scrollGridView = (ScrollGridView) findViewById(R.id.ysf_gv_inquiry_form_annex_list);
        this.statusLayout = (MultipleStatusLayout) findViewById(R.id.ysf_msl_inquiry_form_parent);
        this.tipView = (TextView) findViewById(R.id.ysf_tv_inquiry_form_tip);
        this.submitButton = (Button) findViewById(R.id.ysf_inquiry_form_done);
        TextView textView = (TextView) findViewById(R.id.ysf_tv_inquiry_form_annex_label);
        this.itemParent = (LinearLayout) findViewById(R.id.ysf_ll_inquiry_form_item_parent);
        this.titleView = (TextView) findViewById(R.id.ysf_inquiry_form_title);
        this.closeView = (ImageView) findViewById(R.id.ysf_inquiry_form_close);
        this.dividerView = findViewById(R.id.ysf_message_include_divider);
        // Color.parseColor throws IllegalArgumentException for a malformed colour string, so every
        // theme colour used here must be in a form it accepts, such as #RRGGBB.
        if (UiConfigManager.getInstance().isEnabled()) {
            this.titleView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
            this.closeView.getBackground().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getIconColor()), PorterDuff.Mode.SRC_IN);
            this.submitButton.setBackground(ButtonDrawableFactory.buildRoundedButtonDrawable(UiConfigManager.getInstance().getThemeConfig().getButtonColor()));
            this.dividerView.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor()));
            this.tipView.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getIconColor()));
            // Dark-mode backgrounds are applied only when the theme config is enabled; otherwise
            // the layout's own backgrounds stay.
            if (DarkModeUtil.isDarkMode()) {
                this.titleParent.getBackground().setColorFilter(this.context.getResources().getColor(R.color.ysf_dark_module), PorterDuff.Mode.SRC_IN);
                this.formParent.setBackgroundColor(this.context.getResources().getColor(R.color.ysf_dark_module));
            }
        } else {
            this.submitButton.setBackgroundResource(R.drawable.ysf_evaluation_dialog_btn_submit_bg_selector);
        }
        UiConfigManager.getInstance().applySecondaryTint(this.submitButton);
        this.submitButton.setOnClickListener(new CancelClickListener(this));
        this.closeView.setOnClickListener(new CloseClickListener(this));
        if (!TextUtils.isEmpty(this.form.getTitle())) {
            this.titleView.setText(this.form.getTitle());
        }
        // The tip view is hidden when the form has no tip, so no empty line takes space above the
        // rows.
        if (!TextUtils.isEmpty(this.form.getTip())) {
            this.tipView.setText(this.form.getTip());
        } else {
            this.tipView.setVisibility(View.GONE);
        }
        this.statusLayout.showContent();
        for (FieldModel.InquiryFormItem inquiryFormItem : this.form.getItems()) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String name = inquiryFormItem.getName();
            // The label falls back to the please-input string when the item has no name, and
            // required items get the required-field marker appended.
            if (!TextUtils.isEmpty(name)) {
                spannableStringBuilder.append(name);
            } else {
                spannableStringBuilder.append(this.context.getString(R.string.ysf_please_input_str));
            }
            if (inquiryFormItem.isRequired()) {
                spannableStringBuilder.append(this.context.getString(R.string.ysf_require_field));
            }
            int type = inquiryFormItem.getType();
            View.OnClickListener iv = null;
            // Types 4 and 5 get SelectOptionClickListener and type 6 gets SelectDateClickListener;
            // any other type gets none and is typed into directly.
            if (type == 4 || type == 5) {
                iv = new SelectOptionClickListener(this, inquiryFormItem);
            } else if (type == 6) {
                iv = new SelectDateClickListener(this, inquiryFormItem);
            }
            final ViewGroup viewGroup2 = (ViewGroup) View.inflate(this.context, R.layout.ysf_item_inquiry_form_dialog, null);
            // The tag links the row to its item, and submit and setFieldText depend on it to
            // recover ids and types.
            viewGroup2.setTag(inquiryFormItem);
            TextView textView2 = (TextView) viewGroup2.findViewById(R.id.ysf_tv_item_inquiry_form_label);
            ImageView imageView = (ImageView) viewGroup2.findViewById(R.id.ysf_iv_inquiry_form_info_arrow);
            LinearLayout linearLayout3 = (LinearLayout) viewGroup2.findViewById(R.id.ysf_rl_item_inquiry_form_input);
            EditText editText3 = (EditText) viewGroup2.findViewById(R.id.ysf_et_inquiry_form_item_content);
            LinearLayout linearLayout4 = (LinearLayout) viewGroup2.findViewById(R.id.ysf_ll_inquiry_form_item_multiline_parent);
            EditText editText4 = (EditText) viewGroup2.findViewById(R.id.ysf_et_inquiry_form_item_multiline);
            TextView textView3 = (TextView) viewGroup2.findViewById(R.id.ysf_tv_inquiry_form_item_multiline_count);
            if (UiConfigManager.getInstance().isEnabled()) {
                linearLayout3.setBackground(ButtonDrawableFactory.buildPressedStateDrawable(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor(), 1, "#00000000", 5));
                linearLayout4.setBackground(ButtonDrawableFactory.buildPressedStateDrawable(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor(), 1, "#00000000", 5));
                textView2.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
                editText3.setHintTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getHintColor()));
                editText3.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
                imageView.getDrawable().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getIconColor()), PorterDuff.Mode.SRC_IN);
                editText4.setHintTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getHintColor()));
                editText4.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
                textView3.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getHintColor()));
            }
            textView2.setText(spannableStringBuilder);
            if (iv != null) {
                // Selection boxes are made non-focusable, so the keyboard stays closed and their
                // text arrives only through setFieldText.
                editText3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000000000)});
                imageView.setVisibility(View.VISIBLE);
                linearLayout3.setOnClickListener(iv);
                editText3.setFocusable(false);
                editText3.setFocusableInTouchMode(false);
                editText3.setHint(R.string.ysf_please_choose_str);
            } else {
                editText4.setHint(R.string.ysf_please_input_str);
                // Type 2 swaps the single-line box for the multiline one, with a counter that
                // starts at 0/500 and is updated by CountTextWatcher.
                if (inquiryFormItem.getType() == 2) {
                    linearLayout4.setVisibility(View.VISIBLE);
                    linearLayout3.setVisibility(View.GONE);
                    textView3.setText("0/500");
                    editText4.addTextChangedListener(new CountTextWatcher(this, textView3));
                } else {
                    imageView.setVisibility(View.GONE);
                    // Input type 2 is TYPE_CLASS_NUMBER, 3 is TYPE_CLASS_PHONE with entries capped
                    // at 15 characters, and 32 is TYPE_TEXT_VARIATION_EMAIL_ADDRESS; other types
                    // keep the layout's default.
                    if (inquiryFormItem.getType() == 3) {
                        editText3.setInputType(2);
                    } else if (inquiryFormItem.getType() == 9) {
                        editText3.setInputType(3);
                        editText3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    } else if (inquiryFormItem.getType() == 10) {
                        editText3.setInputType(32);
                    }
                }
            }
            // Each row is full width with wrap-content height and a 10dp bottom margin, added in
            // the order of the form's items.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.bottomMargin = ScreenUtils2.dp2px(null, 10.0f);
            this.itemParent.addView(viewGroup2, layoutParams);
        }
    }

    /**
     * Called by the picker with the chosen text; it delegates to setFieldText, so an empty or
     * unselect value clears the row.
     */
    @Override
    public void setFieldValue(long id, String msg) {
        setFieldText(id, msg);
    }
}
