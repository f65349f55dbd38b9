/*
 * Wraps one lazily built, lenient Gson instance with null-tolerant conversion helpers. fromJson2
 * yields null and toJson2 yields an empty string when given null.
 */
package app.settings2

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONException

object GsonUtils {

    @JvmStatic
    fun fromJson2(json: String?, clazz: Class<*>): Any? {
        var result: Any? = null
        if (json != null) {
            try {
                result = getGson().fromJson(json, clazz)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        return result
    }

    @JvmStatic
    fun toJson2(`object`: Any?): String {
        var result = ""
        if (`object` != null) {
            try {
                result = getGson().toJson(`object`)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        return result
    }

    @JvmField
    val gson: Lazy<Gson> = lazy {
        GsonBuilder()
            .setLenient() // json宽松
            .create()
    }

    fun getGson(): Gson {
        return gson.value
    }
}
