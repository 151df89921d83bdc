// Stand-in IsoDep for the passport chip stand-in (a device): a Robolectric shadow that hands each command to the PassportChipStandIn behind the tag.
package stubs.chip;

import android.nfc.tech.IsoDep;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(IsoDep.class)
public class ShadowChipIsoDep extends ShadowChipTagTechnology {
    @RealObject private IsoDep realIsoDep;
    private int timeout = 5000;

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        if (!isConnected()) throw new IOException("Tag was lost.");
        return PassportChipStandIn.forTag(realIsoDep.getTag()).transceive(data);
    }

    /**
     * The timeout is only stored; no transceive here ever times out.
     */
    @Implementation
    protected void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Implementation
    protected int getTimeout() {
        return timeout;
    }

    @Implementation
    protected int getMaxTransceiveLength() {
        return 261;
    }

    @Implementation
    protected boolean isExtendedLengthApduSupported() {
        return false;
    }
}
