/*
 * Turns an AdminDeleteUserRequest into JSON body bytes. The extension function hands off to
 * serializeBody, which declares the two string fields on an object descriptor and then writes them
 * as one struct.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.AdminDeleteUserRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun ExecutionContext.serialize(input: AdminDeleteUserRequest): ByteArray =
    serializeBody(this, input)

private fun serializeBody(context: ExecutionContext, input: AdminDeleteUserRequest): ByteArray {
    val serializer = JsonSerializer()
    val USER_POOL_ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("UserPoolId"))
    val USERNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Username"))

    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(USER_POOL_ID_DESCRIPTOR)
        field(USERNAME_DESCRIPTOR)
    }

    // Null fields are left out, and the rest are written in call order. For example, pool "p" with
    // a null username gives {"UserPoolId":"p"}, and a request with both null gives an object with
    // no fields.
    serializer.beginStruct(OBJ_DESCRIPTOR).apply {
        input.userPoolId?.let { field(USER_POOL_ID_DESCRIPTOR, it) }
        input.username?.let { field(USERNAME_DESCRIPTOR, it) }
    }.endStruct()
    return serializer.toByteArray()
}
