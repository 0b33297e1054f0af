/*
 * Holds a login credential and a push flag and renders them as CRLF-separated lines; the exchanges
 * and isHisAccount lines are always written with fixed values rather than from fields.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

public class AuthStatus {

    private LoginInfo auth;
    private boolean push;

    public LoginInfo getAuth() {
        return auth;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("auth: ").append(auth).append("\r\n");
        sb.append("exchanges: null").append("\r\n");
        sb.append("push: ").append(push).append("\r\n");
        sb.append("isHisAccount: false");
        return sb.toString();
    }

    public void setAuth(LoginInfo auth) {
        this.auth = auth;
    }

    public void setPush(boolean push) {
        this.push = push;
    }
}
