// Stand-in for Firebase Storage: objects are files under a local folder (system property cyvovel.storage.dir).
package com.google.firebase.storage

import java.io.File

class FirebaseStorage private constructor(private val root: File) {

    val reference: StorageReference
        get() = StorageReference(root, "")

    companion object {
        private val shared by lazy {
            FirebaseStorage(File(System.getProperty("cyvovel.storage.dir")
                ?: File(System.getProperty("java.io.tmpdir"), "storage").path))
        }

        @JvmStatic
        fun getInstance(): FirebaseStorage = shared
    }
}
