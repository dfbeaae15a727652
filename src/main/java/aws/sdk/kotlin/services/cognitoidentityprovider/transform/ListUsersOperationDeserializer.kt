/*
 * Turns a ListUsers HTTP response into a ListUsersResponse on a success status. Any other status
 * goes to throwListUsersError.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ListUsersResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class ListUsersOperationDeserializer : HttpDeserialize<ListUsersResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ListUsersResponse {
        if (response.status.isSuccess()) {
            val builder = ListUsersResponse.Builder()
            // readAll can yield null. In that case the builder is built with no fields set.
            response.body.readAll()?.let { payloadBytes ->
                deserializeListUsersOperationBody(builder, payloadBytes)
            }
            return builder.build()
        }
        // throwListUsersError returns Nothing, so no return value is needed after it.
        throwListUsersError(context, response)
    }
}
