/*
 * Mutable bundle of sixteen public capture settings with no logic of its own: nine are slots and
 * seven are orientation, range or extra settings. Because it is Cloneable without a clone
 * override, Object.clone gives a copy that shares the setting objects.
 */
package unnamed;

public final class CaptureSettings implements Cloneable {
    public ConfigSlot previewConfig;
    public ConfigSlot photoConfig;
    public ConfigSlot videoConfig;
    public ConfigSlot analysisConfig;
    public ConfigSlot burstConfig;
    public ConfigSlot zoomConfig;
    public ConfigSlot flashConfig;
    public ConfigSlot focusConfig;
    public ConfigSlot sensorTarget;
    public OrientationSetting orientationTarget;
    public RangeSetting imageConfig;
    public RangeSetting exposureTarget;
    public RangeSetting rangeTarget;
    public ExtraSetting extraTarget;
    public RangeSetting streamConfig;
    public RangeSetting resultTarget;
}
