/*
 * Holds a load callback and a check that defaults to true.
 */
package com.syralix.cleanadapter.decorate.loadmore

class LoadMoreInternal(val loadAction: () -> Unit = {}, val checkNeedLoadMore: () -> Boolean = { true })
