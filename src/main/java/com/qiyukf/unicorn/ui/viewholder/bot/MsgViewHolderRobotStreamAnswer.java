/*
 * Renders a chat bubble for a robot answer that arrives as a stream. Until the first question's
 * answer has non-blank text, it shows a dot progress indicator with optional loading text; after
 * that it shows the answer as rich or plain text. When the answer carries a positive evaluation
 * value and its session id matches the current or last session, useful/useless buttons appear.
 * Choosing one sends an evaluation notification, and a useless choice may reveal a tag list and a
 * reason box whose content the submit button sends. Evaluation, tag index and reason text live on
 * the message's attachment so a rebind restores them, and inflateContentView must run before
 * bindContentView because binding uses the views and tag adapter wired there.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.RobotQuestion;
import com.qiyukf.UiConfigManager;
import com.qiyukf.RichTextRenderer;
import com.qiyukf.ButtonDrawableFactory;
import com.qiyukf.ScreenUtils;
import com.qiyukf.TextFormatter;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.ToastUtils;
import com.qiyukf.ThemeConfig;
import com.qiyukf.uikit.session.emoji.MoonUtil;
import com.qiyukf.uikit.session.helper.ClickMovementMethod;
import com.qiyukf.uikit.session.helper.MessageTextControlHelper;
import com.qiyukf.uikit.session.helper.SpanUtil;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.protocol.attach.notification.RobotStreamAnswerAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotEvaluateAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotEvaluateContentAttachment;
import com.qiyukf.unicorn.widget.DotProgressBar;
import com.qiyukf.unicorn.widget.flowlayout.FlowLayout;
import com.qiyukf.unicorn.widget.flowlayout.TagAdapter;
import com.qiyukf.unicorn.widget.flowlayout.TagFlowLayout;
import com.qiyukf.TextMeasureUtil;
import com.qiyukf.ImHelper;
import com.qiyukf.ViewWidthUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgViewHolderRobotStreamAnswer extends MsgViewHolderBase {

	private View ysfRobotStreamRoot;
	private View robotStreamBg;

	private View streamLayout;
	private View streamUseful;
	private View streamUseless;

	private TextView ysfRobotStreamUsefulText;
	private TextView ysfRobotStreamUselessText;

	private EditText tvStreamContent;

	private TagFlowLayout ysfRobotStreamTagLayout;
	private LinearLayout ysfRobotStreamTagLl;
	private TextView ysfRobotStreamSubmit;

	/**
	 * Touch listener that handles link taps in the answer text; each bind hands it the current
	 * message so taps act on the right one.
	 */
	private ClickMovementMethod mClickMovementMethod;

	/**
	 * Holds the watcher currently attached to the reason box so the next bind can detach it; null
	 * while none is attached.
	 */
	private TextWatcher streamContentWatcher;

	private View ysfDivider;

	private View ysfUsefulDivider;

	private TextView ysfRobotStreamAnswerText;

	private LinearLayout ysfRobotStreamProgressLayout;
	private TextView ysfRobotStartAnswerLoadingText;
	private DotProgressBar ysfStreamProgress;

	/**
	 * Backs tagAdapter and is refilled by showStreamContent; the submit handler indexes into it
	 * with the selected tag position, so its order must match what the flow layout shows.
	 */
	private final List<String> currTagList = new ArrayList<>();
	/**
	 * Evaluation codes sent in notifications and compared against the stored evaluation;
	 * bindContentView uses the matching literals 2 and 3.
	 */
	private final static int STREAM_USEFUL = 2;
	private final static int STREAM_USELESS = 3;

	@Override
	protected int getContentResId() {
		return R.layout.ysf_message_item_robot_stream_answer;
	}

	@Override
	protected int leftBackground() {
		// Returns no resource; the bubble background is applied to robotStreamBg through
		// setContentBackground during binding.
		return 0;
	}

	@Override
	protected void inflateContentView() {
		ysfRobotStreamRoot = findView(R.id.ysf_robot_stream_root);
		robotStreamBg = findView(R.id.ysf_robot_stream_bg);
		ysfRobotStreamAnswerText = (TextView) findViewById(R.id.ysf_robot_stream_answer_text);
		streamLayout = findViewById(R.id.ysf_robot_stream_layout);
		streamUseful = findViewById(R.id.ysf_robot_stream_useful);
		ysfRobotStreamUsefulText = (TextView) findViewById(R.id.ysf_robot_stream_useful_text);
		ysfRobotStreamUselessText = (TextView) findViewById(R.id.ysf_robot_stream_useless_text);
		streamUseless = findViewById(R.id.ysf_robot_stream_useless);
		tvStreamContent = (EditText)findViewById(R.id.ysf_robot_stream_content);
		ysfRobotStreamTagLayout = (TagFlowLayout) findViewById(R.id.ysf_robot_stream_tag_layout);
		ysfRobotStreamTagLl = (LinearLayout) findViewById(R.id.ysf_robot_stream_tag_ll);
		ysfRobotStreamSubmit = (TextView) findViewById(R.id.ysf_robot_stream_submit);
		ysfDivider = findViewById(R.id.ysf_message_include_divider);
		ysfUsefulDivider = findViewById(R.id.ysf_robot_useful_divider);
		ysfStreamProgress = (DotProgressBar) findViewById(R.id.ysf_robot_stream_progress);
		ysfRobotStreamProgressLayout = (LinearLayout) findViewById(R.id.ysf_robot_stream_progress_layout);
		ysfRobotStartAnswerLoadingText = (TextView) findViewById(R.id.ysf_robot_stream_progress_loading_text);

		// At most one tag can be selected, which is why the submit handler reads only the first
		// entry of the selected set.
		ysfRobotStreamTagLayout.setOnTagClickListener(tagClickListener);
		ysfRobotStreamTagLayout.setMaxSelectCount(1);
		ysfRobotStreamTagLayout.setAdapter(tagAdapter);
		ysfRobotStreamAnswerText.setLinkTextColor(getLinkColor(ysfRobotStreamAnswerText.getContext()));
		mClickMovementMethod = ClickMovementMethod.newInstance();
		ysfRobotStreamAnswerText.setOnTouchListener(mClickMovementMethod);

		// Theme colors are applied once per inflated view rather than per bind; Color.parseColor
		// throws IllegalArgumentException if a configured color string is not in a format it
		// accepts.
		if (UiConfigManager.getInstance().isEnabled()) {
			ysfDivider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor()));
			ysfUsefulDivider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor()));
			tvStreamContent.setBackground(ButtonDrawableFactory.buildPressedStateDrawable(
					UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor(), 1,
					"#00000000", 3
			));
			tvStreamContent.setHintTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getHintColor()));
			tvStreamContent.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
			ysfRobotStreamAnswerText.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
			ysfRobotStartAnswerLoadingText.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));

			// SRC_IN recolors the button backgrounds with the configured button color while
			// keeping their drawable shape.
			streamUseful.getBackground().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getButtonColor()), PorterDuff.Mode.SRC_IN);
			streamUseless.getBackground().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getButtonColor()), PorterDuff.Mode.SRC_IN);
		}
	}

	/**
	 * A non-zero hyperLinkColorLeft from the UI customization wins; 0 counts as unset, so the blue
	 * link resource is used instead and a fully transparent link color cannot be chosen.
	 */
	private int getLinkColor(Context context) {
		UICustomization customization = SessionManager.getOptions().uiCustomization;
		if (customization != null) {
			int color = customization.hyperLinkColorLeft;
			if (color != 0) {
				return color;
			}
		}

		Resources resources = context.getResources();
		return resources.getColor(R.color.ysf_text_link_color_blue);
	}

	@Override
	protected void bindContentView() {
		// The root width is derived from the maximum bubble width minus 30 dp, passed as a
		// negative offset together with the message direction; at 3x density, a 240 px dimension
		// is passed as 240 with -90.
		int avatarWidth = (int) context.getResources().getDimension(R.dimen.ysf_bubble_content_max_width);

		int avatarsize = ScreenUtils.dp2px(null, 30.0F);
		ViewWidthUtil.setViewGroupWidth(ysfRobotStreamRoot, avatarWidth, -avatarsize, isReceivedMessage());

		setContentBackground(robotStreamBg);
		// The old watcher is removed before showStreamContent calls setText below, so restoring
		// the saved reason does not fire a watcher and write into another message's attachment.
		if (streamContentWatcher != null) {
			tvStreamContent.removeTextChangedListener(streamContentWatcher);
			streamContentWatcher = null;
		}
		final RobotStreamAnswerAttachment attachment = (RobotStreamAnswerAttachment) message.getAttachment();

		List<RobotQuestion> questionList = attachment.getQuestionAnswer().getQuestionList();
		// Only the first question's answer is shown; the list must be non-empty or get(0) throws
		// IndexOutOfBoundsException.
		String answer = questionList.get(0).answer;

		mClickMovementMethod.setClickMessage(message);

		// A null, empty or whitespace-only answer keeps the loading state, so a stream whose first
		// chunks are blank still shows the progress dots.
		if(!TextUtils.isEmpty(answer) && !TextUtils.isEmpty(answer.trim())) {
			ysfStreamProgress.setVisibility(View.GONE);
			ysfRobotStreamProgressLayout.setVisibility(View.GONE);
			ysfRobotStreamAnswerText.setVisibility(View.VISIBLE);
			setText(ysfRobotStreamAnswerText, answer, attachment.getQuestionAnswer().isAnswerRichText(), attachment.getAnswerGenerationStatus());

			// A successful reason submit sets the evaluation to 0, so on the next bind this branch
			// hides the whole feedback row; it is also hidden once the attachment's session is no
			// longer current or last.
			if(attachment.getQuestionAnswer().getEvaluation() > 0 && isInSession(attachment)) {
				streamLayout.setVisibility(View.VISIBLE);
				// A positive value other than 2 or 3, for example 1, shows both buttons unselected
				// and ready to click.
				streamUseful.setSelected(attachment.getQuestionAnswer().getEvaluation() == 2);
				streamUseless.setSelected(attachment.getQuestionAnswer().getEvaluation() == 3);

				if (UiConfigManager.getInstance().isEnabled()) {
					ysfRobotStreamUsefulText.setTextColor(ButtonDrawableFactory.buildSelectedTextColors(
							UiConfigManager.getInstance().getThemeConfig().getThemeColor(),
							Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor())
					));
					ysfRobotStreamUsefulText.setCompoundDrawables(ButtonDrawableFactory.buildRobotFeedbackIcon(context,
							UiConfigManager.getInstance().getThemeConfig().getThemeColor(),
							true
					), null, null, null);
					ysfRobotStreamUselessText.setTextColor(ButtonDrawableFactory.buildSelectedTextColors(
							UiConfigManager.getInstance().getThemeConfig().getThemeColor(),
							Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor())
					));
					ysfRobotStreamUselessText.setCompoundDrawables(ButtonDrawableFactory.buildRobotFeedbackIcon(context,
							UiConfigManager.getInstance().getThemeConfig().getThemeColor(),
							false
					), null, null, null);
					// Submit is enabled only when the reason box has text or a tag is selected.
					setSubmitTextColor(!tvStreamContent.getText().toString().isEmpty() ||
							ysfRobotStreamTagLayout.getSelectedList().size() > 0
					);
				}

				showStreamContent(attachment.getQuestionAnswer().getEvaluation());

				// Tapping the button that is already selected does nothing, so the same evaluation
				// is not sent twice; switching to the other button is allowed.
				streamUseful.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!streamUseful.isSelected()) {
                            if (isInSession(attachment)) {
                                onStreamBtnClick(STREAM_USEFUL);
                            } else {
                                ToastUtils.showToast(R.string.ysf_robot_evaluate_disable);
                            }
                        }
					}
				});

				streamUseless.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        if (!streamUseless.isSelected()) {
                            if (isInSession(attachment)) {
                                onStreamBtnClick(STREAM_USELESS);
                            } else {
                                ToastUtils.showToast(R.string.ysf_robot_evaluate_disable);
                            }
                        }
					}
				});

				// The reason is sent as a separate content notification keyed by the answer's
				// client message id; the tag is sent as its text from currTagList, not as its
				// index.
				ysfRobotStreamSubmit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isInSession(attachment)) {
							RobotEvaluateContentAttachment notificationAttachment = new RobotEvaluateContentAttachment();
							notificationAttachment.setMsgIdClient(attachment.getMsgIdClient());
							notificationAttachment.setEvaluationContent(tvStreamContent.getText().toString());

							if (ysfRobotStreamTagLayout.getSelectedList().iterator().hasNext()) {
								notificationAttachment.setEvaluationTag(currTagList.get(ysfRobotStreamTagLayout.getSelectedList().iterator().next()));
							}

							ImHelper.sendNotification(notificationAttachment, message.getSessionId())
									.setCallback(new RequestCallbackWrapper<Void>() {

										@Override
										public void onResult(int code, Void result, Throwable exception) {
											// Only code 200 counts as success; on success the
											// evaluation resets to 0 and the typed reason is saved
											// before the stored message is updated.
											if (code == 200) {
												// The callback may run after the context is gone, so
												// a literal message is used when context is null.
												ToastUtils.showToast(context != null ? context.getString(R.string.ysf_thanks_feedback) : "thanks");
												attachment.getQuestionAnswer().setEvaluation(0);
												attachment.getQuestionAnswer().setEvaluationContent(tvStreamContent.getText().toString());
												NIMClient.getService(YsfService.class).updateIMMessageStatus(message, true);
											} else {
												ToastUtils.showToast(R.string.ysf_network_error);
											}
										}
									});
						} else {
							ToastUtils.showToast(R.string.ysf_robot_evaluate_disable);
						}
					}
				});

				// Each bind replaces the previous watcher, so edits write only into the
				// attachment of the currently bound message.
				streamContentWatcher = new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}

					@Override
					public void afterTextChanged(Editable s) {
						String content = s.toString();
						attachment.getQuestionAnswer().setEvaluationContent(content);
						setSubmitTextColor(!content.isEmpty() || ysfRobotStreamTagLayout.getSelectedList().size() > 0);
					}
				};
				tvStreamContent.addTextChangedListener(streamContentWatcher);
			} else {
				streamLayout.setVisibility(View.GONE);
				ysfRobotStreamTagLl.setVisibility(View.GONE);
			}
		} else {
			// No answer text yet: the progress row is shown and the answer text, feedback row and
			// tag area are hidden.
			ysfRobotStreamProgressLayout.setVisibility(View.VISIBLE);
			ysfStreamProgress.setVisibility(View.VISIBLE);

			if (TextUtils.isEmpty(attachment.getLoadingText())) {
				ysfRobotStartAnswerLoadingText.setVisibility(View.GONE);
			} else {
				ysfRobotStartAnswerLoadingText.setVisibility(View.VISIBLE);
				ysfRobotStartAnswerLoadingText.setText(attachment.getLoadingText());
			}

			ysfRobotStreamAnswerText.setVisibility(View.GONE);
			streamLayout.setVisibility(View.GONE);
			ysfRobotStreamTagLl.setVisibility(View.GONE);
		}
	}

	/**
	 * A session id of 0 on the attachment always counts as outside the session; otherwise it must
	 * equal the current or the last session id for this message's session. For example, attachment
	 * 1001 with current 1002 and last 1001 gives true.
	 */
	private boolean isInSession(RobotStreamAnswerAttachment attachment) {
		if(attachment.getSessionId() == 0) {
			return false;
		}

		String sessionId = message.getSessionId();
		return attachment.getSessionId() == SessionManager.getSessionHelper().getCurrentSessionId(sessionId)
				|| attachment.getSessionId() == SessionManager.getSessionHelper().getLastSessionId(sessionId);
	}

	/**
	 * Both buttons change their selected state at once, before the server replies; the
	 * attachment's evaluation is updated only in the success callback.
	 */
	private void onStreamBtnClick(final int evaluation) {
		streamUseful.setSelected(evaluation == STREAM_USEFUL);
		streamUseless.setSelected(evaluation == STREAM_USELESS);
		final RobotStreamAnswerAttachment attachment = (RobotStreamAnswerAttachment) message.getAttachment();
		RobotEvaluateAttachment notificationAttachment = new RobotEvaluateAttachment();
		notificationAttachment.setMsgIdClient(attachment.getMsgIdClient());
		notificationAttachment.setEvaluation(evaluation);
		ImHelper.sendNotification(notificationAttachment, message.getSessionId())
				.setCallback(new RequestCallbackWrapper<Void>() {

					@Override
					public void onResult(int code, Void result, Throwable exception) {
						if (code == 200) {
							attachment.getQuestionAnswer().setEvaluation(evaluation);
							NIMClient.getService(YsfService.class).updateIMMessageStatus(message, false);

							// After a successful useless vote still in session, the reason area is
							// filled if reasons are allowed; otherwise an empty content
							// notification is sent through transferToLabor. Either way the adapter
							// is told the content changed, since the bubble's height may differ.
							if (evaluation != STREAM_USEFUL && isInSession(attachment)) {
								if (attachment.getQuestionAnswer().canInputEvaluateReason()) {
									showStreamContent(evaluation);
								} else {
									transferToLabor();
								}

								getAdapter().getEventListener().onContentChanged();
							}
						} else {
							ToastUtils.showToast(R.string.ysf_network_error);
						}
					}
				});

		// The tag area's visibility is set right away, without waiting for the reply;
		// showStreamContent in the callback fills its tags and text.
		if (evaluation == STREAM_USELESS && attachment.getQuestionAnswer().canInputEvaluateReason()) {
			ysfRobotStreamTagLl.setVisibility(View.VISIBLE);
		} else {
			ysfRobotStreamTagLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Emoticons and @ tags are replaced first, then web links in the resulting spannable are
	 * turned into link spans.
	 */
	private Spannable replaceEmoticonAndATagsAndLinks(final Context context, String text, TextView textView) {
		final String sessionId = message.getSessionId();

		Spannable spannable = MoonUtil.replaceEmoticonAndATags(context, text, sessionId, textView);

		spannable = SpanUtil.replaceWebLinks(context, spannable);

		return spannable;
	}

	/**
	 * Sets both the enabled state and the text color. With the theme enabled, the theme color is
	 * used when clickable and the hint color otherwise; without it, the theme color string is
	 * still parsed for the clickable case and grey 999999 is used for the disabled case.
	 */
	private void setSubmitTextColor(boolean canClick) {
		ysfRobotStreamSubmit.setEnabled(canClick);
		if (UiConfigManager.getInstance().isEnabled()) {
			ThemeConfig config = UiConfigManager.getInstance().getThemeConfig();
			ysfRobotStreamSubmit.setTextColor(Color.parseColor(canClick ? config.getThemeColor() : config.getColorConfig().getHintColor()));
		} else {
			ysfRobotStreamSubmit.setTextColor(canClick
					? Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getThemeColor())
					: context.getResources().getColor(R.color.ysf_grey_999999)
			);
		}
	}

	/**
	 * setSelected preselects the tag whose position equals the attachment's saved tag index, so a
	 * stored -1 preselects none.
	 */
	private final TagAdapter<String> tagAdapter = new TagAdapter<String>(currTagList) {

		@Override
		public boolean setSelected(int position, String s) {
			return position == ((RobotStreamAnswerAttachment) message.getAttachment()).getQuestionAnswer().getEvaluationTag();
		}

		@Override
		public View getView(FlowLayout parent, int position, String s) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_robot_evaluation_tag_item, parent, false);
			final TextView textView = (TextView) view.findViewById(R.id.ysf_robot_tag_text);
			textView.setText(s);

			if (UiConfigManager.getInstance().isEnabled()) {
				textView.setTextColor(ButtonDrawableFactory.buildSelectedTextColors(
						UiConfigManager.getInstance().getThemeConfig().getThemeColor(),
						Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor())
				));
				textView.setBackground(ButtonDrawableFactory.buildSelectableStrokeDrawable(
						UiConfigManager.getInstance().getThemeConfig().getThemeColor(), 13));
			}

			// a tag wider than half a row takes the whole row, otherwise half of it
			if(Math.max((int) TextMeasureUtil.getTextWidth(s, ScreenUtils.dp2px(null, 12.0F))
					, (int) TextMeasureUtil.measureTextWidth(parent.getContext(), s, 12.0F)) > (parent.getMeasuredWidth() - ScreenUtils.dp2px(null, 24.0F)) / 2) {
				// With a measured parent of 600 px and 24 dp equal to 72 px, the threshold is (600
				// - 72) / 2 = 264; a 300 px label gets a 600 px item and a 200 px label a 300 px
				// item. The wider of the two text measurements is the one compared.
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.width = parent.getMeasuredWidth();
				view.setLayoutParams(layoutParams);
			} else {
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.width = parent.getMeasuredWidth() / 2;
				view.setLayoutParams(layoutParams);
			}

			// The label then fills the item width chosen above.
			ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			textView.setLayoutParams(layoutParams);

			return view;
		}

		@Override
		public void onSelected(int position, View view) {
			// Every direct child of the tag item is marked selected so its selector text color and
			// stroke background switch state; unSelected clears them the same way and returns
			// true.
			if(view instanceof ViewGroup ) {
				ViewGroup v = (ViewGroup) view;
				for (int i = 0, len = v.getChildCount();i < len;i ++) {
					View child = v.getChildAt(i);
					child.setSelected(true);
				}
			}
		}

		@Override
		public boolean unSelected(int position, int pos, View view) {
			if(view instanceof ViewGroup ) {
				ViewGroup v = (ViewGroup) view;
				for (int i = 0, len = v.getChildCount();i < len;i ++) {
					View child = v.getChildAt(i);
					child.setSelected(false);
				}
			}
			return true;
		}
	};

	/**
	 * Stores the clicked position as the evaluation tag when the label is selected and -1 when it
	 * is not, then updates the submit state from the tag and the reason text.
	 */
	private final TagFlowLayout.OnTagClickListener tagClickListener = new TagFlowLayout.OnTagClickListener() {
		@Override
		public boolean onTagClick(View view, int position, FlowLayout parent) {
			final TextView textView = (TextView) view.findViewById(R.id.ysf_robot_tag_text);
			((RobotStreamAnswerAttachment) message.getAttachment()).getQuestionAnswer().setEvaluationTag(textView.isSelected() ? position : -1);
			setSubmitTextColor(textView.isSelected() || !tvStreamContent.getText().toString().isEmpty());
			return true;
		}
	};

	/**
	 * Rich text is passed through TextFormatter unless the generation status is 2, then rendered
	 * with the rich image max width; plain text goes through the emoticon and link spans.
	 */
	private void setText(TextView textView, String content, boolean isRichText, int answerGenerationStatus) {
		setTextSize(textView);
		if (isRichText) {
			int maxWidth = (int) textView.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
			String sessionId = message.getSessionId();
			if (answerGenerationStatus != 2) {
				content = TextFormatter.getInstance().format(content);
			}
			RichTextRenderer.setRichText(textView, content, maxWidth, sessionId);
		} else {
			textView.setText(replaceEmoticonAndATagsAndLinks(context, content, textView));
		}
	}

	private void setTextSize(TextView textView) {
		MessageTextControlHelper.applyMessageTextStyle(textView);
	}

	/**
	 * Only a useless evaluation with reason input allowed fills the area. The tag list is cleared
	 * and refilled from the attachment, and a null tag array leaves it empty. The saved reason is
	 * restored with the cursor at its end, and the hint comes from the attachment's evaluation
	 * guide.
	 */
	private void showStreamContent(final int evaluation) {
		final RobotStreamAnswerAttachment attachment = (RobotStreamAnswerAttachment) message.getAttachment();
		if (evaluation == STREAM_USELESS && attachment.getQuestionAnswer().canInputEvaluateReason()) {
			currTagList.clear();
			if (attachment.getQuestionAnswer().getEvaluationTagsArray() != null) {
				currTagList.addAll(Arrays.asList(attachment.getQuestionAnswer().getEvaluationTagsArray()));
			}
			tagAdapter.notifyDataChanged();
			ysfRobotStreamTagLl.setVisibility(View.VISIBLE);
			tvStreamContent.setText(attachment.getQuestionAnswer().getEvaluationContent());
			tvStreamContent.setSelection(tvStreamContent.getText().toString().length());
			tvStreamContent.setHint(attachment.getQuestionAnswer().getEvaluation_guide(context));
		} else {
			ysfRobotStreamTagLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends a content notification with an empty reason and no tag for this answer; no callback is
	 * attached, so its result is not checked.
	 */
	private void transferToLabor() {
		RobotStreamAnswerAttachment attachment = (RobotStreamAnswerAttachment) message.getAttachment();
		RobotEvaluateContentAttachment notificationAttachment = new RobotEvaluateContentAttachment();
		notificationAttachment.setMsgIdClient(attachment.getMsgIdClient());
		notificationAttachment.setEvaluationContent("");
		ImHelper.sendNotification(notificationAttachment, message.getSessionId());
	}
}
