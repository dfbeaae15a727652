/*
 * Parses ListGroups success bodies and error bodies for the Cognito identity provider client.
 * deserializeInto feeds a success payload to a streaming JSON reader, which fills the builder's
 * groups list and nextToken. throwListGroupsError reads an error body once and extracts its code
 * and message. It then maps known codes to dedicated exception deserializers and throws the result
 * with error metadata attached.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.CognitoIdentityProviderException
import aws.sdk.kotlin.services.cognitoidentityprovider.model.GroupType
import aws.sdk.kotlin.services.cognitoidentityprovider.model.ListGroupsResponse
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

/**
 * Mutates the caller's builder in place, so fields absent from the JSON keep whatever value the
 * builder already held.
 */
internal fun deserializeInto(builder : ListGroupsResponse.Builder, payload: ByteArray) {
    builder.apply {
      deserializeJsonPayload(this,payload)
    }
}

internal suspend fun throwListGroupsError(context: ExecutionContext, response:HttpResponse): Nothing {
    val payloadBytes = response.body.readAll()

    // the body has been consumed, so pass on a response that carries the read payload
    val wrappedResponse = response.withPayload(payloadBytes)
    // If the body cannot be read as a JSON error, a generic exception that wraps the parse failure
    // is thrown instead. It carries response metadata but no error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payloadBytes)
    } catch (ex: Exception) {
        val e2 = CognitoIdentityProviderException("Failed to parse response as 'awsJson1_1' error", ex)
        setAseErrorMetadata(e2, wrappedResponse, null)
        throw e2
    }

    // Codes are matched as exact strings. Any code not listed falls back to a base exception that
    // carries only the parsed message.
    val exception = when (errorDetails.code) {
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> {
            CognitoIdentityProviderException(errorDetails.message)
        }
    }

    // Metadata is attached after the exception is chosen, so every branch, including the fallback,
    // receives the response and the parsed error details.
    setAseErrorMetadata(exception, wrappedResponse, errorDetails)

    throw exception
}

private fun deserializeJsonPayload(builder : ListGroupsResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // Descriptors are rebuilt on each call. The object descriptor gives each field an index, and
    // findNextFieldIndex returns that index when it reaches the matching JSON key.
    val GROUPS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Groups"))
    val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(GROUPS_DESCRIPTOR)
        field(NEXTTOKEN_DESCRIPTOR)
    }

    // Parse the object
    deserializer.deserializeStruct(OBJ_DESCRIPTOR).apply {
        while (true) {
            when (findNextFieldIndex()) {
                GROUPS_DESCRIPTOR.index -> {
                    // A fresh list is created for each Groups occurrence, so a repeated Groups key
                    // replaces the earlier values instead of appending to them.
                    val tmp0 = mutableListOf<GroupType>()
                    val elements = deserializer.deserializeList(GROUPS_DESCRIPTOR)
                    while (elements.hasNextElement()) {
                        // Null array entries are consumed but not added, so [g1, null, g2] yields
                        // a two-item list.
                        if (elements.nextHasValue()) {
                            tmp0.add(deserializeGroupType(deserializer))
                        } else {
                            elements.deserializeNull()
                        }
                    }
                    builder.groups = tmp0
                }
                NEXTTOKEN_DESCRIPTOR.index -> builder.nextToken = deserializeString()
                // A null index marks the end of the object and exits the loop. Unknown keys fall
                // to skipValue, so extra fields in the response do not make parsing fail.
                null -> break // end of object
                else -> skipValue()
            }
        }
    }
}
