// Stand-in tag connection for the passport chip stand-in (a device): the Robolectric shadow of BasicTagTechnology that ShadowChipIsoDep builds on.
package stubs.chip;

import android.nfc.tech.TagTechnology;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "android.nfc.tech.BasicTagTechnology")
public class ShadowChipTagTechnology {
    @RealObject private TagTechnology realTech;
    private boolean connected;

    @Implementation
    protected void connect() throws IOException {
        // Connecting needs no NFC service here, only a registered chip.
        if (PassportChipStandIn.forTag(realTech.getTag()) == null) throw new IOException("Tag out of date");
        connected = true;
    }

    @Implementation
    protected void close() {
        connected = false;
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }
}
