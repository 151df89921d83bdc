/*
 * Reads an ASN.1 sequence holding a type-identifier block at index 0 and an octet string at index
 * 1 into two fields. toMessage writes those fields back under the same two indexes. Equality and
 * the hash rest on the byte contents and the type id, while toString shows only the byte count.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public final class ExtendedDataBlock extends DataBlock {
  public final TypeIdBlock typeId;
  public final byte[] bytes;

  public ExtendedDataBlock(Asn1Object message) {
    HashMap messageMap = Asn1Utils.readSequence(message);
    this.typeId = new TypeIdBlock((Asn1Object) messageMap.get(0));
    this.bytes = OctetStringUtil.asOctetString(messageMap.get(1)).octets;
  }

  @Override
  public final Asn1Object toMessage() {
    HashMap messageMap = new HashMap<>();
    messageMap.put(0, typeId.toMessage());
    messageMap.put(1, new DerOctetString(this.bytes, 0));
    return Asn1Utils.writeSequence(messageMap);
  }

  @Override
  public final String toString() {
    return ExceptionUtil.appendTail(new StringBuilder("ExtendedDataBlock [dataTypeIdBlock: ")
            .append(this.typeId)
            .append(", data: "), bytes.length, "]");
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) {
      return false;
    }
    // An exact class match is required, so a subclass instance is never equal to this one.
    if (ExtendedDataBlock.class != obj.getClass()) {
      return false;
    }
    ExtendedDataBlock other = (ExtendedDataBlock) obj;
    boolean sameBytes = Arrays.equals(bytes, other.bytes);
    return sameBytes && Objects.equals(typeId, other.typeId);
  }

  @Override
  public final int hashCode() {
    return (Arrays.hashCode(bytes) + 31) * 31 +
            Objects.hash(typeId);
  }
}
