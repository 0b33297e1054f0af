/*
 * Shows a non-cancellable dialog with a banner carousel of survey images, built from a parcelable
 * survey list. newInstance puts the list into the arguments Bundle, onCreate reads it back into
 * surveyList, and onCreateView sets up the dialog window, inflates the binding and calls initView.
 * initView sets the banner adapter, indicator and click handling. Tapping a slide opens its
 * jumpUrl when it is not empty; the close icon stores a refusal flag and then dismisses the
 * dialog.
 */
package com.syralix.feedback.view.survey

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.FragmentDialogSurveyBinding
import com.syralix.feedback.util.H5WebUtils
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

class SurveyDialogFragment : DialogFragment() {
    private var binding: FragmentDialogSurveyBinding? = null
    /**
     * Assigned only when arguments exist, so the fragment must be created through newInstance
     * before initView reads it.
     */
    private lateinit var surveyList: List<QuestionSurveyBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            surveyList = args.getParcelableArrayList(ARG_SURVEY_LIST) ?: emptyList()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestWindowFeature must run before the dialog's content is set, which is why the
        // window is configured here before the view is returned.
        dialog?.let {
            // 1. 隐藏标题栏
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // 2. 背景透明，去除 Dialog 内部留白
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 3. 点击外部不可关闭
            it.setCanceledOnTouchOutside(false)
            // Disabling cancel also blocks the back key, so within this class only the close icon
            // dismisses the dialog.
            it.setCancelable(false)
        }
        binding = FragmentDialogSurveyBinding.inflate(inflater, container, false)
        initView()
        return binding!!.root
    }

    private fun initView() {
        // The lifecycle observer ties the banner to this fragment's lifecycle.
        binding!!.banner.addBannerLifecycleObserver(this)
            .setAdapter(object : BannerImageAdapter<QuestionSurveyBean>(surveyList) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: QuestionSurveyBean,
                    position: Int,
                    size: Int
                ) {
                    // FIT_CENTER keeps the whole image visible, and the 12dp rounded-corner
                    // transform is applied to the loaded bitmap.
                    holder.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    Glide.with(holder.itemView)
                        .load(data.imgUrl)
                        .placeholder(R.mipmap.ic_home_survey_default)
                        .apply(
                            RequestOptions.bitmapTransform(
                                RoundedCorners(
                                    SizeUtils.dp2px(12f)
                                )
                            )
                        )
                        .into(holder.imageView)
                }
            })
            .setIndicator(CircleIndicator(activity))
            .setIndicatorMargins(
                IndicatorConfig.Margins(
                    0, 0, 0, SizeUtils.dp2px(8f)
                )
            )
            .setIndicatorWidth(SizeUtils.dp2px(6f), SizeUtils.dp2px(6f))
            .setIndicatorSelectedColor(ColorUtils.getColor(R.color.white))
            .setIndicatorNormalColor(ColorUtils.getColor(R.color.white30))

        binding!!.banner.setOnBannerListener(object : OnBannerListener<QuestionSurveyBean> {
            override fun OnBannerClick(data: QuestionSurveyBean, position: Int) {
                val url = data.jumpUrl
                if (!TextUtils.isEmpty(url)){
                    // If the fragment is detached and activity is null, the click is ignored.
                    H5WebUtils.open(activity ?: return, url)
                }
            }
        })
        binding!!.ivSurveyClose.setOnClickListener {
            // The refusal flag is saved before dismiss so that it persists whatever happens to the
            // dialog afterwards.
            SurveyDataPreferences.getInstance(requireContext()).setUserRefuseSurveyFlag(true)
            dismiss()
        }
    }

    companion object {
        private const val ARG_SURVEY_LIST = "survey_list"

        fun newInstance(surveyList: List<QuestionSurveyBean>): SurveyDialogFragment {
            val fragment = SurveyDialogFragment()
            val args = Bundle()
            // The list is copied into an ArrayList because putParcelableArrayList needs one, so
            // QuestionSurveyBean must be Parcelable.
            args.putParcelableArrayList(ARG_SURVEY_LIST, ArrayList(surveyList))
            fragment.arguments = args
            return fragment
        }
    }
}
