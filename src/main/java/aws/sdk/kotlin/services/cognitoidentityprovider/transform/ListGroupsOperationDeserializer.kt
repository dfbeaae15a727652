/*
 * Turns an HTTP response for the ListGroups call into a ListGroupsResponse. Non-success statuses
 * go to throwListGroupsError, and success bodies are read whole and parsed into a fresh builder.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ListGroupsResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class ListGroupsOperationDeserializer : HttpDeserialize<ListGroupsResponse> {
    override suspend fun deserialize(context: ExecutionContext, response:HttpResponse): ListGroupsResponse {
        if (!response.status.isSuccess()) {
            // throwListGroupsError returns Nothing, so this return only satisfies the type checker
            // and control never comes back here.
            return throwListGroupsError(context, response)
        }
        val builder = ListGroupsResponse.Builder()

        val payloadBytes = response.body.readAll()
        // A null body skips parsing, so build() yields a response with nothing filled from the
        // payload.
        if (payloadBytes != null) {
            deserializeInto(builder, payloadBytes)
        }
        return builder.build()
    }
}
