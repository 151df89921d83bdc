/*
 * Static pass-throughs that call the matching setter on a Notification.Builder or
 * Notification.Action.Builder and return the builder that setter returns, so callers can keep
 * chaining.
 */
package unnamed;

import android.app.Notification;
import android.widget.RemoteViews;

public abstract class NotificationBuilderHelper {
  public static Notification.Builder setRemoteInputHistory(
      Notification.Builder builder, CharSequence[] history) {
    return builder.setRemoteInputHistory(history);
  }

  public static Notification.Builder setCustomHeadsUpContentView(
      Notification.Builder builder, RemoteViews contentView) {
    return builder.setCustomHeadsUpContentView(contentView);
  }

  public static Notification.Builder setCustomBigContentView(
      Notification.Builder builder, RemoteViews contentView) {
    return builder.setCustomBigContentView(contentView);
  }

  public static Notification.Builder setCustomContentView(
      Notification.Builder builder, RemoteViews contentView) {
    return builder.setCustomContentView(contentView);
  }

  /**
   * This is the only helper here taking a Notification.Action.Builder; the other four take a
   * Notification.Builder.
   */
  public static Notification.Action.Builder setAllowGeneratedReplies(
      Notification.Action.Builder builder, boolean allowGeneratedReplies) {
    return builder.setAllowGeneratedReplies(allowGeneratedReplies);
  }
}
