/*
 * Handles the result of one upload in a chain of form file uploads. On success it records the
 * file's name, size and URL in the shared result array and asks the form holder to upload the next
 * pending file. On failure it shows a toast, tells the form, and the chain stops.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FormUploadCallback extends RequestCallbackWrapper<FileAttachment> {

    final FieldViewHolder form;

    final JSONArray resultArray;

    final List pendingFiles;

    final List pendingKeys;

    /**
     * Position in pendingFiles of the file this callback belongs to; each success passes index + 1
     * to the next step.
     */
    final int index;


    FormUploadCallback(FieldViewHolder form, JSONArray resultArray, List pendingFiles, List pendingKeys, int index) {
        this.form = form;
        this.resultArray = resultArray;
        this.pendingFiles = pendingFiles;
        this.pendingKeys = pendingKeys;
        this.index = index;
    }


    @Override
    public void onResult(int code, FileAttachment result, Throwable exception) {

        // Only code 200 counts as success, and only then is result read; any other code ends the
        // chain.
        if (code == 200) {
            //成功
            JSONObject fileObj = new JSONObject();
            String name = result.getDisplayName();
            // Each put has its own empty catch, so one failing field is dropped while the others
            // and the upload chain still go ahead.
            try {
                fileObj.put("name", name);
            } catch (JSONException e) {
            }
            long size = result.getSize();
            try {
                fileObj.put("size", size);
            } catch (JSONException e) {
            }
            String url = result.getUrl();
            try {
                fileObj.put("url", url);
            } catch (JSONException e) {
            }

            try {
                resultArray.put(fileObj);
            } catch (Exception e) {
            }

            // pendingFiles, pendingKeys and resultArray are passed on unchanged, so every step
            // appends to the same array.
            FieldViewHolder.uploadNext(form, pendingFiles, pendingKeys, index + 1, resultArray);

        } else {
            //失败
            ToastUtils2.showToast(R.string.ysf_bot_form_upload_image_failed);
            form.onUploadFailed();
            return;
        }
    }
}
