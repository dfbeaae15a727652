/*
 * Builds an app-identifying User-Agent prefix once, at construction, and prepends it to a network
 * client's own user agent. The prefix is the app label, then the version name, then the JVM
 * http.agent property. If building it throws, a fallback spells out the package, Android release,
 * device model and version code instead. appendClientUserAgent joins the prefix and the client
 * string, then strips combining diacritics so that accented letters reduce to base letters.
 */
package app.cyvovel.android.data.common

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import java.text.Normalizer
import java.util.regex.Pattern

class UserAgent(ctx: Context) {
    private val userAgent: String = try {
        val appName = getAppName(ctx)
        val appVersion = getVersionName(ctx)
        val clientUA = System.getProperty("http.agent")
        // If http.agent is null, format writes the word null rather than throwing, so the fallback
        // is not taken.
        String.format("%s/%s %s", appName, appVersion, clientUA)
    } catch (e: Exception) {
        String.format(
            "%s/%s (%s; Android %s; %s Build/%d)",
            getAppName(ctx),
            getVersionName(ctx),
            getPackageName(ctx),
            Build.VERSION.RELEASE,
            Build.MODEL,
            getVersionCode(ctx)
        )
    }

    private fun getAppName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // A labelRes of 0 means the label is a literal string rather than a resource, so
        // nonLocalizedLabel is used.
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(stringId)
    }

    private fun getPackageName(ctx: Context): String {
        return ctx.packageName
    }

    private fun getVersionCode(ctx: Context): Long {
        return try {
            PackageInfoCompat.getLongVersionCode(
                ctx.packageManager
                    .getPackageInfo(ctx.packageName, 0)
            )
        } catch (e: PackageManager.NameNotFoundException) {
            // Missing package info yields 0, which the fallback prints as Build/0.
            0L
        }
    }

    private fun getVersionName(ctx: Context): String {
        return try {
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            "Unknown"
        }
    }

    fun appendClientUserAgent(networkClientUserAgent: String): String {
        return removeDiacritics(
            String.format(
                "%s %s",
                userAgent,
                networkClientUserAgent
            )
        )
    }

    companion object {
        private fun removeDiacritics(source: String): String {
            // NFD splits, for example, é into e plus a combining acute accent. The pattern then
            // removes the accent, leaving e.
            val normalizedString = Normalizer.normalize(source, Normalizer.Form.NFD)
            val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            return pattern.matcher(normalizedString).replaceAll("")
        }
    }
}
