/*
 * Copies sensor readings into two shared Compose states with the axes crossed: the second value
 * becomes the X offset and the first becomes the Y offset. A null event leaves both states
 * unchanged, and accuracy changes are ignored.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import androidx.compose.runtime.MutableState

class WelcomeUiSensorListener(
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>
) : SensorEventListener {
    
    override fun onSensorChanged(event: SensorEvent?) {
        event?.values?.get(1)?.let {
            offsetX.value = it
        }
        event?.values?.get(0)?.let {
            offsetY.value = it
        }
    }
    
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    
    }
    
}
