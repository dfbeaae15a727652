/*
 * Converts a failed AdminDeleteUserAttributes response into a thrown exception. The body is read
 * once and parsed for an error code and message. The code then picks a specific exception
 * deserializer, which receives a response rebuilt around the bytes already read. Every path ends
 * in a throw with error metadata attached.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.CognitoIdentityProviderException
import aws.smithy.kotlin.runtime.awsprotocol.ErrorDetails
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal suspend fun throwAdminDeleteUserAttributesError(context: ExecutionContext, response: HttpResponse): Nothing {
    return throwAdminDeleteUserAttributesErrorBody(context, response)
}

private suspend fun throwAdminDeleteUserAttributesErrorBody(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body stream is consumed here, so the wrapped response carrying these bytes is what the
    // later deserializers and the metadata step see.
    val responseBody = response.body.readAll()
    val wrappedResponse = response.withPayload(responseBody)
    val errorDetails: ErrorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, responseBody)
    } catch (e: Exception) {
        val ex = CognitoIdentityProviderException("Failed to parse response as 'awsJson1_1' error", e)
        setAseErrorMetadata(ex, wrappedResponse, null)
        throw ex
    }
    val code = errorDetails.code

    // The code is matched exactly, so "UserNotFoundException" goes to
    // UserNotFoundExceptionDeserializer. Any code outside these six falls back to the base
    // exception with the parsed message.
    val ex = when (code) {
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "UserNotFoundException" -> UserNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> CognitoIdentityProviderException(errorDetails.message)
    }
    setAseErrorMetadata(ex, wrappedResponse, errorDetails)
    throw ex
}
