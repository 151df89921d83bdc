/*
 * Binds or clears handlers for five Recorder channels on one messenger: default constructor,
 * aspect ratio, target video bit rate, quality selector and prepare recording. All five channels
 * share a single codec. The second argument of each RecorderMessageHandler, 0 to 4, selects the
 * call that channel serves, in the order the channels are registered.
 */
package unnamed;

public abstract class RecorderPigeonSetup {
    public static void setUp(ChannelMessenger binaryMessenger, RecorderProxyApi api) {
        ChannelCodec codec;
        // The codec comes from the api's registrar, so a null api falls back to a
        // DefaultChannelCodec.
        if (api != null) {
            codec = api.registrar.getCodec();
        } else {
            codec = new DefaultChannelCodec();
        }
        // Every channel in this method is built with the same messenger, codec and 7 and differs
        // only in its name and handler index.
        EngineHolder channel = new EngineHolder(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.pigeon_defaultConstructor" + "", codec, 7);
        if (api != null) {
            channel.setHandler(new RecorderMessageHandler(api, 0));
        } else {
            // With a null api, each of the five channels gets a null handler instead of a
            // RecorderMessageHandler.
            channel.setHandler(null);
        }
        channel = new EngineHolder(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.getAspectRatio" + "", codec, 7);
        if (api != null) {
            channel.setHandler(new RecorderMessageHandler(api, 1));
        } else {
            channel.setHandler(null);
        }
        channel = new EngineHolder(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.getTargetVideoEncodingBitRate" + "", codec, 7);
        if (api != null) {
            channel.setHandler(new RecorderMessageHandler(api, 2));
        } else {
            channel.setHandler(null);
        }
        channel = new EngineHolder(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.getQualitySelector" + "", codec, 7);
        if (api != null) {
            channel.setHandler(new RecorderMessageHandler(api, 3));
        } else {
            channel.setHandler(null);
        }
        channel = new EngineHolder(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.prepareRecording" + "", codec, 7);
        if (api != null) {
            channel.setHandler(new RecorderMessageHandler(api, 4));
        } else {
            channel.setHandler(null);
        }
    }
}
