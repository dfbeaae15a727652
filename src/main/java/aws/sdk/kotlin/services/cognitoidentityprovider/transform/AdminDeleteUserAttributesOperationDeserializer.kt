/*
 * Turns an AdminDeleteUserAttributes HTTP response into its empty response model, or throws the
 * error built from the response when the status is not a success.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.AdminDeleteUserAttributesResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class AdminDeleteUserAttributesOperationDeserializer : HttpDeserialize<AdminDeleteUserAttributesResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): AdminDeleteUserAttributesResponse {
        if (!response.status.isSuccess()) {
            throwAdminDeleteUserAttributesError(context, response)
        }
        // This line is reached only on success, because the error helper returns Nothing. The
        // response has no members, so the body is never read.
        return AdminDeleteUserAttributesResponse.Builder()
            .build()
    }
}
