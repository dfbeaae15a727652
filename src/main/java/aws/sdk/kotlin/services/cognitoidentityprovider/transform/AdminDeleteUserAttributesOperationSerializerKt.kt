/*
 * Turns an AdminDeleteUserAttributesRequest into JSON body bytes. The extension function hands off
 * to serializeBody, which builds field descriptors, registers them on an object descriptor and
 * then writes one struct. Each null property is skipped, so a request with nothing set produces an
 * object with no fields.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.AdminDeleteUserAttributesRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun ExecutionContext.serialize(input: AdminDeleteUserAttributesRequest): ByteArray =
    serializeBody(this, input)

private fun serializeBody(context: ExecutionContext, input: AdminDeleteUserAttributesRequest): ByteArray {
    val serializer = JsonSerializer()
    // Each descriptor pairs a JSON key with its kind. Writing a field needs its descriptor, so
    // these are built before the struct is started.
    val USER_ATTRIBUTE_NAMES_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("UserAttributeNames"))
    val USER_POOL_ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("UserPoolId"))
    val USERNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Username"))

    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(USER_ATTRIBUTE_NAMES_DESCRIPTOR)
        field(USER_POOL_ID_DESCRIPTOR)
        field(USERNAME_DESCRIPTOR)
    }

    // Fields are written in the order of these calls. For example, names ["a"], pool "p" and user
    // "u" give {"UserAttributeNames":["a"],"UserPoolId":"p","Username":"u"}.
    serializer.beginStruct(OBJ_DESCRIPTOR).apply {
        input.userAttributeNames?.let {
            listField(USER_ATTRIBUTE_NAMES_DESCRIPTOR) {
                // Each name becomes a JSON string, in list order. A non-null but empty list still
                // writes the key with an empty array.
                for (attributetype1 in it) {
                    serializeString(attributetype1)
                }
            }
        }
        input.userPoolId?.let { field(USER_POOL_ID_DESCRIPTOR, it) }
        input.username?.let { field(USERNAME_DESCRIPTOR, it) }
    }.endStruct()
    return serializer.toByteArray()
}
