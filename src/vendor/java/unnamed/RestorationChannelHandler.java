/*
 * Handles the three outcomes of a restoration channel call in one of two modes chosen by kind.
 * With kind 0, the owner is a channel holder and the payload a reply callback, and each outcome is
 * encoded with the channel's codec and passed back. With any other kind, the owner is a
 * restoration store and the payload its byte data.
 */
package unnamed;

import android.util.Log;

public final class RestorationChannelHandler implements RestorationHandler {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public RestorationChannelHandler(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void reply(Object value) {
        switch (kind) {
            case 0:
                ((ReplyCallback) payload).reply(((CodecChannel) ((ChannelHolder) owner).channel).codec.encodeSuccess(value));
                return;
            default:
                ((RestorationStore) owner).pendingData = (byte[]) payload;
                return;
        }
    }

    @Override
    public final void fail(String code, String message, Object details) {
        switch (kind) {
            case 0:
                ((ReplyCallback) payload).reply(((CodecChannel) ((ChannelHolder) owner).channel).codec.encodeError(code, message, details));
                return;
            default:
                {
                    Log.e("RestorationChannel", "Error " + code + " while sending restoration data to framework: " + message);
                    return;
                }
        }
    }

    @Override
    public final void complete() {
        switch (kind) {
            case 0:
                ((ReplyCallback) payload).reply(null);
                return;
            default:
                return;
        }
    }

    private void onRelease() {
    }
}
