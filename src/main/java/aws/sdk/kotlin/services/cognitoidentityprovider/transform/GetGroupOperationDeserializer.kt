/*
 * Turns a GetGroup HTTP response into a GetGroupResponse. Error statuses go to
 * handleErrorResponse, which always throws, and success bodies are parsed into a builder by
 * populateBuilder.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.GetGroupResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class GetGroupOperationDeserializer : HttpDeserialize<GetGroupResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): GetGroupResponse {
        // handleErrorResponse returns Nothing, so control reaches the builder only on a success
        // status.
        if (!response.status.isSuccess()) {
            handleErrorResponse(context, response)
        }

        val builder = GetGroupResponse.Builder()

        // If reading the body yields null, nothing is parsed and the response is built from an
        // untouched builder.
        response.body.readAll()?.let { payload ->
            populateBuilder(builder, payload)
        }

        return builder.build()
    }
}
