/*
 * Turns a VerifySoftwareToken HTTP response into a VerifySoftwareTokenResponse, sending
 * non-success statuses to deserializeError and otherwise parsing the body into a fresh builder.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.VerifySoftwareTokenResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class VerifySoftwareTokenOperationDeserializer : HttpDeserialize<VerifySoftwareTokenResponse> {
    @Suppress("NAME_SHADOWING")
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): VerifySoftwareTokenResponse {
        // The status is checked before any body read, so deserializeError receives the response
        // with its body still unread.
        if (!response.status.isSuccess()) deserializeError(context, response)

        val builder = VerifySoftwareTokenResponse.Builder()
        // A null body leaves every field unset, yielding an empty response.
        response.body.readAll()?.let { deserializeInto(builder, it) }
        return builder.build()
    }
}
