/*
 * Lets Room store lists, sets and nullable objects as JSON text, using the default
 * kotlinx.serialization Json instance. Each serialize function has a matching deserialize function
 * that reverses it.
 */
package app.cyvovel.android.data.common

import androidx.room.TypeConverter
import app.cyvovel.android.data.features.filter.ModalityEntity
import app.cyvovel.android.data.features.invoices.ReminderFeeDb
import app.cyvovel.android.data.features.user.datasource.entities.UserMetaEntity
import app.cyvovel.android.data.features.wallet.referral.RedeemedUserDb
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class Converters {
    @TypeConverter
    fun serializeModalities(value: List<ModalityEntity>): String = Json.encodeToString(value)
    @TypeConverter
    fun serializeModalitySet(value: Set<ModalityEntity>): String = Json.encodeToString(value)
    @TypeConverter
    fun serializeStrings(value: List<String>?): String? = value?.let { Json.encodeToString(value) }
    @TypeConverter
    fun serializeRedeemedUser(value: RedeemedUserDb?): String = Json.encodeToString(value)
    @TypeConverter
    fun serializeReminderFee(value: ReminderFeeDb?): String = Json.encodeToString(value)
    @TypeConverter
    fun serializeUserMeta(value: UserMetaEntity?): String = Json.encodeToString(value)

    /**
     * The default Json throws a SerializationException on malformed text or on keys the class does
     * not declare. Because of that, rows written with a different field layout fail to load.
     */
    @TypeConverter
    fun deserializeModalities(value: String): List<ModalityEntity> = Json.decodeFromString(value)
    /**
     * Duplicates collapse when decoded into a Set, so a stored array with a repeated element comes
     * back with one copy.
     */
    @TypeConverter
    fun deserializeModalitySet(value: String): Set<ModalityEntity> = Json.decodeFromString(value)
    @TypeConverter
    fun deserializeStrings(value: String): List<String>? = Json.decodeFromString(value)
    @TypeConverter
    fun deserializeRedeemedUser(value: String): RedeemedUserDb? = Json.decodeFromString(value)
    @TypeConverter
    fun deserializeReminderFee(value: String): ReminderFeeDb? = Json.decodeFromString(value)
    @TypeConverter
    fun deserializeUserMeta(value: String): UserMetaEntity? = Json.decodeFromString(value)
}
