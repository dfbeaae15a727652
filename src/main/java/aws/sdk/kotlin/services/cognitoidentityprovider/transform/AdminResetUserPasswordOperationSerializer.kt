/*
 * Builds the HTTP request for AdminResetUserPassword as a POST to "/" with a JSON body. The
 * serializer class sets the method and path. It then gets the body bytes through an internal
 * function that delegates to a private builder. That builder writes a single JSON object from the
 * request's three fields.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.AdminResetUserPasswordRequest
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
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal class AdminResetUserPasswordOperationSerializer : HttpSerialize<AdminResetUserPasswordRequest> {
    override suspend fun serialize(context: ExecutionContext, input: AdminResetUserPasswordRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()

        // Every request goes to the same path, so the operation is not chosen by the URL.
        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }

        val serializedBody = serializeAdminResetUserPasswordRequest(context, input)
        builder.body = ByteArrayContent(serializedBody)

        // The JSON 1.1 content type is added only when the body is not the empty body type.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.append("Content-Type", "application/x-amz-json-1.1")
        }

        return builder
    }
}

internal fun serializeAdminResetUserPasswordRequest(context: ExecutionContext, input: AdminResetUserPasswordRequest): ByteArray =
    serializeAdminResetUserPasswordOperationBody(context, input)

/**
 * Field descriptors are rebuilt on each call and map each request property to its JSON key name.
 */
private fun serializeAdminResetUserPasswordOperationBody(context: ExecutionContext, input: AdminResetUserPasswordRequest): ByteArray {
    val serializer = JsonSerializer()
    val ClientMetadataDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ClientMetadata"))
    val UserPoolIdDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("UserPoolId"))
    val UsernameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Username"))
    val objectDescriptor = SdkObjectDescriptor.build {
        field(ClientMetadataDescriptor)
        field(UserPoolIdDescriptor)
        field(UsernameDescriptor)
    }
    val objectSerializer = serializer.beginStruct(objectDescriptor)

    // A null map is left out of the output, but an empty map is still written as an empty object.
    // Each entry is written as it comes from iterating the map.
    input.clientMetadata?.let { inputVal ->
        objectSerializer.mapField(ClientMetadataDescriptor) {
            for ((key, value) in inputVal) {
                entry(key, value)
            }
        }
    }
    // Null strings are omitted rather than written as JSON null. With userPoolId "p", username "u"
    // and no metadata, the body is {"UserPoolId":"p","Username":"u"}.
    input.userPoolId?.let { inputVal ->
        objectSerializer.field(UserPoolIdDescriptor, inputVal)
    }
    input.username?.let { inputVal ->
        objectSerializer.field(UsernameDescriptor, inputVal)
    }

    // The object must be closed before the bytes are taken, or the JSON would be incomplete.
    objectSerializer.endStruct()

    return serializer.toByteArray()
}
