/*
 * Turns a StartUserImportJob HTTP response into either a filled response builder or a thrown
 * exception. On success the raw body bytes go to a JSON struct reader that sets only the
 * UserImportJob field and skips every other key. On error the whole body is read once and attached
 * back onto the response. The error code is then parsed from the headers and body. The matching
 * exception is thrown with AWS error metadata attached.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.CognitoIdentityProviderException
import aws.sdk.kotlin.services.cognitoidentityprovider.model.StartUserImportJobResponse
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
 * Public entry point for the success path. It only forwards to the private struct reader, so the
 * builder is changed in place and nothing is returned.
 */
public fun deserializeStartUserImportJobBody(builder: StartUserImportJobResponse.Builder, body: ByteArray) {
    return deserializeUserImportJob(builder, body)
}

/**
 * The return type Nothing means every path through this function ends in a throw. Callers can
 * therefore use it as the value of an expression branch.
 */
public suspend fun handleStartUserImportJobError(context: ExecutionContext, response: HttpResponse): Nothing {
    return throwStartUserImportJobError(context, response)
}

private fun deserializeUserImportJob(builder: StartUserImportJobResponse.Builder, body: ByteArray) {
    val deserializer = JsonDeserializer(body)
    // This is the only field declared, so it is the only index that findNextFieldIndex can match
    // to a known key.
    val UserImportJob_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("UserImportJob"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(UserImportJob_DESCRIPTOR)
    }
    val iterator = deserializer.deserializeStruct(OBJ_DESCRIPTOR)
    // Keys are read until the iterator returns null at the end of the object. Unknown keys take
    // the else branch and are skipped, so extra response fields do not cause a failure.
    loop@while (true) {
        when (iterator.findNextFieldIndex()) {
            // If the key appears more than once, each read assigns the builder again, so the last
            // value wins.
            UserImportJob_DESCRIPTOR.index -> builder.userImportJob = deserializeUserImportJobTypeDocument(deserializer)
            null -> break@loop
            else -> iterator.skipValue()
        }
    }
}

private suspend fun throwStartUserImportJobError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body
    // The body is read fully into memory, and withPayload rebuilds the response around those
    // bytes. This lets the error-code parse and the chosen exception deserializer both see the
    // same payload.
    val body = payload.readAll()
    val wrappedResponse = response.withPayload(body)
    // If the error cannot be parsed, a generic service exception is thrown with the original cause
    // and with null error details in its metadata.
    val errDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, body)
    } catch (ex: Exception) {
        val message = "Failed to parse response as 'awsJson1_1' error"
        throw CognitoIdentityProviderException(message, cause = ex).also {
            setAseErrorMetadata(it, wrappedResponse, null)
        }
    }

    // The error code selects the matching modeled exception; unknown codes fall back to the service exception
    val e = when (errDetails.code) {
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "PreconditionNotMetException" -> PreconditionNotMetExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> CognitoIdentityProviderException(errDetails.message)
    }

    // Metadata is attached to whichever exception was chosen, including the fallback, just before
    // it is thrown.
    setAseErrorMetadata(e, wrappedResponse, errDetails)
    throw e
}
