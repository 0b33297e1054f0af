/*
 * Request payload that carries a single configKey string and nothing else.
 */
package com.ralvimex.feedlibrary.httpcommon.http.entites

data class ConfigListRequest(val configKey: String)
