/*
 * Turns a ListUserPools HTTP response into a ListUserPoolsResponse. Responses with a non-success
 * status go to deserializeListUserPoolsError; otherwise the body bytes are parsed into a fresh
 * builder.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ListUserPoolsResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class ListUserPoolsOperationDeserializer : HttpDeserialize<ListUserPoolsResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ListUserPoolsResponse {

        if (!response.status.isSuccess()) {
            deserializeListUserPoolsError(context, response)
        }
        var builder = ListUserPoolsResponse.Builder()
        val payload = response.body.readAll()
        // When there are no body bytes, the builder is built without any fields set by parsing.
        if (payload != null) {
            deserializeListUserPoolsBody(builder, payload)
        }
        return builder.build()
    }
}
