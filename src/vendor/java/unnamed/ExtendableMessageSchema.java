/*
 * Implements a message schema for messages laid out as a MessageSet, where extensions live in a
 * FieldSet on an ExtendableMessage. parseInto reads group items that start with tag 11 as well as
 * top-level length-delimited fields. It resolves each type id through the extension registry
 * carried in the registers, and stores message bytes it cannot resolve as unknown fields keyed by
 * type id. writeTo and serializedSize emit and measure that same item layout. makeImmutable
 * freezes the unknown fields and extensions, and parseInto clones frozen extensions before writing
 * into them.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ExtendableMessageSchema implements MessageSchema {
    /**
     * hasExtensions is decided once, from the default instance's class. A schema built from a
     * default that is not extendable skips extensions in merge, equality, hashing and sizing.
     */
    public ExtendableMessageSchema(
            final ExtensionHandler extensionSchema,
            final Message defaultInstance) {
        // Reading the field forces ExtensionAccessors to initialize.
        final ExtensionAccessor accessor = ExtensionAccessors.DEFAULT;
        this.extensionSchema = extensionSchema;
        this.hasExtensions = defaultInstance instanceof ExtendableMessage;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final void makeImmutable(final Object o) {
        this.extensionSchema.getClass();
        final UnknownFields unknownFields = ((GeneratedMessage) o).unknownFields;
        // Only the mutable flag is cleared here. The extensions are frozen next, through an
        // unconditional cast, so the object must be an ExtendableMessage even when hasExtensions
        // is false.
        if (unknownFields.mutable) {
            unknownFields.mutable = false;
        }
        final ExtensionAccessor accessor = ExtensionAccessors.DEFAULT;
        ((ExtendableMessage) o).extensions.makeImmutable();
    }

    @Override
    public final void mergeFrom(final Object message, final Object other) {
        // Unknown fields are always merged, but extensions only when the default instance was
        // extendable.
        SchemaMerging.mergeUnknownFields(message, other);
        if (hasExtensions) {
            final ExtensionAccessor accessor = ExtensionAccessors.DEFAULT;
            SchemaMerging.mergeExtensions(message, other);
        }
    }

    @Override
    public final Object newInstance() {
        // A GeneratedMessage default yields the new instance through dynamicMethod(4). Otherwise
        // dynamicMethod(5) returns a builder, and its build result is used.
        return this.defaultInstance instanceof GeneratedMessage
               ? ((GeneratedMessage) ((GeneratedMessage) this.defaultInstance).dynamicMethod(4, (Object) null))
               : (Object) ((MessageBuilder) ((GeneratedMessage) this.defaultInstance).dynamicMethod(5, (Object) null))
                       .build();
    }

    @Override
    public final boolean isInitialized(final Object o) {
        // Only the extensions decide initialization; unknown fields never make a message
        // uninitialized.
        return ((ExtendableMessage) o).extensions.isInitialized();
    }

    @Override
    public final boolean isEqual(final GeneratedMessage message, final GeneratedMessage other) {
        final UnknownFields unknownFields = message.unknownFields;
        final UnknownFields otherUnknownFields = other.unknownFields;
        // Unknown fields are compared first and can end the check early. Extensions are compared
        // only when hasExtensions is true.
        if (!unknownFields.equals(otherUnknownFields)) {
            return false;
        }
        if (this.hasExtensions) {
            return ((ExtendableMessage) message).extensions.equals(((ExtendableMessage) other).extensions);
        }
        return true;
    }

    @Override
    public final void writeTo(final Object o, final OutputWriter writer) throws WriteException {
        final Iterator iterator = ((ExtendableMessage) o).extensions.iterator();
        // When the extension set is empty, each stored unknown entry is written as one MessageSet
        // item, in storage order.
        if (!iterator.hasNext()) {
            final UnknownFields unknownFields = ((GeneratedMessage) o).unknownFields;
            for (int j = 0; j < unknownFields.count; ++j) {
                // parseInto stored these tags as (typeId << 3) | 2, so shifting right by three
                // recovers the type id. For example, tag 58 gives 7.
                final int fieldNumber = unknownFields.tags[j] >>> 3;
                final Object value = unknownFields.values[j];
                final boolean isBytes = value instanceof Bytes;
                final CodedOutput output = (CodedOutput) writer.output;
                // Each entry is written as a MessageSet item: start tag, type id, message, end tag.
                if (isBytes) {
                    final Bytes bytes = (Bytes) value;
                    // 11 and 12 are the start-group and end-group tags of field 1. writeBytes(3,
                    // ...) writes field 3 with its own tag and length prefix.
                    output.writeRawVarint(11);
                    output.writeUInt32(2, fieldNumber);
                    output.writeBytes(3, bytes);
                    output.writeRawVarint(12);
                } else {
                    final Message nested = (Message) value;
                    output.writeRawVarint(11);
                    output.writeUInt32(2, fieldNumber);
                    // 26 is the tag of field 3 with wire type 2, written by hand. The nested
                    // message's size and then its bytes follow, matching the layout the Bytes
                    // branch produces.
                    output.writeRawVarint(26);
                    final GeneratedMessage generated = (GeneratedMessage) nested;
                    output.writeRawVarint(generated.serializedSize());
                    generated.writeTo(output);
                    output.writeRawVarint(12);
                }
            }
            return;
        }
        ((ExtensionDescriptor) ((Map.Entry) iterator.next()).getKey()).fieldType.getClass();
        final ValueKind kind = ValueKind.INT;
        Errors.invalidMessage("Found invalid MessageSet item.");
    }

    @Override
    public final void parseInto(final Object o, final byte[] array, int position,
            final int limit, final DecodeRegisters registers) {
        final GeneratedMessage message = (GeneratedMessage) o;
        UnknownFields unknownFields = message.unknownFields;
        // The shared EMPTY unknown-field set is replaced with a fresh one before anything is
        // stored, so parsing never writes into the shared instance.
        if (unknownFields == UnknownFields.EMPTY) {
            unknownFields = UnknownFields.create();
            message.unknownFields = unknownFields;
        }
        final ExtendableMessage extendable = (ExtendableMessage) o;
        final FieldSet extensions = extendable.extensions;
        // Frozen extensions are cloned so that parsing writes into a mutable copy.
        // writableExtensions is read after the swap for that reason.
        if (extensions.immutable) {
            extendable.extensions = extensions.clone();
        }
        final FieldSet writableExtensions = extendable.extensions;
        // Declared outside the loop, so an extension resolved for one item or top-level field
        // stays set for later fields.
        GeneratedExtension extension = null;
        while (position < limit) {
            position = Decoding.decodeVarint32(array, position, registers);
            final int tag = registers.intValue;
            final ExtensionRegistry registry = (ExtensionRegistry) registers.registry;
            // Tag 11 is field 1 with wire type 3, the start of a group.
            if (tag == 11) {
                // MessageSet item: type id (field 2) and message (field 3) up to the end tag 12.
                int typeId = 0;
                Bytes rawMessage = null;
                while (position < limit) {
                    position = Decoding.decodeVarint32(array, position, registers);
                    final int itemTag = registers.intValue;
                    final int fieldNumber = itemTag >>> 3;
                    final int wireType = itemTag & 0x7;
                    if (fieldNumber != 2) {
                        // Field 3 is parsed directly into the extension when one is already
                        // resolved. Otherwise its length-delimited bytes are kept raw, to be
                        // stored once the item ends.
                        if (fieldNumber == 3) {
                            if (extension != null) {
                                final Message extensionDefault = extension.defaultMessage;
                                position = Decoding.decodeMessage(SchemaRegistry.INSTANCE.schemaFor(extensionDefault.getClass()), array, position, limit, registers);
                                final Object parsed = registers.objectValue;
                                writableExtensions.setField(extension.descriptor, parsed);
                                continue;
                            }
                            if (wireType == 2) {
                                position = Decoding.decodeBytes(array, position, registers);
                                rawMessage = (Bytes) registers.objectValue;
                                continue;
                            }
                        }
                    } else if (wireType == 0) {
                        // A varint type id is looked up by the pair of defaultInstance and typeId.
                        // On a miss, extension is null, so a field 3 that follows is kept as raw
                        // bytes.
                        position = Decoding.decodeVarint32(array, position, registers);
                        typeId = registers.intValue;
                        registry.getClass();
                        final ExtensionKey key = new ExtensionKey(defaultInstance, typeId);
                        extension = (GeneratedExtension) registry.extensionsByKey.get(key);
                        continue;
                    }
                    // Any other field is skipped unless it is the end-group tag, including a field
                    // 2 that is not a varint and a field 3 that is neither resolved nor
                    // length-delimited.
                    if (itemTag == 12) {
                        break;
                    }
                    position = Decoding.skipField(itemTag, array, position, limit, registers);
                }
                if (rawMessage != null) {
                    // Raw bytes are stored under tag (typeId << 3) | 2; for example, type id 5
                    // gives 42, which writeTo and serializedSize split back with >>> 3. With no
                    // field 2 in the item, typeId stays 0.
                    unknownFields.store((typeId << 3) | 0x2, rawMessage);
                }
            } else if ((tag & 0x7) == 0x2) {
                registry.getClass();
                final ExtensionKey key = new ExtensionKey(defaultInstance, tag >>> 3);
                extension = (GeneratedExtension) registry.extensionsByKey.get(key);
                if (extension != null) {
                    final Message extensionDefault = extension.defaultMessage;
                    position = Decoding.decodeMessage(SchemaRegistry.INSTANCE.schemaFor(extensionDefault.getClass()), array, position, limit, registers);
                    final Object parsed = registers.objectValue;
                    writableExtensions.setField(extension.descriptor, parsed);
                } else {
                    position = Decoding.decodeUnknownField(tag, array, position, limit, unknownFields, registers);
                }
            } else {
                // Fields of any other wire type at the top level are skipped.
                position = Decoding.skipField(tag, array, position, limit, registers);
            }
        }
        // The loop stops once position reaches or passes limit, so a mismatch here means the last
        // field ran past limit. That case is reported as a parse failure.
        if (position != limit) {
            Log2.invalidProtocol("Failed to parse the message.");
        }
    }

    @Override
    public final int hashCodeOf(final GeneratedMessage message) {
        // The extension map hash is folded in with the multiplier 53. For example, an
        // unknown-field hash of 7 and an extension hash of 3 give 7 * 53 + 3 = 374.
        int hashCode = message.unknownFields.hashCode();
        if (this.hasExtensions) {
            hashCode = hashCode * 53 + ((ExtendableMessage) message).extensions.fields.hashCode();
        }
        return hashCode;
    }

    @Override
    public final int serializedSize(final Message message) {
        final UnknownFields unknownFields = ((GeneratedMessage) message).unknownFields;
        int unknownFieldsSize = unknownFields.memoizedSize;
        // -1 marks the unknown-field size as not yet computed. The computed total is cached in
        // memoizedSize and reused until that field is set back to -1.
        if (unknownFieldsSize == -1) {
            unknownFieldsSize = 0;
            for (int i = 0; i < unknownFields.count; ++i) {
                final int fieldNumber = unknownFields.tags[i] >>> 3;
                final Bytes bytes = (Bytes) unknownFields.values[i];
                // varintSize of 8, 16 and 24 measures the tags of fields 1, 2 and 3. The start and
                // end group tags have the same size, which is why itemTagSize is counted twice.
                final int itemTagSize = CodedOutput.varintSize(8);
                final int typeIdTagSize = CodedOutput.varintSize(16);
                final int typeIdSize = CodedOutput.varintSize(fieldNumber) + typeIdTagSize;
                final int messageTagSize = CodedOutput.varintSize(24);
                final int length = bytes.size();
                unknownFieldsSize = Helpers.addAll(itemTagSize + itemTagSize, typeIdSize, SizeMath.add(length, length, messageTagSize), unknownFieldsSize);
            }
            unknownFields.memoizedSize = unknownFieldsSize;
        }
        if (this.hasExtensions) {
            final SortedFieldMap fields = ((ExtendableMessage) message).extensions.fields;
            final int entryCount = fields.arrayEntryCount;
            int extensionsSize = 0;
            // Extensions are summed in two passes, array-backed entries first and then overflow
            // entries, so every entry of the sorted map is counted exactly once.
            for (int n = 0; n < entryCount; ++n) {
                final FieldMapEntry entry = fields.arrayEntryAt(n);
                final ExtensionDescriptor descriptor = (ExtensionDescriptor) entry.getKey();
                final Object value = entry.getValue();
                descriptor.fieldType.kind();
                final ValueKind kind = ValueKind.INT;
                extensionsSize += FieldSet.computeFieldSize(descriptor, value);
            }
            for (final Map.Entry entry : (Set<Map.Entry>) fields.overflowEntries()) {
                final ExtensionDescriptor descriptor = (ExtensionDescriptor) entry.getKey();
                final Object value = entry.getValue();
                descriptor.fieldType.kind();
                final ValueKind kind = ValueKind.INT;
                extensionsSize += FieldSet.computeFieldSize(descriptor, value);
            }
            return unknownFieldsSize + extensionsSize;
        }
        return unknownFieldsSize;
    }

    public final ExtensionHandler extensionSchema;

    /**
     * Set once in the constructor, and true only when the default instance is an
     * ExtendableMessage.
     */
    public final boolean hasExtensions;

    /**
     * Serves as one half of the key in extension lookups and as the source of new instances.
     */
    public final Message defaultInstance;
}
