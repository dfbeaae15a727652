/*
 * Exposes the supported-documents request as an Rx Single by returning the service's property
 * unchanged.
 */
package com.ixsafen.api.client

import com.ixsafen.api.client.data.SupportedDocuments
import io.reactivex.rxjava3.core.Single

class SupportedDocumentsAPI internal constructor(private val ixsafenService: IxsafenService) {
    fun fetchSupportedDocuments(): Single<SupportedDocuments> {
        return ixsafenService.supportedDocuments
    }
}
