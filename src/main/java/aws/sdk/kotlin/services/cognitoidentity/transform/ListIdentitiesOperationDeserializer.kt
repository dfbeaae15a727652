/*
 * Deserializes a ListIdentities HTTP response into ListIdentitiesResponse. It checks the status
 * first, then reads the whole body and parses it into a builder through
 * deserializeListIdentitiesOperationBody.
 */
package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.ListIdentitiesResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class ListIdentitiesOperationDeserializer : HttpDeserialize<ListIdentitiesResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ListIdentitiesResponse {
        // The status is checked before the body is read, so a non-success response reaches
        // throwListIdentitiesError with its body still unread.
        if (!response.status.isSuccess()) throwListIdentitiesError(context, response)
        val builder = ListIdentitiesResponse.Builder()
        val payload = response.body.readAll()
        if (payload != null) deserializeListIdentitiesOperationBody(builder, payload)
        return builder.build()
    }
}
