/*
 * Turns a failed TagResource HTTP response into a thrown CognitoIdentityException or one of its
 * subtypes. The body is read once, the error code is parsed from the headers and payload, and the
 * matching per-error deserializer builds the exception before error metadata is attached.
 */
package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.CognitoIdentityException
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

private suspend fun throwTagResourceError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // The deserializers and the metadata call below receive this wrapped response built from the
    // bytes already read, not the original response.
    val wrappedResponse = response.withPayload(payload)

    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // A payload that cannot be parsed still produces a CognitoIdentityException, keeping the
        // parse failure as its cause and with metadata set from null error details.
        throw CognitoIdentityException("Failed to parse response as 'awsJson1_1' error", ex).also {
            setAseErrorMetadata(it, wrappedResponse, null)
        }
    }

    val errorCode = errorDetails.code
    // An unrecognised code such as "FooException" falls to the base exception, which carries only
    // the parsed message.
    val exception: CognitoIdentityException = when (errorCode) {
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> CognitoIdentityException(errorDetails.message)
    }
    // Metadata is attached after the exception is built, for known subtypes and the fallback
    // alike.
    setAseErrorMetadata(exception, wrappedResponse, errorDetails)
    throw exception
}
