/*
 * Builds the HTTP request for the UpdateResourceServer call as a POST to "/" whose body is a JSON
 * object made from the request fields. serialize sets the method and path, asks serializeBody for
 * the bytes, and then adds the JSON content type.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.UpdateResourceServerRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

class UpdateResourceServerOperationSerializer : HttpSerialize<UpdateResourceServerRequest> {
    override suspend fun serialize(context: ExecutionContext, input: UpdateResourceServerRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url { path = "/" }

        builder.body = ByteArrayContent(serializeBody(context, input))

        if (builder.body !is HttpBody.Empty) {
            // setMissing leaves any Content-Type already on the builder in place.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }

        return builder
    }
}

private fun serializeBody(context: ExecutionContext, input: UpdateResourceServerRequest): ByteArray {
    val serializer = JsonSerializer()
    val IDENTIFIER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Identifier"))
    val NAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Name"))
    val SCOPES_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Scopes"))
    val USER_POOL_ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("UserPoolId"))
    // The descriptors map each request property to its JSON key. A key only appears in the output
    // when its property is written below.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(IDENTIFIER_DESCRIPTOR)
        field(NAME_DESCRIPTOR)
        field(SCOPES_DESCRIPTOR)
        field(USER_POOL_ID_DESCRIPTOR)
    }

    // Null properties are left out rather than written as null, so a request with only userPoolId
    // set gives {"UserPoolId":"..."}.
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        input.identifier?.let { field(IDENTIFIER_DESCRIPTOR, it) }
        input.name?.let { field(NAME_DESCRIPTOR, it) }
        // A null scopes list omits the key, while an empty list still writes "Scopes":[]. Each
        // element is written as a nested object by serializeResourceServerScopeTypeDocument.
        if (input.scopes != null) {
            listField(SCOPES_DESCRIPTOR) {
                for (el0 in input.scopes) {
                    serializeSdkSerializable(asSdkSerializable(el0, ::serializeResourceServerScopeTypeDocument))
                }
            }
        }
        input.userPoolId?.let { field(USER_POOL_ID_DESCRIPTOR, it) }
    }

    return serializer.toByteArray()
}
