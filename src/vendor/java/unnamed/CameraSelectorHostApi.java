/*
 * Registers four message channels for CameraSelector calls, each named with the shared pigeon
 * prefix plus its call name, and points all of them at the same dispatcher. The handlers differ
 * only by their index, 0 to 3, in the order the channels are created.
 */
package unnamed;

/** Registers the message channels of the {@code CameraSelector} host API. */
public abstract class CameraSelectorHostApi {
  /** Installs a handler on each channel, or clears the handlers when no holder is given. */
  public static void setUp(PlatformMessenger binaryMessenger, DispatcherHolder dispatcherHolder) {
    ChannelCodec codec;
    // The codec comes from the holder's api when a holder is given; when clearing, a
    // DefaultChannelCodec is still needed to build the channels.
    if (dispatcherHolder != null) {
      codec = dispatcherHolder.api.getCodec();
    } else {
      codec = new DefaultChannelCodec();
    }

    EngineHolder channel = new EngineHolder(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.CameraSelector.pigeon_defaultConstructor", codec, 7);
    if (dispatcherHolder != null) {
      channel.setHandler(new ChannelCallHandler(dispatcherHolder, 0));
    } else {
      channel.setHandler(null);
    }

    // The channel variable is reused, because each EngineHolder is needed only long enough to set
    // its handler.
    channel = new EngineHolder(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.CameraSelector.defaultBackCamera", codec, 7);
    if (dispatcherHolder != null) {
      channel.setHandler(new ChannelCallHandler(dispatcherHolder, 1));
    } else {
      channel.setHandler(null);
    }

    channel = new EngineHolder(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.CameraSelector.defaultFrontCamera", codec, 7);
    if (dispatcherHolder != null) {
      channel.setHandler(new ChannelCallHandler(dispatcherHolder, 2));
    } else {
      channel.setHandler(null);
    }

    channel = new EngineHolder(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.CameraSelector.filter", codec, 7);
    if (dispatcherHolder != null) {
      channel.setHandler(new ChannelCallHandler(dispatcherHolder, 3));
    } else {
      channel.setHandler(null);
    }
  }
}
