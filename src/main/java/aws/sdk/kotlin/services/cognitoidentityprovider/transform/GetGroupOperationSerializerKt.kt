/*
 * Encodes a GetGroupRequest as a JSON object holding GroupName and UserPoolId.
 * serializeGetGroupRequest is the entry point and returns the bytes built by buildJsonBody.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.GetGroupRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeGetGroupRequest(context: ExecutionContext, input: GetGroupRequest): ByteArray {
    val bytes = buildJsonBody(context, input)
    return bytes
}

private fun buildJsonBody(context: ExecutionContext, input: GetGroupRequest): ByteArray {
    val serializer = JsonSerializer()
    // The descriptors are rebuilt on each call, and their serial names set the JSON keys.
    val groupNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("GroupName"))
    val userPoolIdDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("UserPoolId"))
    serializer.beginStruct(
        SdkObjectDescriptor.build {
            field(groupNameDescriptor)
            field(userPoolIdDescriptor)
        },
    ).apply {
        // Null properties are left out rather than written as null. A groupName of "admins" with
        // no userPoolId gives {"GroupName":"admins"}, and both null give {}.
        input.groupName?.let { field(groupNameDescriptor, it) }
        input.userPoolId?.let { field(userPoolIdDescriptor, it) }
    }.endStruct()
    return serializer.toByteArray()
}
