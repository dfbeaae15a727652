/*
 * Builds the HTTP request for the identity pool update call. It is a POST to path "/" whose body
 * is the bytes that serializeBody produces from the input. The request is labelled with the JSON
 * 1.1 content type.
 */
package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.UpdateIdentityPoolRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

/**
 * Serializer for UpdateIdentityPool
 */
class UpdateIdentityPoolOperationSerializer : HttpSerialize<UpdateIdentityPoolRequest>  {
    override suspend fun serialize(context: ExecutionContext, input: UpdateIdentityPoolRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder
            .url {
                this.path = "/"
            }
        val content = serializeBody(context, input)
        builder.body = ByteArrayContent(content)
        if (builder.body !is HttpBody.Empty) {
            // setMissing adds the header only when no Content-Type is already present, so a value
            // set earlier on the builder is kept.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }
        return builder
    }
}
