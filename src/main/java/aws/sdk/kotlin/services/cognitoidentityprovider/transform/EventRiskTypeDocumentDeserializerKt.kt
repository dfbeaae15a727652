/*
 * Reads an EventRiskType object from a Deserializer. A boolean field and two enum fields are
 * registered by JSON name in an object descriptor, and the struct is then scanned until
 * findNextFieldIndex returns null. Each recognised field is written to a builder, and any
 * unrecognised field is skipped. The builder is built at the end.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.transform

import aws.sdk.kotlin.services.cognitoidentityprovider.model.EventRiskType
import aws.sdk.kotlin.services.cognitoidentityprovider.model.RiskDecisionType
import aws.sdk.kotlin.services.cognitoidentityprovider.model.RiskLevelType
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeEventRiskType(deserializer: Deserializer): EventRiskType {
    val builder = EventRiskType.Builder()
    val CompromisedCredentialsDetected = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("CompromisedCredentialsDetected"))
    val RiskDecision = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("RiskDecision"))
    val RiskLevel = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("RiskLevel"))
    val EventRiskTypeDescriptors = SdkObjectDescriptor.build {
        field(CompromisedCredentialsDetected)
        field(RiskDecision)
        field(RiskLevel)
    }
    with(deserializer.deserializeStruct(EventRiskTypeDescriptors)) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // This is the only field in this struct read as a native boolean rather than as
                // text.
                CompromisedCredentialsDetected.index -> builder.compromisedCredentialsDetected = deserializeBoolean()
                // Both risk enums arrive as strings and are converted by their own fromValue. The
                // two conversions are independent, so either field may appear without the other.
                RiskDecision.index -> builder.riskDecision = RiskDecisionType.fromValue(deserializeString())
                RiskLevel.index -> builder.riskLevel = RiskLevelType.fromValue(deserializeString())
                // A null index means the object is exhausted, so the labelled break leaves the
                // outer loop and not just the when.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    // Fields that were absent stay unset on the builder.
    return builder.build()
}
