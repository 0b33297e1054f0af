/*
 * Holds a footer show callback and a check that defaults to true.
 */
package com.syralix.cleanadapter.decorate.loadmore

class FootDataInternal(val onFootShowAction: () -> Unit = {}, val checkNeedFoot: () -> Boolean = { true })
