// Stand-in for Firebase Storage's reference to an object path.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException

class StorageReference internal constructor(private val root: File, val path: String) {

    fun child(pathString: String): StorageReference =
        StorageReference(root, listOf(path, pathString).filter { it.isNotEmpty() }.joinToString("/").replace("//", "/"))

    /** The object's address, or a failed task when no object stands at the path. */
    val downloadUrl: Task<Uri>
        get() {
            val file = File(root, path)
            return if (file.isFile) Tasks.forResult(Uri.fromFile(file))
            else Tasks.forException(FileNotFoundException("Object does not exist at location: $path"))
        }
}
