/*
 * Gives Gson the full List<Map<String, Any?>> type, which would otherwise be lost to erasure.
 */
package com.valtelio.utils

import com.google.gson.reflect.TypeToken

class ParseJsonToListMapTypeToken : TypeToken<List<Map<String, Any?>>>() {
}
