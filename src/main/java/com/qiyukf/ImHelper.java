/*
 * Connects the chat UI to the messaging layer through static helpers. registerViewHolders pairs
 * each attachment class with the holder that renders it, and sendNotification and sendAttachment
 * push attachments to a session as custom notifications. The remaining methods forward to one
 * shared MessageListener, which is the only state here. sendMessage and saveMessage hand work to
 * it on the main thread, while canSendMessage and notifyMessageQuote call it on the caller's
 * thread. Until setListener installs a listener, sends and saves are dropped and canSendMessage
 * answers false.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderText;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderTips;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActionListTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActivityTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.BubbleListTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.BubbleNodeListTmp;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CardDetailTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CardTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.DrawerListTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.FormNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.HorizontalSlidingLabelTmp;
import com.qiyukf.unicorn.protocol.attach.bot.notification.HorizontalSlidingListTmp;
import com.qiyukf.unicorn.protocol.attach.bot.notification.InviteInputWrokSheetAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notification.LogisticTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.MixTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderDetailTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderListTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderStatusTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.RadioBtnTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.RefundTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ReplayAskedTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.TextNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.WorkSheetTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.FormRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.MixReplyRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.TextRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.notification.AssignStaffAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.CardMessageAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.CardMessageFloatAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.CardMessageFloatSendAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.EvaluationBubbleAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.InQueueAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.LeaveMessageLocalAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.MessageReferenceAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.NotifyMsgWithdrawalAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.RichTextAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.RobotAgentStartAnswerAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.RobotAnswerAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.RobotQuickEnterAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.RobotStreamAnswerAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SessionCloseAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SessionTimeoutAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.StaffGroupAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.WorkSheetSubmitNotifyAttachment;
import com.qiyukf.unicorn.protocol.attach.request.CloseSessionAttachment;
import com.qiyukf.unicorn.protocol.attach.request.EvaluationAttachment;
import com.qiyukf.unicorn.protocol.attach.request.InquiryFormRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.request.PlatformToCorpCmdAttachment;
import com.qiyukf.unicorn.protocol.attach.request.QuoteMsgAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotEvaluatorSubmitAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotQuestionAttachment;
import com.qiyukf.unicorn.protocol.attach.request.WorkSheetRequestTmp;
import com.qiyukf.unicorn.ui.viewholder.MsgInviteInputWorkSheet;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderCardFloatMessage;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderCardFloatSendMessage;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderCardMessage;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderEvaluationBubble;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderEventEvaluator;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderEventInQueue;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderEventPlatformToCorp;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderInquiryForm;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderLeaveMsgLocal;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderMessageQuote;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderMessageReference;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderProduct;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderRichText;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderRobotAnswer;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderRobotEvaluatorSuccess;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderRobotQuestion;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderSeparator;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderStaffGroup;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderWithdrawal;
import com.qiyukf.unicorn.ui.viewholder.MsgViewholderEventCloseSession;
import com.qiyukf.unicorn.ui.viewholder.MsgWorkSheetSubmitSuccessHolder;
import com.qiyukf.unicorn.ui.viewholder.bot.MsgViewHolderRobotQuickEnter;
import com.qiyukf.unicorn.ui.viewholder.bot.MsgViewHolderRobotStartAnswer;
import com.qiyukf.unicorn.ui.viewholder.bot.MsgViewHolderRobotStreamAnswer;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderActionList;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderActivity;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderAutoWorkSheet;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderBubbleList;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderBubbleNode;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderCard;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderCardDetail;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderDrawerList;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderFormNotify;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderFormRequest;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderGoods;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderHorizontalLabel;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderHorizontalList;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderLogistic;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderMix;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderMixReply;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderOrderDetail;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderOrderList;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderOrderStatus;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderProductItem;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderRadioBtn;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderRefund;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderReplayAsked;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderText;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 即时通信
 */
public class ImHelper {

    /**
     * One listener is shared by every caller in the process, and a later setListener replaces the
     * earlier one. Null is allowed and means no receiver, so every method below checks for it
     * before use.
     */
    private static MessageListener listener;

    /**
     * 获取当前 sessionId 会话id
     * @return 当前 sessionId，为空时返回 "-1"
     */
    public static String getSessionId() {
        // Reads CurrentUserHolder on each call, so the result follows whichever id is current at
        // that moment. TextUtils.isEmpty treats null and the empty string alike, so both fall back
        // to "-1".
        String sessionId = CurrentUserHolder.getCurrentId();
        if (!TextUtils.isEmpty(sessionId)) {
            return sessionId;
        }
        return "-1";
    }

    /**
     * Fills the MsgViewHolderFactory table, where each call pairs one attachment or template class
     * with one holder class; nothing is created here. Several types share a holder:
     * TemplateHolderText serves three template classes, so changing a shared holder changes how
     * all of them render.
     */
    public static void registerViewHolders() {
        MsgViewHolderFactory.register(AssignStaffAttachment.class, MsgViewHolderTips.class);
        MsgViewHolderFactory.register(CloseSessionAttachment.class, MsgViewHolderSeparator.class);
        MsgViewHolderFactory.register(EvaluationAttachment.class, MsgViewHolderEventEvaluator.class);
        MsgViewHolderFactory.register(EvaluationBubbleAttachment.class, MsgViewHolderEvaluationBubble.class);
        MsgViewHolderFactory.register(RobotAnswerAttachment.class, MsgViewHolderRobotAnswer.class);
        MsgViewHolderFactory.register(RobotEvaluatorSubmitAttachment.class, MsgViewHolderRobotEvaluatorSuccess.class);
        MsgViewHolderFactory.register(StaffGroupAttachment.class, MsgViewHolderStaffGroup.class);

        // 机器人交互消息
        MsgViewHolderFactory.register(RobotQuestionAttachment.class, MsgViewHolderRobotQuestion.class);
        // Quick-enter, stream and start answers use holders from the bot subpackage, while
        // RobotQuestionAttachment above uses one from the main viewholder package.
        MsgViewHolderFactory.register(RobotQuickEnterAttachment.class, MsgViewHolderRobotQuickEnter.class);
        MsgViewHolderFactory.register(RobotStreamAnswerAttachment.class, MsgViewHolderRobotStreamAnswer.class);
        MsgViewHolderFactory.register(RobotAgentStartAnswerAttachment.class, MsgViewHolderRobotStartAnswer.class);

        // ProductAttachment comes from the api msg package rather than the protocol packages used
        // by the rest, but it goes into the same table.
        MsgViewHolderFactory.register(ProductAttachment.class, MsgViewHolderProduct.class);
        MsgViewHolderFactory.register(RichTextAttachment.class, MsgViewHolderRichText.class);

        // SessionTimeoutAttachment reuses MsgViewHolderTips, the holder already given to
        // AssignStaffAttachment, while SessionCloseAttachment gets its own holder.
        MsgViewHolderFactory.register(SessionTimeoutAttachment.class, MsgViewHolderTips.class);
        MsgViewHolderFactory.register(SessionCloseAttachment.class, MsgViewholderEventCloseSession.class);
        MsgViewHolderFactory.register(NotifyMsgWithdrawalAttachment.class, MsgViewHolderWithdrawal.class);
        MsgViewHolderFactory.register(InQueueAttachment.class, MsgViewHolderEventInQueue.class);
        MsgViewHolderFactory.register(InviteInputWrokSheetAttachment.class, MsgInviteInputWorkSheet.class);
        MsgViewHolderFactory.register(WorkSheetSubmitNotifyAttachment.class, MsgWorkSheetSubmitSuccessHolder.class);
        MsgViewHolderFactory.register(PlatformToCorpCmdAttachment.class, MsgViewHolderEventPlatformToCorp.class);
        MsgViewHolderFactory.register(MessageReferenceAttachment.class, MsgViewHolderMessageReference.class);
        MsgViewHolderFactory.register(QuoteMsgAttachment.class, MsgViewHolderMessageQuote.class);
        MsgViewHolderFactory.register(InquiryFormRequestAttachment.class, MsgViewHolderInquiryForm.class);
        // The plain, float and float-send card attachments each map to a different holder class.
        MsgViewHolderFactory.register(CardMessageAttachment.class, MsgViewHolderCardMessage.class);
        MsgViewHolderFactory.register(CardMessageFloatAttachment.class, MsgViewHolderCardFloatMessage.class);
        MsgViewHolderFactory.register(CardMessageFloatSendAttachment.class, MsgViewHolderCardFloatSendMessage.class);

        // Templates from the bot notification package follow, each paired with a TemplateHolder
        // class; the request templates further down reuse some of these holders.
        MsgViewHolderFactory.register(ActionListTemplate.class, TemplateHolderActionList.class);
        MsgViewHolderFactory.register(ActivityTemplate.class, TemplateHolderActivity.class);
        MsgViewHolderFactory.register(LogisticTemplate.class, TemplateHolderLogistic.class);
        MsgViewHolderFactory.register(OrderDetailTemplate.class, TemplateHolderOrderDetail.class);
        MsgViewHolderFactory.register(OrderListTemplate.class, TemplateHolderOrderList.class);
        MsgViewHolderFactory.register(RefundTemplate.class, TemplateHolderRefund.class);
        MsgViewHolderFactory.register(OrderStatusTemplate.class, TemplateHolderOrderStatus.class);
        // TextNotifyTemplate shares TemplateHolderText with TextRequestTemplate and
        // MixReplyRequestTemplate below.
        MsgViewHolderFactory.register(TextNotifyTemplate.class, TemplateHolderText.class);
        MsgViewHolderFactory.register(FormNotifyTemplate.class, TemplateHolderFormNotify.class);
        MsgViewHolderFactory.register(WorkSheetTemplate.class, TemplateHolderAutoWorkSheet.class);
        // WorkSheetRequestTmp is the one template here paired with the generic MsgViewHolderText
        // instead of a TemplateHolder class.
        MsgViewHolderFactory.register(WorkSheetRequestTmp.class, MsgViewHolderText.class);
        MsgViewHolderFactory.register(MixTemplate.class, TemplateHolderMix.class);
        MsgViewHolderFactory.register(ReplayAskedTemplate.class, TemplateHolderReplayAsked.class);
        MsgViewHolderFactory.register(RadioBtnTemplate.class, TemplateHolderRadioBtn.class);
        MsgViewHolderFactory.register(CardTemplate.class, TemplateHolderCard.class);
        MsgViewHolderFactory.register(CardDetailTemplate.class, TemplateHolderCardDetail.class);
        // MixReplyAttachment, GoodsTemplate and ProductItemTemplate have no import, so by Java's
        // rules they resolve to classes in this com.qiyukf package.
        MsgViewHolderFactory.register(MixReplyAttachment.class, TemplateHolderMixReply.class);
        MsgViewHolderFactory.register(DrawerListTemplate.class, TemplateHolderDrawerList.class);
        MsgViewHolderFactory.register(BubbleListTemplate.class, TemplateHolderBubbleList.class);
        MsgViewHolderFactory.register(BubbleNodeListTmp.class, TemplateHolderBubbleNode.class);
        MsgViewHolderFactory.register(HorizontalSlidingLabelTmp.class, TemplateHolderHorizontalLabel.class);
        MsgViewHolderFactory.register(HorizontalSlidingListTmp.class, TemplateHolderHorizontalList.class);
        MsgViewHolderFactory.register(GoodsTemplate.class, TemplateHolderGoods.class);
        MsgViewHolderFactory.register(ProductItemTemplate.class, TemplateHolderProductItem.class);
        // Form requests get TemplateHolderFormRequest, which is separate from the
        // TemplateHolderFormNotify used for form notifications.
        MsgViewHolderFactory.register(TextRequestTemplate.class, TemplateHolderText.class);
        MsgViewHolderFactory.register(FormRequestTemplate.class, TemplateHolderFormRequest.class);
        MsgViewHolderFactory.register(MixReplyRequestTemplate.class, TemplateHolderText.class);
        // Each attachment class appears once in this method, so a new type needs its own line
        // here.
        MsgViewHolderFactory.register(LeaveMessageLocalAttachment.class, MsgViewHolderLeaveMsgLocal.class);
    }

    /**
     * 发送自定义通知
     */
    public static InvocationFuture<Void> sendNotification(YsfAttachmentBase attachment, String sessionId) {
        // The command id is logged first, so a null attachment fails here with a
        // NullPointerException before any notification is built. The returned future lets the
        // caller attach a callback, which sendAttachment does.
        AbsUnicornLog.i("SessionHelper", "sendCustomNotification cmdId = " + attachment.getCmdId());
        CustomNotification notification = CustomNotificationBuilder.build(attachment, sessionId);
        return NIMClient.getService(YsfService.class).sendCustomNotification(notification);
    }

    public static void sendAttachment(
            YsfAttachmentBase attachment,
            String sessionId,
            RequestCallback<Void> callback
    ) {
        // Serialises once and uses the string only for the size test and as the split payload; the
        // short path passes the attachment itself. The limit counts UTF-8 bytes, not characters.
        // For example, 1,500 Chinese characters at three bytes each make 4,500 bytes and are
        // split, while 3,000 ASCII characters (3,000 bytes) go as one notification. A null string
        // skips the test and takes the single path.
        String s = attachment.toJson(true);
        // 超过 4000 字节时分片发送
        if (s != null && s.getBytes(StandardCharsets.UTF_8).length > 4000) {
            // Each split send gets a fresh random UUID, so two sends of the same attachment never
            // share an id. The caller's callback goes to the split manager instead of to a future.
            SplitMessageManager.SingletonHolder.instance.sendSplitMessage(sessionId, s, UUID.randomUUID().toString(), callback);
        } else {
            // Neither path returns anything to the caller, so results arrive only through the
            // callback.
            sendNotification(attachment, sessionId).setCallback(callback);
        }
    }

    public static void sendMessage(IMMessage message) {
        // The listener is read when the runnable runs, not when it is posted, so whichever
        // listener is current then gets the message. If none is set by then, the message is
        // dropped with no retry. The resend flag is always false on this path, unlike saveMessage,
        // which forwards its caller's flags.
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.sendMessage(message, false);
                }
            }
        });
    }

    public static int getMessageType(IMMessage message) {
        // Casts the remote extension's type entry to Integer, so {type=3} gives 3, while a missing
        // map or a missing entry gives 0. A value stored as another type, such as a Long or a
        // String, makes the cast throw ClassCastException.
        if (message.getRemoteExtension() != null && message.getRemoteExtension().get("type") != null) {
            return (Integer) message.getRemoteExtension().get("type");
        }
        return 0;
    }

    public static void setListener(MessageListener listener) {
        // Affects every later call, including runnables already posted by sendMessage or
        // saveMessage that have not yet run, since they read the field when they execute. Passing
        // null turns sends and saves into no-ops and makes canSendMessage return false.
        ImHelper.listener = listener;
    }

    public static void saveMessage(IMMessage message, boolean resend, boolean needCheck) {
        // Uses the same main-thread hand-off as sendMessage and forwards resend and needCheck
        // unchanged. A save posted while no listener is set is lost.
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.saveMessageToLocal(message, resend, needCheck);
                }
            }
        });
    }

    public static boolean canSendMessage(boolean needTrialCheck) {
        // Copying the field into a local means the null check and the call see one object even if
        // setListener runs on another thread between them.
        MessageListener current = listener;
        return current != null && current.isAllowSendMessage(needTrialCheck);
    }

    public static void notifyMessageQuote(IMMessage quoteMessage) {
        // Unlike send and save, this calls the listener at once on the caller's thread, using the
        // same local copy so the check and the call see one object.
        MessageListener current = listener;
        if (current != null) {
            current.onMessageQuote(quoteMessage);
        }
    }
}
