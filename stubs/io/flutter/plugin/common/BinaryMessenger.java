// Stands in for the Flutter engine's embedding: the engine's message route to and from Dart. The host
// implements it; messages travel as MethodCall objects, with no codec in between.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** A message to Dart on a channel; callback gets Dart's reply. */
    void send(String channel, MethodCall message, MethodChannel.Result callback);

    /** Where Dart's calls on a channel go from now on (null: nowhere). */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
