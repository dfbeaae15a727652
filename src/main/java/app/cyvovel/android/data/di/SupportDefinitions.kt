/*
 * Registers a Koin factory returning Zendesk Support's request provider, or null when no provider
 * exists.
 */
package app.cyvovel.android.data.di

import org.koin.core.module.Module

import zendesk.support.Support

internal object SupportDefinitions {

    fun Module.defineSupport() {
        factory { Support.INSTANCE.provider()?.requestProvider() }
    }

}
