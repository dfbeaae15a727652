/*
 * Builds the HTTP request for GetGroup as a POST to the root path. Its body is the JSON produced
 * by serializeGetGroupRequest, tagged with the JSON 1.1 content type.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.GetGroupRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class GetGroupOperationSerializer : HttpSerialize<GetGroupRequest> {

    public override suspend fun serialize(context: ExecutionContext, input: GetGroupRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            m("/")
        }
        val content = serializeGetGroupRequest(context, input)
        builder.body = ByteArrayContent(content)

        // setMissing adds the content type only when no Content-Type header is already present, so
        // a value set earlier is kept.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }

        return builder
    }
}
