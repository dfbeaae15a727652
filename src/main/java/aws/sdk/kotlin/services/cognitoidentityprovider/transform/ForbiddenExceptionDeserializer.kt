/*
 * Builds a ForbiddenException from an HTTP error response by reading the whole body and passing it
 * to populateForbiddenException.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ForbiddenException
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class ForbiddenExceptionDeserializer : HttpDeserialize<ForbiddenException> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ForbiddenException {
        val builder = ForbiddenException.Builder()
        val payloadBuf = response.body.readAll()
        // A null body skips parsing, and the exception is built with its message unset.
        if (payloadBuf != null) {
            populateForbiddenException(builder, payloadBuf)
        }
        return builder.build()
    }
}
