/*
 * Builds the AdminDisableProviderForUser result from an HTTP response. A successful status yields
 * a response with no fields, and the body is not read. For any other status,
 * handleAdminDisableProviderForUserError is called and whatever it returns becomes the result.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.AdminDisableProviderForUserResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class AdminDisableProviderForUserOperationDeserializer : HttpDeserialize<AdminDisableProviderForUserResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): AdminDisableProviderForUserResponse =
        if (response.status.isSuccess()) {
            AdminDisableProviderForUserResponse.Builder().build()
        } else {
            handleAdminDisableProviderForUserError(context, response)
        }
}
