/*
 * Formats prices, sets the app language, and looks up localized text through Lokalise. When a
 * lookup fails it falls back to Android resources or to the key itself. Most lookups then fill
 * %{name} placeholders via applyArguments. Non-Compose helpers take their Context from Koin's
 * global container, so Koin must already be started. Composable helpers use LocalContext, cache
 * substitution with remember keyed on the arguments map, and in preview show the unsubstituted
 * text when substitution fails.
 */
package app.cyvovel.android.presentation.common.ext

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.StringRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle

import com.braze.Braze
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lokalise.sdk.Lokalise
import com.lokalise.sdk.LokaliseResources

import java.util.Locale
import java.util.regex.Pattern

import kotlin.UninitializedPropertyAccessException

import org.koin.core.context.GlobalContext

/**
 * Treats the value as cents: 1999 becomes 19.99 and then "€ 19,99". Every dot becomes a comma, so
 * a comma is used whatever the default locale is. Null gives an empty string.
 */
fun Int?.formatPrice(): String {
    return if (this != null) {
        val finalPrice: Double = this / 100.0

        "\u20ac %.2f".format(finalPrice).replace(".", ",")
    } else {
        ""
    }
}

fun countryForLanguage(code: String): String {
    // Only "en" and "EN" map to "US"; every other code, including an empty one, maps to "NL".
    return when (code) {
        "en","EN" -> {
            "US"
        }

        else -> {
            "NL"
        }
    }
}

fun FirebaseRemoteConfig.getStringList(key: String): List<String> {
    val listString = this.getString(key)
    // Strips all spaces before splitting on commas, so "a, b" gives [a, b]; an empty config value
    // gives one empty string.
    return listString.replace(" ", "").split(",")
}

fun setAppLanguage(prefs: SharedPreferences, language: String?) {
    val languageTag = language ?: ""
    val country = countryForLanguage(languageTag)
    val lang = Locale(languageTag,country)
    // Locale lowercases the language, so "EN" yields "en-US" and "de" yields "de-NL".
    val appLanguage = "${lang.language}-${lang.country}"

    // With a null language nothing is stored or sent; Lokalise and prefs get the raw code, not
    // appLanguage.
    language?.let {
        Lokalise.setLocale(it)

        prefs.edit()
            .putString("SETTINGS_LANGUAGE_CODE", it)
            .apply()

        val activeUser = Braze.getInstance(GlobalContext.get().get<Context>()).currentUser

        // Braze attributes are skipped when there is no current user.
        activeUser?.apply {
            this.setCustomAttribute("app_language", appLanguage)
            this.setLanguage(lang.language)
        }
    }
}

fun localizedStringById(@StringRes id: Int, arguments: Map<String, String>? = null): String {
    // Any failure here, including a missing Koin context, yields the id's decimal digits as the
    // text.
    return try {
        LokaliseResources(GlobalContext.get().get<Context>()).getString(id)
    } catch (e: Exception) {
        id.toString()
    }.let { localizedString ->
        arguments?.let {
            localizedString.applyArguments(it)
        } ?: localizedString
    }
}

fun localizedStringWithContext(context: Context, @StringRes id: Int, arguments: Map<String, String>? = null): String {
    return try {
        LokaliseResources(context).getString(id)
    } catch (e: Exception) {
        // If Lokalise throws, the plain Android resource from the given context is used instead.
        context.getString(id)
    }.let { localizedString ->
        arguments?.let {
            localizedString.applyArguments(it)
        } ?: localizedString
    }
}

/** The app's text for [id], through the localised strings. */
fun getString(@StringRes id: Int): String = localizedStringById(id)

fun localizedStringByKey(key: String?, arguments: Map<String, String>? = null): String {
    // A null key gives an empty string; a key with no Lokalise entry comes back unchanged.
    key ?: return ""
    return (LokaliseResources(GlobalContext.get().get<Context>()).getString(key) ?: key).let { localizedString ->
        arguments?.let {
            localizedString.applyArguments(it)
        } ?: localizedString
    }
}

/**
 * Null when the result is empty or equals the key, which marks an untranslated key; a translation
 * identical to its key is also treated as null.
 */
fun localizedStringOrNull(key: String?, arguments: Map<String, String>? = null): String? =
    localizedStringByKey(key, arguments).takeIf { it.isNotEmpty() && it != key }

fun CharSequence.matchesPattern(pattern: Pattern): Boolean {
    val matcher = pattern.matcher(this)

    return matcher.matches()
}

/**
 * Replaces each "%{key}" with its value, so "Hi %{name}" with name=Ann gives "Hi Ann"; a null
 * value removes the placeholder. Entries apply in map order, so a value holding another
 * placeholder may be filled by a later entry.
 */
fun String.applyArguments(arguments: Map<String, String?>): String {
    var localizedString = this
    arguments.forEach {
        val argument = "%{${it.key}}"

        val replacementString = it.value ?: ""
        localizedString = localizedString.replace(argument, replacementString)
    }
    return localizedString
}

fun String.rangeOfIn(inValue: String): IntRange {
    // The closed range ends at index plus length, one past the match: "b" in "abc" gives 1..2. If
    // not found it starts at -1.
    val firstIndex = inValue.indexOf(this)
    return firstIndex..(firstIndex + this.length)
}

@Composable
fun localizedStringFromContext(context: Context, res: String, arguments: Map<String, String>? = null): String {
    val resources = LokaliseResources(context)
    val localizedKeyOrValue = try {
        // Tries the key in Lokalise, then a string resource of that name (getIdentifier returns 0
        // when none exists), and finally the key itself.
        resources.getString(res) ?:
            // Fallback to getting an id directly in case of remote resource not found
            context.resources.getIdentifier(res, "string", context.packageName).takeIf { it != 0 }
                ?.let { localizedStringById(it) } ?: res
    } catch (e: UninitializedPropertyAccessException) {
        res
    }

    val runningInPreview = LocalInspectionMode.current
    // The arguments map is the only remember key, so substitution reruns only when the map
    // changes; in preview a failed substitution yields null and the elvis below keeps the
    // unsubstituted text.
    return if (runningInPreview) {
        arguments?.let {
            remember(arguments) {
                try {
                    localizedKeyOrValue.applyArguments(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
    } else {
        arguments?.let {
            remember(arguments) {
                localizedKeyOrValue.applyArguments(it)
            }
        }
    } ?: localizedKeyOrValue
}

@Composable
fun localizedStringRes(@StringRes resId: Int, arguments: Map<String, String>? = null): String {
    val context = LocalContext.current
    val runningInPreview = LocalInspectionMode.current
    val resources = LokaliseResources(context)
    // Previews read the bundled resource; at runtime the text comes from Lokalise.
    val localizedString = if (runningInPreview) {
        stringResource(id = resId)
    } else {
        resources.getString(resId)
    }

    val localizedStringRes = if (runningInPreview) {
        arguments?.let {
            remember(arguments) {
                try {
                    localizedString.applyArguments(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
    } else {
        arguments?.let {
            remember(arguments) {
                localizedString.applyArguments(it)
            }
        }
    } ?: localizedString

    return localizedStringRes
}

@Composable
fun annotatedLocalizedStringRes(@StringRes resId: Int, arguments: Map<String, String>? = null,
                                separator: String = "_",
                                color: Color = MaterialTheme.colorScheme.primary,
                                actionColor: Color = MaterialTheme.colorScheme.primary,
                                decoration: TextDecoration = TextDecoration.Underline): AnnotatedString {
    val builder = AnnotatedString.Builder()
    val localizedString = localizedStringRes(resId)

    // Arguments are applied before splitting, so placeholder values take part in the split.
    val stringToSplit = arguments?.let {
        localizedString.applyArguments(it)
    } ?: localizedString

    // Exactly three segments are needed: "Read the _terms_ now" gives "Read the ", "terms", "
    // now". Any other count, such as from a value containing the separator, renders the whole text
    // in color with no action.
    val segments = stringToSplit.split(separator)
    if (segments.size != 3) {
        builder.withStyle(style = SpanStyle(color = color)) {
            append(stringToSplit)
        }
        return builder.toAnnotatedString()
    }

    builder.withStyle(style = SpanStyle(color = color)) {
        append(segments[0])
    }

    builder.withStyle(style = SpanStyle(color = actionColor, textDecoration = decoration)) {
        // The middle text is stored as the "action" annotation, which a click handler can find by
        // that tag at the tapped offset.
        pushStringAnnotation(tag = "action", annotation = segments[1])
        append(segments[1])
        pop()
    }

    builder.withStyle(style = SpanStyle(color = color)) {
        append(segments[2])
    }

    val runningInPreview = LocalInspectionMode.current

    val annotatedString = if (runningInPreview) {
        // Cached per arguments map; in preview a failed build falls back to the plain localized
        // text.
        remember(arguments) {
            try {
                builder.toAnnotatedString()
            } catch (e: Exception) {
                null
            }
        }
    } else {
        remember(arguments) {
            builder.toAnnotatedString()
        }
    } ?: AnnotatedString(localizedString)

    return annotatedString
}

@Composable
fun annotatedLocalizedString(res: String, arguments: Map<String, String>? = null,
                                separator: String = "_",
                                color: Color = MaterialTheme.colorScheme.primary,
                                actionColor: Color = MaterialTheme.colorScheme.primary,
                                decoration: TextDecoration = TextDecoration.Underline): AnnotatedString {
    val builder = AnnotatedString.Builder()
    // Built the same way as annotatedLocalizedStringRes, but the text is resolved by key, and the
    // key itself stands in when no translation exists.
    val stringKeyOrKey = localizedStringKey(res)

    val stringToSplit = arguments?.let {
        stringKeyOrKey.applyArguments(it)
    } ?: stringKeyOrKey

    val segments = stringToSplit.split(separator)
    if (segments.size != 3) {
        builder.withStyle(style = SpanStyle(color = color)) {
            append(stringToSplit)
        }
        return builder.toAnnotatedString()
    }

    builder.withStyle(style = SpanStyle(color = color)) {
        append(segments[0])
    }

    builder.withStyle(style = SpanStyle(color = actionColor, textDecoration = decoration)) {
        pushStringAnnotation(tag = "action", annotation = segments[1])
        append(segments[1])
        pop()
    }

    builder.withStyle(style = SpanStyle(color = color)) {
        append(segments[2])
    }

    val runningInPreview = LocalInspectionMode.current

    val annotatedString = if (runningInPreview) {
        remember(arguments) {
            try {
                builder.toAnnotatedString()
            } catch (e: Exception) {
                null
            }
        }
    } else {
        remember(arguments) {
            builder.toAnnotatedString()
        }
    } ?: AnnotatedString(res)

    return annotatedString
}

@Composable
fun localizedStringKey(res: String, arguments: Map<String, String>? = null): String {
    val context = LocalContext.current
    val resources = LokaliseResources(context)
    // A missing entry or an uninitialized Lokalise gives back the key itself.
    val localizedStringKey = try {
        resources.getString(res) ?: res
    } catch (e: UninitializedPropertyAccessException) {
        res
    }

    val runningInPreview = LocalInspectionMode.current
    return if (runningInPreview){
        arguments?.let {
            remember(arguments) {
                try {
                    localizedStringKey.applyArguments(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
    } else {
        arguments?.let {
            remember(arguments) {
                localizedStringKey.applyArguments(it)
            }
        }
    } ?: localizedStringKey
}
