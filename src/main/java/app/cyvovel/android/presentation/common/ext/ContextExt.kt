/*
 * Extension functions on Context and Uri that handle common UI chores: reading a file's display
 * name, hiding the keyboard, opening links, PDFs and email apps, restarting the app, and showing
 * dialogs. Link opening prefers a Custom Tab, and openCustomTab falls back to openInBrowser when
 * no Custom Tabs provider is found. The PDF and email helpers first ask the PackageManager which
 * activities can handle an intent, then act on that list. showDialog fills in a shared inflated
 * layout after the dialog is already visible, and each button appears only when its listener is
 * given.
 */
package app.cyvovel.android.presentation.common.ext

import android.app.Activity
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.OpenableColumns
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutCustomDialogTitleBinding
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.views.SuggestionView
import app.cyvovel.android.presentation.features.main.MainActivity

import java.util.ArrayList

fun Uri.getDisplayName(context: Context): String {
    // The resolver can return a null cursor, and the block can yield null for a missing column or
    // an empty cursor. All of these cases end up as an empty string.
    return context.contentResolver.query(this, null, null, null, null)?.use { cursor ->
        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (nameIndex >= 0 && cursor.moveToFirst()) cursor.getString(nameIndex) else null
    } ?: ""
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager =
        this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.openCustomTab(url: String) {
    val intent = CustomTabsIntent.Builder()
        .setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .build()
        )
        .setShowTitle(true)
        .build()

    // Looks for a package that supports Custom Tabs. If none is found, the link opens as a plain
    // VIEW intent instead. It passes false so that the calling activity is not finished.
    when (val packageName = CustomTabsClient.getPackageName(this, null)) {
        null -> {
            openInBrowser(Uri.parse(url), false)
        }
        else -> {
            // Pins the tab to the package that was found, so the system shows no app chooser.
            intent.intent.setPackage(packageName)
            intent.launchUrl(this, Uri.parse(url))
        }
    }
}

fun Context.openInApp(uri: String): Boolean {
    val intent = Intent(this, MainActivity::class.java).apply {
        data = Uri.parse(uri)
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    }

    val packageManager = packageManager
    val activities = packageManager.queryIntentActivities(intent, 0)
    // Starts MainActivity only if the explicit intent resolves. The result tells the caller
    // whether the deep link was handled in the app.
    return if (activities.size > 0) {
        startActivity(intent)
        true
    } else false
}

fun Context.openEmailClient() {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    val packageManager = packageManager
    val availableEmailClients = packageManager.queryIntentActivities(intent, 0)

    // When no app answers mailto:, nothing happens and no error is shown.
    if (availableEmailClients.size > 0) {

        // Show a chooser that allows the user to choose an email client.
        val i = packageManager.getLaunchIntentForPackage(
            availableEmailClients[0].activityInfo.packageName
        )
        // The first email client is the chooser's main target.
        val openInChooser = Intent.createChooser(i, localizedStringById(R.string.general_open_email_client))

        // The remaining email clients are offered as initial intents of the chooser.
        val extraIntents: MutableList<LabeledIntent> = ArrayList()
        // Every client after the first is added as an initial intent, so the user sees all of
        // them. With one client the sub-list is empty and the chooser has only the main target.
        for (info in availableEmailClients.subList(1, availableEmailClients.size)) {
            val packageName = info.activityInfo.packageName
            val packageIntent = packageManager.getLaunchIntentForPackage(packageName)

            extraIntents.add(
                LabeledIntent(
                    packageIntent,
                    packageName,
                    info.loadLabel(packageManager),
                    info.icon
                )
            )
        }

        openInChooser.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            extraIntents.toTypedArray()
        )
        startActivity(openInChooser)
    }
}

fun Context?.openPdf(url: String) {
    // A null context makes this a silent no-op.
    val context = this ?: return
    val pdfUri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(pdfUri, "application/pdf")
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    val resInfoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

    // Each app that can view the PDF gets read and write access to the URI before the launch. This
    // grant is for content URIs that the app owns.
    for (resolveInfo in resInfoList) {
        val packageName = resolveInfo.activityInfo.packageName
        context.grantUriPermission(packageName, pdfUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    // If no viewer exists or the launch fails, the error is only recorded through Tracking and is
    // not rethrown.
    try {
        context.startActivity(intent)
    } catch (e: Throwable) {
        Tracking.recordException(e)
    }
}

fun Context.openInBrowser(
    uri: Uri,
    finishActivity: Boolean = true,
) {
    val webIntent = Intent(Intent.ACTION_VIEW, uri).apply {
        // NEW_TASK with CLEAR_TASK starts the browser in a fresh task. By default the calling
        // activity's task is then finished through finishAffinity.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
    startActivity(webIntent)

    if (finishActivity) {
        (this as? Activity)?.finishAffinity()
    }
}

fun Context.restartApp() {
    // Builds the app's own launcher intent. The clear flags make the restart begin from a new task
    // with fade animations.
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(
        intent,
        ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle()
    )
}

fun Context.showDialog(
    title: String? = null,
    message: String? = null,
    positiveTxt: String? = null,
    positiveClickListener: ((text: String?) -> Unit)? = null,
    negativeTxt: String? = null,
    negativeClickListener: (() -> Unit)? = null,
    negativeAsGhost: Boolean = false,
    onDismissListener: (() -> Unit)? = null,
    splitButtons: Boolean = false,
    inputTxt: String? = null,
    inputHint: String? = null,
    dismissable: Boolean = true,
    content: View? = null,
) {
    val binding = LayoutCustomDialogTitleBinding.inflate(LayoutInflater.from(this))
    // The dialog is shown first, and the binding views below are filled in afterwards. A non-null
    // content view replaces the binding's layout as the dialog view.
    val dialog = AlertDialog
        .Builder(this)
        .setView(binding.root)
        .setCancelable(dismissable).apply {
            content?.let { view ->
                setView(view)
            }
        }
        .setOnCancelListener { onDismissListener?.invoke() }
        .show()

    title?.let {
        binding.title.text = it
        binding.title.visibility = View.VISIBLE
    }

    message?.let {
        binding.customDialogMessage.text = it
        binding.customDialogMessage.visibility = View.VISIBLE
    }

    // The input field appears only when inputHint is set. inputTxt is used as the starting text
    // and is ignored otherwise. Input is capped at 30 characters.
    inputHint?.let {
        binding.customDialogInput.visible()
        binding.customDialogInput.edittext.apply {
            requestFocus()
            append(inputTxt ?: "")
            filters = arrayOf(InputFilter.LengthFilter(30))
            inputType = InputType.TYPE_CLASS_TEXT
        }
        binding.customDialogInput.hint = it
        binding.customDialogInput.visibility = View.VISIBLE
    }

    negativeClickListener?.let {
        // splitButtons takes priority over negativeAsGhost. Ghost mode makes the regular negative
        // button INVISIBLE, so it still takes up its space.
        val negativeButton: Button = when {
            splitButtons -> binding.customDialogNegativeSplit
            negativeAsGhost -> {
                binding.customDialogNegative.visibility = View.INVISIBLE
                binding.customDialogNegativeGhost
            }
            else -> binding.customDialogNegative
        }
        // A button is shown only when its listener is given, so negativeTxt on its own shows
        // nothing. The listener runs before the dialog is dismissed.
        negativeButton.setOnClickListener { _ ->
            it.invoke()
            dialog.dismiss()
        }
        negativeButton.text = negativeTxt ?: localizedStringById(R.string.general_cancel)
        negativeButton.visibility = View.VISIBLE
    }

    positiveClickListener?.let {
        // The positive listener gets the input field's text even when the field stays hidden.
        binding.customDialogPositive.setOnClickListener { _ ->
            it.invoke(binding.customDialogInput.edittext.text?.toString())
            dialog.dismiss()
        }
        binding.customDialogPositive.text = positiveTxt ?: localizedStringById(R.string.general_ok)
        binding.customDialogPositive.visibility = View.VISIBLE
    }
}

fun Context.showSuggestionDialog(
    text: String? = null,
    subtleText: String? = null,
    top: Int = 0,
    end: Int = 0,
    bottom: Int = 0,
    start: Int = 0,
    clickListener: (() -> Unit)? = null,
): Dialog {
    val suggestionView = SuggestionView(this)
    suggestionView.text = text
    suggestionView.subtleText = subtleText

    val dialog = Dialog(this, R.style.CustomDialog)
    dialog.setContentView(suggestionView)
    dialog.show()

    // Tapping the view only hides it and dismisses the dialog, without calling clickListener.
    suggestionView.setOnClickListener { suggestionView.hide { dialog.dismiss() } }

    // Posting defers updateLayout until the view is attached in the shown dialog. The callback
    // passed to it hides the view, dismisses the dialog and then calls clickListener.
    suggestionView.post {
        suggestionView.updateLayout(top, end, bottom, start) {
            suggestionView.hide {
                dialog.dismiss()
                clickListener?.invoke()
            }
        }
    }
    // The dialog is returned so the caller can dismiss it early.
    return dialog
}
