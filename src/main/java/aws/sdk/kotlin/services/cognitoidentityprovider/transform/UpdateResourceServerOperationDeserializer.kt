/*
 * Turns an UpdateResourceServer HTTP response into a response object. A non-success status goes to
 * handleErrorResponse before any parsing. Otherwise the body is read and passed to
 * deserializeResponseBody to fill a builder.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.UpdateResourceServerResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class UpdateResourceServerOperationDeserializer : HttpDeserialize<UpdateResourceServerResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): UpdateResourceServerResponse {
        if (!response.status.isSuccess()) handleErrorResponse(context, response)
        val builder = UpdateResourceServerResponse.Builder()
        val payload = response.body.readAll()
        // When there is no body, parsing is skipped and the built response keeps its members
        // unset.
        if (payload != null) {
            deserializeResponseBody(builder, payload)
        }
        return builder.build()
    }
}
