/*
 * Reads the JSON response of the UpdateIdentityProvider call and turns error responses into typed
 * exceptions. parseIdentityProviderField walks the top-level object and fills the builder's
 * identityProvider from the "IdentityProvider" member. throwUpdateIdentityProviderError reads the
 * body once, gets the error code from it, then hands the same buffered bytes to a per-code
 * exception deserializer.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.CognitoIdentityProviderException
import aws.sdk.kotlin.services.cognitoidentityprovider.model.UpdateIdentityProviderResponse
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun parseIdentityProviderField(
    builder: UpdateIdentityProviderResponse.Builder,
    payload: ByteArray,
) {
    val deserializer = JsonDeserializer(payload)
    val identityProviderDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("IdentityProvider"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(identityProviderDescriptor)
    }
    val iterator = deserializer.deserializeStruct(objDescriptor)
    // findNextFieldIndex returns null at the end of the object, and fields that are not described
    // are skipped, so extra members in the response do not stop parsing.
    loop@while (true) {
        when (iterator.findNextFieldIndex()) {
            identityProviderDescriptor.index -> builder.identityProvider = deserializeIdentityProviderTypeDocument(deserializer)
            null -> break@loop
            else -> iterator.skipValue()
        }
    }
}

internal suspend fun throwUpdateIdentityProviderError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // The body stream has now been read, so the per-code deserializers and the metadata step get a
    // response that carries the buffered bytes instead.
    val wrappedResponse = response.withPayload(payload)

    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // If the error body cannot be parsed, a base service exception is still thrown, with
        // metadata from the response but null error details.
        throw CognitoIdentityProviderException("Failed to parse response as 'awsJson1_1' error", ex).also {
            setAseErrorMetadata(it, wrappedResponse, null)
        }
    }

    // Codes not listed here fall back to the base exception, which carries the parsed message.
    val ex = when (errorDetails.code) {
        "ConcurrentModificationException" -> ConcurrentModificationExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "UnsupportedIdentityProviderException" -> UnsupportedIdentityProviderExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> CognitoIdentityProviderException(errorDetails.message)
    }

    // Metadata is attached in every branch before the throw, so callers can read response details
    // from any of these exceptions.
    setAseErrorMetadata(ex, wrappedResponse, errorDetails)
    throw ex
}
