/*
 * Encodes a ListUserPoolClientsRequest as a JSON object with MaxResults, NextToken and UserPoolId.
 * serializeRequest is the entry point the operation serializer calls.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ListUserPoolClientsRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

private fun buildJsonBody(context: ExecutionContext, input: ListUserPoolClientsRequest): ByteArray {
    val serializer = JsonSerializer()
    val maxResultsDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("MaxResults"))
    val nextTokenDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val userPoolIdDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("UserPoolId"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(maxResultsDescriptor)
        field(nextTokenDescriptor)
        field(userPoolIdDescriptor)
    }
    serializer.serializeStruct(objDescriptor) {
        // A zero is treated as unset and is not sent. For example, maxResults 0, nextToken null
        // and userPoolId "p1" give {"UserPoolId":"p1"}. Null strings are likewise left out rather
        // than written as JSON null.
        if (input.maxResults != 0) {
            field(maxResultsDescriptor, input.maxResults)
        }
        if (input.nextToken != null) {
            field(nextTokenDescriptor, input.nextToken)
        }
        if (input.userPoolId != null) {
            field(userPoolIdDescriptor, input.userPoolId)
        }
    }
    // This runs after serializeStruct has finished, so the returned bytes hold the complete,
    // closed object.
    return serializer.toByteArray()
}

internal fun serializeRequest(
    context: ExecutionContext,
    request: ListUserPoolClientsRequest
): ByteArray {
    return buildJsonBody(context, request)
}
