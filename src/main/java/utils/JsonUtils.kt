/*
 * The Gson instance is built once and shared. Gson is thread-safe, and toJson(null) gives the text
 * null.
 */
package utils

import com.google.gson.Gson

/**
 * JSON through one Gson: what toJson writes, fromJson reads back.
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /**
     * Null for a null or empty string; malformed JSON throws JsonSyntaxException.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = gson.fromJson(json, type)
}
