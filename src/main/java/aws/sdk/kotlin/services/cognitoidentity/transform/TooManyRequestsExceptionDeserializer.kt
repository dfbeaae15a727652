/*
 * Builds a TooManyRequestsException from an error response by reading the JSON body and copying
 * its "message" field onto the exception builder. Any other fields are skipped.
 */
package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.TooManyRequestsException
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

public class TooManyRequestsExceptionDeserializer : HttpDeserialize<TooManyRequestsException> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): TooManyRequestsException {
        val builder = TooManyRequestsException.Builder()
        // A null body leaves the builder untouched, so the exception is built with no message.
        response.body.readAll()?.let { populateTooManyRequestsException(builder, it) }
        return builder.build()
    }
}

private fun populateTooManyRequestsException(builder: TooManyRequestsException.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val MESSAGE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(MESSAGE_DESCRIPTOR)
    }

    val iterator = deserializer.deserializeStruct(OBJ_DESCRIPTOR)
    // findNextFieldIndex returns a known field's index, null at the end of the object, or another
    // value for unknown keys. With {"message":"slow down","__type":"X"}, the message is set and
    // __type is skipped.
    loop@ while (true) {
        when (iterator.findNextFieldIndex()) {
            MESSAGE_DESCRIPTOR.index -> builder.message = iterator.deserializeString()
            null -> break@loop
            else -> iterator.skipValue()
        }
    }
}
