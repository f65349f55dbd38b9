/*
 * A Kotlin delegate that reads and writes one preference on every access, with no cached copy.
 * getValue chooses how to read from the type of default, and setValue how to write from the type
 * of the value. Both must therefore be of the same kind for a round trip.
 */
package app.settings2

import android.util.Base64
import com.valtelio.breakthrough.BreakthroughApp
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's preferences under name, default until first set. Numbers, text and
 * booleans are stored as such; any other (Serializable) value as its serialized form.
 */
class PreferenceDelegate<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val prefs = BreakthroughApp.getPreferences()
        // E.g. a default of 0 reads an Int; a Double or a list default takes the serialized
        // branch.
        return when (default) {
            is Int -> prefs.getInt(name, default)
            is Long -> prefs.getLong(name, default)
            is Float -> prefs.getFloat(name, default)
            is Boolean -> prefs.getBoolean(name, default)
            is String -> prefs.getString(name, default)
            else -> prefs.getString(name, null)?.let {
                // A stored string that is absent leaves the default; the decoded object is cast to
                // T unchecked.
                ObjectInputStream(ByteArrayInputStream(Base64.decode(it, Base64.DEFAULT))).use { input -> input.readObject() }
            } ?: default
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = BreakthroughApp.getPreferences().edit()
        when (value) {
            is Int -> editor.putInt(name, value)
            is Long -> editor.putLong(name, value)
            is Float -> editor.putFloat(name, value)
            is Boolean -> editor.putBoolean(name, value)
            is String -> editor.putString(name, value)
            else -> {
                val bytes = ByteArrayOutputStream()
                ObjectOutputStream(bytes).use { it.writeObject(value) }
                editor.putString(name, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
            }
        }
        // apply writes to disk in the background; a following getValue already sees the new value.
        editor.apply()
    }
}
