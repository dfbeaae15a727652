/*
 * Builds the HTTP request for AdminDeleteUserAttributes: a POST to the root path whose body holds
 * the bytes context.serialize returns for the request.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.AdminDeleteUserAttributesRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class AdminDeleteUserAttributesOperationSerializer : HttpSerialize<AdminDeleteUserAttributesRequest> {
    override suspend fun serialize(context: ExecutionContext, input: AdminDeleteUserAttributesRequest): HttpRequestBuilder = HttpRequestBuilder().apply {
        method = HttpMethod.POST

        url {
            path = "/"
        }

        val bodyBytes = context.serialize(input)
        body = ByteArrayContent(bodyBytes)

        // The JSON 1.1 content type is added only when the body is not HttpBody.Empty.
        if (body !is HttpBody.Empty) {
            headers["Content-Type"] = "application/x-amz-json-1.1"
        }

    }
}
