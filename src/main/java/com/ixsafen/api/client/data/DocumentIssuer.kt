package com.ixsafen.api.client.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defines document issuer details.
 */
@Serializable
data class DocumentIssuer(
    @SerialName("display") val displayName: String,
    @SerialName("alpha2") val alpha2: String,
)
