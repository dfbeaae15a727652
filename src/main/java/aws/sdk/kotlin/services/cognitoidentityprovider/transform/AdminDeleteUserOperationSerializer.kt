/*
 * Builds the HTTP request for AdminDeleteUser. It is always a POST to path "/", with a body made
 * by the context.serialize overload, and Kotlin picks that overload by the AdminDeleteUserRequest
 * argument type.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.AdminDeleteUserRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class AdminDeleteUserOperationSerializer : HttpSerialize<AdminDeleteUserRequest> {
    override suspend fun serialize(context: ExecutionContext, input: AdminDeleteUserRequest): HttpRequestBuilder =
        HttpRequestBuilder().apply {
            method = HttpMethod.POST
            url {
                // The path carries no request data. Every field travels in the JSON body.
                path = "/"
            }

            // The whole body is serialized into memory up front.
            body = ByteArrayContent(context.serialize(input))
            if (body !is HttpBody.Empty) {
                // This header is set only when the body is not the Empty variant.
                headers.append("Content-Type", "application/x-amz-json-1.1")
            }
        }
}
