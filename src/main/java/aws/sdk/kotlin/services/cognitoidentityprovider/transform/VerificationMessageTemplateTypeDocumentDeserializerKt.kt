/*
 * Reads a JSON object into a VerificationMessageTemplateType, mapping six keys to builder
 * properties and building the result once the object ends. The descriptors are registered on the
 * object descriptor so deserializeStruct can report each key as an index, and the when block
 * routes that index to its builder property. Five keys are plain strings; DefaultEmailOption is
 * read as a string and converted through DefaultEmailOptionType.fromValue. Unregistered keys are
 * skipped, and absent keys leave their properties unassigned.
 */
@file:JvmName("VerificationMessageTemplateTypeDocumentDeserializerKt")

package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.DefaultEmailOptionType
import aws.sdk.kotlin.services.cognitoidentityprovider.model.VerificationMessageTemplateType
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeVerificationMessageTemplateTypeDocument(deserializer: Deserializer): VerificationMessageTemplateType {
    val builder = VerificationMessageTemplateType.Builder()
    val defaultEmailOptionDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("DefaultEmailOption"))
    val emailMessageDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("EmailMessage"))
    val emailMessageByLinkDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("EmailMessageByLink"))
    val emailSubjectDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("EmailSubject"))
    val emailSubjectByLinkDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("EmailSubjectByLink"))
    val smSMessageDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SmsMessage"))

    val descriptor = SdkObjectDescriptor.build {
        field(defaultEmailOptionDescriptor)
        field(emailMessageDescriptor)
        field(emailMessageByLinkDescriptor)
        field(emailSubjectDescriptor)
        field(emailSubjectByLinkDescriptor)
        field(smSMessageDescriptor)
        
    }
    deserializer.deserializeStruct(descriptor) {
        loop@ while (true) {
            when (findNextFieldIndex()) {
                // The enum is read with deserializeString and only then mapped through
                // DefaultEmailOptionType.fromValue; its descriptor's SerialKind.Enum does not
                // change how the value is read here.
                defaultEmailOptionDescriptor.index -> builder.defaultEmailOption = deserializeString().let { DefaultEmailOptionType.fromValue(it) }
                emailMessageDescriptor.index -> builder.emailMessage = deserializeString()
                emailMessageByLinkDescriptor.index -> builder.emailMessageByLink = deserializeString()
                emailSubjectDescriptor.index -> builder.emailSubject = deserializeString()
                emailSubjectByLinkDescriptor.index -> builder.emailSubjectByLink = deserializeString()
                smSMessageDescriptor.index -> builder.smsMessage = deserializeString()
                // When findNextFieldIndex returns null the object is finished and the loop exits,
                // and build then runs with whatever fields were seen.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
