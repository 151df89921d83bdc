package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;

public abstract class CameraAvailability {
  /**
   * A missing key yields the single mode OFF rather than null, so callers always get a list.
   */
  public static final ModeList getAeAvailableModes(CharacteristicsWrapper characteristics) {
    CameraCharacteristics.Key<int[]> key = CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES;
    int[] defaultModes = new int[]{CameraMetadata.CONTROL_AE_MODE_OFF};
    // Callers must pass a CharacteristicsWrapperImpl, or this cast throws ClassCastException.
    int[] modes = (int[]) ((CharacteristicsWrapperImpl) characteristics).get(key);
    if (modes == null) {
      modes = defaultModes;
    }

    return new ModeList(modes);
  }

  /**
   * Same fallback as the AE getter: a missing key yields only CONTROL_AF_MODE_OFF, never null.
   */
  public static final ModeList getAfAvailableModes(CharacteristicsWrapper characteristics) {
    CameraCharacteristics.Key<int[]> key = CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES;
    int[] defaultModes = new int[]{CameraMetadata.CONTROL_AF_MODE_OFF};
    int[] modes = (int[]) ((CharacteristicsWrapperImpl) characteristics).get(key);
    if (modes == null) {
      modes = defaultModes;
    }

    return new ModeList(modes);
  }

  /**
   * A missing key yields only CONTROL_AWB_MODE_OFF, so the list is never empty.
   */
  public static final ModeList getAwbAvailableModes(CharacteristicsWrapper characteristics) {
    CameraCharacteristics.Key<int[]> key = CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES;
    int[] defaultModes = new int[]{CameraMetadata.CONTROL_AWB_MODE_OFF};
    int[] modes = (int[]) ((CharacteristicsWrapperImpl) characteristics).get(key);
    if (modes == null) {
      modes = defaultModes;
    }

    return new ModeList(modes);
  }

  /** Returns the preferred AE mode if available, else ON if available, else OFF. */
  public static final int resolveMode(CharacteristicsWrapper characteristics, int preferredMode) {
    // With AE modes {OFF, ON} and preferred ON_EXTERNAL_FLASH, this returns ON. With only {OFF}, OFF.
    return getAeAvailableModes(characteristics).contains(preferredMode) ? preferredMode : (getAeAvailableModes(characteristics).contains(CameraMetadata.CONTROL_AE_MODE_ON) ? CameraMetadata.CONTROL_AE_MODE_ON : CameraMetadata.CONTROL_AE_MODE_OFF);
  }

  /**
   * True only on API 28 or later with ON_EXTERNAL_FLASH in the AE list. When resolveMode falls
   * back to ON or OFF, the comparison fails and this returns false.
   */
  public static final boolean isExternalFlashAeModeSupported(CharacteristicsWrapper characteristics) {
    // The API 28 check runs first, so on older devices the AE modes are never read.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && resolveMode(characteristics, CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH) == CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH;
  }
}
