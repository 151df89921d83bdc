/*
 * Binds or clears the handlers of four Flutter Pigeon channels for camera fallback strategies on a
 * messenger. Every channel is an EngineHolder sharing one codec. With a registrar, each channel
 * gets a FallbackStrategyHandler tagged 0 to 3, in the order higherQualityOrLowerThan,
 * higherQualityThan, lowerQualityOrHigherThan, lowerQualityThan. With a null registrar, every
 * handler is set to null.
 */
package unnamed;

public abstract class FallbackStrategyApiSetup {
    public static void setUp(Messenger messenger, ApiRegistrar registrar) {
        // A null messenger throws NullPointerException before any channel is touched.
        messenger.getClass();
        ChannelCodec codec;
        // A null registrar means teardown. A DefaultChannelCodec is built only so the channels can
        // be created and their handlers cleared.
        if (registrar != null) {
            codec = registrar.manager.getCodec();
        } else {
            codec = new DefaultChannelCodec();
        }
        EngineHolder higherQualityOrLowerThanChannel = new EngineHolder(messenger, "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.higherQualityOrLowerThan", codec, 7);
        if (registrar != null) {
            // The index is the only thing that differs between the four handlers, so each index
            // must stay paired with its channel name.
            higherQualityOrLowerThanChannel.setHandler(new FallbackStrategyHandler(registrar, 0));
        } else {
            higherQualityOrLowerThanChannel.setHandler(null);
        }
        EngineHolder higherQualityThanChannel = new EngineHolder(messenger, "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.higherQualityThan", codec, 7);
        if (registrar != null) {
            higherQualityThanChannel.setHandler(new FallbackStrategyHandler(registrar, 1));
        } else {
            higherQualityThanChannel.setHandler(null);
        }
        EngineHolder lowerQualityOrHigherThanChannel = new EngineHolder(messenger, "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.lowerQualityOrHigherThan", codec, 7);
        if (registrar != null) {
            lowerQualityOrHigherThanChannel.setHandler(new FallbackStrategyHandler(registrar, 2));
        } else {
            lowerQualityOrHigherThanChannel.setHandler(null);
        }
        EngineHolder lowerQualityThanChannel = new EngineHolder(messenger, "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.lowerQualityThan", codec, 7);
        if (registrar != null) {
            lowerQualityThanChannel.setHandler(new FallbackStrategyHandler(registrar, 3));
        } else {
            lowerQualityThanChannel.setHandler(null);
        }
    }
}
