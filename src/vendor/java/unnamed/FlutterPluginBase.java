package unnamed;

public class FlutterPluginBase implements FlutterPlugin {

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {

    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {

    }

}
