/*
 * Builds the HTTP request for ListGroups as a POST to the root path. The body is the JSON produced
 * by serializeRequestBody, and the request is tagged with the JSON 1.1 media type. The returned
 * builder is not sent here.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ListGroupsRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class ListGroupsOperationSerializer : HttpSerialize<ListGroupsRequest> {
    override suspend fun serialize(context: ExecutionContext, input: ListGroupsRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
         // The path is fixed at the root, and nothing from the input is placed in the URL.
         path = "/"
        }
        
        val serializedBody = serializeRequestBody(context, input)
        builder.body = ByteArrayContent(serializedBody)
        if (builder.body !is HttpBody.Empty) {
            // setMissing leaves in place any Content-Type already set on the builder. The header
            // is only considered when the body is not Empty.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        } 

        return builder
    }

}
