/*
 * Writes a VerificationMessageTemplateType as a JSON object, using the same six key names that the
 * matching document deserializer reads. All six descriptors are registered before serializeStruct
 * runs, and inside the struct each property is written only when it is non-null.
 */
@file:JvmName("VerificationMessageTemplateTypeDocumentSerializerKt")

package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.VerificationMessageTemplateType
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal fun serializeVerificationMessageTemplateTypeDocument(serializer: Serializer, input: VerificationMessageTemplateType) {
    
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
    // Fields are written in a different order from their registration, SmsMessage first; each
    // field call carries its own descriptor, so every key stays paired with its own value whatever
    // the order.
    serializer.serializeStruct(descriptor) {
        input.smsMessage?.let {
                field(smSMessageDescriptor, it)
            }
        input.emailMessage?.let {
                field(emailMessageDescriptor, it)
            }
        input.emailSubject?.let {
                field(emailSubjectDescriptor, it)
            }
        input.emailMessageByLink?.let {
                field(emailMessageByLinkDescriptor, it)
            }
        input.emailSubjectByLink?.let {
                field(emailSubjectByLinkDescriptor, it)
            }
        // The enum is written as its value string, the same form that
        // DefaultEmailOptionType.fromValue takes back on deserialization.
        input.defaultEmailOption?.let {
                field(defaultEmailOptionDescriptor, it.value)
            }
    }
}
