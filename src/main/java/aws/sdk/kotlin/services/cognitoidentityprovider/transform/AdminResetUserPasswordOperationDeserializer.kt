/*
 * Converts a failed AdminResetUserPassword HTTP response into a thrown exception. The body is read
 * once and wrapped back into a response copy. The error code is parsed from the headers and body,
 * then routed to a matching per-error deserializer, or to a generic service exception when the
 * code is unknown. Every path ends in a throw, so the public entry point returns Nothing.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.CognitoIdentityProviderException
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

/**
 * The Nothing return type lets callers use this as the last expression of an error branch, since
 * it never returns normally.
 */
suspend fun throwAdminResetUserPasswordError(context: ExecutionContext, response: HttpResponse): Nothing = throwAdminResetUserPasswordErrorImpl(context, response)

private suspend fun throwAdminResetUserPasswordErrorImpl(context: ExecutionContext, response: HttpResponse): Nothing {
    val body = response.body.readAll()
    // The body has been consumed, so the error deserializers get a response that carries it again
    val errorResponse = response.withPayload(body)
    // If the headers and body can't be parsed into error details, the code is unknown, so the
    // cause is wrapped in a generic service exception and thrown with null details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, body)
    } catch (ex: Exception) {
        val ex = CognitoIdentityProviderException("Failed to parse response as 'awsJson1_1' error", ex)
        setAseErrorMetadata(ex, errorResponse, null)
        throw ex
    }

    // Picks the exception type from the parsed error code; for example, "UserNotFoundException"
    // goes to UserNotFoundExceptionDeserializer. Thirteen codes are matched exactly and
    // case-sensitively, and a new deserializer instance is built for each call. Any other code
    // falls back to a generic exception carrying only the parsed message.
    val ex = when (errorDetails.code) {
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, errorResponse)
        "InvalidEmailRoleAccessPolicyException" -> InvalidEmailRoleAccessPolicyExceptionDeserializer().deserialize(
            context,
            errorResponse
        )
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, errorResponse)
        "InvalidLambdaResponseException" -> InvalidLambdaResponseExceptionDeserializer().deserialize(
            context,
            errorResponse
        )
        "InvalidSmsRoleAccessPolicyException" -> InvalidSmsRoleAccessPolicyExceptionDeserializer().deserialize(
            context,
            errorResponse
        )
        "InvalidSmsRoleTrustRelationshipException" -> InvalidSmsRoleTrustRelationshipExceptionDeserializer().deserialize(
            context,
            errorResponse
        )
        "UserNotFoundException" -> UserNotFoundExceptionDeserializer().deserialize(context, errorResponse)
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, errorResponse)
        "UserLambdaValidationException" -> UserLambdaValidationExceptionDeserializer().deserialize(
            context,
            errorResponse
        )
        "UnexpectedLambdaException" -> UnexpectedLambdaExceptionDeserializer().deserialize(context, errorResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, errorResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, errorResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, errorResponse)
        else -> CognitoIdentityProviderException(errorDetails.message)
    }
    // Metadata is attached after the exception is built, so specific and fallback exceptions both
    // get the response and the parsed details.
    setAseErrorMetadata(ex, errorResponse, errorDetails)
    throw ex
}
