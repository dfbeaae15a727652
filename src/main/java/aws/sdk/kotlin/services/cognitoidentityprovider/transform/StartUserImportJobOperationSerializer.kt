/*
 * Builds the HTTP request for StartUserImportJob. It is a POST to the root path, and its body is
 * the JSON bytes from serializeStartUserImportJobRequest. The JSON 1.1 content type is added when
 * the body is not empty.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.StartUserImportJobRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class StartUserImportJobOperationSerializer : HttpSerialize<StartUserImportJobRequest> {
    public override suspend fun serialize(context: ExecutionContext, input: StartUserImportJobRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST

        builder.url {
            path = "/"
        }

        val payload = serializeStartUserImportJobRequest(context, input)
        builder.body = ByteArrayContent(payload)
        if (builder.body !is HttpBody.Empty) {
            // setMissing leaves any Content-Type already present on the builder untouched, so a
            // header set earlier takes priority.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }

        return builder
    }
}
