/*
 * Maps a StopUserImportJob HTTP response to a StopUserImportJobResponse. On a success status the
 * body is read and decoded into a builder. Any other status goes to handleStopUserImportJobError.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.StopUserImportJobResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class StopUserImportJobOperationDeserializer : HttpDeserialize<StopUserImportJobResponse> {
    public override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): StopUserImportJobResponse = when {
        response.status.isSuccess() -> {
            val builder = StopUserImportJobResponse.Builder()
            val bytes = response.body.readAll()
            // When readAll gives null, the body step is skipped, and build runs on an empty
            // builder with every field unset.
            if (bytes != null) {
                deserializeStopUserImportJobBody(builder, bytes)
            }
            builder.build()
        }

        else -> handleStopUserImportJobError(context, response)
    }
}
