/*
 * Holds help-center LiveData for tab titles, radio video items and video labels. Nothing in this
 * class fills them, so callers must set the values themselves.
 */
package com.syralix.feedback.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syralix.feedback.http.entites.RadioVideoListItem
import com.syralix.feedback.http.entites.VideoLabelResponse
import java.util.ArrayList

class HelpCenterDataViewModel:ViewModel() {
    companion object{
        private const val TAG = "HelpCenterDataViewModel"
    }

    val tabList = MutableLiveData<ArrayList<String>>()


    val radioList = MutableLiveData<List<RadioVideoListItem>>()



    val labList = MutableLiveData<List<VideoLabelResponse>>()



}
