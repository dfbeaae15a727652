/*
 * Parses a JSON error body into an InvalidIdentityPoolConfigurationException builder and copies
 * only the "message" string. The internal entry point forwards to a private function that walks
 * the JSON object one field at a time.
 */
package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.InvalidIdentityPoolConfigurationException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeInvalidIdentityPoolConfigurationExceptionError(builder: InvalidIdentityPoolConfigurationException.Builder, payload: ByteArray) {
    deserializeInvalidIdentityPoolConfigurationExceptionPayload(builder, payload)
}

private fun deserializeInvalidIdentityPoolConfigurationExceptionPayload(builder: InvalidIdentityPoolConfigurationException.Builder, payload: ByteArray) {
    val deserializer: Deserializer = JsonDeserializer(payload)
    // This is the only field in the descriptor, and its index is what findNextFieldIndex returns
    // when the "message" key is met.
    val descriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    val objectDescriptor = SdkObjectDescriptor.build {
        field(descriptor)
    }
    with(deserializer.deserializeStruct(objectDescriptor)) {
        loop@while (true) {
            // The "message" key sets the builder's message, null ends the object, and any other
            // key is skipped. For example, {"message":"m","extra":1} sets message to "m" and
            // ignores extra.
            when (findNextFieldIndex()) {
                descriptor.index -> builder.message = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
