// Stand-in for the number-auth SDK (com.mobile.auth.gatewayauth), which no registry serves.
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Click handler of a view added to the login page with AuthRegisterViewConfig. */
public interface CustomInterface {
    void onClick(Context context);
}
