/*
 * Plain summary of one support chat, without Gson key annotations.
 */
package app.cyvovel.android.data.features.support

data class ChatDetails(
    val id: String,
    val status: String,
    val date: String,
    val lastMessage: String,
    val isNew: Boolean,
    val isManyChats: Boolean
)
