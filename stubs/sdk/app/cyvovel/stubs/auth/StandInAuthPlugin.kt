// Stand-in for the Cognito sign-in service: an Amplify auth plugin with an in-memory user store and token registry.
package app.cyvovel.stubs.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.amplifyframework.auth.AWSCognitoUserPoolTokens
import com.amplifyframework.auth.AWSCredentials
import com.amplifyframework.auth.AuthCodeDeliveryDetails
import com.amplifyframework.auth.AuthDevice
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthPlugin
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthUser
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.cognito.exceptions.service.CodeMismatchException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotConfirmedException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotFoundException
import com.amplifyframework.auth.cognito.exceptions.service.UsernameExistsException
import com.amplifyframework.auth.exceptions.NotAuthorizedException
import com.amplifyframework.auth.exceptions.SignedOutException
import com.amplifyframework.auth.options.AuthConfirmResetPasswordOptions
import com.amplifyframework.auth.options.AuthConfirmSignInOptions
import com.amplifyframework.auth.options.AuthConfirmSignUpOptions
import com.amplifyframework.auth.options.AuthFetchSessionOptions
import com.amplifyframework.auth.options.AuthResendSignUpCodeOptions
import com.amplifyframework.auth.options.AuthResendUserAttributeConfirmationCodeOptions
import com.amplifyframework.auth.options.AuthResetPasswordOptions
import com.amplifyframework.auth.options.AuthSignInOptions
import com.amplifyframework.auth.options.AuthSignOutOptions
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.options.AuthUpdateUserAttributeOptions
import com.amplifyframework.auth.options.AuthUpdateUserAttributesOptions
import com.amplifyframework.auth.options.AuthWebUISignInOptions
import com.amplifyframework.auth.result.AuthResetPasswordResult
import com.amplifyframework.auth.result.AuthSessionResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignOutResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.auth.result.AuthUpdateAttributeResult
import com.amplifyframework.auth.result.step.AuthNextResetPasswordStep
import com.amplifyframework.auth.result.step.AuthNextSignInStep
import com.amplifyframework.auth.result.step.AuthNextSignUpStep
import com.amplifyframework.auth.result.step.AuthNextUpdateAttributeStep
import com.amplifyframework.auth.result.step.AuthResetPasswordStep
import com.amplifyframework.auth.result.step.AuthSignInStep
import com.amplifyframework.auth.result.step.AuthSignUpStep
import com.amplifyframework.auth.result.step.AuthUpdateAttributeStep
import com.amplifyframework.core.Action
import com.amplifyframework.core.Consumer
import org.json.JSONObject
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The users, codes and tokens of the sign-in stand-in. Codes are made per request; a test or the
 * start command reads them with [lastCode]. The backend stand-in checks bearer tokens with [userForToken].
 */
object StandInAuth {

    class User(
        val username: String,
        var password: String,
        val sub: String = UUID.randomUUID().toString(),
        val attributes: MutableMap<String, String> = ConcurrentHashMap(),
        var confirmed: Boolean = false,
        var mfa: Boolean = false,
    )

    private val random = SecureRandom()
    private val users = ConcurrentHashMap<String, User>()
    private val codes = ConcurrentHashMap<String, String>()
    private val lastCodes = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, String>()

    @Volatile internal var signedIn: User? = null
    @Volatile internal var accessToken: String? = null
    @Volatile internal var pendingMfa: User? = null

    fun user(username: String): User? = users[username.lowercase()]

    /** Adds a confirmed user, for seed data and tests. */
    fun addUser(username: String, password: String, attributes: Map<String, String> = emptyMap(), mfa: Boolean = false): User =
        User(username, password, confirmed = true, mfa = mfa).also {
            it.attributes["email"] = username
            it.attributes["email_verified"] = "true"
            it.attributes["sub"] = it.sub
            it.attributes.putAll(attributes)
            users[username.lowercase()] = it
        }

    internal fun create(user: User) {
        users[user.username.lowercase()] = user
    }

    /** The last code sent to this user (sign-up, sign-in, reset or attribute), or null. */
    fun lastCode(username: String): String? = lastCodes[username.lowercase()]

    /** The username that this access token was issued to, while it is valid. */
    fun userForToken(token: String?): String? = token?.let { tokens[it] }

    /** The user signed in on this device, if any. */
    fun currentUser(): User? = signedIn

    /** Makes a code and "delivers" it: it is printed, as the e-mail or text message it stands for. */
    internal fun newCode(user: User, purpose: String): String {
        val code = (100000 + random.nextInt(900000)).toString()
        codes["${user.username.lowercase()}|$purpose"] = code
        lastCodes[user.username.lowercase()] = code
        println("[sign-in stand-in] $purpose code for ${user.username}: $code")
        return code
    }

    /** Forgets every user, code and session, e.g. between tests that share this process. */
    fun reset() {
        endSession()
        users.clear()
        codes.clear()
        lastCodes.clear()
        tokens.clear()
    }

    /** Takes the code if it matches; a code is good once. */
    internal fun takeCode(user: User, purpose: String, code: String?): Boolean {
        // Codes never expire here, unlike Cognito's. A newer code for the same user and purpose
        // replaces the older one.
        val key = "${user.username.lowercase()}|$purpose"
        return if (code != null && codes[key] == code) {
            codes.remove(key)
            true
        } else {
            false
        }
    }

    internal fun startSession(user: User) {
        endSession()
        val token = "standin." + UUID.randomUUID().toString().replace("-", "") + (random.nextLong() and Long.MAX_VALUE).toString(36)
        tokens[token] = user.username
        signedIn = user
        accessToken = token
        pendingMfa = null
    }

    internal fun endSession() {
        accessToken?.let { tokens.remove(it) }
        accessToken = null
        signedIn = null
        pendingMfa = null
    }
}

/** The auth plugin that the app registers with Amplify in place of Cognito. */
class StandInAuthPlugin : AuthPlugin<Any?>() {

    override fun getPluginKey(): String = "standInAuthPlugin"

    /**
     * Ignores the configuration it is given, whereas the Cognito plugin reads its pool settings
     * from this JSON and fails to configure without them.
     */
    override fun configure(pluginConfiguration: JSONObject?, context: Context) = Unit

    /**
     * Gives null where the Cognito plugin hands out its service clients as the escape hatch.
     */
    override fun getEscapeHatch(): Any? = null

    override fun getVersion(): String = "1.0"

    /**
     * These failures reach onError as a plain AuthException that carries the Cognito exception
     * only as its cause, whereas the Cognito plugin passes, for example, UsernameExistsException
     * itself, so a type check must look at the cause here.
     */
    private fun fail(message: String, cause: Throwable? = null) =
        AuthException(message, "Check the request.", cause)

    /**
     * Runs the request and its callbacks at once on the caller's thread, unlike the Cognito
     * plugin, which answers from a background thread; only an AuthException reaches onError, and
     * any other exception goes up to the caller.
     */
    private fun <T> run(onError: Consumer<AuthException>, block: () -> T) {
        try {
            block()
        } catch (e: AuthException) {
            onError.accept(e)
        }
    }

    private fun knownUser(username: String): StandInAuth.User =
        StandInAuth.user(username) ?: throw fail("User does not exist.", UserNotFoundException(RuntimeException(username)))

    private fun signedInUser(): StandInAuth.User = StandInAuth.signedIn ?: throw SignedOutException()

    private fun checkCode(user: StandInAuth.User, purpose: String, code: String) {
        if (!StandInAuth.takeCode(user, purpose, code)) {
            throw fail("Invalid verification code provided.", CodeMismatchException(RuntimeException(code)))
        }
    }

    private fun emailDelivery(user: StandInAuth.User) =
        AuthCodeDeliveryDetails(user.attributes["email"] ?: user.username, AuthCodeDeliveryDetails.DeliveryMedium.EMAIL, "email")

    private fun signedInResult() = AuthSignInResult(true, AuthNextSignInStep(AuthSignInStep.DONE, emptyMap(), null, null, null))

    override fun signUp(
        username: String,
        password: String,
        options: AuthSignUpOptions,
        onSuccess: Consumer<AuthSignUpResult>,
        onError: Consumer<AuthException>
    ) = run(onError) {
        if (StandInAuth.user(username) != null) {
            throw fail("User already exists.", UsernameExistsException(RuntimeException(username)))
        }
        // Only sign-up refuses an empty password, and no password policy of the kind a Cognito
        // pool enforces is applied anywhere here.
        if (password.isEmpty()) throw fail("Password is required.")
        val user = StandInAuth.User(username, password)
        options.userAttributes.forEach { user.attributes[it.key.keyString] = it.value }
        user.attributes.putIfAbsent("email", username)
        user.attributes["sub"] = user.sub
        StandInAuth.create(user)
        StandInAuth.newCode(user, "signup")
        onSuccess.accept(
            AuthSignUpResult(false, AuthNextSignUpStep(AuthSignUpStep.CONFIRM_SIGN_UP_STEP, emptyMap(), emailDelivery(user)), user.sub)
        )
    }

    override fun confirmSignUp(
        username: String,
        confirmationCode: String,
        options: AuthConfirmSignUpOptions,
        onSuccess: Consumer<AuthSignUpResult>,
        onError: Consumer<AuthException>
    ) = confirmSignUp(username, confirmationCode, onSuccess, onError)

    override fun confirmSignUp(
        username: String,
        confirmationCode: String,
        onSuccess: Consumer<AuthSignUpResult>,
        onError: Consumer<AuthException>
    ) = run(onError) {
        val user = knownUser(username)
        checkCode(user, "signup", confirmationCode)
        user.confirmed = true
        user.attributes["email_verified"] = "true"
        onSuccess.accept(AuthSignUpResult(true, AuthNextSignUpStep(AuthSignUpStep.DONE, emptyMap(), null), user.sub))
    }

    override fun resendSignUpCode(
        username: String,
        options: AuthResendSignUpCodeOptions,
        onSuccess: Consumer<AuthCodeDeliveryDetails>,
        onError: Consumer<AuthException>
    ) = resendSignUpCode(username, onSuccess, onError)

    override fun resendSignUpCode(
        username: String,
        onSuccess: Consumer<AuthCodeDeliveryDetails>,
        onError: Consumer<AuthException>
    ) = run(onError) {
        val user = knownUser(username)
        if (user.confirmed) throw fail("User is already confirmed.")
        StandInAuth.newCode(user, "signup")
        onSuccess.accept(emailDelivery(user))
    }

    /**
     * This overload and the other option-taking ones drop their options, except for signUp's user
     * attributes, while the Cognito plugin reads them, for example the sign-in flow type or client
     * metadata.
     */
    override fun signIn(
        username: String?,
        password: String?,
        options: AuthSignInOptions,
        onSuccess: Consumer<AuthSignInResult>,
        onError: Consumer<AuthException>
    ) = signIn(username, password, onSuccess, onError)

    override fun signIn(
        username: String?,
        password: String?,
        onSuccess: Consumer<AuthSignInResult>,
        onError: Consumer<AuthException>
    ) = run(onError) {
        val user = username?.let { StandInAuth.user(it) }
        if (user == null || user.password != password) {
            throw NotAuthorizedException("Incorrect username or password.", "Check the username and password.", null)
        }
        if (!user.confirmed) throw fail("User is not confirmed.", UserNotConfirmedException(RuntimeException(user.username)))
        // Only an SMS code stands in for a second factor here; no TOTP challenge is offered.
        if (user.mfa) {
            StandInAuth.endSession()
            StandInAuth.pendingMfa = user
            StandInAuth.newCode(user, "signin")
            val phone = user.attributes["phone_number"] ?: user.username
            val details = AuthCodeDeliveryDetails(phone, AuthCodeDeliveryDetails.DeliveryMedium.SMS, "phone_number")
            onSuccess.accept(
                AuthSignInResult(false, AuthNextSignInStep(AuthSignInStep.CONFIRM_SIGN_IN_WITH_SMS_MFA_CODE, emptyMap(), details, null, null))
            )
        } else {
            StandInAuth.startSession(user)
            onSuccess.accept(signedInResult())
        }
    }

    override fun confirmSignIn(
        challengeResponse: String,
        options: AuthConfirmSignInOptions,
        onSuccess: Consumer<AuthSignInResult>,
        onError: Consumer<AuthException>
    ) = confirmSignIn(challengeResponse, onSuccess, onError)

    override fun confirmSignIn(
        challengeResponse: String,
        onSuccess: Consumer<AuthSignInResult>,
        onError: Consumer<AuthException>
    ) = run(onError) {
        // The waiting sign-in has no time limit here, unlike Cognito's challenge session, and a
        // wrong code leaves it open for another try.
        val user = StandInAuth.pendingMfa ?: throw fail("No sign-in is waiting for a code.")
        checkCode(user, "signin", challengeResponse)
        StandInAuth.startSession(user)
        onSuccess.accept(signedInResult())
    }

    /** Plain stand-in for the provider's web page: signs in the provider's own stand-in user. */
    override fun signInWithSocialWebUI(
        provider: AuthProvider,
        callingActivity: Activity,
        onSuccess: Consumer<AuthSignInResult>,
        onError: Consumer<AuthException>
    ) = run(onError) {
        val name = provider.providerKey.lowercase()
        val username = "$name.user@social.invalid"
        val user = StandInAuth.user(username) ?: StandInAuth.addUser(
            username,
            UUID.randomUUID().toString(),
            mapOf(
                "identities" to """[{"providerName":"${provider.providerKey}","providerType":"${provider.providerKey}","primary":true}]""",
                "given_name" to provider.providerKey,
                "family_name" to "User",
            )
        )
        StandInAuth.startSession(user)
        onSuccess.accept(signedInResult())
    }

    override fun signInWithSocialWebUI(
        provider: AuthProvider,
        callingActivity: Activity,
        options: AuthWebUISignInOptions,
        onSuccess: Consumer<AuthSignInResult>,
        onError: Consumer<AuthException>
    ) = signInWithSocialWebUI(provider, callingActivity, onSuccess, onError)

    /**
     * Always fails at once, whereas the Cognito plugin opens its hosted sign-in page in a browser.
     */
    override fun signInWithWebUI(callingActivity: Activity, onSuccess: Consumer<AuthSignInResult>, onError: Consumer<AuthException>) =
        onError.accept(fail("Web sign-in is not offered by this stand-in."))

    override fun signInWithWebUI(
        callingActivity: Activity,
        options: AuthWebUISignInOptions,
        onSuccess: Consumer<AuthSignInResult>,
        onError: Consumer<AuthException>
    ) = signInWithWebUI(callingActivity, onSuccess, onError)

    /**
     * Ignores the redirect intent, as no web sign-in is ever started.
     */
    override fun handleWebUISignInResponse(intent: Intent?) = Unit

    override fun fetchAuthSession(onSuccess: Consumer<AuthSession>, onError: Consumer<AuthException>) {
        val user = StandInAuth.signedIn
        val token = StandInAuth.accessToken
        // Identity id and AWS credentials always fail, as if no identity pool were set up, and the
        // tokens are never refreshed.
        val session = if (user != null && token != null) {
            cognitoSession(
                true,
                AuthSessionResult.failure(fail("No identity pool is configured.")),
                AuthSessionResult.failure(fail("No identity pool is configured.")),
                AuthSessionResult.success(user.sub),
                AuthSessionResult.success(AWSCognitoUserPoolTokens(token, "id.$token", "refresh.$token"))
            )
        } else {
            cognitoSession(
                false,
                AuthSessionResult.failure(SignedOutException()),
                AuthSessionResult.failure(SignedOutException()),
                AuthSessionResult.failure(SignedOutException()),
                AuthSessionResult.failure(SignedOutException())
            )
        }
        onSuccess.accept(session)
    }

    /** The session class the app casts to; its constructor is internal to the Cognito plugin. */
    private fun cognitoSession(
        signedIn: Boolean,
        identityId: AuthSessionResult<String>,
        credentials: AuthSessionResult<AWSCredentials>,
        userSub: AuthSessionResult<String>,
        tokens: AuthSessionResult<AWSCognitoUserPoolTokens>,
    ): AWSCognitoAuthSession =
        AWSCognitoAuthSession::class.java.getDeclaredConstructor(
            Boolean::class.javaPrimitiveType, AuthSessionResult::class.java, AuthSessionResult::class.java,
            AuthSessionResult::class.java, AuthSessionResult::class.java
        ).newInstance(signedIn, identityId, credentials, userSub, tokens)

    override fun fetchAuthSession(options: AuthFetchSessionOptions, onSuccess: Consumer<AuthSession>, onError: Consumer<AuthException>) =
        fetchAuthSession(onSuccess, onError)

    override fun resetPassword(
        username: String,
        options: AuthResetPasswordOptions,
        onSuccess: Consumer<AuthResetPasswordResult>,
        onError: Consumer<AuthException>
    ) = resetPassword(username, onSuccess, onError)

    override fun resetPassword(username: String, onSuccess: Consumer<AuthResetPasswordResult>, onError: Consumer<AuthException>) =
        run(onError) {
            val user = knownUser(username)
            StandInAuth.newCode(user, "reset")
            onSuccess.accept(
                AuthResetPasswordResult(
                    false,
                    AuthNextResetPasswordStep(AuthResetPasswordStep.CONFIRM_RESET_PASSWORD_WITH_CODE, emptyMap(), emailDelivery(user))
                )
            )
        }

    override fun confirmResetPassword(
        username: String,
        newPassword: String,
        confirmationCode: String,
        options: AuthConfirmResetPasswordOptions,
        onSuccess: Action,
        onError: Consumer<AuthException>
    ) = confirmResetPassword(username, newPassword, confirmationCode, onSuccess, onError)

    override fun confirmResetPassword(
        username: String,
        newPassword: String,
        confirmationCode: String,
        onSuccess: Action,
        onError: Consumer<AuthException>
    ) = run(onError) {
        val user = knownUser(username)
        checkCode(user, "reset", confirmationCode)
        user.password = newPassword
        onSuccess.call()
    }

    override fun updatePassword(oldPassword: String, newPassword: String, onSuccess: Action, onError: Consumer<AuthException>) =
        run(onError) {
            val user = signedInUser()
            if (user.password != oldPassword) throw NotAuthorizedException("Incorrect password.", "Check the password.", null)
            user.password = newPassword
            onSuccess.call()
        }

    override fun fetchUserAttributes(onSuccess: Consumer<List<AuthUserAttribute>>, onError: Consumer<AuthException>) =
        run(onError) {
            val user = signedInUser()
            onSuccess.accept(user.attributes.map { (key, value) -> AuthUserAttribute(AuthUserAttributeKey.custom(key), value) })
        }

    override fun updateUserAttribute(
        attribute: AuthUserAttribute,
        options: AuthUpdateUserAttributeOptions,
        onSuccess: Consumer<AuthUpdateAttributeResult>,
        onError: Consumer<AuthException>
    ) = updateUserAttribute(attribute, onSuccess, onError)

    override fun updateUserAttribute(
        attribute: AuthUserAttribute,
        onSuccess: Consumer<AuthUpdateAttributeResult>,
        onError: Consumer<AuthException>
    ) = run(onError) { onSuccess.accept(update(signedInUser(), attribute)) }

    override fun updateUserAttributes(
        attributes: List<AuthUserAttribute>,
        options: AuthUpdateUserAttributesOptions,
        onSuccess: Consumer<Map<AuthUserAttributeKey, AuthUpdateAttributeResult>>,
        onError: Consumer<AuthException>
    ) = updateUserAttributes(attributes, onSuccess, onError)

    override fun updateUserAttributes(
        attributes: List<AuthUserAttribute>,
        onSuccess: Consumer<Map<AuthUserAttributeKey, AuthUpdateAttributeResult>>,
        onError: Consumer<AuthException>
    ) = run(onError) {
        val user = signedInUser()
        onSuccess.accept(attributes.associate { it.key to update(user, it) })
    }

    /** E-mail and phone number changes wait for a code; other attributes change at once. */
    private fun update(user: StandInAuth.User, attribute: AuthUserAttribute): AuthUpdateAttributeResult {
        val key = attribute.key.keyString
        user.attributes[key] = attribute.value
        return if (key == "email" || key == "phone_number") {
            user.attributes["${key}_verified"] = "false"
            AuthUpdateAttributeResult(
                true,
                AuthNextUpdateAttributeStep(AuthUpdateAttributeStep.CONFIRM_ATTRIBUTE_WITH_CODE, emptyMap(), sendAttributeCode(user, key))
            )
        } else {
            AuthUpdateAttributeResult(true, AuthNextUpdateAttributeStep(AuthUpdateAttributeStep.DONE, emptyMap(), null))
        }
    }

    private fun sendAttributeCode(user: StandInAuth.User, key: String): AuthCodeDeliveryDetails {
        val value = user.attributes[key] ?: throw fail("The user has no attribute $key.")
        StandInAuth.newCode(user, "attribute:$key")
        val medium = if (key == "email") AuthCodeDeliveryDetails.DeliveryMedium.EMAIL else AuthCodeDeliveryDetails.DeliveryMedium.SMS
        return AuthCodeDeliveryDetails(value, medium, key)
    }

    override fun resendUserAttributeConfirmationCode(
        attributeKey: AuthUserAttributeKey,
        options: AuthResendUserAttributeConfirmationCodeOptions,
        onSuccess: Consumer<AuthCodeDeliveryDetails>,
        onError: Consumer<AuthException>
    ) = resendUserAttributeConfirmationCode(attributeKey, onSuccess, onError)

    override fun resendUserAttributeConfirmationCode(
        attributeKey: AuthUserAttributeKey,
        onSuccess: Consumer<AuthCodeDeliveryDetails>,
        onError: Consumer<AuthException>
    ) = run(onError) { onSuccess.accept(sendAttributeCode(signedInUser(), attributeKey.keyString)) }

    override fun confirmUserAttribute(
        attributeKey: AuthUserAttributeKey,
        confirmationCode: String,
        onSuccess: Action,
        onError: Consumer<AuthException>
    ) = run(onError) {
        val user = signedInUser()
        checkCode(user, "attribute:${attributeKey.keyString}", confirmationCode)
        user.attributes["${attributeKey.keyString}_verified"] = "true"
        onSuccess.call()
    }

    override fun getCurrentUser(onSuccess: Consumer<AuthUser>, onError: Consumer<AuthException>) =
        run(onError) { signedInUser().let { onSuccess.accept(AuthUser(it.sub, it.username)) } }

    /**
     * Returns a plain AuthSignOutResult rather than one of the Cognito plugin's
     * AWSCognitoAuthSignOutResult kinds, so a cast to those fails.
     */
    override fun signOut(onComplete: Consumer<AuthSignOutResult>) {
        StandInAuth.endSession()
        onComplete.accept(AuthSignOutResult())
    }

    /**
     * Drops the options, so a global sign-out does no more than a local one.
     */
    override fun signOut(options: AuthSignOutOptions, onComplete: Consumer<AuthSignOutResult>) = signOut(onComplete)

    /**
     * Device tracking and account deletion, which the Cognito plugin offers, always fail here.
     */
    private fun unsupported(onError: Consumer<AuthException>) = onError.accept(fail("Not offered by this stand-in."))

    override fun rememberDevice(onSuccess: Action, onError: Consumer<AuthException>) = unsupported(onError)

    override fun forgetDevice(onSuccess: Action, onError: Consumer<AuthException>) = unsupported(onError)

    override fun forgetDevice(device: AuthDevice, onSuccess: Action, onError: Consumer<AuthException>) = unsupported(onError)

    override fun fetchDevices(onSuccess: Consumer<List<AuthDevice>>, onError: Consumer<AuthException>) = unsupported(onError)

    override fun deleteUser(onSuccess: Action, onError: Consumer<AuthException>) = unsupported(onError)
}
