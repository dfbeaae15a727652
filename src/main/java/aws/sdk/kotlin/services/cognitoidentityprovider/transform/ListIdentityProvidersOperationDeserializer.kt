/*
 * Turns an HTTP response for the ListIdentityProviders call into a ListIdentityProvidersResponse,
 * following the same steps as the ListGroups deserializer. Non-success statuses go to
 * throwListIdentityProvidersError, and success bodies are read whole and parsed into a fresh
 * builder.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ListIdentityProvidersResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class ListIdentityProvidersOperationDeserializer : HttpDeserialize<ListIdentityProvidersResponse> {
    override suspend fun deserialize(context: ExecutionContext, response:HttpResponse): ListIdentityProvidersResponse {
        if (!response.status.isSuccess()) {
            // The error function is typed Nothing, so this return exists only for the type
            // checker.
            return throwListIdentityProvidersError(context, response)
        }
        val builder = ListIdentityProvidersResponse.Builder()

        val payloadBytes = response.body.readAll()
        if (payloadBytes != null) {
            // This resolves to the deserializeInto overload that takes a
            // ListIdentityProvidersResponse builder. A null body skips it and yields an unfilled
            // response.
            deserializeInto(builder, payloadBytes)
        }
        return builder.build()
    }
}
