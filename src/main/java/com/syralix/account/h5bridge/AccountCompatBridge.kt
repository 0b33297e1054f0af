package com.syralix.account.h5bridge

import org.json.JSONObject

/**
 * Account 兜底兼容脚本：在平台注入 `android` 桥之后覆盖/补齐 Account 的业务方法。
 *
 * 解决的问题：
 * 1. Account 历史语义：原生桥不可用（错误码 `NATIVE_BRIDGE_MISSING`）时 reject 为固定文案 `bridge_unavailable`。
 * 2. Account 沿用 `__HLBenifitsBridgeCallbacks` 回调表。
 * 3. 保留 `refreshToken` 等现成 Handler，避免改动 H5 端调用方式。
 */
object AccountCompatBridge {

    /** Account H5 现有回调 map 名，保持不变以兼容 H5 端实现。 */
    const val CALLBACKS_MAP = "__HLBenifitsBridgeCallbacks"

    /**
     * 把 [lang] 写入 H5 localStorage 的 `lang` 键。
     *
     * 由 [AccountH5WebActivity] 在 `registerAutoBridge` 里追加为兼容脚本。
     */
    fun langScript(lang: String): String =
        "try{localStorage.setItem('lang', ${JSONObject.quote(lang)});}catch(e){}"

    /**
     * 兜底兼容脚本：覆写业务方法 + 恢复 Account 的 bridge_unavailable 语义。
     */
    fun wrapperScript(): String = """
(function() {
    try {
        var std = window.android;
        if (!std || typeof std.call !== 'function' || std.__hlAccountCompat) {
            return;
        }
        function normalize(p) {
            if (p == null) return {};
            if (typeof p === 'string') {
                try { return JSON.parse(p) || {}; } catch (e) { return { value: p }; }
            }
            if (typeof p === 'object') return p;
            return { value: p };
        }
        function store(id, onSuccess, onFail) {
            window.$CALLBACKS_MAP = window.$CALLBACKS_MAP || {};
            window.$CALLBACKS_MAP[id] = { onSuccess: onSuccess, onFail: onFail };
        }
        function take(id) {
            var map = window.$CALLBACKS_MAP || {};
            var cb = map[id];
            if (cb) { delete map[id]; }
            return cb;
        }
        function failText(err) {
            if (err == null) return 'bridge error';
            if (typeof err === 'string') return err;
            // 对齐 Account：原生桥不可用时回固定文案 bridge_unavailable
            if (err.code === 'NATIVE_BRIDGE_MISSING') return 'bridge_unavailable';
            return err.message || err.memo || JSON.stringify(err);
        }
        function invoke(method, payload, id) {
            std.call(method, payload).then(function(r) {
                var cb = take(id);
                if (cb && typeof cb.onSuccess === 'function') { cb.onSuccess(r); }
            }).catch(function(e) {
                var cb = take(id);
                if (cb && typeof cb.onFail === 'function') { cb.onFail(failText(e)); }
            });
        }
        std.refreshToken = function(onSuccess, onFail) {
            var id = 'cb_' + Date.now() + '_' + Math.floor(Math.random() * 100000);
            store(id, onSuccess, onFail);
            invoke('refreshToken', {}, id);
        };
        std.goLogin = function() {
            std.post('goLogin', {});
        };
        std.closeWebview = function() {
            std.post('closeWebview', {});
        };
        std.openAppPage = function(route) {
            // 对齐 Account：route 为裸字符串（非 JSON）时兜底 {target: route}
            var payload = {};
            if (typeof route === 'string') {
                try { payload = JSON.parse(route) || {}; } catch (e) { payload = { target: route }; }
            } else if (route && typeof route === 'object') {
                payload = route;
            }
            std.post('openAppPage', payload);
        };
        std.pay = function(params, onSuccess, onFail) {
            var payload = normalize(params);
            var id = payload.callbackId || ('pay_' + Date.now());
            payload.callbackId = id;
            payload.action = payload.action || 'pay';
            store(id, onSuccess, onFail);
            invoke('pay', payload, id);
        };
        std.__hlAccountCompat = true;
        console.log('[Android] account compat bridge ready');
    } catch (e) {
        console.error('[Android] account compat bridge failed:', e);
    }
})();
    """.trimIndent()
}
