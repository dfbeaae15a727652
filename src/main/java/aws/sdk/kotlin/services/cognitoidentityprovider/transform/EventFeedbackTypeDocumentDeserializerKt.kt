/*
 * Turns one EventFeedbackType object from a Deserializer into a model value. The code first
 * declares three field descriptors, each keyed by its JSON name, and groups them into one object
 * descriptor. It then walks the struct field by field, storing each matched value on a builder.
 * The builder is built once the input has no more fields.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.EventFeedbackType
import aws.sdk.kotlin.services.cognitoidentityprovider.model.FeedbackValueType
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.Instant

internal fun deserializeEventFeedbackType(deserializer: Deserializer): EventFeedbackType {
    val builder = EventFeedbackType.Builder()
    val FeedbackDate = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("FeedbackDate"))
    val FeedbackValue = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("FeedbackValue"))
    val Provider = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Provider"))
    val EventFeedbackTypeDescriptors = SdkObjectDescriptor.build {
        field(FeedbackDate)
        field(FeedbackValue)
        field(Provider)
    }
    with(deserializer.deserializeStruct(EventFeedbackTypeDescriptors)) {
        loop@while (true) {
            // Each pass asks for the next field's index. The else branch catches any name with no
            // descriptor here, and skipValue consumes that value so the next field is read from
            // the right position.
            when (findNextFieldIndex()) {
                // The date arrives as a string and is passed to Instant.b. FeedbackValue text is
                // mapped to its enum by FeedbackValueType.fromValue.
                FeedbackDate.index -> builder.feedbackDate = Instant.b(deserializeString())
                FeedbackValue.index -> builder.feedbackValue = FeedbackValueType.fromValue(deserializeString())
                Provider.index -> builder.provider = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    // Any field missing from the input stays unset on the builder.
    return builder.build()
}
