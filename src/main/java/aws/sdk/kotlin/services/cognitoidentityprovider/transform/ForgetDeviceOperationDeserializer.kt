/*
 * Produces the ForgetDevice result from an HTTP response. Non-success statuses go to the shared
 * error deserializer, and a success yields a response with no fields.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ForgetDeviceResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class ForgetDeviceOperationDeserializer : HttpDeserialize<ForgetDeviceResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ForgetDeviceResponse {
        // The status is checked before anything else, so error bodies are never treated as a
        // normal result.
        if (!response.status.isSuccess()) return deserializeCognitoidentityproviderError(context, response)
        // On success the body is never read, because the response has no members to fill.
        return ForgetDeviceResponse.Builder().apply {
        }.build()
    }
}
