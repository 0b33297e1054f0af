/*
 * A modal protocol dialog of fixed width with a title, a message and zero, one or two buttons. Its
 * view is inflated and looked up in the constructor, so the setters work before the dialog is
 * shown, and onCreate only attaches it. setDialogButton lays out the button bar from which texts
 * are present, and each button dismisses the dialog and runs its listener. getClickable and
 * getClickableHtml build text for the message view: named phrases become colored links that open
 * HLPrivateActivity, and HTML links become spans that only log their URL. Back presses and outside
 * taps do not close it.
 */
package com.syralix.larkc1;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralix.application.common.util.ScreenUtil;
import com.syralix.util.LogUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.reflect.Method;

/**
 * @description: 协议访问的弹窗控件
 */
public class PrivateProtocolDialog extends Dialog {

    private static final String TAG = "PrivateProtocolDialog";

    private Context mContext;

    private View view;

    //标题
    private TextView title;

    //内容
    private TextView content;

    //确定按钮
    private TextView confirm;

    //取消按钮
    private TextView cancel;

    //横线
    private View line_private_horizontal, line_private_vertical;

    //按钮
    private LinearLayout ll_private_bottom;

    /**
     * Extra key under which getClickable passes the tapped phrase to HLPrivateActivity.
     */
    public static final String PRIVATE_INTENT = "PRIVATE_INTENT";

    /**
     * Pixel width from 260 dp, computed in the constructor and applied in onCreate.
     */
    private int width;

    /**
     * Inflating here rather than in onCreate lets callers set title, message and buttons right
     * after create(). Only a button closes the dialog.
     */
    protected PrivateProtocolDialog(Context context) {
        super(context, R.style.Dialog_Common);
        this.mContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        width = ScreenUtil.dip2px(context, 260);
        view = LayoutInflater.from(context).inflate(R.layout.layout_private, null);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed width, height that wraps the content, and zero weight.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        setContentView(view, mLayoutParams);
    }

    /**
     * Set the title text for this dialog's window.
     *
     * @param title The new text to display in the title.
     */
    public void setDialogTitle(CharSequence title) {
        // A null or empty title hides the title view rather than showing a blank line.
        if (title == null || "".equals(title)) {
            if (this.title != null) {
                this.title.setVisibility(View.GONE);
            }
        } else {
            if (this.title != null) {
                this.title.setText(title);
                this.title.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set the message text for this dialog's window.
     *
     * @param message The new text to display in the message.
     */
    public void setDialogMessage(CharSequence message) {
        // Same rule as the title: null or empty hides the message view.
        if (message == null || "".equals(message)) {
            if (this.content != null) {
                this.content.setVisibility(View.GONE);
            }
        } else {
            if (this.content != null) {
                this.content.setText(message);
                this.content.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set a message to be sent when a button is pressed.
     *
     * @param positiveText             The text to display in the positive button.
     * @param positiveClickListener The {@link View.OnClickListener} to use.
     * @param negativeText             The text to display in the negative button.
     * @param negativeClickListener The {@link View.OnClickListener} to use.
     */
    public void setDialogButton(final String positiveText, final View.OnClickListener positiveClickListener,
                                String negativeText, final View.OnClickListener negativeClickListener) {
        // With neither text, the whole button bar and both dividers are hidden.
        if ((positiveText == null || "".equals(positiveText)) && (negativeText == null || "".equals(negativeText))) {
            if (ll_private_bottom != null && line_private_vertical != null && line_private_horizontal != null) {
                ll_private_bottom.setVisibility(View.GONE);
                line_private_horizontal.setVisibility(View.GONE);
                line_private_vertical.setVisibility(View.GONE);
            }
        } else if (positiveText != null && !"".equals(positiveText) && negativeText != null && !"".equals(negativeText)) {
            ll_private_bottom.setVisibility(View.VISIBLE);
            this.line_private_horizontal.setVisibility(View.VISIBLE);
            this.line_private_vertical.setVisibility(View.VISIBLE);
            setDialogButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveClickListener);
            setDialogButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeClickListener);
        } else {
            // Only one button: the vertical divider goes, both buttons get the same background,
            // and both are hidden first so only the button that has text shows.
            line_private_vertical.setVisibility(View.GONE);
            line_private_horizontal.setVisibility(View.VISIBLE);
            ll_private_bottom.setVisibility(View.VISIBLE);
            this.cancel.setBackgroundResource(R.drawable.btn_leftright_selector);
            this.confirm.setBackgroundResource(R.drawable.btn_leftright_selector);
            setDialogButton(DialogInterface.BUTTON_POSITIVE, null, null);
            setDialogButton(DialogInterface.BUTTON_NEGATIVE, null, null);
            // The positive text wins when present; for example ("OK", l, null, null) shows only
            // the confirm button with listener l.
            if (positiveText != null && !"".equals(positiveText)) {
                setDialogButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveClickListener);
            } else {
                setDialogButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeClickListener);
            }
        }
    }

    /**
     * Set a message to be sent when a button is pressed.
     * @param which Which button to set
     * @param text   The text to display in the button.
     * @param listener The {@link View.OnClickListener} to use.
     */
    protected void setDialogButton(int which, CharSequence text, final View.OnClickListener listener) {
        // A null or empty text hides that button; only BUTTON_POSITIVE and BUTTON_NEGATIVE are
        // known, and any other value is just logged.
        if (text == null || "".equals(text)) {
            switch (which) {
                case BUTTON_POSITIVE:
                    if (this.confirm != null) {
                        this.confirm.setVisibility(View.GONE);
                    }
                    break;
                case BUTTON_NEGATIVE:
                    if (this.cancel != null) {
                        this.cancel.setVisibility(View.GONE);
                    }
                    break;
                default:
                    LogUtil.INSTANCE.e(TAG, () -> "Button can not be found. whichButton=" + which);
                    break;
            }
        } else {
            switch (which) {
                case BUTTON_POSITIVE:
                    this.confirm.setVisibility(View.VISIBLE);
                    if (this.confirm != null) {
                        this.confirm.setText(text);
                        // Each call replaces the earlier listener; the positive listener runs
                        // before dismiss, so it still sees the dialog showing, and a null listener
                        // just closes it.
                        this.confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onClick(v);
                                }
                                dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                    break;
                case BUTTON_NEGATIVE:
                    this.cancel.setVisibility(View.VISIBLE);
                    if (this.cancel != null) {
                        this.cancel.setText(text);
                        // The negative button does the reverse: it dismisses first and then runs
                        // the listener.
                        this.cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                if (listener != null) {
                                    listener.onClick(v);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                    break;
                default:
                    LogUtil.INSTANCE.e(TAG, () -> "Button can not be found. whichButton=" + which);
                    break;
            }
        }
    }


    private void initView() {
        // Looks up the views in the inflated layout; setDialogTitle, setDialogMessage and
        // setDialogButton use these fields.
        title = (TextView) view.findViewById(R.id.private_title);
        content = (TextView) view.findViewById(R.id.private_content);
        //设置超链接跳转
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(mContext.getResources().getColor(R.color.black));/*点击后背景色*/
        confirm = (TextView) view.findViewById(R.id.tv_private_confirm);
        cancel = (TextView) view.findViewById(R.id.tv_private_cancel);
        line_private_horizontal = view.findViewById(R.id.line_private_horizontal);
        line_private_vertical = view.findViewById(R.id.line_private_vertical);
        ll_private_bottom = (LinearLayout) view.findViewById(R.id.ll_private_bottom);
    }

    //创建dialog
    public static PrivateProtocolDialog create(Context mContext) {
        // Factory for the protected constructor; the dialog comes back built but not shown.
        return new PrivateProtocolDialog(mContext);
    }

    private int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    @SuppressWarnings("unused")
    private int getScreenHeight(Context context) {
        return getScreenSize(context)[1];
    }

    private int[] getScreenSize(Context context) {
        WindowManager wm = null;
        try {
            wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        } catch (Throwable e) {
            LogUtil.INSTANCE.w(TAG, () -> "Failed to get window manager", () -> e);
        }
        if (wm == null) {
            return new int[]{0, 0};
        }

        Display display = wm.getDefaultDisplay();
        return getScreenSizeCompatV13(display);
    }

    /**
     * Reads the real display size through reflection; returns {0, 0} on failure.
     */
    private int[] getScreenSizeCompatV13(Display display) {
        Point point = new Point();
        try {
            Method method = display.getClass().getMethod("getRealSize",
                    Point.class);
            method.setAccessible(true);
            method.invoke(display, point);
        } catch (Throwable e) {
            LogUtil.INSTANCE.w(TAG, () -> "Failed to get real size", () -> e);
            return new int[]{0, 0};
        }
        return new int[]{point.x, point.y};
    }

    /**
     * Each phrase found in content gets a clickable span and a color span over its first
     * occurrence only, and phrases not found are skipped. For example, with "See Terms and
     * Privacy" and the phrases "Terms" and "Privacy", the spans cover 4 to 9 and 14 to 21.
     */
    public CharSequence getClickable(String content, final String... strings) {
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder();
        clickableHtmlBuilder.append(content);
        for (int i = 0; i < strings.length; i++) {
            // we have url to clickable the span word in this string
            if (content.contains(strings[i])) {
                // Copied into a final local so the span's click handler can read the right phrase.
                final int index = i;
                clickableHtmlBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens HLPrivateActivity and passes the tapped phrase under
                        // PRIVATE_INTENT, so the phrase itself tells that screen what to show.
                        Intent intent = new Intent(mContext, HLPrivateActivity.class);
                        intent.putExtra(PRIVATE_INTENT, strings[index]);
                        mContext.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                }, content.indexOf(strings[i]), content.indexOf(strings[i]) + strings[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Same range and flags as the clickable span, so the link text shows in the
                // selected color.
                clickableHtmlBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.selectedColor)), content.indexOf(strings[i]), content.indexOf(strings[i]) + strings[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return clickableHtmlBuilder;
    }

    /**
     * The HTML is parsed to Spanned text, then every URLSpan it holds gets an extra click span
     * over the same range; the original URLSpans stay in place.
     */
    public CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Copies the URL span's start, end and flags, so the new span covers the same text and grows
     * the same way when text is inserted; a tap only logs the URL and reports the click.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.INSTANCE.i(TAG, () -> "URL-click:" + urlSpan.getURL());
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

}
