/*
 * Parses a JSON error payload into a UsernameExistsException.Builder. deserializeInto is the entry
 * point and passes straight to parsePayload, which wraps the bytes in a JsonDeserializer, reads
 * only the message key and skips every other key. The builder is changed in place and not built
 * here; the caller builds it after this returns.
 */
@file:JvmName("UsernameExistsExceptionDeserializerKt")

package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.UsernameExistsException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeInto(builder: UsernameExistsException.Builder, body: ByteArray) {
    
    parsePayload(builder, body)
}
private fun parsePayload(builder: UsernameExistsException.Builder, payload: ByteArray) {
    val deserializer: Deserializer = JsonDeserializer(payload)
    
    val messageDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))

    val descriptor = SdkObjectDescriptor.build {
        field(messageDescriptor)
        
    }
    deserializer.deserializeStruct(descriptor) {
        loop@ while (true) {
            when (findNextFieldIndex()) {
                messageDescriptor.index -> builder.message = deserializeString()
                // A null index marks the end of the payload object and ends the loop.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    
}
