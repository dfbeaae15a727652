/*
 * Builds the ListUsersInGroup HTTP request. It is a POST to path "/" whose body is the JSON
 * payload from buildListUsersInGroupRequestPayload.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ListUsersInGroupRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class ListUsersInGroupOperationSerializer : HttpSerialize<ListUsersInGroupRequest> {
    override suspend fun serialize(context: ExecutionContext, input: ListUsersInGroupRequest) = HttpRequestBuilder().apply {
        method = HttpMethod.POST
        url {
            path = "/"
        }
        body = ByteArrayContent(buildListUsersInGroupRequestPayload(context, input))
        // setMissing keeps any Content-Type header already on the builder. This one is added only
        // when the body is not HttpBody.Empty.
        if (body !is HttpBody.Empty) {
            headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }
    }
}
