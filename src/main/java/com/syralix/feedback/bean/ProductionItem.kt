/*
 * Pairs a nullable integer image value with a nullable name, compared by value.
 */
package com.syralix.feedback.bean

data class ProductionItem(val productionImage: Int?, val productionName: String?)
