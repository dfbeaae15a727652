/*
 * Collects query strings and, for each one, has the view model refresh the screen state; the text
 * itself is ignored.
 */
package app.cyvovel.android.presentation.features.support

import kotlinx.coroutines.flow.FlowCollector

class QueryEmittedCollector(
    private val model: SupportViewModel
) : FlowCollector<String> {
    override suspend fun emit(value: String): Unit = onQueryEmitted(value)

    private suspend fun onQueryEmitted(query: String): Unit = model.runUpdateScreenState()
}
