/*
 * Two whole-app checks. The first signs in through the RunningApp rule, takes every bean
 * definition in the global Koin whose primary type is a ViewModel, and resolves each one,
 * collecting failures as messages so that one assertion reports them all. The second loads every
 * generated view-binding class from the compiled class folder. It inflates each one against the
 * app theme with an inflater that puts placeholders in place of fragment tags, and reports every
 * binding whose inflate throws.
 */
package app.cyvovel.android.presentation.di

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The shared layer as the started app joins it: the view models the screens ask Koin for, and the layouts of the view bindings. */
@RunWith(RobolectricTestRunner::class)
class PresentationWiringTest {

    /**
     * The Android XML namespace, used to read android:id from raw layout attributes.
     */
    private val ANDROID = "http://schemas.android.com/apk/res/android"

    @get:Rule
    val app = RunningApp()

    /**
     * Walks target/classes, resolved against the working directory, under the package path. Names
     * containing '$' are skipped, so nested and anonymous classes are left out. Each class is
     * loaded without running its static initialisers (the false argument).
     */
    private fun compiled(pkg: String): List<Class<*>> {
        val root = File("target/classes")
        return File(root, pkg.replace('.', '/')).walk().filter { it.name.endsWith(".class") && '$' !in it.name }
            .map { Class.forName(it.relativeTo(root).path.removeSuffix(".class").replace('/', '.'), false, javaClass.classLoader) }
            .toList()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun `every view model the app defines resolves from the started app's Koin`() {
        app.signIn()
        val koin = GlobalContext.get()
        // One definition can sit under several registry keys, one for each type it is bound to, so
        // distinct keeps each view model from being resolved more than once.
        val viewModels = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filter { ViewModel::class.java.isAssignableFrom(it.primaryType.java) }
        // runCatching turns each resolution error into a "Type: exception" line; successful
        // resolutions give null and drop out.
        val failures = viewModels.mapNotNull { definition ->
            runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) }.exceptionOrNull()
                ?.let { "${definition.primaryType.simpleName}: $it" }
        }
        assertEquals(emptyList<String>(), failures)
        // The screens' view models are all among them (one per screen of the app's jobs).
        assertEquals(true, viewModels.size >= 70)
    }

    @Test
    fun `every view binding inflates its layout and finds the views it holds`() {
        // The layouts alone: the fragments they host are their activities' part, so their places stay empty.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.AppTheme)
        // A cloned inflater is used because a LayoutInflater accepts a factory only once. Setting
        // it on the shared inflater would fail or affect other inflations.
        val inflater = LayoutInflater.from(context).cloneInContext(context).apply {
            factory2 = object : LayoutInflater.Factory2 {
                // A <fragment> tag becomes an empty FrameLayout. A FragmentContainerView is built
                // from the context alone, so it adds no fragment, with only its id copied so the
                // binding's lookup of it still succeeds. Returning null lets every other tag
                // inflate normally.
                override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? = when (name) {
                    "fragment" -> FrameLayout(context, attrs)
                    FragmentContainerView::class.java.name -> FragmentContainerView(context).apply { id = attrs.getAttributeResourceValue(ANDROID, "id", View.NO_ID) }
                    else -> null
                }
                // The overload without a parent forwards to the one above with a null parent.
                override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? = onCreateView(null, name, context, attrs)
            }
        }
        val failures = compiled("app.cyvovel.android.databinding").mapNotNull { binding ->
            // A layout whose root is <merge> is inflated into its parent.
            val merge = binding.methods.none { it.name == "inflate" && it.parameterCount == 3 }
            runCatching {
                // Reflection wraps exceptions thrown by inflate, which is why the report below
                // prefers the cause. For layouts that are not <merge>, attachToParent is false, so
                // the view is only created.
                if (merge) binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, FrameLayout(context))
                else binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType).invoke(null, inflater, FrameLayout(context), false)
            }.exceptionOrNull()
                ?.let { "${binding.simpleName}: ${it.cause ?: it}" }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
