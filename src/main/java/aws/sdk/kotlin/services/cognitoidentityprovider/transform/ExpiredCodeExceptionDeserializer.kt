/*
 * Builds an ExpiredCodeException from an HTTP error response by reading the whole body and passing
 * it to populateExpiredCodeException.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ExpiredCodeException
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class ExpiredCodeExceptionDeserializer : HttpDeserialize<ExpiredCodeException> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ExpiredCodeException {
        val builder = ExpiredCodeException.Builder()
        val payloadBuf = response.body.readAll()
        // When readAll gives null there is nothing to parse, so the exception is built with no
        // fields set.
        if (payloadBuf != null) {
            populateExpiredCodeException(builder, payloadBuf)
        }
        return builder.build()
    }
}
