/*
 * Fills an ExpiredCodeException builder from a JSON error body. The public entry point hands the
 * bytes to a private parser. That parser reads only a lowercase "message" key and ignores every
 * other key.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ExpiredCodeException
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun populateExpiredCodeException(builder: ExpiredCodeException.Builder, payloadBytes: ByteArray) {
    parseExpiredCodeExceptionPayload(builder, payloadBytes)
}

/**
 * A new JsonDeserializer is created over the raw bytes on every call, so no parsing state carries
 * over between responses.
 */
private fun parseExpiredCodeExceptionPayload(builder: ExpiredCodeException.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // The JSON name is lowercase "message", so a key spelled differently falls to skipValue.
    val Message = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    val TypeUnion = SdkObjectDescriptor.build {
                    field(Message)
    }
    with(deserializer.deserializeStruct(TypeUnion)) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // If "message" appears more than once, the last value read wins, because each one
                // overwrites builder.message.
                Message.index -> { 
                    val value = deserializeString()
                    builder.message = value }
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
