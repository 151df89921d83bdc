// Stand-in for CameraX's resolution selection: the picture camera (PictureCamera.kt) has one size,
// so the wished aspect ratio and size are kept and not acted on.
package androidx.camera.core.resolutionselector

import android.util.Size

class AspectRatioStrategy(val preferredAspectRatio: Int, val fallbackRule: Int) {
    companion object {
        @JvmField val RATIO_4_3_FALLBACK_AUTO_STRATEGY = AspectRatioStrategy(0, 1)
    }
}

class ResolutionStrategy(val boundSize: Size?, val fallbackRule: Int) {
    companion object {
        const val FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER = 1
    }
}

class ResolutionSelector private constructor(val aspectRatioStrategy: AspectRatioStrategy, val resolutionStrategy: ResolutionStrategy?) {
    class Builder {
        private var aspectRatio = AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY
        private var resolution: ResolutionStrategy? = null
        fun setAspectRatioStrategy(strategy: AspectRatioStrategy) = apply { aspectRatio = strategy }
        fun setResolutionStrategy(strategy: ResolutionStrategy) = apply { resolution = strategy }
        fun build() = ResolutionSelector(aspectRatio, resolution)
    }
}
