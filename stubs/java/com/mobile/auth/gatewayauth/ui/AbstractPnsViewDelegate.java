// Stand-in for the number-auth SDK (com.mobile.auth.gatewayauth), which no registry serves.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/** Called with the view inflated from an AuthRegisterXmlConfig layout. */
public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
