/*
 * Writes a UsernameConfigurationType as a JSON object through the given serializer, using the same
 * CaseSensitive key name that the matching document deserializer reads.
 */
@file:JvmName("UsernameConfigurationTypeDocumentSerializerKt")

package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.UsernameConfigurationType
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal fun serializeUsernameConfigurationTypeDocument(serializer: Serializer, input: UsernameConfigurationType) {
    
    val caseSensitiveDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("CaseSensitive"))

    val descriptor = SdkObjectDescriptor.build {
                
            
        field(caseSensitiveDescriptor)
        
    }
    serializer.serializeStruct(descriptor) {
        // A null caseSensitive writes no field at all rather than a JSON null, so with it unset
        // the struct has no fields.
        input.caseSensitive?.let {
                field(caseSensitiveDescriptor, it)
            }
    }
}
