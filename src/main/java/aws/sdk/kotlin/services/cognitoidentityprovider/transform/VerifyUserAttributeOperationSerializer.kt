/*
 * Builds the HTTP request for VerifyUserAttribute as a POST to the root path "/". Its body is the
 * JSON bytes from serializeVerifyUserAttributeRequest. A JSON 1.1 Content-Type is added only when
 * the body is not empty.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.VerifyUserAttributeRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class VerifyUserAttributeOperationSerializer : HttpSerialize<VerifyUserAttributeRequest> {
    override suspend fun serialize(context: ExecutionContext, input: VerifyUserAttributeRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }

        builder.body = ByteArrayContent(serializeVerifyUserAttributeRequest(context, input))
        
        // setMissing only fills the header when none is present, so a Content-Type already on the
        // builder is kept as is.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }
        
        return builder
    }
}
