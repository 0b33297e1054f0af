/*
 * Shows a bot form message as a title card and, while the form is uncommitted, opens a full-screen
 * dialog with one input or image row per form item. A static popupMsgId lets only one message
 * claim the dialog at a time: onReceiveFormMsg or a tap on the expand view claims it,
 * showFormDialog opens only for the message holding it, and onDismiss releases it. Submitting
 * checks every row, joins the item values into an '&'-separated params string, sends a
 * FormRequestTemplate reply through the session proxy and marks the original message committed, so
 * later binds hide the expand view and skip the dialog. Image rows upload the picked file first
 * and store its name, size and url as the item value.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.AttachmentExtension;
import com.qiyukf.FileSizeUtils;
import com.qiyukf.FormAttachment;
import com.qiyukf.JsonUtils;
import com.qiyukf.KeyboardUtils2;
import com.qiyukf.ToastUtils2;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.uikit.session.helper.SendImageHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.protocol.attach.bot.notification.FormNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.FormRequestTemplate;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;
import com.qiyukf.unicorn.widget.FileNameTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单提交
 */
public class TemplateHolderFormNotify extends TemplateHolderBase implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * 当前弹窗展示的消息id
     */
    private static String popupMsgId;

    /**
     * Attachment of the bound message; commitFormData sets its hasCommit flag, which bindContent
     * reads to decide whether the form is still open.
     */
    private FormNotifyTemplate formTemplate;

    private View vExpand;
    private TextView tvTitle;

    /**
     * Non-null only while this holder's dialog is open; onDismiss clears it, and image rows tag
     * their view with it so a late upload result can tell whether its dialog is still current.
     */
    private Dialog formDialog;

    private View vPlaceholder;
    private View vCloseWindow;
    private Button btnSubmit;

    /**
     * Items of the bound template; rows write their values into these objects and commitFormData
     * reads them back, so no separate copy of the answers is kept.
     */
    private List<FormNotifyTemplate.FormItem> formItemList;

    /**
     * Rows of the dialog built most recently; initDialogView clears it first, so validation only
     * sees the current rows.
     */
    private final List<ItemHolder> itemHolderList = new ArrayList<>();

    /**
     * The first caller wins: while another message holds the slot, this call is ignored. The
     * dialog itself opens later, when the claimed message is bound and showFormDialog finds its
     * uuid here.
     */
    public static void onReceiveFormMsg(String msgId) {
        if (popupMsgId != null) {
            return;
        }
        popupMsgId = msgId;
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_form_notify;
    }

    @Override
    protected void inflateContentView() {
        tvTitle = findViewById(R.id.ysf_message_form_title);
        vExpand = findViewById(R.id.ysf_message_form_expand);
    }

    @Override
    protected boolean shouldAddBg() {
        return false;
    }

    @Override
    protected void bindContent() {
        formTemplate = (FormNotifyTemplate) message.getAttachment();

        formItemList = formTemplate.getFormItemList();

        tvTitle.setText(formTemplate.getLabel());

        // Uncommitted forms show the expand entry and try to open the dialog on every bind;
        // showFormDialog ignores the call unless this message holds popupMsgId and no dialog is
        // open yet.
        vExpand.setVisibility(formTemplate.hasCommit() ? View.GONE : View.VISIBLE);
        vExpand.setOnClickListener(this);

        if (!formTemplate.hasCommit()) {
            showFormDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == vExpand) {
            // The form works only while the message's session id is positive and equals the
            // current long session id for its session; for example a session id of 0, or one from
            // an earlier session, shows the disabled toast.
            long msgSessionId = getMsgSessionId();
            String sessionId = message.getSessionId();
            if (msgSessionId <= 0 || msgSessionId != SessionManager.getSessionHelper().getLongSessionId(sessionId)) {
                ToastUtils2.show(R.string.ysf_bot_form_disabled);
                return;
            }
            // The slot is only taken when free, so a tap does nothing while another message's
            // dialog is showing.
            if (popupMsgId == null) {
                popupMsgId = message.getUuid();
                showFormDialog();
            }
        } else if (v == vPlaceholder || v == vCloseWindow) {
            dismissFormDialog();
        } else if (v == btnSubmit) {
            long msgSessionId = getMsgSessionId();
            // The same session check runs again on submit, since the session may have changed
            // while the dialog was open; a stale form closes instead of sending.
            if (msgSessionId <= 0 || msgSessionId != SessionManager.getSessionHelper().getLongSessionId(message.getSessionId())) {
                ToastUtils2.show(R.string.ysf_bot_form_disabled);
                dismissFormDialog();
                return;
            }
            commitFormData();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every way the dialog closes (placeholder, close button, submit, system back),
        // freeing the slot so any form can open again.
        popupMsgId = null;
        formDialog = null;
    }

    private void showFormDialog() {
        // Both guards make repeated binds and taps safe: only the slot owner opens, and only once
        // per open dialog.
        if (!TextUtils.equals(popupMsgId, message.getUuid())) {
            return;
        }

        if (formDialog != null) {
            return;
        }

        getAdapter().getSessionProxy().shouldCollapseInputPanel();

        formDialog = new Dialog(context, R.style.ysf_form_dialog_style);
        formDialog.setContentView(R.layout.ysf_popup_window_form);
        formDialog.setOnDismissListener(this);
        // Widens the window to fill the screen by editing its attribute object before show.
        WindowManager.LayoutParams params = formDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        initDialogView(formDialog);

        formDialog.show();
    }

    private void dismissFormDialog() {
        if (formDialog != null) {
            // Hides the keyboard while the dialog window still exists, before it is dismissed.
            KeyboardUtils2.hideKeyboard(formDialog.getWindow().getDecorView());
            formDialog.dismiss();
        }
    }

    private void initDialogView(Dialog dialog) {
        TextView title = dialog.findViewById(R.id.ysf_message_form_window_title);
        LinearLayout container = dialog.findViewById(R.id.ysf_message_form_window_item_container);
        vPlaceholder = dialog.findViewById(R.id.ysf_message_form_window_placeholder);
        vCloseWindow = dialog.findViewById(R.id.ysf_message_form_window_close);
        btnSubmit = dialog.findViewById(R.id.ysf_message_form_window_submit);

        title.setText(formTemplate.getLabel());
        vPlaceholder.setOnClickListener(this);
        vCloseWindow.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        itemHolderList.clear();
        for (FormNotifyTemplate.FormItem item : formItemList) {
            ItemHolder holder;
            // Image items get an upload row; every other item type gets a text input row.
            if (item.isImageType()) {
                holder = new ImageHolder(container);
            } else {
                holder = new InputHolder(container);
            }
            holder.bindFormItem(item);
            container.addView(holder.getItemView());
            itemHolderList.add(holder);
        }
    }

    private void commitFormData() {
        // Every row is checked without stopping early, so each invalid required row shows its
        // error marker; any failure keeps the dialog open.
        boolean isAllValid = true;
        for (ItemHolder holder : itemHolderList) {
            if (!holder.checkValue()) {
                isAllValid = false;
            }
        }
        if (!isAllValid) {
            return;
        }

        dismissFormDialog();

        // Example: params "a=1", uuid "u1", items name = "Tom" and note with no value give
        // "a=1&msgIdClient=u1&name=Tom&note=", since a null value becomes an empty string.
        String params = formTemplate.getParams() == null ? "" : formTemplate.getParams();
        params += "&msgIdClient=" + message.getUuid();

        for (FormNotifyTemplate.FormItem item : formItemList) {
            String value = item.getValue() == null ? "" : item.getValue().toString();
            params += "&" + item.getId() + "=" + value;
        }

        // The reply carries the answered items plus a FormAttachment holding the joined params and
        // the request template.
        FormRequestTemplate requestTemplate = new FormRequestTemplate();
        requestTemplate.setFormItemList(formItemList);
        FormAttachment attachment = new FormAttachment();
        attachment.setParams(params);
        attachment.setTemplate(requestTemplate.getTemplate());
        requestTemplate.setAttachment(attachment);

        IMMessage replyMsg = MessageBuilder.createCustomMessage(message.getSessionId(), SessionTypeEnum.Ysf, requestTemplate);
        getAdapter().getSessionProxy().sendMessage(replyMsg);
        // Marks the form committed both on the template and in its attachment extension, then asks
        // YsfService to update the stored message, so a rebind hides the expand view and does not
        // reopen the dialog.
        formTemplate.setHasCommit(true);
        ((AttachmentExtension) formTemplate.getAttachment()).put("hasCommit", Boolean.TRUE);
        NIMClient.getService(YsfService.class).updateIMMessageStatus(message, true);
    }

    /**
     * One labeled row in the dialog; the constructor inflates the subclass layout, so getLayoutId
     * runs before subclass fields are set and must return a constant.
     */
    private abstract class ItemHolder {

        protected View itemView;

        private TextView tvLabel;
        private View vRequired;
        private View vError;

        protected FormNotifyTemplate.FormItem formItem;

        public ItemHolder(ViewGroup parent) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
            tvLabel = itemView.findViewById(R.id.ysf_message_form_item_label);
            vRequired = itemView.findViewById(R.id.ysf_message_form_item_required);
            vError = itemView.findViewById(R.id.ysf_message_form_item_error);
        }

        protected abstract int getLayoutId();

        /**
         * Optional items always pass; required items defer to the item's own check and show or
         * hide the error marker to match.
         */
        private boolean checkValue() {
            if (!formItem.isRequired()) {
                return true;
            }
            boolean valid = formItem.checkValue();
            vError.setVisibility(valid ? View.GONE : View.VISIBLE);
            return valid;
        }

        /**
         * Must run before checkValue, because it sets formItem.
         */
        protected void bindFormItem(FormNotifyTemplate.FormItem item) {
            formItem = item;
            tvLabel.setText(item.getLabel());
            vRequired.setVisibility(item.isRequired() ? View.VISIBLE : View.GONE);
        }

        public View getItemView() {
            return itemView;
        }

    }

    private class InputHolder extends ItemHolder implements TextWatcher {

        private EditText etValue;

        public InputHolder(ViewGroup parent) {
            super(parent);
            etValue = itemView.findViewById(R.id.ysf_message_form_item_input_edit);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.ysf_message_item_form_notify_item_input;
        }

        @Override
        protected void bindFormItem(FormNotifyTemplate.FormItem item) {
            super.bindFormItem(item);
            // The listener is added before the prefilled text is set, so that text also passes
            // through afterTextChanged and is stored as the item value.
            etValue.addTextChangedListener(this);
            if (!TextUtils.isEmpty(item.getStringValue())) {
                etValue.setText(item.getStringValue());
                // Moves the cursor to the end of the prefilled text.
                etValue.setSelection(etValue.length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Strips '&' from the text, and outer spaces from the stored value only, because values
         * are joined into the '&'-separated params string. Setting the cleaned text calls this
         * again, which then finds no change, so there is no loop.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String valueStr = s.toString();
            String newStr = valueStr.replace("&", "");
            if (!TextUtils.equals(valueStr, newStr)) {
                etValue.setText(newStr);
                etValue.setSelection(newStr.length());
            }
            formItem.setValue(newStr.trim());
        }
    }

    /**
     * Row that lets the user pick an image, uploads it and then shows its name and size, with
     * tapping to preview and a delete button to clear it.
     */
    private class ImageHolder extends ItemHolder implements View.OnClickListener {

        private Button btnSelect;
        private View vImageNameLayout;
        private FileNameTextView tvImageName;
        private TextView tvImageSize;
        private View vDelete;

        /**
         * While true, the select button is disabled and shows the uploading text.
         */
        private boolean isUploading;
        /**
         * Local file URI of the image picked in this row, used only for preview; cleared on
         * delete.
         */
        private String imagePath;

        public ImageHolder(ViewGroup parent) {
            super(parent);
            btnSelect = itemView.findViewById(R.id.ysf_message_form_item_image_select);
            vImageNameLayout = itemView.findViewById(R.id.ysf_message_form_item_image_layout);
            tvImageName = itemView.findViewById(R.id.ysf_message_form_item_image_name);
            tvImageSize = itemView.findViewById(R.id.ysf_message_form_item_image_size);
            vDelete = itemView.findViewById(R.id.ysf_message_form_item_image_delete);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.ysf_message_item_form_notify_item_image;
        }

        @Override
        protected void bindFormItem(FormNotifyTemplate.FormItem item) {
            super.bindFormItem(item);

            btnSelect.setOnClickListener(this);
            vImageNameLayout.setOnClickListener(this);
            vDelete.setOnClickListener(this);

            // Tags the row with the dialog it belongs to; the upload callback compares this tag
            // with formDialog to drop results that arrive after the dialog closed.
            itemView.setTag(formDialog);

            // Shows the name row at once if the item already holds a JSON value, otherwise the
            // select button.
            updateViewState();
        }

        private void updateBtnState() {
            btnSelect.setText(isUploading ? R.string.ysf_bot_form_uploading_image : R.string.ysf_bot_form_upload_image);
            btnSelect.setEnabled(!isUploading);
        }

        /**
         * A null JSON value means no image yet and shows the select button; otherwise the name and
         * formatted size from the value are shown in place of the button.
         */
        private void updateViewState() {
            JSONObject value = formItem.getJsonValue();
            if (value == null) {
                btnSelect.setVisibility(View.VISIBLE);
                vImageNameLayout.setVisibility(View.GONE);
            } else {
                btnSelect.setVisibility(View.GONE);
                vImageNameLayout.setVisibility(View.VISIBLE);

                String imageName = JsonUtils.optString(value, "name");
                String sizeStr = FileSizeUtils.formatFileSize(JsonUtils.optLong(value, "size"));
                tvImageName.setText(imageName);
                tvImageSize.setText(sizeStr);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == btnSelect) {
                getAdapter().getSessionProxy().selectImage(callback);
            } else if (v == vImageNameLayout) {
                // Preview works only for an image picked in this row; a value that came with the
                // template has no local path and does nothing here.
                if (!TextUtils.isEmpty(imagePath)) {
                    ArrayList<String> resources = new ArrayList<>(1);
                    resources.add(imagePath);
                    UrlImagePreviewActivity.start(context, resources, 0);
                }
            } else if (v == vDelete) {
                // Clearing both the path and the item value makes a required image item fail its
                // check again.
                imagePath = null;
                formItem.setValue(null);
                updateViewState();
            }
        }

        private SendImageHelper.Callback callback = new SendImageHelper.Callback() {

            @Override
            public void sendImage(File file, String displayName, boolean isOrig) {
                imagePath = "file://" + file.getPath();
                isUploading = true;
                updateBtnState();
                FileAttachment attachment = new FileAttachment();
                attachment.setPath(file.getPath());
                attachment.setSize(file.length());
                attachment.setDisplayName(displayName);
                // Uploads the file through MsgService; the result arrives later in onResult.
                NIMClient.getService(MsgService.class).sendFile(attachment).setCallback(new RequestCallbackWrapper<FileAttachment>() {

                    @Override
                    public void onResult(int code, FileAttachment attachment, Throwable exception) {
                        // After the dialog closes formDialog is null and no longer equals the tag,
                        // so a late result leaves the item and views alone.
                        if (itemView.getTag() != formDialog) {
                            return;
                        }
                        isUploading = false;
                        updateBtnState();
                        // Code 200 means success; each put is wrapped on its own so a failing
                        // field does not drop the others, and the JSON of name, size and url
                        // becomes the item value.
                        if (code == 200) {
                            JSONObject replyValue = new JSONObject();
                            String name = attachment.getDisplayName();
                            try {
                                replyValue.put("name", name);
                            } catch (JSONException e) {
                                // ignore
                            }
                            long fileSize = attachment.getSize();
                            try {
                                replyValue.put("size", fileSize);
                            } catch (JSONException e) {
                                // ignore
                            }
                            String url = attachment.getUrl();
                            try {
                                replyValue.put("url", url);
                            } catch (JSONException e) {
                                // ignore
                            }
                            formItem.setValue(replyValue);
                            updateViewState();
                        } else {
                            // 上传图片失败
                            ToastUtils2.show(R.string.ysf_bot_form_upload_image_failed);
                        }
                    }

                });
            }

        };

    }

}
