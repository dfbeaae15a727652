/*
 * Builds the HTTP request for ListUserPoolClients: a POST to the root path whose body is the JSON
 * from serializeRequest, tagged with the JSON 1.1 content type.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ListUserPoolClientsRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class ListUserPoolClientsOperationSerializer : HttpSerialize<ListUserPoolClientsRequest> {
    override suspend fun serialize(context: ExecutionContext, input: ListUserPoolClientsRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST

        builder.url {
            path = "/"
        }

        val payload = serializeRequest(context, input)
        builder.body = ByteArrayContent(payload)

        // setMissing keeps any Content-Type that is already set and adds this one only when none
        // is present.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }

        return builder
    }
}
