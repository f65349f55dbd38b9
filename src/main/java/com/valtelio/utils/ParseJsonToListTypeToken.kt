/*
 * Gives Gson the full List<Any?> type, which would otherwise be lost to erasure.
 */
package com.valtelio.utils

import com.google.gson.reflect.TypeToken

class ParseJsonToListTypeToken : TypeToken<List<Any?>>() {
}
