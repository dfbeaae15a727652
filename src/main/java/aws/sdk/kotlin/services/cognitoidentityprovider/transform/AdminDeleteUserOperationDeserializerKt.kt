/*
 * Turns a failed AdminDeleteUser response into a thrown exception. The body is read once, and the
 * code then parses an error code and message from the headers and payload. It maps that code to a
 * modeled exception, attaches metadata and throws. The function returns Nothing, so every path
 * ends in a throw.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.CognitoIdentityProviderException
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal suspend fun handleAdminDeleteUserError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body stream is read fully into memory here. The wrapped response carries these bytes, so
    // each exception deserializer below can read the payload again.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)

    // If the error cannot be parsed, the caller gets a generic service exception that keeps the
    // parse failure as its cause. Its metadata has null error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val message = "Failed to parse response as 'awsJson1_1' error"
        val exception = CognitoIdentityProviderException(message, ex)
        setAseErrorMetadata(exception, wrappedResponse, null)
        throw exception
    }

    // Map the error code to its modeled exception, falling back to the generic service exception
    val ex = when (errorDetails.code) {
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "UserNotFoundException" -> UserNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> CognitoIdentityProviderException(errorDetails.message)
    }

    // The metadata receives the wrapped response and the parsed details just before the exception
    // is thrown.
    setAseErrorMetadata(ex, wrappedResponse, errorDetails)
    throw ex
}
