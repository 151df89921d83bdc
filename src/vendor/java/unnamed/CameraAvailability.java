package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

public abstract class CameraAvailability {
  /**
   * A missing key yields the single mode 0 rather than null, so callers always get a list.
   */
  public static final ModeList getAeAvailableModes(CharacteristicsWrapper characteristics) {
    CameraCharacteristics.Key<int[]> key = CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES;
    int[] defaultModes = new int[]{0};
    // Callers must pass a CharacteristicsWrapperImpl, or this cast throws ClassCastException.
    int[] modes = (int[]) ((CharacteristicsWrapperImpl) characteristics).get(key);
    if (modes == null) {
      modes = defaultModes;
    }

    return new ModeList(modes);
  }

  public static final ModeList getAfAvailableModes(CharacteristicsWrapper characteristics) {
    CameraCharacteristics.Key<int[]> key = CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES;
    int[] defaultModes = new int[]{0};
    int[] modes = (int[]) ((CharacteristicsWrapperImpl) characteristics).get(key);
    if (modes == null) {
      modes = defaultModes;
    }

    return new ModeList(modes);
  }

  public static final ModeList getAwbAvailableModes(CharacteristicsWrapper characteristics) {
    CameraCharacteristics.Key<int[]> key = CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES;
    int[] defaultModes = new int[]{0};
    int[] modes = (int[]) ((CharacteristicsWrapperImpl) characteristics).get(key);
    if (modes == null) {
      modes = defaultModes;
    }

    return new ModeList(modes);
  }

  /** Returns the preferred AE mode if available, else mode 1 if available, else 0. */
  public static final int resolveMode(CharacteristicsWrapper characteristics, int preferredMode) {
    // With AE modes {0, 1} and preferred mode 5, this returns 1. With only {0}, it returns 0.
    return getAeAvailableModes(characteristics).contains(preferredMode) ? preferredMode : (getAeAvailableModes(characteristics).contains(1) ? 1 : 0);
  }

  public static final boolean isExtendedSceneSupported(CharacteristicsWrapper characteristics) {
    // The API 28 check runs first, so on older devices the AE modes are never read.
    return Build.VERSION.SDK_INT >= 28 && resolveMode(characteristics, 5) == 5;
  }
}
