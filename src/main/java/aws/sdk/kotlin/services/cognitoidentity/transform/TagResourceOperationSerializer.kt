/*
 * Builds the HTTP request for TagResource as a POST to "/" whose body is a JSON object holding the
 * resource ARN and the tag map. serialize sets the method and path, gets the body bytes from
 * serializeTagResourceOperationBody, and then adds the JSON 1.1 content type.
 */
package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.TagResourceRequest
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

internal class TagResourceOperationSerializer : HttpSerialize<TagResourceRequest> {
    override suspend fun serialize(context: ExecutionContext, input: TagResourceRequest): HttpRequestBuilder = HttpRequestBuilder().apply {
        method = HttpMethod.POST

        url {
            path = "/"
        }
        val payload = serializeTagResourceOperationBody(context, input)
        body = ByteArrayContent(payload)

        if (body !is HttpBody.Empty) {
            // setMissing leaves any Content-Type already present on the builder unchanged.
            headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }
    }
}

private fun serializeTagResourceOperationBody(context: ExecutionContext, input: TagResourceRequest): ByteArray {
    val serializer = JsonSerializer()
    // The descriptors are rebuilt on every call, and the object descriptor registers the fields in
    // the order listed, which fixes their indexes.
    val RESOURCEARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ResourceArn"))
    val TAGS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("Tags"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(RESOURCEARN_DESCRIPTOR)
        field(TAGS_DESCRIPTOR)
    }

    val structSerializer = serializer.beginStruct(OBJ_DESCRIPTOR)
    // Null fields are left out of the JSON entirely, so a request with neither value set
    // serializes to an empty object.
    input.resourceArn?.let { structSerializer.field(RESOURCEARN_DESCRIPTOR, it) }
    if (input.tags != null) {
        structSerializer.mapField(TAGS_DESCRIPTOR) {
            // Each map entry becomes one property of the nested object, so tags {"env" to "prod"}
            // produce "Tags":{"env":"prod"}.
            for ((key, value) in input.tags) {
                entry(key, value)
            }
        }
    }
    structSerializer.endStruct()
    // The struct must be closed by endStruct before the bytes are taken.
    return serializer.toByteArray()
}
