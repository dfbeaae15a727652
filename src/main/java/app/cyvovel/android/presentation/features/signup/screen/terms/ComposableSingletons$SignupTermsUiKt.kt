/*
 * Builds one shared composable lambda that shows the signup terms UI inside a Column, with its
 * submit callback doing nothing.
 */
package app.cyvovel.android.presentation.features.signup.screen.terms

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * SignupTermsUi.kt의 컴포저블 람다를 한 번만 만들어 재사용하는 싱글톤.
 */
object SignupTermsUiSingletons {

    /**
     * Built once when the object is first used, so every caller reuses this instance.
     */
    val termsContentLambda = composableLambdaInstance(
        145934045,
        false,
        @Composable {
            Column {
                // Validated values submitted here are dropped.
                SignupTermsUi(
                    false,
                    onSubmitValidatedValues = {},
                )
            }
        },
    )
}
