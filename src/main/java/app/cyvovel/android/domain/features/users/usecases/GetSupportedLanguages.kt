/*
 * Builds the supported-language list from the user repository's documents and flags the entry
 * whose code matches the current user's language.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.SupportedLanguage

class GetSupportedLanguages (
    private val userRepository: UserRepository
): UseCase<List<SupportedLanguage>, UseCase.None>() {

    override suspend fun execute(params: None): List<SupportedLanguage> {
        val currentLanguage = userRepository.getUser().language
        val documents = userRepository.getUserDocuments()
        // Mark the entry matching the user's current language as selected
        documents.map {
            // The comparison ignores case, so "EN" matches "en"; if nothing matches, every entry
            // ends up unselected, and the list from map is discarded because the entries are
            // changed in place.
            it.selected = it.code.equals(currentLanguage, true)
        }

        return documents

    }
}
