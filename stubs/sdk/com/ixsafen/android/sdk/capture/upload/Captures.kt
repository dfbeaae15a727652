// Stand-in for the ixsafen capture SDK's capture result.
package com.ixsafen.android.sdk.capture.upload

import com.ixsafen.android.sdk.capture.DocumentType
import java.io.Serializable

data class Captures(val document: Document? = null, val face: Face? = null) : Serializable {
    data class Document(val id: String, val type: DocumentType) : Serializable
    data class Face(val id: String, val video: Boolean) : Serializable
}
