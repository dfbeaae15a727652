// Stand-in for compose ui-viewbinding (androidx.compose.ui.viewinterop.AndroidViewBinding): a view binding shown through AndroidView.
package androidx.compose.ui.viewinterop

import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding

/**
 * Unlike the library function, this stub takes no onReset or onRelease callbacks, and on release
 * it removes fragments only through the hosting activity's fragment manager, never through a
 * parent fragment's child manager.
 */
@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {},
) {
    val holder = remember { arrayOfNulls<ViewBinding>(1) }
    AndroidView(
        factory = { context ->
            val parent = android.widget.FrameLayout(context)
            @Suppress("UNCHECKED_CAST")
            val binding = factory(LayoutInflater.from(context), parent, false)
            holder[0] = binding
            binding.root
        },
        modifier = modifier,
        // The fragments that the layout's containers hold leave with it, so the layout adds them
        // anew when it is shown again.
        onRelease = { root ->
            val manager = generateSequence(root.context) { (it as? ContextWrapper)?.baseContext }
                .filterIsInstance<FragmentActivity>().firstOrNull()?.supportFragmentManager
            if (manager != null && !manager.isStateSaved) {
                fragmentContainers(root).forEach { container ->
                    manager.findFragmentById(container.id)?.let { manager.beginTransaction().remove(it).commitNow() }
                }
            }
        },
        update = {
            @Suppress("UNCHECKED_CAST")
            (holder[0] as T).update()
        },
    )
}

private fun fragmentContainers(view: View): List<FragmentContainerView> = when (view) {
    is FragmentContainerView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { fragmentContainers(view.getChildAt(it)) }
    else -> emptyList()
}
