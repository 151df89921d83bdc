/*
 * Sends APDUs through a transceiver, wrapping and unwrapping them with a sender when one is given.
 * After every outcome it calls drainPending, which throws if the transceiver still holds pending
 * items.
 */
package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * An APDU sender that wraps APDUs before transmission when a sender is given.
 */
public final class SecureApduChannel {
    private static final Logger LOGGER = Logger.getLogger("org.jmrtd.protocol");
    public final SecureMessagingState transceiver;

    public SecureApduChannel(SecureMessagingState transceiver) {
        this.transceiver = transceiver;
    }

    /**
     * Returns when the transceiver's pending collection is empty; otherwise it throws the
     * exception built from that collection's iterator.
     */
    public void drainPending() {
        Collection leftover = Collections.unmodifiableCollection(transceiver.pending);
        if (leftover == null || leftover.isEmpty()) return;
        Iterator iter = leftover.iterator();
        if (iter.hasNext()) {
            throw ExceptionUtil.createLeftoverException(iter);
        }
    }

    public ApduResponse transmit(CardCommandSender sender, RawApdu apdu) throws ApduTransmitException {
        // Kept before wrapping, so error messages show the unwrapped command bytes.
        byte[] original = apdu.bytes;
        if (sender != null) {
            // The sender's counter is increased before each wrap.
            sender.counter++;

            try {
                apdu = sender.wrap(apdu);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("Unexpected exception", e);
            } catch (IOException e) {
                throw new IllegalStateException("Unexpected exception", e);
            }
        }

        ApduResponse response = transceiver.transceive(apdu);
        short statusWord = (short) response.getStatus();

        // Without a sender the raw response is returned as-is, after the pending check.
        if (sender == null) {
            new ApduStateGuard(this);
            drainPending();
            return response;
        }

        // Matches status words whose high byte has all of the 0x67 bits set, such as 0x6700 or
        // 0x6F82; these are returned without unwrapping. 0x9000 does not match, because 0x9000 &
        // 0x6700 is 0.
        if ((statusWord & 0x6700) == 0x6700) {
            new ResponseGuard(this);
            drainPending();
            return response;
        }

        try {
            byte[] rdata = response.data.clone();

            // Response data of two bytes or fewer cannot be unwrapped, so the call fails with the
            // command's hex and the status word.
            if (rdata.length <= 2) {
                String msg = "Exception during transmission of wrapped APDU, C=" + HexUtil.toHex(original.clone());
                throw new ApduTransmitException(msg, statusWord);
            }

            return sender.unwrap(response);
        } catch (ApduTransmitException e) {
            throw e;
        } catch (Exception e) {
            String msg = "Exception during transmission of wrapped APDU, C=" + HexUtil.toHex(original.clone());
            throw new ApduTransmitException(statusWord, e, msg);
        } finally {
            new ResponseGuard(this);
            // This runs on every path, including after an exception, and a pending-items exception
            // thrown here replaces any exception already in flight.
            drainPending();
        }
    }
}
