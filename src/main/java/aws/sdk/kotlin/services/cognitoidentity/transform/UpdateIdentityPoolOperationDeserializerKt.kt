/*
 * Parses replies to the identity pool update call. parseIntoBuilder runs a successful JSON body
 * through a field loop that looks each key up in a set of descriptors and fills an
 * UpdateIdentityPoolResponse.Builder. handleErrorResponse reads a failed body, pulls an error code
 * out of it and throws the matching exception with response metadata attached. The JvmName
 * annotation names the JVM class that holds these top-level functions, so Java callers see them on
 * UpdateIdentityPoolOperationDeserializerKt.
 */
@file:JvmName("UpdateIdentityPoolOperationDeserializerKt")

package aws.sdk.kotlin.services.cognitoidentity.transform

import aws.sdk.kotlin.services.cognitoidentity.model.CognitoIdentityException
import aws.sdk.kotlin.services.cognitoidentity.model.CognitoIdentityProvider
import aws.sdk.kotlin.services.cognitoidentity.model.UpdateIdentityPoolResponse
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
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeMap
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/**
 * Entry point for the success path; it only forwards to the private JSON parser, so the caller
 * supplies the builder and reads its result from that same builder.
 */
fun parseIntoBuilder(builder: UpdateIdentityPoolResponse.Builder, payload: ByteArray) {
    deserializeOutputPayload(builder, payload)
}

/**
 * The Nothing return type means every call ends in a throw, which is why the caller can write it
 * as a return of any type.
 */
suspend fun handleErrorResponse(context: ExecutionContext, response: HttpResponse): Nothing {
    throwUpdateIdentityPoolError(context, response)
}

/**
 * payload deserializers
 */
private fun deserializeOutputPayload(builder: UpdateIdentityPoolResponse.Builder, payload: ByteArray) {
    // The descriptors are rebuilt on every call. The struct loop below matches each JSON key to
    // the index the object descriptor gives that field.
    val deserializer: Deserializer = JsonDeserializer(payload)
    val ALLOWCLASSICFLOW_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("AllowClassicFlow"))
    val ALLOWUNAUTHENTICATEDIDENTITIES_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("AllowUnauthenticatedIdentities"))
    val COGNITOIDENTITYPROVIDERS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("CognitoIdentityProviders"))
    val DEVELOPERPROVIDERNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DeveloperProviderName"))
    val IDENTITYPOOLID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("IdentityPoolId"))
    val IDENTITYPOOLNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("IdentityPoolName"))
    val IDENTITYPOOLTAGS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("IdentityPoolTags"))
    val OPENIDCONNECTPROVIDERARNS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("OpenIdConnectProviderARNs"))
    val SAMLPROVIDERARNS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("SamlProviderARNs"))
    val SUPPORTEDLOGINPROVIDERS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("SupportedLoginProviders"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ALLOWCLASSICFLOW_DESCRIPTOR)
        field(ALLOWUNAUTHENTICATEDIDENTITIES_DESCRIPTOR)
        field(COGNITOIDENTITYPROVIDERS_DESCRIPTOR)
        field(DEVELOPERPROVIDERNAME_DESCRIPTOR)
        field(IDENTITYPOOLID_DESCRIPTOR)
        field(IDENTITYPOOLNAME_DESCRIPTOR)
        field(IDENTITYPOOLTAGS_DESCRIPTOR)
        field(OPENIDCONNECTPROVIDERARNS_DESCRIPTOR)
        field(SAMLPROVIDERARNS_DESCRIPTOR)
        field(SUPPORTEDLOGINPROVIDERS_DESCRIPTOR)
    }

    // findNextFieldIndex returns null at the end of the object, which breaks the loop. Any index
    // not matched by a branch goes to skipValue, so unexpected keys in the reply are ignored.
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        while (true) {
            when (findNextFieldIndex()) {
                ALLOWCLASSICFLOW_DESCRIPTOR.index -> builder.allowClassicFlow = deserializeBoolean()
                ALLOWUNAUTHENTICATEDIDENTITIES_DESCRIPTOR.index -> builder.allowUnauthenticatedIdentities = deserializeBoolean()
                COGNITOIDENTITYPROVIDERS_DESCRIPTOR.index -> builder.cognitoIdentityProviders = deserializer.deserializeList(COGNITOIDENTITYPROVIDERS_DESCRIPTOR) {
                    val col0 = mutableListOf<CognitoIdentityProvider>()
                    while (hasNextElement()) {
                        // A null element is consumed by deserializeNull and then dropped by
                        // continue, so the JSON list [p1, null, p2] yields a two-element list.
                        val el0 = if (nextHasValue()) { deserializeCognitoIdentityProviderDocument(deserializer) } else { deserializeNull(); continue }
                        col0.add(el0)
                    }
                    col0
                }
                DEVELOPERPROVIDERNAME_DESCRIPTOR.index -> builder.developerProviderName = deserializeString()
                IDENTITYPOOLID_DESCRIPTOR.index -> builder.identityPoolId = deserializeString()
                IDENTITYPOOLNAME_DESCRIPTOR.index -> builder.identityPoolName = deserializeString()
                IDENTITYPOOLTAGS_DESCRIPTOR.index -> builder.identityPoolTags = deserializer.deserializeMap(IDENTITYPOOLTAGS_DESCRIPTOR) {
                    val col0 = mutableMapOf<String, String>()
                    while (hasNextEntry()) {
                        val k0 = key()
                        // An entry with a null value is read and then skipped, so
                        // {"a":"x","b":null} becomes {a=x}. A repeated key keeps its last value
                        // because the assignment overwrites the earlier one.
                        val v0 = if (nextHasValue()) { deserializeString() } else { deserializeNull(); continue }
                        col0[k0] = v0
                    }
                    col0
                }
                OPENIDCONNECTPROVIDERARNS_DESCRIPTOR.index -> builder.openIdConnectProviderARNs = deserializer.deserializeList(OPENIDCONNECTPROVIDERARNS_DESCRIPTOR) {
                    val col0 = mutableListOf<String>()
                    while (hasNextElement()) {
                        // The same null-dropping rule as in the provider list: ["arn1", null]
                        // becomes a one-element list.
                        val el0 = if (nextHasValue()) { deserializeString() } else { deserializeNull(); continue }
                        col0.add(el0)
                    }
                    col0
                }
                SAMLPROVIDERARNS_DESCRIPTOR.index -> builder.samlProviderARNs = deserializer.deserializeList(SAMLPROVIDERARNS_DESCRIPTOR) {
                    val col0 = mutableListOf<String>()
                    while (hasNextElement()) {
                        val el0 = if (nextHasValue()) { deserializeString() } else { deserializeNull(); continue }
                        col0.add(el0)
                    }
                    col0
                }
                SUPPORTEDLOGINPROVIDERS_DESCRIPTOR.index -> builder.supportedLoginProviders = deserializer.deserializeMap(SUPPORTEDLOGINPROVIDERS_DESCRIPTOR) {
                    val col0 = mutableMapOf<String, String>()
                    while (hasNextEntry()) {
                        val k0 = key()
                        val v0 = if (nextHasValue()) { deserializeString() } else { deserializeNull(); continue }
                        col0[k0] = v0
                    }
                    col0
                }
                null -> break
                else -> skipValue()
            }
        }
    }
}

/**
 * Error event deserializers
 */

private suspend fun throwUpdateIdentityPoolError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body is read once here, and wrappedResponse carries those bytes on to the per-code
    // deserializers and to the metadata calls.
    val body = response.body.readAll()
    val wrappedResponse = response.withPayload(body)
    // If the error body itself cannot be parsed, a generic CognitoIdentityException wraps the
    // parse failure. It gets metadata with null error details and is thrown right away, skipping
    // the code lookup.
    val baseError = try {
        RestJsonErrorDeserializer.deserialize(response.headers, body)
    } catch(ex: Exception) {
        val e = CognitoIdentityException("Failed to parse response as 'awsJson1_1' error", ex)
        setAseErrorMetadata(e, wrappedResponse, null)
        throw e
    }
    // The parsed error code picks the exception type. Any code not listed here becomes a plain
    // CognitoIdentityException that carries only the parsed message.
    val error = when (baseError.code) {
        "ConcurrentModificationException" -> ConcurrentModificationExceptionDeserializer().deserialize(context, wrappedResponse)
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceConflictException" -> ResourceConflictExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> CognitoIdentityException(baseError.message)
    }
    // Metadata is attached only after the type is chosen, so every thrown error, typed or generic,
    // carries the response and the parsed error details.
    setAseErrorMetadata(error, wrappedResponse, baseError)
    throw error
}
