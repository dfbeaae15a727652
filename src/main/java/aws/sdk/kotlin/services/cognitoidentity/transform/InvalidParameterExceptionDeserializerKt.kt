/*
 * Reads a JSON error body into an InvalidParameterException builder. The entry point forwards to a
 * private parser that keeps only the "message" string and skips every other key.
 */
package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.InvalidParameterException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeInvalidParameterExceptionError(builder: InvalidParameterException.Builder, payload: ByteArray) {
    deserializeInvalidParameterExceptionPayload(builder, payload)
}

private fun deserializeInvalidParameterExceptionPayload(builder: InvalidParameterException.Builder, payload: ByteArray) {
    val deserializer: Deserializer = JsonDeserializer(payload)
    val descriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    val objectDescriptor = SdkObjectDescriptor.build {
        field(descriptor)
    }
    // Each findNextFieldIndex call yields a field index, or null at the end of the object. Unknown
    // keys are passed over with skipValue so parsing can move past their values. For example,
    // {"a":[1],"message":"m"} skips the array and sets message to "m".
    with(deserializer.deserializeStruct(objectDescriptor)) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                descriptor.index -> builder.message = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
