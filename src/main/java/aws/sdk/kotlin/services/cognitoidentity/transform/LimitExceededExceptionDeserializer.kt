/*
 * Builds a LimitExceededException from an HTTP error response. The body is read whole and, when
 * present, parsed into the builder by deserializeLimitExceededExceptionError.
 */
package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.LimitExceededException
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class LimitExceededExceptionDeserializer : HttpDeserialize<LimitExceededException> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): LimitExceededException {
        val builder = LimitExceededException.Builder()
        val payload = response.body.readAll()
        // If there is no body, the build proceeds with no message set from the response.
        if (payload != null) deserializeLimitExceededExceptionError(builder, payload)
        return builder.build()
    }
}
