/*
 * Every generated view-binding class is found by listing the app.binding folder on the test
 * classpath. Each is inflated through its static inflate(LayoutInflater), or failing that its
 * matching layout is inflated and passed to bind(View). Errors thrown inside those calls are
 * collected with their root cause, so one run reports every broken binding. A second test checks
 * that fixed numeric resource IDs, which calling code uses directly, still give a layout holding
 * the expected views.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import com.valtelio.breakthrough.BreakthroughApp
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.InvocationTargetException

// Each view binding in the build inflates its layout and finds every view it needs.
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    // Some views take their activity from the context; the map views need the user's privacy consent first.
    private val context = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar) }
        .setup().get()
        .also { BreakthroughApp.agreeMapPrivacy(it) }
    private val inflater = LayoutInflater.from(context)

    @Test
    fun everyBindingFindsItsViews() {
        // This works only when app/binding is a folder on disk. The regex keeps names ending in
        // Binding plus an optional digit, such as "ItemBinding.class" or "ItemBinding2.class", and
        // skips inner classes containing $.
        val bindings = javaClass.classLoader!!.getResources("app/binding").toList()
            .flatMap { File(it.toURI()).list()!!.toList() }
            .filter { it.matches(Regex("\\w+Binding\\d?\\.class")) }
            .map { Class.forName("app.binding." + it.removeSuffix(".class")) }
        val failures = mutableListOf<String>()
        var bound = 0
        for (cls in bindings) {
            try {
                val inflate = cls.methods.find { it.name == "inflate" && it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java)) }
                if (inflate != null) {
                    inflate.invoke(null, inflater)
                } else {
                    // An included binding (bind only) has its own layout_<name>; the others are bound by their includers.
                    val name = "layout_" + cls.simpleName.removeSuffix("Binding").replace(Regex("(?<!^)([A-Z])"), "_$1").lowercase()
                    val layout = context.resources.getIdentifier(name, "layout", context.packageName)
                    // With no layout of that name the binding is skipped and not counted.
                    if (layout == 0) continue
                    cls.getMethod("bind", View::class.java).invoke(null, inflater.inflate(layout, null))
                }
                bound++
            } catch (e: InvocationTargetException) {
                failures += "${cls.simpleName}: ${generateSequence(e.targetException) { it.cause }.last()}"
            }
        }
        // Comparing with an empty list prints every failure in the assertion message.
        assertEquals(emptyList<String>(), failures)
        assertTrue("no binding in the build", bound > 0)
    }

    @Test
    fun fixedIdsOfM2RecordConfigHold() {
        // pages/dvr_wifi/m2: inflate(2131492915), then findViewById(2131296762) and (2131296911)
        val view = inflater.inflate(2131492915, null)
        // These are raw IDs as the calling code uses them, so renumbered resources make this
        // inflate or these lookups fail.
        assertTrue(view.findViewById<View>(2131296762) is RecyclerView)
        assertNotNull(view.findViewById(2131296911))
    }
}
