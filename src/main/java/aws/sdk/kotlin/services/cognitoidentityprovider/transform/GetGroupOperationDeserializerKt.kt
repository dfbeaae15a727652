/*
 * Holds the JSON parsing for GetGroup. populateBuilder walks a success body's top-level fields
 * into the response builder. handleErrorResponse reads an error body, matches its code to a typed
 * exception deserializer, and throws the result with error metadata attached.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.CognitoIdentityProviderException
import aws.sdk.kotlin.services.cognitoidentityprovider.model.GetGroupResponse
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun populateBuilder(builder: GetGroupResponse.Builder, payload: ByteArray) {
    val deserializer: Deserializer = JsonDeserializer(payload)
    val groupDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("Group"))
    val objectDescriptor = SdkObjectDescriptor.build {
        field(groupDescriptor)
    }
    val iterator = deserializer.deserializeStruct(objectDescriptor)
    deserialize@ while (true) {
        // Fields come back by index until null ends the struct. For {"Group":{...},"Extra":1} only
        // group is set and Extra is skipped, and a repeated Group key overwrites the earlier
        // value.
        when (iterator.findNextFieldIndex()) {
            groupDescriptor.index -> builder.group = deserializeGroup(deserializer)

            null -> break@deserialize
            else -> iterator.skipValue()
        }
    }
}

internal suspend fun handleErrorResponse(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body is read once here, and withPayload builds a response that carries those bytes so
    // the exception deserializers below can still read them.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val de = CognitoIdentityProviderException("Failed to parse response as 'awsJson1_1' error", ex)
        setAseErrorMetadata(de, wrappedResponse, null)
        throw de
    }

    // Codes outside the five listed fall back to a generic exception built from the parsed
    // message.
    val exception: CognitoIdentityProviderException = when (errorDetails.code) {
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer()
            .deserialize(context, wrappedResponse)
        "InternalErrorException" -> InternalErrorExceptionDeserializer()
            .deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer()
            .deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer()
            .deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer()
            .deserialize(context, wrappedResponse)
        else -> CognitoIdentityProviderException(errorDetails.message)
    }
    setAseErrorMetadata(exception, wrappedResponse, errorDetails)
    throw exception
}
