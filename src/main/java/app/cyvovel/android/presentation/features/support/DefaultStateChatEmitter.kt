package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.data.features.support.ChatDetails
import kotlinx.coroutines.flow.FlowCollector

// Falls back to null when the upstream flow fails.
class DefaultStateChatEmitter : suspend (FlowCollector<ChatDetails?>, Throwable) -> Unit {
	/**
	 * The exception is dropped and the collector gets null chat details once.
	 */
	override suspend operator fun invoke(collector: FlowCollector<ChatDetails?>, exception: Throwable) {
		collector.emit(null)
	}
}
