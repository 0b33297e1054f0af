/*
 * Runs in the background to request the configured UI template for this app, sending its key,
 * platform, package name and version, with results delivered to the given callback.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.util.BackgroundTask;

class TemplateFetchTask extends BackgroundTask<Void, Void, Void> {

    final RequestCallback callback;

    TemplateFetchTask(final UiConfigManager manager, String name, RequestCallback callback) {
        super(name);
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        TemplateApi.requestTemplate(SessionManager.getAppKey(), "Android", SessionManager.getContext().getPackageName(), PackageUtils.getVersionName(SessionManager
                .getContext()), SessionManager.getOptions().templateId, this.callback);
        return null;
    }
}
