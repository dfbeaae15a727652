/*
 * Builds the AdminDeleteUser result from an HTTP response. A successful status yields a response
 * with no fields, and the body is never read. Any other status goes to the error handler.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.AdminDeleteUserResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class AdminDeleteUserOperationDeserializer : HttpDeserialize<AdminDeleteUserResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): AdminDeleteUserResponse =
        if (response.status.isSuccess()) {
            AdminDeleteUserResponse.Builder().build()
        } else {
            // handleAdminDeleteUserError returns Nothing, so this branch always throws and never
            // yields a value.
            handleAdminDeleteUserError(context, response)
        }
}
