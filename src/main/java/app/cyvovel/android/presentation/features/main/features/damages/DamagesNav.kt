/*
 * Hosts the three-step damage report flow as a navigation graph that fills whatever height the
 * parent column leaves. It starts at the location step, then goes to the type step and then to
 * photo submission. Each step shows values from the shared ui state and reports user input through
 * the callbacks passed in. Moving between steps is left to those callbacks and to the
 * navController that the caller also holds.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import android.net.Uri
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.features.main.features.damages.steps.DamageTypeUi
import app.cyvovel.android.presentation.features.main.features.damages.steps.DamageLocationUi
import app.cyvovel.android.presentation.features.main.features.damages.steps.SubmitPhotoUi
import app.cyvovel.common.ui.CheckDefaultTheme
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Renders the graph with no vehicle type, a default ui state and no-op callbacks.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 640)
@Composable
private fun DamagesNavPreview() {
    // The graph is a ColumnScope extension, so it needs a Column around it here to get that
    // receiver.
    Column(Modifier.fillMaxSize()) {
        DamagesNavGraph(
            null,
            DamagesScreenViewModel.DamagesUiState(),
            {},
            {},
            {},
            onNextFromLocation = {},
            onNextFromType = {}
        )
    }
}

@Composable
fun ColumnScope.DamagesNavGraph(
    type: VehicleType?,
    uiState: DamagesScreenViewModel.DamagesUiState,
    onLocationProvived: (String) -> Unit,
    onTypeProvived: (String) -> Unit,
    onImageUriProvided: (Uri) -> Unit,
    navController: NavHostController = rememberNavController(),
    onNextFromLocation: () -> Unit,
    onNextFromType: () -> Unit,
){

    // Reads the Remote Config value once per composition and splits it at each comma into the
    // choices for the type step. A value with no comma gives a single entry.
    val categories = remember {
        FirebaseRemoteConfig.getInstance().getString("damageReportCategoriesCar").split(",")
    }

    // Reads the same way as the categories: one comma-separated Remote Config value, read once and
    // kept across recompositions, becomes the spot choices for the location step.
    val positions = remember {
        FirebaseRemoteConfig.getInstance().getString("damageReportPositionsCar").split(",")
    }

    // weight(1f) gives the host the height left in the column after its other children. A forward
    // move slides the new step in from the right and the old one out to the left. A pop reverses
    // both directions.
    NavHost(
        navController = navController,
        startDestination = DamagesStep.toRoute(DamagesStep.LOCATION),
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight(),
        enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
        exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
        popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
    ){
        // Start destination. The selected spot comes from uiState.damage.spot, and a picked spot
        // goes out through onLocationProvived.
        composable(DamagesStep.toRoute(DamagesStep.LOCATION)) {
            DamageLocationUi(
                vehicleType = type,
                locations = positions,
                selected = uiState.damage.spot,
                onNext = onNextFromLocation,
                isEnabled = false,
                onSubmitValue = onLocationProvived
            )
        }
        // Arguments are positional: vehicle type, choices, current type, next, back, loading, then
        // the submit callback. Back here uses navigateUp, which returns to the location step.
        composable(DamagesStep.toRoute(DamagesStep.TYPE)) {
            DamageTypeUi(
                type,
                categories,
                uiState.damage.type,
                onNextFromType,
                { navController.navigateUp() },
                uiState.isLoading,
                onTypeProvived
            )

        }
        // A photo is optional on this step. A null Uri from the picker is dropped, so
        // onImageUriProvided only ever receives a non-null value.
        composable(DamagesStep.toRoute(DamagesStep.SUBMIT)) {
            SubmitPhotoUi(
                vehicleType = type,
                loading = uiState.isLoading,
                pictureMandatory = false,
                onSubmitValue = { uri -> uri?.let(onImageUriProvided) }
            )
        }
    }

}

//Damage UI Previews

@Preview
@Composable
fun SignupNavPreview(){
    CheckDefaultTheme{

    }
}
