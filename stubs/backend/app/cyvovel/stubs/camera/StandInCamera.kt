// Stand-in for the phone's camera (a device these machines lack): CameraX binds to a lens with no flash, an analysis gets a frame of what the lens sees, and a capture saves one plain grey frame.
package app.cyvovel.stubs.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.Image
import android.net.Uri
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers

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
        useCases.filterIsInstance<ImageAnalysis>().forEach { analysis ->
            val analyzer = ReflectionHelpers.getField<ImageAnalysis.Analyzer?>(analysis, "mSubscribedAnalyzer") ?: return@forEach
            ReflectionHelpers.getField<Executor>(analysis, "mSubscribedAnalyzerExecutor").execute { analyzer.analyze(frame()) }
        }
        return lens
    }

    companion object {
        val bound = mutableListOf<UseCase>()

        /** What the lens looks at (a plain grey view unless a test holds something up). */
        var scene: Bitmap? = null

        /** The scene as the sensor hands it on: a YUV_420_888 image whose first plane holds each pixel's brightness. */
        private fun frame(): ImageProxy {
            val view = scene ?: Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            val (w, h) = view.width to view.height
            val pixels = IntArray(w * h).also { view.getPixels(it, 0, w, 0, 0, w, h) }
            val luma = ByteArray(w * h) { ((Color.red(pixels[it]) * 299 + Color.green(pixels[it]) * 587 + Color.blue(pixels[it]) * 114) / 1000).toByte() }
            val chroma = ByteArray(w / 2 * (h / 2)) { 128.toByte() }
            fun plane(bytes: ByteArray, stride: Int) = object : Image.Plane() {
                override fun getRowStride() = stride
                override fun getPixelStride() = 1
                override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
            }
            val image = object : Image() {
                private val planes = arrayOf(plane(luma, w), plane(chroma, w / 2), plane(chroma, w / 2))
                override fun getFormat() = ImageFormat.YUV_420_888
                override fun getWidth() = w
                override fun getHeight() = h
                override fun getTimestamp() = 0L
                override fun getTransform() = 0
                override fun getScalingMode() = 0
                override fun getPlanes() = planes
                override fun close() {}
            }
            return Class.forName("androidx.camera.core.AndroidImageProxy").getDeclaredConstructor(Image::class.java)
                .apply { isAccessible = true }.newInstance(image) as ImageProxy
        }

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
