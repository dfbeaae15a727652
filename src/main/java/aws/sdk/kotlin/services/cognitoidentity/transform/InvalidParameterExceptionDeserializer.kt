/*
 * Turns an HTTP error response into an InvalidParameterException. It reads the full body and, when
 * bytes are present, lets deserializeInvalidParameterExceptionError fill the builder before the
 * exception is built.
 */
package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.InvalidParameterException
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class InvalidParameterExceptionDeserializer : HttpDeserialize<InvalidParameterException> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): InvalidParameterException {
        val builder = InvalidParameterException.Builder()
        val payload = response.body.readAll()
        // With a null body, the exception is built without a message from the response.
        if (payload != null) deserializeInvalidParameterExceptionError(builder, payload)
        return builder.build()
    }
}
