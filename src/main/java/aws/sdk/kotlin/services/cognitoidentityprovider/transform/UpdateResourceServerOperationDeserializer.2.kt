/*
 * Turns the HTTP reply of the UpdateResourceServer call into either a built
 * UpdateResourceServerResponse or a thrown exception. The deserializer checks the status first,
 * and any non-success status goes to handleErrorResponse. That function never returns, so the
 * builder code only runs for success replies. On success the JSON body is walked field by field,
 * and only ResourceServer is copied into the builder.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.CognitoIdentityProviderException
import aws.sdk.kotlin.services.cognitoidentityprovider.model.UpdateResourceServerResponse
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class UpdateResourceServerOperationDeserializer : HttpDeserialize<UpdateResourceServerResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): UpdateResourceServerResponse {

        if (!response.status.isSuccess()) {
            handleErrorResponse(context, response)
        }

        val builder = UpdateResourceServerResponse.Builder()
        // If readAll gives null there is nothing to parse, and the response is built with
        // resourceServer left unset.
        response.body.readAll()?.let { deserializeResponseBody(builder, it) }
        return builder.build()
    }
}

/**
 * Returns Nothing, so every path ends in a throw. The body is read once here, and the wrapped
 * response hands those bytes to the error deserializers and to the metadata.
 */
private suspend fun handleErrorResponse(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)

    // When the error body cannot be parsed at all, a generic service exception is thrown with the
    // parse failure as its cause; it carries the metadata but no error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        throw CognitoIdentityProviderException("Failed to parse response as 'awsJson1_1' error", ex).also {
            setAseErrorMetadata(it, wrappedResponse, null)
        }
    }

    // Map the service error code to its modeled exception, falling back to the generic service exception
    val ex = when (errorDetails.code) {
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> CognitoIdentityProviderException(errorDetails.message)
    }

    // Attaches the reply and the parsed error details to whichever exception was chosen, including
    // the generic fallback that holds only the message.
    setAseErrorMetadata(ex, wrappedResponse, errorDetails)
    throw ex
}

private fun deserializeResponseBody(builder: UpdateResourceServerResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val RESOURCESERVER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("ResourceServer"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(RESOURCESERVER_DESCRIPTOR)
    }

    val iterator = deserializer.deserializeStruct(OBJ_DESCRIPTOR)
    // findNextFieldIndex yields null at the end of the object, and unknown keys are skipped. For
    // example, {"ResourceServer":{...},"Extra":1} sets resourceServer and ignores Extra.
    loop@ while (true) {
        when (iterator.findNextFieldIndex()) {
            RESOURCESERVER_DESCRIPTOR.index -> builder.resourceServer = deserializeResourceServerTypeDocument(deserializer)
            null -> break@loop
            else -> iterator.skipValue()
        }
    }
}
