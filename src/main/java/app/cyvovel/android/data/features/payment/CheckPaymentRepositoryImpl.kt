/*
 * Fetches payment data (single payments, invoices, payment links, PDFs and payment profiles) from
 * PaymentApi and turns it into domain models. Each call goes through the shared request helper
 * with the NetworkHandler, a mapper from response entity to domain type, and an empty entity
 * passed as defaultResult. Invoice lists and payment-profile lists are held in in-memory caches
 * keyed by a request flag, and each cache has its own Mutex. getPaymentProfiles may issue several
 * calls in a row: it reads the list, fetches single profiles that lack card details, then
 * refetches the list into the cache, and clear() empties both caches.
 */
package app.cyvovel.android.data.features.payment

import app.cyvovel.android.data.common.MemoryCacheItem
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.common.request
import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.payment.entities.SinglePaymentsResponse
import app.cyvovel.android.data.features.payment.entities.TransactionLinkEntity
import app.cyvovel.android.data.features.payment.entities.TransactionStatusEntity
import app.cyvovel.android.data.features.payment.mapper.invoiceToTransaction
import app.cyvovel.android.data.features.payment.mapper.singlePaymentToTransaction
import app.cyvovel.android.data.features.payment.mapper.toPaymentStatus
import app.cyvovel.android.data.features.user.datasource.entities.InvoiceEntity
import app.cyvovel.android.data.features.user.datasource.entities.InvoicePdfEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserPaymentProfileEntity
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.payment.parsePaymentMethod
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.payment.toRequestEntity
import app.cyvovel.android.domain.features.payment.toUserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CheckPaymentRepositoryImpl(
    private val networkHandler: NetworkHandler,
    private val paymentApi: PaymentApi
) : PaymentRepository {

    /**
     * Keyed by the verifiedProfile flag, so verified and unverified profile lists are cached
     * separately; each entry holds the raw response entity, not the mapped domain list.
     */
    private var profilesCache =
        hashMapOf<Boolean, MemoryCacheItem<BasicResultEntity<List<UserPaymentProfileEntity>>>>()
    /**
     * Keyed by "open" for open-invoice requests and by null otherwise; the stored value has the
     * raw response type, so the open-status filter in the mapper does not narrow what is cached.
     */
    private var invoicesCache =
        hashMapOf<String?, MemoryCacheItem<BasicResultEntity<List<InvoiceEntity>>>>()
    /**
     * Each mutex is held for the whole read-check-request sequence, including network calls, so a
     * second caller for the same cache waits until the first has finished.
     */
    private val profilesMutex = Mutex()
    private val invoicesMutex = Mutex()

    /**
     * Reads the validation status of one single payment and converts its status field with
     * toPaymentStatus.
     */
    override suspend fun getSinglePayment(paymentId: String): PaymentStatus {
        return request(
            networkHandler = networkHandler,
            apiResponse = { paymentApi.getSinglePaymentValidationAsync(paymentId) },
            mapper = {
                it.status.toPaymentStatus()
            },
            defaultResult = TransactionStatusEntity()
        )
    }

    override suspend fun getInvoice(id: String): Transaction {
        return request(
            networkHandler = networkHandler,
            apiResponse = { paymentApi.getInvoiceAsync(id) },
            mapper = { invoiceToTransaction(it) },
            defaultResult = InvoiceEntity()
        )
    }

    /**
     * Refreshes from the network when fromCloud is set or when a fresh cached invoice has a status
     * listed in remote config; otherwise the cached entry is handed to request.
     */
    override suspend fun getInvoices(
        openInvoices: Boolean,
        fromCloud: Boolean
    ): List<Transaction> = invoicesMutex.withLock {

        // Example: openInvoices = true uses key "open", false uses the null key, which HashMap
        // accepts.
        val cacheId = if (openInvoices) "open" else null
        val cachedInvoices = invoicesCache.getOrPut(cacheId) { MemoryCacheItem() }
        // The remote config value is read as a comma-separated list with spaces removed, so "x, y"
        // becomes ["x", "y"].
        val showPaymentLinkItems = FirebaseRemoteConfig.getInstance().getString("show_payment_link_for_status")
            .replace(" ", "")
            .split(",")

        // True only when getIfFresh returns a result containing an invoice whose transactionStatus
        // is in that list; a null fresh value gives false.
        val showPaymentLink =
            cachedInvoices.getIfFresh()?.result
                ?.firstOrNull {
                    showPaymentLinkItems.contains(it.transactionStatus)
                } != null

        // One endpoint serves both keys; the open/all distinction exists only in the cache key and
        // the mapper filter.
        request(
            networkHandler = networkHandler,
            apiResponse = { paymentApi.getInvoicesAsync() },
            mapper = {
                (it.result ?: listOf()).filter {
                    // "OPEN".lowercase() is "open" and the comparison is case-sensitive, so only
                    // statuses equal to "open" pass; with openInvoices false every invoice passes.
                    !openInvoices || it.status == "OPEN".lowercase()
                }.map {
                    invoiceToTransaction(it)
                }
            },
            cache = cachedInvoices,
            defaultResult = BasicResultEntity(null, listOf<InvoiceEntity>()),
            updateCache = fromCloud || showPaymentLink
        )
    }

    /**
     * Sends paymentSuccessUrl under the "redirect_url" key and returns the checkoutUrl of the
     * created payment link.
     */
    override suspend fun payInvoice(id: String, paymentSuccessUrl: String): String? {
        return request(
            networkHandler = networkHandler,
            apiResponse = {
                paymentApi.createInvoicePaymentLinkAsync(
                    id, hashMapOf("redirect_url" to paymentSuccessUrl)
                )
            },
            mapper = { it.checkoutUrl },
            defaultResult = TransactionLinkEntity()
        )
    }

    override suspend fun getPaymentProfiles(
        fromCloud: Boolean,
        verifiedProfile: Boolean,
        method: String?
    ): List<UserPaymentProfile> {
        // The lock covers the first list request, any single-profile reloads and the second list
        // request; filtering by method happens after it is released.
        val result = profilesMutex.withLock {
            // retrieve the value from cache, or create a default one
            val cached = profilesCache.getOrPut(verifiedProfile) { MemoryCacheItem() }
            // A cached list with no verified profile, or a stale cache, forces a network load even
            // when fromCloud is false.
            val containsVerifiedPayment = cached.getIfFresh()?.result
                ?.firstOrNull { it.verified == true } != null

            val profiles = request(
                networkHandler = networkHandler,
                apiResponse = { paymentApi.getPaymentProfilesAsync(verified = verifiedProfile) },
                mapper = {
                    (it.result ?: listOf()).map { profile -> profile.toUserPaymentProfile() }
                },
                defaultResult = BasicResultEntity<List<UserPaymentProfileEntity>>(null, null),
                cache = cached,
                // load from network when requested or when no verified profile is cached
                updateCache = fromCloud || !containsVerifiedPayment
            )

            // reload newly created profiles without details, if any
            val emptyProfiles = profiles.filter {
                // A profile counts as incomplete when it is chargeable and has an id but no last4
                // value.
                it.chargeable == true && it.last4 == null && it.id != null
            }.mapNotNull {
                it.id
            }.map {
                // Each incomplete profile is fetched on its own through getPaymentProfile; the
                // fetched profiles serve only to decide whether the list is requested again.
                getPaymentProfile(it)
            }
            var networkProfiles = profiles
            // if any profile was reloaded, get the profiles from network again
            if (emptyProfiles.isNotEmpty()) {
                // The second request always has updateCache = true, so the cached entry is
                // overwritten with the list returned after the reloads.
                networkProfiles = request(
                    networkHandler = networkHandler,
                    apiResponse = { paymentApi.getPaymentProfilesAsync(verified = verifiedProfile) },
                    mapper = {
                        (it.result ?: listOf()).map { profile -> profile.toUserPaymentProfile() }
                    },
                    defaultResult = BasicResultEntity<List<UserPaymentProfileEntity>>(null, null),
                    cache = cached,
                    // update cached profiles
                    updateCache = true
                )
            }
            networkProfiles
        }

        // parsePaymentMethod turns the method string into the type compared with each profile's
        // method; with a null method every profile is returned.
        return if (method != null) {
            // filter the list by payment method
            val methodType = parsePaymentMethod(method)
            result.filter { it.method == methodType }
        } else {
            // return non filtered (may include multi types)
            result
        }
    }

    override suspend fun paySinglePayment(id: String, redirectUrl: String): String? {
        return request(
            networkHandler = networkHandler,
            apiResponse = {
                paymentApi.createSinglePaymentPaymentLinkAsync(
                    id, hashMapOf("redirect_url" to redirectUrl)
                )
            },
            mapper = { it.checkoutUrl },
            defaultResult = TransactionLinkEntity()
        )
    }

    /**
     * Locks the invoice cache first and then the profile cache, one at a time, so the method never
     * holds both mutexes together.
     */
    override suspend fun clear() {
        invoicesMutex.withLock { invoicesCache.clear() }
        profilesMutex.withLock { profilesCache.clear() }
    }

    override suspend fun cancelSinglePayment(id: String): String? {
        return request(
            networkHandler = networkHandler,
            apiResponse = { paymentApi.getSinglePaymentPdfAsync(id) },
            mapper = { it.pdfUrl },
            defaultResult = InvoicePdfEntity()
        )
    }

    /**
     * Maps every payment in the response with singlePaymentToTransaction; the default response
     * carries an empty payment list.
     */
    override suspend fun getSinglePayments(): List<Transaction> {
        return request(
            networkHandler = networkHandler,
            apiResponse = { paymentApi.getSinglePayments() },
            mapper = { response -> response.payments.map { singlePaymentToTransaction(it) } },
            defaultResult = SinglePaymentsResponse(listOf())
        )
    }

    /**
     * Returns only the pdfUrl field of the invoice URL response.
     */
    override suspend fun getInvoicePdf(id: String): String? {
        return request(
            networkHandler = networkHandler,
            apiResponse = { paymentApi.getInvoiceUrlAsync(id) },
            mapper = { it.pdfUrl },
            defaultResult = InvoicePdfEntity()
        )
    }

    /**
     * toRequestEntity builds one request body from the method, billing address, email and success
     * URL, and the created profile in the response is mapped back to a domain model.
     */
    override suspend fun createPaymentProfile(
        paymentMethod: String?,
        method: UserPaymentProfileType,
        billingInfo: UserAddress?,
        paymentEmail: String?,
        paymentSuccessUrl: String?
    ): UserPaymentProfile {
        return request(
            networkHandler = networkHandler,
            apiResponse = {
                paymentApi.createPaymentProfileAsync(
                    toRequestEntity(
                        paymentMethod,
                        method,
                        billingInfo,
                        paymentEmail,
                        paymentSuccessUrl
                    )
                )
            },
            mapper = { it.toUserPaymentProfile() },
            defaultResult = UserPaymentProfileEntity()
        )
    }

    /**
     * The body sets only verified, taken from isActive; the mapper returns true whenever it runs,
     * so any other result comes from request's own handling.
     */
    suspend fun activatePaymentProfile(id: String, isActive: Boolean): Boolean {
        return request(
            networkHandler = networkHandler,
            apiResponse = {
                paymentApi.activatePaymentProfileAsync(
                    id, UserPaymentProfileEntity(verified = isActive)
                )
            },
            mapper = { true },
            defaultResult = UserPaymentProfileEntity()
        )
    }

    /**
     * Returns true from the mapper once the delete response is mapped, without reading any field
     * from it.
     */
    override suspend fun deletePaymentProfile(id: String): Boolean {
        return request(
            networkHandler = networkHandler,
            apiResponse = { paymentApi.deletePaymentProfileAsync(id) },
            mapper = { true },
            defaultResult = UserPaymentProfileEntity()
        )
    }

    /**
     * Also used by getPaymentProfiles to fetch profiles that lack card details.
     */
    override suspend fun getPaymentProfile(id: String): UserPaymentProfile {
        return request(
            networkHandler = networkHandler,
            apiResponse = { paymentApi.getPaymentProfileAsync(id) },
            mapper = { it.toUserPaymentProfile() },
            defaultResult = UserPaymentProfileEntity()
        )
    }

    /**
     * Sends only the address fields of the profile; housenumber maps to houseNumber and
     * countryIsoCode to countryCode, and the mapper returns true once the response is mapped.
     */
    suspend fun updatePaymentProfileAddress(id: String, address: UserAddress): Boolean {
        return request(
            networkHandler = networkHandler,
            apiResponse = {
                paymentApi.updatePaymentProfileAsync(
                    id = id,
                    paymentProfileEntity = UserPaymentProfileEntity(
                        companyName = address.companyName,
                        zipCode = address.zipCode,
                        houseNumber = address.housenumber,
                        addition = address.addition,
                        street = address.street,
                        city = address.city,
                        countryCode = address.countryIsoCode
                    )
                )
            },
            mapper = { true },
            defaultResult = UserPaymentProfileEntity()
        )
    }

}
