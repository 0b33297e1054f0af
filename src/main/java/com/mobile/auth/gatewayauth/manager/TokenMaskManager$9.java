/*
 * Callback for a TokenMaskManager request whose outcome is reported with messages about updating
 * the LoginToken mask. onError and onSuccess cast their argument and pass it to the report
 * methods. Those methods send a fixed message to the object returned by
 * TokenMaskManager.access$41700 for the owning manager. Every method catches any Throwable and
 * hands it to ExceptionProcessor.processException.
 */
package com.mobile.auth.gatewayauth.manager;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

class TokenMaskManager$9 implements RequestCallback {
    /**
     * Owning manager, used only as the argument to access$41700.
     */
    final com.mobile.auth.gatewayauth.manager.TokenMaskManager this$0;

    TokenMaskManager$9(com.mobile.auth.gatewayauth.manager.TokenMaskManager manager) {
        super();
        this.this$0 = manager;
    }

    public void reportMaskUpdateFailure(com.mobile.auth.gatewayauth.manager.base.RequestError error) {
        try {
            // A null error becomes an empty string, so e always receives a non-null second
            // argument.
            com.mobile.auth.gatewayauth.manager.TokenMaskManager.access$41700(this.this$0).e("Update LoginToken failed when update mask!", (error == null) ? "" : error.toString());
        } catch(Throwable ignoredException) {
            try {
                com.mobile.auth.gatewayauth.ExceptionProcessor.processException(ignoredException);
            } catch(Throwable ignoredException0) {
                // Runs only if the first processException call throws; a throw here leaves the
                // method.
                com.mobile.auth.gatewayauth.ExceptionProcessor.processException(ignoredException0);
            }
        }
    }

    public void reportMaskUpdateSuccess(String s) {
        try {
            com.mobile.auth.gatewayauth.manager.TokenMaskManager.access$41700(this.this$0).i("Update LoginToken success when update mask!");
        } catch(Throwable ignoredException) {
            try {
                com.mobile.auth.gatewayauth.ExceptionProcessor.processException(ignoredException);
            } catch(Throwable ignoredException0) {
                com.mobile.auth.gatewayauth.ExceptionProcessor.processException(ignoredException0);
            }
        }
    }

    @Override
    public void onError(Object error) {
        try {
            // A non-null object that is not a RequestError throws ClassCastException, caught
            // below; null casts without error and reaches the report as "".
            this.reportMaskUpdateFailure((com.mobile.auth.gatewayauth.manager.base.RequestError)error);
        } catch(Throwable ignoredException) {
            try {
                com.mobile.auth.gatewayauth.ExceptionProcessor.processException(ignoredException);
            } catch(Throwable ignoredException0) {
                com.mobile.auth.gatewayauth.ExceptionProcessor.processException(ignoredException0);
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        try {
            // The cast string is ignored by reportMaskUpdateSuccess, but a non-String result still
            // throws ClassCastException here.
            this.reportMaskUpdateSuccess((String)result);
        } catch(Throwable ignoredException) {
            try {
                com.mobile.auth.gatewayauth.ExceptionProcessor.processException(ignoredException);
            } catch(Throwable ignoredException0) {
                com.mobile.auth.gatewayauth.ExceptionProcessor.processException(ignoredException0);
            }
        }
    }
}
