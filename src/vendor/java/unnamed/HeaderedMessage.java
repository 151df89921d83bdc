/*
 * Serializes through PacketBase, then writes a zero and the payload and tag offsets into the ints
 * at byte positions 16, 20 and 24.
 */
package unnamed;

public final class HeaderedMessage extends PacketBase
{
    public final int payloadOffset;
    public final int tagOffset;
    
    public HeaderedMessage(final MessageSpec spec) {
        super(spec);
        this.payloadOffset = spec.payloadOffset;
        this.tagOffset = spec.tagOffset;
    }
    
    @Override
    public final byte[] toByteArray() {
        // The puts run after the base serialization, so these header values replace whatever the
        // base wrote there.
        final byte[] bytes = super.toByteArray();
        ByteOrderUtil.putInt(bytes, 0, 16);
        ByteOrderUtil.putInt(bytes, this.payloadOffset, 20);
        ByteOrderUtil.putInt(bytes, this.tagOffset, 24);
        return bytes;
    }
}
