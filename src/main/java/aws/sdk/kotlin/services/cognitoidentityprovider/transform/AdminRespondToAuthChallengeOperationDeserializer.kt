/*
 * Turns an AdminRespondToAuthChallenge HTTP response into a response model on success, or a thrown
 * service error otherwise.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.AdminRespondToAuthChallengeResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class AdminRespondToAuthChallengeOperationDeserializer : HttpDeserialize<AdminRespondToAuthChallengeResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): AdminRespondToAuthChallengeResponse {
        if (response.status.isSuccess()) {
            val builder = AdminRespondToAuthChallengeResponse.Builder()
            // If readAll yields null, parsing is skipped and the builder is built with nothing
            // set.
            response.body.readAll()?.let { deserializeAdminRespondToAuthChallengeOperationBody(builder, it) }

            return builder.build()
        } else {
            // For non-success statuses, control passes to the error function, which always throws,
            // so no value is returned here.
            throwAdminRespondToAuthChallengeError(context, response)
        }
    }
}
