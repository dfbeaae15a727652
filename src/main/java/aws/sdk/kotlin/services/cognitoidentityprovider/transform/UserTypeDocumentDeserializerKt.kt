/*
 * Reads a JSON object describing a user into a UserType, filling a UserType.Builder field by field
 * and building it once the object ends. Seven field descriptors are registered on one object
 * descriptor, and deserializeStruct reports each key as an index that the when block routes to a
 * builder property. The two list fields hand each element to deserializeAttributeTypeDocument or
 * deserializeMfaOptionTypeDocument on the same deserializer, so each of those calls must consume
 * exactly one element. Keys that are not registered are skipped, and properties whose keys never
 * appear stay unassigned when build runs.
 */
@file:JvmName("UserTypeDocumentDeserializerKt")

package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.AttributeType
import aws.sdk.kotlin.services.cognitoidentityprovider.model.MfaOptionType
import aws.sdk.kotlin.services.cognitoidentityprovider.model.UserStatusType
import aws.sdk.kotlin.services.cognitoidentityprovider.model.UserType
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.Instant

internal fun deserializeUserTypeDocument(deserializer: Deserializer): UserType {
    val builder = UserType.Builder()
    val attributesDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Attributes"))
    val enabledDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("Enabled"))
    val mFAOptionsDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("MFAOptions"))
    val userCreateDateDescriptor = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("UserCreateDate"))
    val userLastModifiedDateDescriptor = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("UserLastModifiedDate"))
    val userStatusDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("UserStatus"))
    val usernameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Username"))

    // A descriptor must be registered here for findNextFieldIndex to report its index; one
    // declared above but left out would never match, and its key would fall through to skipValue.
    val descriptor = SdkObjectDescriptor.build {
        field(attributesDescriptor)
        field(enabledDescriptor)
        field(mFAOptionsDescriptor)
        field(userCreateDateDescriptor)
        field(userLastModifiedDateDescriptor)
        field(userStatusDescriptor)
        field(usernameDescriptor)
        
    }
    deserializer.deserializeStruct(descriptor) {
        loop@ while (true) {
            when (findNextFieldIndex()) {
                attributesDescriptor.index -> builder.attributes = deserializer.deserializeList(attributesDescriptor) {
                        val col0 = mutableListOf<AttributeType>()
                        while (hasNextElement()) {
                            // A null element is still read with deserializeNull so the
                            // deserializer moves past it, then continue drops it instead of adding
                            // it, so a JSON array [a, null, b] yields a list of two entries.
                            val el0 = if (nextHasValue()) {
                                    deserializeAttributeTypeDocument(deserializer)
                                    
                                } else {
                                    
                                    deserializeNull()
                                    continue
                                    
                                }
                            col0.add(el0)
                        }
                        col0
                    }
                enabledDescriptor.index -> builder.enabled = deserializeBoolean()
                // Elements are handled the same way as Attributes: null entries are read and
                // discarded, so the list can be shorter than the JSON array.
                mFAOptionsDescriptor.index -> builder.mfaOptions = deserializer.deserializeList(mFAOptionsDescriptor) {
                        val col0 = mutableListOf<MfaOptionType>()
                        while (hasNextElement()) {
                            val el0 = if (nextHasValue()) {
                                    deserializeMfaOptionTypeDocument(deserializer)
                                    
                                } else {
                                    
                                    deserializeNull()
                                    continue
                                    
                                }
                            col0.add(el0)
                        }
                        col0
                    }
                // The timestamp arrives as a JSON string and is handed to Instant.b as read.
                userCreateDateDescriptor.index -> builder.userCreateDate = Instant.b(deserializeString())
                userLastModifiedDateDescriptor.index -> builder.userLastModifiedDate = Instant.b(deserializeString())
                userStatusDescriptor.index -> builder.userStatus = deserializeString().let { UserStatusType.fromValue(it) }
                usernameDescriptor.index -> builder.username = deserializeString()
                // A null index means the object has ended; any other unmatched index is an unknown
                // key whose value is skipped so the next findNextFieldIndex call starts at a fresh
                // key.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
