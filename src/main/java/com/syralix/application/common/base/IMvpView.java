package com.syralix.application.common.base;

import android.view.View;

/**
 * <h2>MVPView</h2>
 * <p>A simple protocol for View</p>
 */
public interface IMvpView {

    /**
     * Layout view
     *
     * @param view root view
     */
    void initCreate(View view);

    /**
     * Show loading
     */
    void showLoading(String msg);

    /**
     * Hide loading
     */
    void hideLoading();

}
