/*
 * Lets a data item expose one feature value, which may be null.
 */
package com.syralix.cleanadapter.extensions

interface IDataFeature {
    fun dataFeature(): Any?
}
