package app.cyvovel.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.stubs.backend.StandInBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command (`./build.sh test -Dtest=StartApp`): launches the manifest's launcher
 * activity with the real Application, as Android would, and writes what the screen shows to
 * target/start/screen.png and its visible texts to target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        // The backend stand-in on this machine; it points the app's base URL at itself.
        val backend = StandInBackend()
        // Started before the launch so that requests made while the app starts up reach it.
        backend.start()
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // first() throws if no activity in this package answers MAIN with the LAUNCHER category;
        // if several answer, the first one the package manager returns wins.
        val component = context.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        // An activity-alias reports the class it stands for in targetActivity, so the real
        // activity class is launched; for a plain activity, targetActivity is null and its own
        // name is used.
        launcher.setClassName(context, component.targetActivity ?: component.name)
        ActivityScenario.launch<Activity>(launcher).use { scenario ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            scenario.onActivity { activity ->
                val root = activity.window.decorView.rootView
                // The bitmap uses the root's laid-out size; createBitmap throws if the width or
                // height is still zero.
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                val out = File("target/start").apply { mkdirs() }
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                val texts = mutableListOf<String>()
                collectTexts(root, texts)
                // The postfix makes the file end with a newline; an empty list writes a single
                // newline.
                File(out, "texts.txt").writeText(texts.joinToString("\n", postfix = "\n"))
                println("Screen of ${activity.javaClass.simpleName} written to ${out.absolutePath}:\n" + texts.joinToString("\n"))
            }
        }
        backend.stop()
    }

    /**
     * Walks depth-first in child order. A view that is INVISIBLE or GONE is skipped together with
     * its whole subtree. A Compose host is both a ViewRootForTest and a ViewGroup, so both its
     * semantics tree and its child views are read.
     */
    private fun collectTexts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is ViewRootForTest) collectTexts(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }

    /**
     * Reads the unmerged tree so that each node adds only its own strings, with no merged parent
     * repeating its children's text. Text holds a list of strings and EditableText a single one;
     * blank entries are dropped.
     */
    private fun collectTexts(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.text.isNotBlank()) out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotBlank()) out += it.text }
        node.children.forEach { collectTexts(it, out) }
    }
}
