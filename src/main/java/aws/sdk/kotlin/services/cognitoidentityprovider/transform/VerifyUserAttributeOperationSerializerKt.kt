/*
 * Encodes a VerifyUserAttributeRequest as a JSON object byte array for the request body. Field
 * descriptors map the accessToken, attributeName and code properties to the keys "AccessToken",
 * "AttributeName" and "Code". Only properties that are not null are written. So a request with
 * just attributeName set yields an object holding that one key.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.VerifyUserAttributeRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeVerifyUserAttributeRequest(context: ExecutionContext, request: VerifyUserAttributeRequest): ByteArray {
    return buildRequestBody(context, request)
}

private fun buildRequestBody(context: ExecutionContext, input: VerifyUserAttributeRequest): ByteArray {
    val serializer = JsonSerializer()
    // The descriptors and the object descriptor are rebuilt on every call. The same descriptor
    // instances must be used both to register a field in OBJ_DESCRIPTOR and to write it below.
    val AccessToken_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("AccessToken"))
    val AttributeName_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("AttributeName"))
    val Code_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Code"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(AccessToken_DESCRIPTOR)
        field(AttributeName_DESCRIPTOR)
        field(Code_DESCRIPTOR)
    }

    // Writes go through the struct serializer, and endStruct must run before toByteArray so the
    // object is closed in the output.
    with(serializer.beginStruct(OBJ_DESCRIPTOR)) {
        val accessToken = input.accessToken
        // A null property is skipped rather than written as a JSON null. The same holds for the
        // other two fields.
        if (accessToken != null) {
            field(AccessToken_DESCRIPTOR, accessToken)
        }
        
        val attributeName = input.attributeName
        if (attributeName != null) {
            field(AttributeName_DESCRIPTOR, attributeName)
        }
        
        val code = input.code
        if (code != null) {
            field(Code_DESCRIPTOR, code)
        }
        
        endStruct()
    }
    // Returns the finished bytes, which the operation serializer wraps as the request body.
    return serializer.toByteArray()
}
