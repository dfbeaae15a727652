/*
 * Turns the UpdateUserAttributes HTTP reply into a response object. Non-success statuses throw
 * through handleErrorResponse; otherwise a builder is filled from the body when one is read.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.UpdateUserAttributesResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class UpdateUserAttributesOperationDeserializer : HttpDeserialize<UpdateUserAttributesResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): UpdateUserAttributesResponse {

        if (!response.status.isSuccess()) {
            handleErrorResponse(context, response)
        }

        val builder = UpdateUserAttributesResponse.Builder()
        // A null body from readAll skips parsing and builds a response with no fields set.
        response.body.readAll()?.let { deserializeResponseBody(builder, it) }
        return builder.build()
    }
}
