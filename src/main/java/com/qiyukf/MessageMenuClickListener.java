/*
 * Handles a click on an item in a message's long-press popup menu. The clicked label is compared
 * with each known menu label, and the matching action runs on the held message: resend, copy,
 * toggle the audio mode, play, delete, recall, quote or translate. Actions reach the message list,
 * its container context and its fragment through the handler's this$0. The popup is dismissed
 * after every click.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.protocol.attach.CopyableAttachment;
import com.qiyukf.unicorn.ui.fragment.TranslateFragment;
import com.qiyukf.unicorn.widget.ItemBlackPopupWindow;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

import java.util.List;

class MessageMenuClickListener implements ItemBlackPopupWindow.OnItemClickListener {
    /**
     * The handler through which every branch reaches this$0, its container context, its fragment
     * and its message list panel.
     */
    final MessageListHolder.MessageActionHandler translateContext;

    /**
     * The labels shown in the popup, indexed by the clicked position, so that position i maps to
     * items.get(i).
     */
    final List<String> items;
    final String resendLabel;
    final IMMessage message;
    final String copyLabel;
    final String earpieceLabel;
    final String playLabel;
    final String deleteLabel;
    final String recallLabel;
    final String quoteLabel;
    final String translateTextLabel;
    final ItemBlackPopupWindow popupWindow;

    MessageMenuClickListener(MessageListHolder.MessageActionHandler handler, List<String> list, String resendLabel, IMMessage message, String copyLabel, String earpieceLabel, String playLabel, String deleteLabel, String recallLabel, String quoteLabel, String translateTextLabel, ItemBlackPopupWindow itemBlackPopupWindow) {
        this.translateContext = handler;
        this.items = list;
        this.resendLabel = resendLabel;
        this.message = message;
        this.copyLabel = copyLabel;
        this.earpieceLabel = earpieceLabel;
        this.playLabel = playLabel;
        this.deleteLabel = deleteLabel;
        this.recallLabel = recallLabel;
        this.quoteLabel = quoteLabel;
        this.translateTextLabel = translateTextLabel;
        this.popupWindow = itemBlackPopupWindow;
    }

    @Override
    public void onClick(int i) {
        MessageListHolder.MessageActionHandler handler;
        IMMessage resendMessage;
        if (TextUtils.equals(this.items.get(i), this.resendLabel)) {
            handler = this.translateContext;
            resendMessage = this.message;
            // The resend confirmation dialog appears only when access$53400 returns a non-negative
            // value for the message uuid. The resend itself is left to ResendConfirmListener.
            if (MessageListHolder.access$53400(handler.this$0, resendMessage.getUuid()) >= 0) {
                UnicornDialog.showDoubleBtnDialog(handler.this$0.container.context, null,

                        handler.this$0.container.context.getString(R.string.ysf_re_send_message),
                        true, new ResendConfirmListener(handler, resendMessage));
            }
        } else if (TextUtils.equals(this.items.get(i), this.copyLabel)) {
            MessageListHolder.MessageActionHandler copyHandler = this.translateContext;
            IMMessage copyMessage = this.message;
            // Copying happens only when the option is switched on. A text message copies its
            // content; any other message type copies only when its attachment is a
            // CopyableAttachment, and otherwise nothing is copied.
            if (SessionManager.getOptions().messageCopyBtnSwitch) {
                if (copyMessage.getMsgType() == MsgTypeEnum.text) {
                    ClipboardUtils.copyText(copyHandler.this$0.container.context, copyMessage.getContent());
                } else if (copyMessage.getAttachment() instanceof CopyableAttachment) {
                    ClipboardUtils.copyText(copyHandler.this$0.container.context, ((CopyableAttachment) copyMessage.getAttachment()).getCopyText(copyHandler.this$0.container.context));
                }
            }
        } else if (TextUtils.equals(this.items.get(i), this.earpieceLabel)) {
            // The mode is flipped and then read back to choose the toast. For example, starting in
            // speaker mode it becomes earphone mode and the earphone tip is shown.
            AudioModePrefs.setEarphoneMode(!AudioModePrefs.isEarphoneMode());
            int tipResId = AudioModePrefs.isEarphoneMode() ? R.string.ysf_audio_current_mode_is_earphone : R.string.ysf_audio_current_mode_is_speaker;
            this.translateContext.this$0.showToast(tipResId);
        } else if (TextUtils.equals(this.items.get(i), this.playLabel)) {
            MessageListHolder.MessageActionHandler audioHandler = this.translateContext;
            IMMessage message1 = this.message;
            // An incoming message whose attachment is not yet transferred gets the no-permission
            // toast. Outgoing messages, and incoming ones that are transferred, go on to be
            // played.
            if (!(message1.getDirect() != MsgDirectionEnum.In || message1.getAttachStatus() == AttachStatusEnum.transferred)) {
                ToastUtils2.showToast(R.string.ysf_no_permission_audio_error);
            } else {
                // Only an incoming message that is not yet read is marked read, first on the local
                // object and then through YsfService.
                if (message1.getStatus() != MsgStatusEnum.read && message1.getDirect() == MsgDirectionEnum.In) {
                    message1.setStatus(MsgStatusEnum.read);
                    NIMClient.getService(YsfService.class).updateIMMessageStatus(message1, true);
                }
                KeyboardUtils2.hideKeyboard(audioHandler.this$0.container.context);
                // Nothing is opened when the fragment is not attached to an activity.
                // commitAllowingStateLoss lets the transaction go through even after state has
                // been saved.
                if (audioHandler.this$0.container.fragment.getActivity() != null) {
                    audioHandler.this$0.container.fragment.getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, TranslateFragment.newInstance(message1)).addToBackStack(null).commitAllowingStateLoss();
                }
            }
        } else if (TextUtils.equals(this.items.get(i), this.deleteLabel)) {
            MessageListHolder.MessageActionHandler deleteHandler = this.translateContext;
            IMMessage message2 = this.message;
            // The message is removed from the stored history first, and then the panel is told so
            // it can update the list.
            NIMClient.getService(MsgService.class).deleteChattingHistory(message2);
            deleteHandler.this$0.messageListPanel.onMessageDeleted(message2);
        } else if (TextUtils.equals(this.items.get(i), this.recallLabel)) {
            MessageListHolder.recallMessage(this.translateContext.this$0, this.message);
        } else if (TextUtils.equals(this.items.get(i), this.quoteLabel)) {
            this.translateContext.this$0.container.actionListener.onMessageQuote(this.message);
        } else if (TextUtils.equals(this.items.get(i), this.translateTextLabel) && this.translateContext.this$0.container.fragment.getActivity() != null) {
            this.translateContext.this$0.container.fragment.getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, TranslateFragment.newInstance(this.message, "text", this.message.getContent())).addToBackStack(null).commitAllowingStateLoss();
        }
        // Runs after every branch, including when no label matched.
        this.popupWindow.dismiss();
    }
}
