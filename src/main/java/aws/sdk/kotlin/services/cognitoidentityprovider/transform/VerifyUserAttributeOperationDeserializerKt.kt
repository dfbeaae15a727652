/*
 * Turns a failed VerifyUserAttribute HTTP response into a thrown exception. It reads the whole
 * body once and wraps the response with those bytes. It parses an error code and message from the
 * headers and payload, then picks a matching exception deserializer by that code. Every path ends
 * in a throw, and error metadata from the wrapped response is attached first.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.CognitoIdentityProviderException
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal suspend fun throwVerifyUserAttributeError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The payload is read once here. Each deserializer below gets wrappedResponse, which carries
    // these same bytes, and not the original body.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)

    // When the error shape itself cannot be parsed, there is no code to dispatch on. A generic
    // service exception is thrown instead, keeping the parse failure as its cause and passing null
    // for the parsed error details.
    val restJsonErr = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val err = CognitoIdentityProviderException("Failed to parse response as '" + "awsJson1_1" + "' error", ex)
        setAseErrorMetadata(err, wrappedResponse, null)
        throw err
    }

    val errorCode = restJsonErr.code
    // The parsed code is matched exactly against known error names. Any unrecognised code, or an
    // empty one, falls to the else branch. That branch builds the generic service exception from
    // the parsed message alone.
    val err = when (errorCode) {
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "UserNotFoundException" -> UserNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "UserNotConfirmedException" -> UserNotConfirmedExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "ExpiredCodeException" -> ExpiredCodeExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "CodeMismatchException" -> CodeMismatchExceptionDeserializer().deserialize(context, wrappedResponse)
        "PasswordResetRequiredException" -> PasswordResetRequiredExceptionDeserializer().deserialize(context, wrappedResponse)
        "AliasExistsException" -> AliasExistsExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> CognitoIdentityProviderException(restJsonErr.message)
    }
    // Metadata is attached after dispatch so that both the specific exceptions and the generic
    // fallback get the same response and parsed-error details before being thrown.
    setAseErrorMetadata(err, wrappedResponse, restJsonErr)
    throw err
}
