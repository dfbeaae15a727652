// Stand-in for the phone's camera (a device these machines lack): CameraX binds to a lens with no flash, and a capture saves one plain grey frame.
package app.cyvovel.stubs.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.UseCase
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Hands out the process's camera provider at once, as CameraX does once a camera is configured. */
@Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider\$Companion")
class StandInCameraProviderCompanion {
    @Implementation
    fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
        Futures.immediateFuture(
            ProcessCameraProvider::class.java.getDeclaredField("sAppInstance").apply { isAccessible = true }.get(null) as ProcessCameraProvider
        )
}

/** The one back lens: binding use cases to it keeps them, unbinding drops them. */
@Implements(ProcessCameraProvider::class)
class StandInCameraProvider {
    @Implementation
    fun unbindAll() = bound.clear()

    @Implementation
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera {
        bound += useCases
        return lens
    }

    companion object {
        val bound = mutableListOf<UseCase>()

        /** A camera without a flash unit: every query answers no, zero or nothing. */
        private val lens: Camera = device(Camera::class.java)

        @Suppress("UNCHECKED_CAST")
        private fun <T> device(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                else -> if (method.returnType.isInterface && method.returnType.name.startsWith("androidx.camera")) device(method.returnType) else null
            }
        } as T
    }
}

/** Taking a picture writes the frame the lens sees (a plain grey one) to the requested file. */
@Implements(ImageCapture::class)
class StandInImageCapture {
    @Implementation
    fun takePicture(options: ImageCapture.OutputFileOptions, executor: Executor, callback: ImageCapture.OnImageSavedCallback) {
        val file = options.file ?: return
        val frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        file.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        executor.execute { callback.onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(file))) }
    }
}
