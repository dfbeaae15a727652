/*
 * Turns an HTTP error response into an InvalidIdentityPoolConfigurationException: deserialize
 * reads the whole body, passes any bytes to
 * deserializeInvalidIdentityPoolConfigurationExceptionError to fill a fresh builder, and then
 * builds the exception from that builder.
 */
package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.InvalidIdentityPoolConfigurationException
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class InvalidIdentityPoolConfigurationExceptionDeserializer : HttpDeserialize<InvalidIdentityPoolConfigurationException> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): InvalidIdentityPoolConfigurationException {
        val builder = InvalidIdentityPoolConfigurationException.Builder()
        val payload = response.body.readAll()
        // A null body skips parsing, so the exception is built with no field taken from the
        // response.
        if (payload != null) deserializeInvalidIdentityPoolConfigurationExceptionError(builder, payload)
        return builder.build()
    }
}
