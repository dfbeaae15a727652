/*
 * Encodes an UpdateIdentityProviderRequest as a flat JSON object. A descriptor per member gives
 * its JSON name and kind. Members that are null are left out entirely rather than written as null,
 * and members are written in the order of the calls below.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.UpdateIdentityProviderRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeUpdateIdentityProviderOperationBody(context: ExecutionContext, input: UpdateIdentityProviderRequest): ByteArray {
    val serializer = JsonSerializer()
    val attributeMappingDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("AttributeMapping"))
    val idpIdentifiersDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("IdpIdentifiers"))
    val providerDetailsDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ProviderDetails"))
    val providerNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ProviderName"))
    val userPoolIdDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("UserPoolId"))
    val updateIdentityProviderOperationMetadata = SdkObjectDescriptor.build {
        field(attributeMappingDescriptor)
        field(idpIdentifiersDescriptor)
        field(providerDetailsDescriptor)
        field(providerNameDescriptor)
        field(userPoolIdDescriptor)
    }
    // For example, an input with only providerName "x" and userPoolId "p" set encodes as
    // {"ProviderName":"x","UserPoolId":"p"}.
    serializer.beginStruct(updateIdentityProviderOperationMetadata).apply {
        // The check is only for null, so an empty map is still written, as "AttributeMapping":{}.
        input.attributeMapping?.let {
            mapField(attributeMappingDescriptor) {
                for ((key, value) in it) {
                    entry(key, value)
                }
            }
        }
        input.idpIdentifiers?.let {
            // Each list item is written as a JSON string, in the list's own order.
            listField(idpIdentifiersDescriptor) {
                for (item in it) {
                    serializeString(item)
                }
            }
        }
        input.providerDetails?.let {
            mapField(providerDetailsDescriptor) {
                for ((key, value) in it) {
                    entry(key, value)
                }
            }
        }
        input.providerName?.let {
            field(providerNameDescriptor, it)
        }
        input.userPoolId?.let {
            field(userPoolIdDescriptor, it)
        }
        // endStruct closes the object before the bytes are taken; skipping it would leave the JSON
        // unterminated.
        endStruct()
    }

    return serializer.toByteArray()
}
