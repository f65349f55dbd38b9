/*
 * Gives Gson the full Map<String, Any?> type, which would otherwise be lost to erasure.
 */
package com.valtelio.utils

import com.google.gson.reflect.TypeToken

class ParseJsonToMapTypeToken : TypeToken<Map<String, Any?>>() {
}
