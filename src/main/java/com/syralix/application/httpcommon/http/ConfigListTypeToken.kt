/*
 * Gson type token for List<String>, so deserialization keeps the element type.
 */
package com.syralix.application.httpcommon.http

import com.google.gson.reflect.TypeToken

class ConfigListTypeToken : TypeToken<List<String>>()
