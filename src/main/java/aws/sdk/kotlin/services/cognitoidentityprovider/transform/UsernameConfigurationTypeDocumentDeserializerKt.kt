/*
 * Reads a JSON object into a UsernameConfigurationType, taking only the CaseSensitive boolean and
 * skipping every other key. The loop runs until findNextFieldIndex returns null at the end of the
 * object; if CaseSensitive never appears, builder.caseSensitive is left unassigned before build is
 * called.
 */
@file:JvmName("UsernameConfigurationTypeDocumentDeserializerKt")

package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.UsernameConfigurationType
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeUsernameConfigurationTypeDocument(deserializer: Deserializer): UsernameConfigurationType {
    val builder = UsernameConfigurationType.Builder()
    val caseSensitiveDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("CaseSensitive"))

    val descriptor = SdkObjectDescriptor.build {
        field(caseSensitiveDescriptor)
        
    }
    deserializer.deserializeStruct(descriptor) {
        loop@ while (true) {
            when (findNextFieldIndex()) {
                // If the key appears more than once, each read overwrites the last, so the final
                // occurrence wins.
                caseSensitiveDescriptor.index -> builder.caseSensitive = deserializeBoolean()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
