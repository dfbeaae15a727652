/*
 * Encodes a StartUserImportJobRequest as a flat JSON object with the keys JobId and UserPoolId and
 * returns it as bytes for the request body.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.StartUserImportJobRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

/**
 * Public entry used by the operation serializer. It only delegates, and a new JsonSerializer is
 * created on every call, so requests share no serializer state.
 */
public fun serializeStartUserImportJobRequest(context: ExecutionContext, input: StartUserImportJobRequest): ByteArray {
    return serializeToJson(context, input)
}

private fun serializeToJson(context: ExecutionContext, input: StartUserImportJobRequest): ByteArray {
    val serializer = JsonSerializer()
    val JobId_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("JobId"))
    val UserPoolId_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("UserPoolId"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(JobId_DESCRIPTOR)
        field(UserPoolId_DESCRIPTOR)
    }
    serializer.beginStruct(OBJ_DESCRIPTOR).apply {
        // A null property is left out of the object instead of being written as JSON null. If both
        // properties are null, the result is an empty object.
        input.jobId?.let { field(JobId_DESCRIPTOR, it) }
        input.userPoolId?.let { field(UserPoolId_DESCRIPTOR, it) }
    }.endStruct()
    return serializer.toByteArray()
}
