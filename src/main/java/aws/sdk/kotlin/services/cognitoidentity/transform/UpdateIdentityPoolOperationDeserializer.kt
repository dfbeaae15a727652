/*
 * Turns the HTTP reply to an identity pool update into an UpdateIdentityPoolResponse. A
 * non-success status goes to handleErrorResponse, which always throws. A success body is read
 * whole and parsed into a builder.
 */
package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.UpdateIdentityPoolResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class UpdateIdentityPoolOperationDeserializer : HttpDeserialize<UpdateIdentityPoolResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): UpdateIdentityPoolResponse {
        if (!response.status.isSuccess()) return handleErrorResponse(context, response)
        val builder = UpdateIdentityPoolResponse.Builder()
        val payload = response.body.readAll()
        // A null body leaves every builder field unset, and build() is still called on it.
        if (payload != null) {
            parseIntoBuilder(builder, payload)
        }
        return builder.build()
    }
}
