// Stand-in for CameraX's ProcessCameraProvider: binds use cases to the picture camera
// (androidx.camera.core.PictureCamera) for as long as the lifecycle lives.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.PictureCamera
import androidx.camera.core.UseCase
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private val bound = ArrayList<UseCase>()

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera {
        require(owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            "Trying to create use case mediator with destroyed lifecycle."
        }
        val camera = PictureCamera.open()
        for (useCase in useCases) {
            useCase.attach(camera)
            bound.add(useCase)
        }
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = unbind(*useCases)
        })
        return object : Camera, CameraInfo, CameraControl {
            override val cameraInfo: CameraInfo get() = this
            override val cameraControl: CameraControl get() = this
            // This camera never has a flash unit and enableTorch does nothing, so torchState stays
            // 0 (off); a real camera may have a working torch.
            override fun hasFlashUnit() = false
            override val torchState: LiveData<Int> = MutableLiveData(0)
            override fun enableTorch(torch: Boolean) {}
        }
    }

    fun unbind(vararg useCases: UseCase) {
        for (useCase in useCases) if (bound.remove(useCase)) useCase.detach()
    }

    fun unbindAll() = unbind(*bound.toTypedArray())

    companion object {
        private val instance by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            CallbackToFutureAdapter.getFuture { it.set(instance); "ProcessCameraProvider" }
    }
}
