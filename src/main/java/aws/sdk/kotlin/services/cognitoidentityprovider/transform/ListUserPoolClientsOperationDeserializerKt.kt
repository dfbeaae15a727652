/*
 * Turns a ListUserPoolClients HTTP response into either a filled response builder or a thrown
 * exception. deserializeBody passes the raw payload to readJsonPayload, which walks the top-level
 * JSON object and sets NextToken and UserPoolClients on the builder. deserializeError reads the
 * body once, reattaches those bytes to the response, and maps the error code to a typed exception.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.CognitoIdentityProviderException
import aws.sdk.kotlin.services.cognitoidentityprovider.model.ListUserPoolClientsResponse
import aws.sdk.kotlin.services.cognitoidentityprovider.model.UserPoolClientDescription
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

internal fun deserializeBody(builder: ListUserPoolClientsResponse.Builder, payload: ByteArray) {
    builder.readJsonPayload(payload)
}

private fun ListUserPoolClientsResponse.Builder.readJsonPayload(payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val nextTokenDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val userPoolClientsDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("UserPoolClients"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(nextTokenDescriptor)
        field(userPoolClientsDescriptor)
    }
    // Each descriptor gets an index when the object descriptor is built. findNextFieldIndex
    // returns the index of the next key, or null at the end of the object. Unknown keys are
    // skipped, so extra fields do not stop parsing.
    val iterator = deserializer.deserializeStruct(objDescriptor)
    loop@ while (true) {
        when (iterator.findNextFieldIndex()) {
            nextTokenDescriptor.index -> {
                nextToken = iterator.deserializeString()
            }
            userPoolClientsDescriptor.index -> {
                // Elements are read through the shared deserializer, so each element document is
                // parsed at the current position; the finished list replaces any earlier value.
                val elements = deserializer.deserializeList(userPoolClientsDescriptor)
                val list = mutableListOf<UserPoolClientDescription>()
                while (elements.hasNextElement()) {
                    if (elements.nextHasValue()) {
                        list.add(deserializeUserPoolClientDescriptionDocument(deserializer))
                    } else {
                        // null entries are consumed and skipped
                        elements.deserializeNull()
                    }
                }
                userPoolClients = list
            }
            null -> break@loop
            else -> {
                iterator.skipValue()
            }
        }
    }
}

internal suspend fun deserializeError(context: ExecutionContext, call: HttpResponse): Nothing = throwListUserPoolClientsError(context, call)

private suspend fun throwListUserPoolClientsError(context: ExecutionContext, call: HttpResponse): Nothing {
    val body = call.body
    // The body stream is read in full here, and withPayload reattaches those bytes so the typed
    // deserializers can parse the same content again.
    val bodyBytes = body.readAll()
    val wrappedResponse = call.withPayload(bodyBytes)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.headers, bodyBytes)
    } catch (ex: Exception) {
        throw CognitoIdentityProviderException("Failed to parse response as 'awsJson1_1' error", ex).also {
            setAseErrorMetadata(it, wrappedResponse, null)
        }
    }
    // Known codes get their own exception type; any other code becomes a plain
    // CognitoIdentityProviderException that carries only the parsed message.
    val error: CognitoIdentityProviderException = when (errorDetails.code) {
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> CognitoIdentityProviderException(errorDetails.message)
    }

    // Metadata is attached whichever branch chose the exception type, so callers can always read
    // the response details.
    setAseErrorMetadata(error, wrappedResponse, errorDetails)
    throw error
}
