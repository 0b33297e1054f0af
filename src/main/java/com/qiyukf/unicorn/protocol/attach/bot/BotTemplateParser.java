/*
 * Maps template ids to BotTemplate classes and turns notify and request attachments into filled
 * template objects. The constructor registers each listed class once, keyed by the value of its
 * TmpId annotation. parseNotify and parseRequest then read an "id" from the attachment's JSON and
 * look the class up in that map. They create the object through its no-argument constructor, fill
 * it from the same JSON and hand it the attachment. Any exception along the way, including one
 * from a null attachment, is caught and ends in a null result.
 */
package com.qiyukf.unicorn.protocol.attach.bot;

import android.text.TextUtils;

import com.qiyukf.BotTemplate;
import com.qiyukf.CardGroupTemplate;
import com.qiyukf.GoodsTemplate;
import com.qiyukf.JsonUtils;
import com.qiyukf.MixReplyAttachment;
import com.qiyukf.NotifyAttachment;
import com.qiyukf.ProductItemTemplate;
import com.qiyukf.RequestAttachment;
import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActionListTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActivityTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.BubbleListTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.BubbleNodeListTmp;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CardDetailTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CardPopupTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CardTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.DrawerListTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.FormNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.HorizontalSlidingLabelTmp;
import com.qiyukf.unicorn.protocol.attach.bot.notification.HorizontalSlidingListTmp;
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
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;
import com.qiyukf.unicorn.protocol.attach.request.WorkSheetRequestTmp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BotTemplateParser {
    private static final String TAG = "BotTemplateParser";

    /**
     * Keyed by TmpId value; written only by registerTemplates during construction and only read
     * afterwards.
     */
    private Map<String, Class<? extends BotTemplate>> templateMap = new HashMap<>();

    private static BotTemplateParser instance;

    private BotTemplateParser() {
        registerTemplates();
    }

    /**
     * The single instance is created on the first call, and all template registration happens
     * then, inside the private constructor.
     */
    public static BotTemplateParser getInstance() {
        if (instance == null) {
            instance = new BotTemplateParser();
        }
        return instance;
    }

    /**
     * Classes without a TmpId annotation are skipped silently, so the parse methods can never
     * produce them. Because put replaces an existing entry, a later registration with the same id
     * wins over an earlier one.
     */
    private void registerTemplate(Class<? extends BotTemplate> clazz) {
        TmpId tmpId = clazz.getAnnotation(TmpId.class);
        if (tmpId != null) {
            templateMap.put(tmpId.value(), clazz);
        }
    }

    /**
     * 注册模板
     */
    private void registerTemplates() {
        registerTemplate(LogisticTemplate.class);// 物流信息同步
        registerTemplate(OrderListTemplate.class);// 订单列表
        registerTemplate(OrderDetailTemplate.class);// 订单信息同步
        registerTemplate(RefundTemplate.class);// 退款信息同步
        registerTemplate(ActivityTemplate.class);// 活动
        registerTemplate(ActionListTemplate.class);// 按钮列表
        registerTemplate(OrderStatusTemplate.class);// 订单状态信息同步
        registerTemplate(TextNotifyTemplate.class);// 纯文本
        registerTemplate(FormNotifyTemplate.class);// 表单
        registerTemplate(WorkSheetTemplate.class);// 工单
        registerTemplate(WorkSheetRequestTmp.class);// 工单
        registerTemplate(MixTemplate.class);
        registerTemplate(ReplayAskedTemplate.class);
        registerTemplate(RadioBtnTemplate.class);
        registerTemplate(CardTemplate.class);// 卡片模板
        registerTemplate(CardDetailTemplate.class);// 卡片详情模板
        registerTemplate(CardPopupTemplate.class);// 卡片浮层模板
        registerTemplate(CardGroupTemplate.class);
        registerTemplate(MixReplyAttachment.class);
        registerTemplate(BubbleListTemplate.class);// 气泡列表模板
        registerTemplate(BubbleNodeListTmp.class);
        registerTemplate(DrawerListTemplate.class);// 抽屉列表模板
        registerTemplate(HorizontalSlidingListTmp.class);// 横向列表
        registerTemplate(HorizontalSlidingLabelTmp.class);// 横向文案
        registerTemplate(GoodsTemplate.class);
        registerTemplate(ProductItemTemplate.class);
        registerTemplate(TextRequestTemplate.class);// 文本请求模板
        registerTemplate(FormRequestTemplate.class);// 表单输入模板 请求
        registerTemplate(MixReplyRequestTemplate.class);
    }

    public BotTemplate parseNotify(NotifyAttachment notifyAttachment) {
        try {
            // Type "01" skips JSON parsing and id lookup: the raw template string becomes the
            // label of a new TextNotifyTemplate.
            if (TextUtils.equals(notifyAttachment.getType(), "01")) {
                TextNotifyTemplate notifyTemplate = new TextNotifyTemplate();
                notifyTemplate.setLabel(notifyAttachment.getTemplate());
                notifyTemplate.setAttachment(notifyAttachment);
                return notifyTemplate;
            } else if (TextUtils.equals(notifyAttachment.getType(), "11")) {
                JSONObject jRoot = JsonUtils.parseObject(notifyAttachment.getTemplate());
                if (jRoot != null) {
                    String id = JsonUtils.optString(jRoot, "id");
                    Class<? extends BotTemplate> clazz = templateMap.get(id);
                    if (clazz != null) {
                        // newInstance needs an accessible no-argument constructor; if it throws,
                        // the exception is caught below and null is returned.
                        BotTemplate botTemplate = clazz.newInstance();
                        botTemplate.fromJson(jRoot);
                        // The attachment is set only after fromJson, so the template gets its
                        // attachment once its fields are filled.
                        botTemplate.setAttachment(notifyAttachment);
                        return botTemplate;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed; callers get null and must handle it.
            AbsUnicornLog.e(TAG, "parseNotifyTemplate", e);
        }
        return null;
    }

    /**
     * Same lookup as the "11" branch of parseNotify, but the template is already a JSONObject and
     * there is no type check. Failures are printed as a stack trace rather than logged, and the
     * result is null.
     */
    public BotTemplate parseRequest(RequestAttachment requestAttachment) {
        try {
            JSONObject jRoot = requestAttachment.getTemplate();
            String id = JsonUtils.optString(jRoot, "id");
            Class<? extends BotTemplate> clazz = templateMap.get(id);
            if (clazz != null) {
                BotTemplate botTemplate = clazz.newInstance();
                botTemplate.fromJson(jRoot);
                botTemplate.setAttachment(requestAttachment);
                return botTemplate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
