/*
 * Turns a ListUsersInGroup HTTP response into either a filled response builder or a thrown
 * exception. The parse function walks the JSON object one field at a time, setting the builder's
 * next token and user list and skipping any other field. It hands each user element to a separate
 * user deserializer. The error function reads the whole body once, pulls out the error code, and
 * maps known codes to typed exceptions.
 */
@file:JvmName("ListUsersInGroupOperationDeserializerKt")

package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.CognitoIdentityProviderException
import aws.sdk.kotlin.services.cognitoidentityprovider.model.ListUsersInGroupResponse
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

internal fun parseListUsersInGroupResponse(builder: ListUsersInGroupResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val NEXT_TOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val USERS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Users"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(NEXT_TOKEN_DESCRIPTOR)
        field(USERS_DESCRIPTOR)
    }
    val fields = deserializer.deserializeStruct(OBJ_DESCRIPTOR)
    // findNextFieldIndex returns null only when the object ends, so this loop runs until then.
    // Unknown fields are skipped so the reader stays in step with the JSON.
    loop@ while (true) {
        when (fields.findNextFieldIndex()) {
            NEXT_TOKEN_DESCRIPTOR.index -> builder.nextToken = fields.deserializeString()
            USERS_DESCRIPTOR.index -> {
                // A new list is built for each Users field. JSON nulls are read and then dropped,
                // so [user, null, user] gives a two-element list.
                val col = mutableListOf<aws.sdk.kotlin.services.cognitoidentityprovider.model.UserType>()
                val elements = deserializer.deserializeList(USERS_DESCRIPTOR)
                while (elements.hasNextElement()) {
                    if (elements.nextHasValue()) {
                        col.add(deserializeUserTypeDocument(deserializer))
                    } else {
                        elements.deserializeNull()
                    }
                }
                // An empty array sets an empty list. If the Users field is missing, users stays
                // unset.
                builder.users = col
            }
            // no further fields in the object
            null -> break@loop
            else -> fields.skipValue()
        }
    }
}

internal suspend fun throwListUsersInGroupError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body stream is read in full here. The wrapped response carries those bytes so each error
    // deserializer can read the payload again.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)

    // If the error body itself can't be parsed, a generic exception is thrown with the parse
    // failure as its cause. It gets metadata but no error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val parseError = CognitoIdentityProviderException("Failed to parse response as 'awsJson1_1' error", ex)
        setAseErrorMetadata(parseError, wrappedResponse, null)
        throw parseError
    }

    // Any code not listed, including a missing one, falls back to a generic exception that carries
    // only the parsed message.
    val ex: CognitoIdentityProviderException = when (errorDetails.code) {
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> CognitoIdentityProviderException(errorDetails.message)
    }

    // Metadata is attached to whichever exception was chosen. The function returns Nothing, so it
    // always ends by throwing.
    setAseErrorMetadata(ex, wrappedResponse, errorDetails)
    throw ex
}
