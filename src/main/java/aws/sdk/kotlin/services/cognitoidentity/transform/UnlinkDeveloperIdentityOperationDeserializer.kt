/*
 * Deserializes the UnlinkDeveloperIdentity response. A non-success status is handed to
 * throwUnlinkDeveloperIdentityError, and a success yields an empty response object.
 */
package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.UnlinkDeveloperIdentityResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class UnlinkDeveloperIdentityOperationDeserializer : HttpDeserialize<UnlinkDeveloperIdentityResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): UnlinkDeveloperIdentityResponse {
        if (!response.status.isSuccess()) {
            throwUnlinkDeveloperIdentityError(context, response)
        }

        // No fields are populated and the body is never read on success.
        return UnlinkDeveloperIdentityResponse.Builder().apply {
        }.build()
    }
}
