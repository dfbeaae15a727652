/*
 * Fetches the SDK configuration by returning the API service's Single unchanged; class and method
 * are open for overriding.
 */
package com.ixsafen.android.sdk.capture.config

import com.ixsafen.android.sdk.capture.network.IxsafenApiService
import com.ixsafen.api.client.data.SdkConfiguration

import io.reactivex.Single

internal open class SDKConfigRepository (
    private val ixsafenAPI: IxsafenApiService
){
    open fun get(): Single<SdkConfiguration> {
        return ixsafenAPI.getSDKConfig()
    }
}
