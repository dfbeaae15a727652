/*
 * Encodes a ListUsersInGroupRequest as a JSON object and returns the bytes. Four field descriptors
 * map the request properties to their JSON names, GroupName, Limit, NextToken and UserPoolId. The
 * struct is written from those descriptors.
 */
@file:JvmName("ListUsersInGroupOperationSerializerKt")

package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ListUsersInGroupRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal fun buildListUsersInGroupRequestPayload(_context: ExecutionContext, input: ListUsersInGroupRequest): ByteArray {
    val serializer = JsonSerializer()
    val GROUP_NAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("GroupName"))
    val LIMIT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("Limit"))
    val NEXT_TOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val USER_POOL_ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("UserPoolId"))
    val ListUsersInGroupSerdeDescriptor = SdkObjectDescriptor.build {
        field(GROUP_NAME_DESCRIPTOR)
        field(LIMIT_DESCRIPTOR)
        field(NEXT_TOKEN_DESCRIPTOR)
        field(USER_POOL_ID_DESCRIPTOR)
    }
    // A null property is left out of the object, not written as null. For example, with only
    // groupName and userPoolId set, the output holds just GroupName and UserPoolId.
    serializer.serializeStruct(ListUsersInGroupSerdeDescriptor) {
        input.groupName?.let { field(GROUP_NAME_DESCRIPTOR, it) }
        input.limit?.let { field(LIMIT_DESCRIPTOR, it) }
        input.nextToken?.let { field(NEXT_TOKEN_DESCRIPTOR, it) }
        input.userPoolId?.let { field(USER_POOL_ID_DESCRIPTOR, it) }
    }
    // The bytes are taken only after serializeStruct has closed the object.
    return serializer.toByteArray()
}
