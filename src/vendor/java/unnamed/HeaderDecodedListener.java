/*
 * Handles an ImageDecoder header callback by forcing sRGB output and applying DecoderSettings.
 * When the owner holds a DecodeTarget, it also passes that target's handle and the decoded width
 * and height to FlutterJNI.b.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.util.Size;

import io.flutter.embedding.engine.FlutterJNI;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener
{
    public final DecodeHolder owner;

    public HeaderDecodedListener(DecodeHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source)
    {
        decoder.setTargetColorSpace(ColorSpaceHelper.srgb());
        DecoderSettings.configure(decoder);
        // delegate is read on each callback, so a target that is null at that moment makes the
        // call below skip.
        DecodeTarget target = (DecodeTarget) this.owner.delegate;

        if (target != null)
        {
            Size size = info.getSize();
            FlutterJNI.b(target.handle, size.getWidth(), size.getHeight());
        }
    }
}
