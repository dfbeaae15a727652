/*
 * Builds an OpenChat effect from the issue, the view model's vehicle, and the user and trip held
 * in Ref boxes.
 */
package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.data.features.support.SupportIssue
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.models.User
import kotlin.jvm.internal.Ref

class OpenChatEffectProvider(
    private val issue: SupportIssue,
    private val userRef: Ref.ObjectRef<User>,
    private val model: SupportViewModel,
    private val tripRef: Ref.ObjectRef<Trip>
) : () -> SupportContract.Effect {
    /**
     * The refs and the vehicle are read when invoke runs, not at construction, so values put into
     * them after this object is made are the ones sent.
     */
    override fun invoke() = SupportContract.Effect.OpenChat(
        selectedIssue = issue,
        user = userRef.element,
        vehicle = model.vehicle,
        trip = tripRef.element
    )
}
