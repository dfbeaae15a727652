/*
 * Turns an AdminCreateUserRequest into a JSON request body. Each member gets a field descriptor
 * that pairs its JSON key with a SerialKind, and these descriptors are gathered into one object
 * descriptor. serializeStruct then writes each member that is set, in the order the code visits
 * them. The serializer's buffer is returned as bytes. List members that hold nested objects hand
 * each element to serializeAttributeTypeDocument.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.AdminCreateUserRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

/**
 * Delegates straight to the private body writer, so the request is written as it stands with no
 * extra checks here.
 */
internal fun serializeAdminCreateUserOperation(context: ExecutionContext, request: AdminCreateUserRequest): ByteArray {
    return serializeAdminCreateUserOperationBody(context, request)
}

private fun serializeAdminCreateUserOperationBody(context: ExecutionContext, input: AdminCreateUserRequest): ByteArray {
    val serializer = JsonSerializer()
    // Each descriptor is passed both to the object descriptor and to the matching field, mapField
    // or listField call below, tying the key and kind to the value written.
    val clientMetadataDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ClientMetadata"))
    val desiredDeliveryMediumsDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("DesiredDeliveryMediums"))
    val forceAliasCreationDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("ForceAliasCreation"))
    val messageActionDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("MessageAction"))
    val temporaryPasswordDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TemporaryPassword"))
    val userAttributesDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("UserAttributes"))
    val userPoolIdDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("UserPoolId"))
    val usernameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Username"))
    val validationDataDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("ValidationData"))
    val objectDescriptor = SdkObjectDescriptor.build {
        field(clientMetadataDescriptor)
        field(desiredDeliveryMediumsDescriptor)
        field(forceAliasCreationDescriptor)
        field(messageActionDescriptor)
        field(temporaryPasswordDescriptor)
        field(userAttributesDescriptor)
        field(userPoolIdDescriptor)
        field(usernameDescriptor)
        field(validationDataDescriptor)
    }

    // Null members are skipped. For example, a request with only userPoolId "p" and username "u"
    // set, and forceAliasCreation false, yields an object holding just the UserPoolId and Username
    // keys.
    serializer.serializeStruct(objectDescriptor) {
        input.clientMetadata?.let {
            mapField(clientMetadataDescriptor) {
                // Every map entry becomes a key/value pair under ClientMetadata. A non-null but
                // empty map still writes the ClientMetadata key with no entries.
                it.forEach { (k0, v0) ->
                    entry(k0, v0)
                }
            }
        }

        input.desiredDeliveryMediums?.let {
            listField(desiredDeliveryMediumsDescriptor) {
                it.forEach {
                    // Each delivery medium is written through its value string, not its Kotlin
                    // name.
                    serializeString(it.value)
                }
            }
        }

        // forceAliasCreation is a non-null Boolean, so false is left out of the body rather than
        // written as false.
        if (input.forceAliasCreation) {
            field(forceAliasCreationDescriptor, input.forceAliasCreation)
        }

        input.messageAction?.let {
            field(messageActionDescriptor, it.value)
        }

        input.temporaryPassword?.let {
            field(temporaryPasswordDescriptor, it)
        }

        input.userAttributes?.let {
            listField(userAttributesDescriptor) {
                it.forEach {
                    // Each element becomes a nested object written by
                    // serializeAttributeTypeDocument, and ValidationData below uses the same
                    // writer for its elements.
                    serializeSdkSerializable(asSdkSerializable(it, ::serializeAttributeTypeDocument))
                }
            }
        }

        input.userPoolId?.let {
            field(userPoolIdDescriptor, it)
        }

        input.username?.let {
            field(usernameDescriptor, it)
        }

        input.validationData?.let {
            listField(validationDataDescriptor) {
                it.forEach {
                    serializeSdkSerializable(asSdkSerializable(it, ::serializeAttributeTypeDocument))
                }
            }
        }
    }

    // The bytes are taken after serializeStruct has closed the object, so they hold the complete
    // JSON document.
    val serialized = serializer.toByteArray()
    return serialized
}
