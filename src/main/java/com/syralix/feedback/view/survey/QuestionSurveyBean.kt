/*
 * Parcelable holder for one survey entry's image URL and jump URL, passed between components in a
 * Parcel; writeToParcel and the Parcel constructor must keep the same field order, imgUrl then
 * jumpUrl.
 */
package com.syralix.feedback.view.survey

import android.os.Parcel
import android.os.Parcelable

class QuestionSurveyBean(val imgUrl: String, val jumpUrl: String) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgUrl)
        parcel.writeString(jumpUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionSurveyBean> {
        override fun createFromParcel(parcel: Parcel): QuestionSurveyBean {
            return QuestionSurveyBean(parcel)
        }

        override fun newArray(size: Int): Array<QuestionSurveyBean?> {
            return arrayOfNulls(size)
        }
    }
}
