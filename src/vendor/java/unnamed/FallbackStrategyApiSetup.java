package unnamed;

public abstract class FallbackStrategyApiSetup {
    /**
     * Binds the four FallbackStrategy channels. A null registrar uses the default codec and clears
     * every handler, which unregisters the channels.
     */
    public static void setUp(Messenger messenger, ApiRegistrar registrar) {
        messenger.getClass();
        ChannelCodec codec;
        if (registrar != null) {
            codec = registrar.manager.getCodec();
        } else {
            codec = new DefaultChannelCodec();
        }
        // Channel names must match the Dart side exactly, or calls will find no handler.
        EngineHolder engineHolder = new EngineHolder(messenger, "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.higherQualityOrLowerThan", codec, 7);
        if (registrar != null) {
            // The integer picks which strategy the handler builds. Each channel name maps to its
            // own index, from 0 to 3.
            engineHolder.setHandler(new FallbackStrategyHandler(registrar, 0));
        } else {
            engineHolder.setHandler(null);
        }
        EngineHolder engineHolder2 = new EngineHolder(messenger, "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.higherQualityThan", codec, 7);
        if (registrar != null) {
            engineHolder2.setHandler(new FallbackStrategyHandler(registrar, 1));
        } else {
            engineHolder2.setHandler(null);
        }
        EngineHolder engineHolder3 = new EngineHolder(messenger, "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.lowerQualityOrHigherThan", codec, 7);
        if (registrar != null) {
            engineHolder3.setHandler(new FallbackStrategyHandler(registrar, 2));
        } else {
            engineHolder3.setHandler(null);
        }
        EngineHolder engineHolder4 = new EngineHolder(messenger, "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.lowerQualityThan", codec, 7);
        if (registrar != null) {
            engineHolder4.setHandler(new FallbackStrategyHandler(registrar, 3));
        } else {
            engineHolder4.setHandler(null);
        }
    }
}
