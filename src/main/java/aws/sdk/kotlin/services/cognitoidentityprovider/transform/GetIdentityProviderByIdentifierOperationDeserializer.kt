/*
 * Turns a GetIdentityProviderByIdentifier HTTP response into its response object. Non-success
 * statuses are handed to the operation's error handler, and any success body is parsed into a
 * builder.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.GetIdentityProviderByIdentifierResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class GetIdentityProviderByIdentifierOperationDeserializer : HttpDeserialize<GetIdentityProviderByIdentifierResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): GetIdentityProviderByIdentifierResponse {
        // The status is checked before the body is read, so the error handler receives the body
        // unread.
        if (!response.status.isSuccess()) {
            handleGetIdentityProviderByIdentifierErrorResponse(context, response)
        }

        val builder = GetIdentityProviderByIdentifierResponse.Builder()

        // If reading the body yields null, nothing is parsed and the response is built from an
        // untouched builder.
        response.body.readAll()?.let { payload ->
            populateGetIdentityProviderByIdentifierBuilder(builder, payload)
        }

        return builder.build()
    }
}
