/*
 * Wraps HttpRepository calls in fire-and-forget coroutines and reports each outcome through a
 * listener interface declared in the same class. Every public method starts a new CoroutineScope
 * on Dispatchers.IO, awaits one repository call, and then either unpacks the response or maps a
 * null result to an error callback. All requests share the single repository instance held by the
 * class; there is no other state, and the methods can be called in any order. Callbacks run on an
 * IO worker thread, so listeners must switch threads themselves before touching views.
 */
package com.syralix.feedback.http

import android.net.Uri
import android.util.Log

import com.syralix.feedback.http.entites.AddBean
import com.syralix.feedback.http.entites.AddLikeRecord
import com.syralix.feedback.http.entites.BaseResponse
import com.syralix.feedback.http.entites.HistoryDetailBean
import com.syralix.feedback.http.entites.HistoryFeedBean
import com.syralix.feedback.http.entites.LikeRecordStatus
import com.syralix.feedback.http.entites.LikeStatusResponse
import com.syralix.feedback.http.entites.LogReportAppRequest
import com.syralix.feedback.http.entites.MediaItem
import com.syralix.feedback.http.entites.ProductList
import com.syralix.feedback.http.entites.ProductListResponse
import com.syralix.feedback.http.entites.ProductManualListItem
import com.syralix.feedback.http.entites.ProductManualListRequest
import com.syralix.feedback.http.entites.RadioVideoListItem
import com.syralix.feedback.http.entites.RadioVideoListRequest
import com.syralix.feedback.http.entites.SingleVideoItemResponse
import com.syralix.feedback.http.entites.UploadPolicyResponse
import com.syralix.feedback.http.entites.VideoCancelLikeResponse
import com.syralix.feedback.http.entites.VideoLabelResponse
import com.syralix.feedback.http.entites.VideoLikeStatusResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HGet {
    /**
     * One repository instance serves every request from this object, so several coroutines may be
     * using it at the same time.
     */
    private val mRepository = HttpRepository()

    fun getFeedbackBean(addBean: AddBean, listener: SubmitFeedbackListener) {
        // The new scope is not kept anywhere, so the caller has no handle to cancel the request,
        // and the listener is still invoked if the caller is gone by the time the response
        // arrives.
        CoroutineScope(Dispatchers.IO).launch {
            val response = mRepository.getAddFeedback(addBean)
            if (response != null){
                val code = response.code
                val msg = response.msg
                val feedbackTicketNo = response.data?.feedbackTicketNo

                Log.d(TAG, "getFeedbackBean: 获取响应 ")

                // The callback is skipped entirely when the response carries a null code, so a
                // caller waiting on this listener gets no result in that case.
                code?.let { listener.onSubmitFeedbackResult(it, msg, feedbackTicketNo) }
            } else {
                Log.d(TAG, "getFeedbackBean error ")
                // A null response is reported as code 0 with an empty message and no ticket
                // number, which callers can tell apart from a real server code.
                listener.onSubmitFeedbackResult(0,"",null)
            }
        }
    }

    /**
     * The listener is optional, so the log can be sent with nobody notified of the result.
     */
    fun reportAppLog(request: LogReportAppRequest, listener: ReportAppLogListener? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = mRepository.reportAppLog(request)
            // The result is true only when the server code equals HttpConst.CODE_OK; a null
            // response makes the left side null, which compares unequal, so the result is false.
            listener?.onReportAppLogResult(response?.code == HttpConst.CODE_OK)
        }
    }

    /**
     * processStatus is passed through unchanged, so a null value reaches the repository as is.
     */
    fun getHistoryFeedbackBean(pageSize: Int, pageNum: Int, processStatus: Int?, listener: HistoryFeedbackListener) {
        CoroutineScope(Dispatchers.IO).launch {

            val mHistoryFeedBeansList: MutableList<HistoryFeedBean> = mutableListOf()

            val historyFeedBeans = mRepository.getHistoryFeedback(pageSize, pageNum, processStatus)
            if (historyFeedBeans != null){
                Log.d(TAG, "getHistoryFeedbackBean: $historyFeedBeans")

                // A response whose rows are null still counts as success and delivers an empty
                // list; only a null response triggers the error callback.
                historyFeedBeans.rows?.let {
                    mHistoryFeedBeansList.addAll(
                        it
                    )
                }

                listener.onCheckHistoryFeedbackResult(mHistoryFeedBeansList)
            } else {
                Log.d(TAG, "getHistoryFeedbackBean error ")
                listener.onCheckHistoryFeedbackGetError()
            }
        }
    }

    fun getDetailHistoryBean(id: String, listener: DetailFeedbackListener) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = mRepository.getDetailHistory(id)
            if (response != null){
                Log.d(TAG, "getDetailHistoryBean: response = $response")
                // The whole HistoryDetailBean is handed over as received, with no field checks.
                listener.onHistoryDetailResult(response)
            } else {
                Log.d(TAG, "getDetailHistoryBean error ")
                listener.onHistoryDetailGetError()
            }
        }
    }

    fun getUploadConfiguration(number: Int, listener: UploadConfigurationListener) {
        CoroutineScope(Dispatchers.IO).launch {
            // number is forwarded unchanged to the repository, and the resulting
            // UploadPolicyResponse is passed to the listener without changes.
            val response = mRepository.getUploadConfiguration(number)
            if (response != null){

                Log.d(TAG, "getUploadConfiguration: $response")

                listener.onUploadConfigurationResult(response)
            } else {
                Log.d(TAG, "getUploadConfiguration error ")
                listener.onUploadConfigurationGetError()
            }
        }
    }

    fun uploadFile(host: String, file: Uri, fileInfo: MutableMap<String, String>, listener: UploadListener) {
        CoroutineScope(Dispatchers.IO).launch {

            // The host is logged only after the upload call returns, so that line appears after
            // the request has finished, not before it starts.
            val uploadBeanResponse = mRepository.uploadFile(host, file, fileInfo)
            Log.i(TAG, "getUpload: ----请求传的host = $host ----")
            if (uploadBeanResponse != null){
                Log.d(TAG, "getUpload: $uploadBeanResponse")

                // A non-null response with a null success flag produces neither callback, so the
                // listener waits with no result.
                uploadBeanResponse.success?.let { listener.onUploadResult(it) }
            } else {
                Log.d(TAG, "getUpload error ")
                listener.onUploadGetError()
            }
        }
    }

    fun getMedias(mediaPosition: String, listener: AppConfigurationListener) {
        CoroutineScope(Dispatchers.IO).launch {
            val mediaItemList: MutableList<MediaItem> = mutableListOf()

            val mediaListResponse = mRepository.getMediaList(mediaPosition)
            if (mediaListResponse != null){
                Log.d(TAG, "getMedias: "+mediaListResponse.items)

                // Null items yield an empty list delivered as a success, in the same way as the
                // history rows.
                mediaListResponse.items?.let {
                    mediaItemList.addAll(
                        it
                    )
                }

                // The cast works because mutableListOf returns a java.util.ArrayList on the JVM;
                // changing how the list is built would break it at runtime.
                listener.onMediaDataResult(mediaItemList as ArrayList<MediaItem>)
            } else {
                Log.d(TAG, "getMedias error ")
                listener.onMediaDataGetError()
            }
        }
    }

    fun getLikeRecordStatus(likeRecordStatus: LikeRecordStatus, listener: LikeRecordStatusListener) {
        CoroutineScope(Dispatchers.IO).launch {
            val likeStatusResponse = mRepository.getLikeRecordStatus(likeRecordStatus)
            if (likeStatusResponse != null){

                Log.d(TAG, "getMedias: "+likeStatusResponse.likeAction)

                likeStatusResponse.likeAction

                // The whole LikeStatusResponse is passed on, so the listener reads likeAction
                // itself.
                listener.onLikeRecordStatusResult(likeStatusResponse)
            } else {
                Log.d(TAG, "getMedias error ")
                listener.onLikeRecordStatusGetError()
            }
        }
    }

    fun getAddLikeRecordInfo(addLikeRecord: AddLikeRecord, listener: AddFeedbackListener) {
        CoroutineScope(Dispatchers.IO).launch {
            val addLikeRecordResponse = mRepository.getAddLikeRecord(addLikeRecord)
            // This method has no else branch: a null response invokes no callback, and a null code
            // inside a response also invokes none.
            if (addLikeRecordResponse != null){

                val code = addLikeRecordResponse.code
                val msg = addLikeRecordResponse.msg

                Log.d(TAG, "getAddLikeRecordInfo: 获取响应 ")

                code?.let { listener.onAddFeedbackResult(it, msg) }
            }
        }
    }


    fun getProductListInfo(type: ProductList?, listener: ProductListListener) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null type skips the network call; productListResponse is then null and the error
            // callback fires, just as it does for a failed request.
            val productListResponse = type?.let { mRepository.getProductList(it) }
            if (productListResponse != null){

                Log.d(TAG, "getProductListInfo: 获取响应 ")

                listener.onProductListResult(productListResponse)
            } else {
                listener.onProductListGetError()
            }
        }
    }

    fun getVideoLabelInfo(productId: Int?, listener: VideoLabelListener) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null productId sends no request and is reported through onVideoLabelListGetError.
            val labelListResponse = productId?.let { mRepository.getVideoLabel(it) }
            if (labelListResponse != null){

                Log.d(TAG, "getProductListInfo: 获取响应 ")

                listener.onVideoLabelListResult(labelListResponse)
            } else {
                listener.onVideoLabelListGetError()
            }
        }
    }


    fun getRadioVideoListInfo(radioVideoList: RadioVideoListRequest, listener: RadioVideoListListener) {
        CoroutineScope(Dispatchers.IO).launch {

            val mRadioVideoList: MutableList<RadioVideoListItem> = mutableListOf()

            val radioVideoListResponse = mRepository.getRadioVideoList(radioVideoList)
            if (radioVideoListResponse != null){

                Log.d(TAG, "getRadioVideoListInfo: 获取响应 ")

                // Null rows produce an empty video list reported as a success.
                radioVideoListResponse.rows?.let {
                    mRadioVideoList.addAll(
                        it
                    )
                }

                listener.onRadioVideoListResult(mRadioVideoList)
            } else {
                listener.onRadioVideoListGetError()
            }
        }
    }

    fun getVideoItemInfo(videoId: Int?, listener: VideoDetailListener) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null videoId never reaches the repository; it is turned into the detail error
            // callback.
            val videoItemList = videoId?.let { mRepository.getVideoItem(it) }
            if (videoItemList != null){

                Log.d(TAG, "getProductListInfo: 获取响应 ")

                listener.onVideoItemDetailResult(videoItemList)
            } else {
                listener.onVideoItemDetailGetError()
            }
        }
    }

    fun getProductManualInfo(productManualBean: ProductManualListRequest, listener: ProductManualListListener) {
        CoroutineScope(Dispatchers.IO).launch {

            val mProductManualList: MutableList<ProductManualListItem> = mutableListOf()

            val productManualListResponse = mRepository.getProductManualList(productManualBean)
            if (productManualListResponse != null){

                Log.d(TAG, "getProductListInfo: 获取响应 ")

                // Null rows give an empty list, which is still delivered through the success
                // callback.
                productManualListResponse.rows?.let {
                    mProductManualList.addAll(
                        it
                    )
                }

                // As in getMedias, the ArrayList cast depends on mutableListOf returning an
                // ArrayList.
                listener.onProductManualListResult(mProductManualList as ArrayList<ProductManualListItem>)
            } else {
                listener.onProductManualListGetError()
            }
        }
    }

    fun getVideoLikeInfo(videoId: Int?, listener: VideoItemListener) {
        CoroutineScope(Dispatchers.IO).launch {
            // Like and unlike share VideoItemListener, so a listener used for both cannot tell
            // from the callback which action produced the response.
            val videoItemList = videoId?.let { mRepository.getVideoLike(it) }
            if (videoItemList != null){

                Log.d(TAG, "getProductListInfo: 获取响应 ")

                listener.onVideoItemResult(videoItemList)
            } else {
                listener.onVideoItemGetError()
            }
        }
    }

    fun getVideoUnLikeInfo(videoId: Int?, listener: VideoItemListener) {
        CoroutineScope(Dispatchers.IO).launch {
            // Uses the same null-videoId rule as the like call: no request is sent, and
            // onVideoItemGetError fires.
            val videoItemList = videoId?.let { mRepository.getVideoUnLike(it) }
            if (videoItemList != null){

                Log.d(TAG, "getProductListInfo: 获取响应 ")

                listener.onVideoItemResult(videoItemList)
            } else {
                listener.onVideoItemGetError()
            }
        }
    }

    fun getVideoLikeStatusInfo(videoId: Int?, listener: VideoLikeStatusListener) {
        CoroutineScope(Dispatchers.IO).launch {
            // The wrapped BaseResponse is handed over unopened, so the listener must check its
            // code and data.
            val videoItemList = videoId?.let { mRepository.getVideoLikeStatus(it) }
            if (videoItemList != null){

                Log.d(TAG, "getVideoLikeStatusInfo: 获取响应 ")

                listener.onVideoLikeStatusResult(videoItemList)
            } else {
                listener.onVideoLikeStatusGetError()
            }
        }
    }

    fun getVideoCancelLikeInfo(videoId: Int?, listener: VideoCancelStatusListener) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null videoId or a null repository result both end in onVideoCancelGetError.
            val videoItemList = videoId?.let { mRepository.getVideoCancelLike(it) }
            if (videoItemList != null){

                Log.d(TAG, "getVideoLikeStatusInfo: 获取响应 ")

                listener.onVideoCancelResult(videoItemList)
            } else {
                listener.onVideoCancelGetError()
            }
        }
    }

    /**
     * 接口监听
     * */
    fun interface SubmitFeedbackListener {
        /**
         * Declared as a fun interface, so callers can pass a lambda; code is the server code, or 0
         * when no response came back.
         */
        fun onSubmitFeedbackResult(code: Int,msg: String?, feedbackTicketNo: String?)
    }

    /**
     * Also a fun interface, so reportAppLog can take a lambda or be called with no listener at
     * all.
     */
    fun interface ReportAppLogListener {
        fun onReportAppLogResult(success: Boolean)
    }

    /**
     * The success callback may receive an empty list, so an empty history is not reported as an
     * error.
     */
    interface HistoryFeedbackListener{
        fun onCheckHistoryFeedbackResult(historyList: List<HistoryFeedBean>)
        fun onCheckHistoryFeedbackGetError()
    }

    /**
     * The error callback here means only that the repository returned null for the given id.
     */
    interface DetailFeedbackListener{
        fun onHistoryDetailResult(historyDetailList: HistoryDetailBean)
        fun onHistoryDetailGetError()
    }

    /**
     * The success callback receives the policy object exactly as the repository returned it.
     */
    interface UploadConfigurationListener{
        fun onUploadConfigurationResult(uploadConfigList: UploadPolicyResponse)
        fun onUploadConfigurationGetError()
    }

    //上传文件的监听
    interface UploadListener{
        /**
         * success mirrors the response flag, which may be false even though the request itself
         * completed.
         */
        fun onUploadResult(success: Boolean)
        fun onUploadGetError()
    }

    //媒体数据的监听
    interface AppConfigurationListener{
        /**
         * The list type is ArrayList rather than List, which is why getMedias casts its result.
         */
        fun onMediaDataResult(mediaList: ArrayList<MediaItem>)
        fun onMediaDataGetError()
    }

    //查询点赞状态的监听
    interface LikeRecordStatusListener{
        /**
         * The response carries likeAction among its fields, and getLikeRecordStatus logs it before
         * calling this.
         */
        fun onLikeRecordStatusResult(likeRecordStatus: LikeStatusResponse)
        fun onLikeRecordStatusGetError()
    }

    //添加点赞的监听
    fun interface AddFeedbackListener{
        /**
         * No error method exists, so a failed add-like request produces no callback.
         */
        fun onAddFeedbackResult(code: Int,msg: String?)
    }

    //产品列表的监听
    interface ProductListListener{
        /**
         * A null ProductList argument to getProductListInfo ends in onProductListGetError, with no
         * request made.
         */
        fun onProductListResult(productList: List<ProductListResponse>)
        fun onProductListGetError()
    }

    //视频标签的监听
    interface VideoLabelListener{
        fun onVideoLabelListResult(labelList: List<VideoLabelResponse>)
        fun onVideoLabelListGetError()
    }

    //视频列表的监听
    interface RadioVideoListListener{
        fun onRadioVideoListResult(radioVideoList: List<RadioVideoListItem>)
        fun onRadioVideoListGetError()
    }

    //单个视频详情的监听
    interface VideoDetailListener{
        /**
         * Reached only when both the videoId and the repository result are non-null.
         */
        fun onVideoItemDetailResult(videoList: SingleVideoItemResponse)
        fun onVideoItemDetailGetError()
    }

    //产品说明书列表的监听
    interface ProductManualListListener{
        /**
         * Takes an ArrayList, which matches the cast in getProductManualInfo.
         */
        fun onProductManualListResult(productManualList: ArrayList<ProductManualListItem>)
        fun onProductManualListGetError()
    }

    //视频点赞的监听
    interface VideoItemListener{
        /**
         * The response keeps its BaseResponse wrapper, so callers read the code and data from it
         * themselves.
         */
        fun onVideoItemResult(videoList: BaseResponse<SingleVideoItemResponse>)
        fun onVideoItemGetError()
    }

    //视频点赞状态的监听
    interface VideoLikeStatusListener{
        /**
         * The result arrives wrapped in BaseResponse, and the status payload is inside it.
         */
        fun onVideoLikeStatusResult(videoLikeStatus: BaseResponse<VideoLikeStatusResponse>)
        fun onVideoLikeStatusGetError()
    }

    //视频取消点赞的监听
    interface VideoCancelStatusListener{
        /**
         * The error callback here covers both a null videoId and a failed request.
         */
        fun onVideoCancelResult(videoCancelStatus: BaseResponse<VideoCancelLikeResponse>)
        fun onVideoCancelGetError()
    }



    companion object {
        /**
         * Used as the log tag for every message in this class.
         */
        private const val TAG = "HGet"
    }
}
