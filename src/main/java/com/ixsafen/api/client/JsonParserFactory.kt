/*
 * Holds one shared, lenient Json configuration that skips unknown keys and reads and writes Locale
 * values through a string serializer.
 */
package com.ixsafen.api.client

import com.ixsafen.api.client.serializers.LocaleAsStringSerializer
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

internal val jsonParser = Json {
    encodeDefaults = true
    isLenient = true
    ignoreUnknownKeys = true
    allowSpecialFloatingPointValues = false
    // Invalid or null input for properties that have defaults is replaced by those defaults.
    coerceInputValues = true
    serializersModule = SerializersModule {
        contextual(Locale::class, LocaleAsStringSerializer)
    }
}
