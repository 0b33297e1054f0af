/*
 * Builds a panel with help-center and feedback entry rows plus a survey banner. Construction
 * inflates the layout, applies XML attributes, wires the entry clicks and then loads banner media;
 * initAttrs must run first because it sets isShowSurvey, which the banner visibility depends on.
 * Matching media items are collected into surveyList, and refreshSurveyView runs on every outcome
 * handled here: success, error, or no survey position configured. Tapping a banner item opens its
 * link through H5WebUtils.
 */
package com.syralix.feedback.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ViewFeedbackBinding
import com.syralix.feedback.activity.FeedbackEntranceActivity
import com.syralix.feedback.activity.HelpCenterActivity
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.MediaItem
import com.syralix.feedback.util.FeedbackUtils
import com.syralix.feedback.util.H5WebUtils
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

/**
 * 反馈view
 * 1.帮助中心、意见反馈入口
 * 2.app功能界面banner
 * */
class FeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Created only when a survey position exists; it stays null otherwise.
     */
    private var mHGet: HGet? = null

    /**
     * Defaults to true and is overwritten by the isShowSurvey attribute; it gates only banner
     * visibility, not whether media is requested.
     */
    private var isShowSurvey = true
    private val binding: ViewFeedbackBinding

    /**
     * Filled by the media callback and handed to the banner adapter as its data list.
     */
    private var surveyList = mutableListOf<SurveyBean>()

    init {
        val layoutInflater = LayoutInflater.from(context)
        binding = ViewFeedbackBinding.inflate(layoutInflater, this, true)
        initAttrs(attrs)
        initView()
        initData()
    }

    private fun initAttrs(attrs: AttributeSet?) {
        // With null attrs, as when the view is built in code, both flags fall back to true.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FeedbackView)
        isShowSurvey = typedArray.getBoolean(R.styleable.FeedbackView_isShowSurvey, true)
        val isShowFeedback = typedArray.getBoolean(R.styleable.FeedbackView_isShowFeedback, true)
        typedArray.recycle()

        // Help and feedback rows are shown or hidden together by the single isShowFeedback flag.
        if (isShowFeedback) {
            binding.clFb.visibility = View.VISIBLE
            binding.clHelp.visibility = View.VISIBLE
        } else {
            binding.clFb.visibility = View.GONE
            binding.clHelp.visibility = View.GONE
        }

    }

    private fun initView() {
        binding.clHelp.setOnClickListener {
            ActivityUtils.startActivity(HelpCenterActivity::class.java)
        }
        binding.clFb.setOnClickListener {
            ActivityUtils.startActivity(FeedbackEntranceActivity::class.java)
        }
    }

    private fun initData() {

        // With no survey position there is nothing to request, so the banner is refreshed with an
        // empty list and stays hidden.
        if (TextUtils.isEmpty(FeedbackUtils.getSurveyPosition())) {
            refreshSurveyView()
            return
        }
        surveyList.clear()
        mHGet = HGet()
        mHGet?.getMedias(
            FeedbackUtils.getSurveyPosition(),
            object : HGet.AppConfigurationListener {
                // refreshSurveyView switches to the UI thread itself, so this callback does not
                // need to run there.
                override fun onMediaDataResult(mediaList: ArrayList<MediaItem>) {

                    if (mediaList.isNotEmpty()) {
                        for (i in mediaList.indices) {
                            // An item is kept only when its client types include this client and
                            // both its image URL and link URL are non-empty; items with no client
                            // types are skipped.
                            val clientTypes = mediaList[i].clientTypes
                            if (clientTypes.isNullOrEmpty()) {
                                continue
                            }
                            if (clientTypes.contains(FeedbackUtils.getClientType()) && !TextUtils.isEmpty(
                                    mediaList[i].imgUrl
                                ) && !TextUtils.isEmpty(mediaList[i].linkUrl)
                            ) {
                                // linkUrl!! cannot throw here because the empty check above
                                // already rejected null.
                                surveyList.add(
                                    SurveyBean(
                                        mediaList[i].imgUrl,
                                        mediaList[i].linkUrl!!
                                    )
                                )
                            }
                        }
                    }
                    refreshSurveyView()
                }

                override fun onMediaDataGetError() {
                    refreshSurveyView()
                }
            })
    }

    private fun refreshSurveyView() {
        // flag is captured before posting to the UI thread, so the visibility decision uses the
        // list as it was at call time.
        val flag = surveyList.isNotEmpty()
        ThreadUtils.runOnUiThread {
            if (flag) {
                // The adapter and indicator are set only when there are items; an empty list
                // leaves the banner unconfigured and hidden.
                binding.surveyBanner.setAdapter(object : BannerImageAdapter<SurveyBean>(surveyList) {
                    override fun onBindView(
                        holder: BannerImageHolder,
                        data: SurveyBean,
                        position: Int,
                        size: Int,
                    ) {
                        // FIT_CENTER keeps the whole image visible inside the slide, and Glide
                        // rounds its corners by 8dp.
                        holder.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        Glide.with(context)
                            .load(data.imgUrl)
                            .placeholder(R.mipmap.ic_mine_survey_default)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f))))
                            .into(holder.imageView)
                    }
                })
                    // 添加圆点指示器
                    .setIndicator(CircleIndicator(context))
                    .setIndicatorMargins(
                        IndicatorConfig.Margins(
                            0,
                            0,
                            0,
                            SizeUtils.dp2px(6f)
                        )
                    ) // 设置Indicator的间距
                    .setIndicatorWidth(
                        SizeUtils.dp2px(6f),
                        SizeUtils.dp2px(6f)
                    )
                    .setIndicatorSelectedColor(ColorUtils.getColor(R.color.white))
                    .setIndicatorNormalColor(ColorUtils.getColor(R.color.white30))
                    .addBannerLifecycleObserver(context as? LifecycleOwner)
            }
            // The banner needs both the attribute and at least one item; for example, isShowSurvey
            // true with no matching media leaves it GONE.
            binding.surveyBanner.visibility = if (isShowSurvey && flag) {
                VISIBLE
            } else {
                GONE
            }

            // viewMiddle is toggled by the same condition as the banner.
            binding.viewMiddle.visibility = if (isShowSurvey && flag) {
                VISIBLE
            } else {
                GONE
            }

            binding.surveyBanner.setOnBannerListener(object : OnBannerListener<SurveyBean> {
                override fun OnBannerClick(bean: SurveyBean?, position: Int) {
                    Log.i(TAG, "OnBannerClick: 点击弹窗banner")
                    // Null or empty jump URLs are ignored here; H5WebUtils also rejects blank
                    // ones.
                    if (!TextUtils.isEmpty(bean?.jumpUrl)) {
                        H5WebUtils.open(this@FeedbackView.context, bean?.jumpUrl)
                    }
                }
            })
        }
    }

    /**
     * jumpUrl is non-null because only items with a non-empty link URL are added.
     */
    data class SurveyBean(val imgUrl: String, val jumpUrl: String)

    companion object {
        private const val TAG = "FeedbackView"
    }
}
