package gsdk.impl.rncore.DEFAULT

import android.app.Activity
import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * The local file behind a URI that a page gives.
 */
class UriPathResolver {

    companion object {
        /**
         * The path of a file URI, or of a content URI's file (copied into the cache when the
         * provider gives no path); null for another URI or one that can't be read.
         */
        @JvmStatic
        fun resolvePath(activity: Activity, uri: Uri): String? {
            return when (uri.scheme) {
                ContentResolver.SCHEME_FILE -> uri.path
                ContentResolver.SCHEME_CONTENT -> try {
                    val name = activity.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                        if (it.moveToFirst()) it.getString(0) else null
                    } ?: uri.lastPathSegment ?: "shared"
                    val copy = File(activity.cacheDir, File(name).name)
                    activity.contentResolver.openInputStream(uri)?.use { input ->
                        copy.outputStream().use { input.copyTo(it) }
                    } ?: return null
                    copy.path
                } catch (e: Exception) {
                    null
                }
                else -> null
            }
        }
    }
}
