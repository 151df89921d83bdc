/*
 * Plugin whose engine attach and detach callbacks do nothing and are final, so subclasses cannot
 * change them.
 */
package unnamed;

public class FlutterPluginBase implements FlutterPlugin {

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {

    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {

    }

}
