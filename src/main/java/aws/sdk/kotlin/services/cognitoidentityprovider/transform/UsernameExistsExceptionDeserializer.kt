/*
 * Builds a UsernameExistsException from an HTTP error response by reading the whole body and
 * passing the bytes to deserializeInto, which fills the builder's message.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.UsernameExistsException
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class UsernameExistsExceptionDeserializer : HttpDeserialize<UsernameExistsException> {
    @Suppress("NAME_SHADOWING")
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): UsernameExistsException {
        val builder = UsernameExistsException.Builder()
        // When readAll yields null, no parsing happens and the exception is built with no message
        // set.
        response.body.readAll()?.let { deserializeInto(builder, it) }
        return builder.build()
    }
}
