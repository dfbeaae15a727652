/*
 * Encodes a ListGroupsRequest as a JSON object with up to three keys: Limit, NextToken and
 * UserPoolId. serializeRequestBody is the entry point used by the operation serializer and
 * delegates to serializeJsonBody. That function declares the field descriptors, opens a struct,
 * writes each non-null input property, closes the struct and returns the accumulated bytes.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ListGroupsRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeRequestBody(context: ExecutionContext, input : ListGroupsRequest) : ByteArray {
    return serializeJsonBody(context, input)
}

private fun serializeJsonBody(context: ExecutionContext, input : ListGroupsRequest) : ByteArray {
    val serializer = JsonSerializer()
    
    val TEMP_LIMIT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("Limit"))
    val TEMP_NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val TEMP_USERPOOLID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("UserPoolId"))
    
    // The object descriptor groups the three field descriptors so beginStruct knows the shape of
    // the object being written.
    val OBJECT_DESCRIPTOR = SdkObjectDescriptor.build {
        field(TEMP_LIMIT_DESCRIPTOR)
        field(TEMP_NEXTTOKEN_DESCRIPTOR)
        field(TEMP_USERPOOLID_DESCRIPTOR)
    }
    
    val objSerializer = serializer.beginStruct( OBJECT_DESCRIPTOR )
                  
    // Null properties are omitted instead of being written as JSON null. For example, with only
    // userPoolId set to p, the output holds just the UserPoolId key with value p.
    input.limit?.let{objSerializer.field(TEMP_LIMIT_DESCRIPTOR, it)}
    input.nextToken?.let{objSerializer.field(TEMP_NEXTTOKEN_DESCRIPTOR, it)}
    input.userPoolId?.let{objSerializer.field(TEMP_USERPOOLID_DESCRIPTOR, it)}
    
    // endStruct must run before toByteArray so the object is closed in the output bytes.
    objSerializer.endStruct()
    
    return serializer.toByteArray()
}
