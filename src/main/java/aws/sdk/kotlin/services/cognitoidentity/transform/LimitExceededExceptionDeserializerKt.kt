/*
 * Fills a LimitExceededException builder from a JSON error body, keeping only the "message"
 * string. The internal entry point simply forwards to the private parser.
 */
package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.LimitExceededException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeLimitExceededExceptionError(builder: LimitExceededException.Builder, payload: ByteArray) {
    deserializeLimitExceededExceptionPayload(builder, payload)
}

private fun deserializeLimitExceededExceptionPayload(builder: LimitExceededException.Builder, payload: ByteArray) {
    val deserializer: Deserializer = JsonDeserializer(payload)
    // This descriptor has a single field, so every other key in the body falls into the skipValue
    // branch.
    val descriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    val objectDescriptor = SdkObjectDescriptor.build {
        field(descriptor)
    }
    with(deserializer.deserializeStruct(objectDescriptor)) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // If "message" appears twice, the later value overwrites the earlier one in the
                // builder.
                descriptor.index -> builder.message = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
