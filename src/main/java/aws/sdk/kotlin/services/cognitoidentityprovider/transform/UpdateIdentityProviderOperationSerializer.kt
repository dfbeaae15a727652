/*
 * Builds the HTTP request for UpdateIdentityProvider: a POST to path "/" whose body is the JSON
 * produced by serializeUpdateIdentityProviderOperationBody.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.UpdateIdentityProviderRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class UpdateIdentityProviderOperationSerializer : HttpSerialize<UpdateIdentityProviderRequest> {
    override suspend fun serialize(context: ExecutionContext, input: UpdateIdentityProviderRequest): HttpRequestBuilder {
        val httpRequestBuilder = HttpRequestBuilder()
        httpRequestBuilder.method = HttpMethod.POST
        httpRequestBuilder.url {
            path = "/"
        }
        val payload = serializeUpdateIdentityProviderOperationBody(context, input)
        httpRequestBuilder.body = ByteArrayContent(payload)
        // setMissing keeps any Content-Type header already set on the builder and adds the JSON
        // 1.1 type only when none is present.
        if (httpRequestBuilder.body !is HttpBody.Empty) {
            httpRequestBuilder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }
        return httpRequestBuilder
    }
}
