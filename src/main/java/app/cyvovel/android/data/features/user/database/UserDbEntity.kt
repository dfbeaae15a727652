/*
 * Holds one user's profile as a Room table row that kotlinx.serialization can also encode and that
 * is marked immutable for Compose. Every column has a default, so a row can be built from partial
 * data with unset fields left null.
 */
package app.cyvovel.android.data.features.user.database

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.cyvovel.android.data.features.user.datasource.entities.UserMetaEntity
import kotlinx.serialization.Serializable

/**
 * The id primary key defaults to an empty string, so two rows built without an id share one key.
 * modalityPreference defaults to an empty list rather than null.
 */
@Immutable
@Entity
@Serializable
data class UserDbEntity(
    @PrimaryKey
    val id: String = "",
    val acceptedMarketingTerms: Boolean? = null,
    val acceptedMarketingTermsAt: String? = null,
    val acceptedPrivacyTerms: Boolean? = null,
    val acceptedPrivacyTermsAt: String? = null,
    val acceptedTerms: Boolean? = null,
    val acceptedTermsAt: String? = null,
    val coinBalance: Int? = null,
    val email: String? = null,
    val firstName: String? = null,
    val language: String? = null,
    val lastName: String? = null,
    val name: String? = null,
    val referralCode: String? = null,
    val phoneNumber: String? = null,
    val phoneNumberVerified: Boolean? = null,
    val addressId: String? = null,
    val ixsafenApplicantId: String? = null,
    val blocked: Boolean? = null,
    val metaData: UserMetaEntity? = null,
    val modalityPreference: List<String>? = listOf(),
    val isPhoneMarketingConsentGranted: Boolean = false,
)
