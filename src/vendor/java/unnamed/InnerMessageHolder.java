/*
 * Lite message class holding one optional inner message. parseFrom makes a fresh instance through
 * dispatch, merges the bytes with this class's schema and freezes the result. It turns
 * uninitialized and truncated input into a logged null result instead of an exception.
 */
package unnamed;

import java.io.IOException;

public final class InnerMessageHolder extends BaseLiteMessage implements MessageMarker {
    private static final InnerMessageHolder DEFAULT_INSTANCE;
    private int bitField;
    private InnerMessage innerMessage;
    private byte memoizedIsInitialized = 2;

    // An empty input yields the default instance.
    public static InnerMessageHolder parseFrom(byte[] bytes, ExtensionsRegistry registry) throws MessageParseException {
        BaseLiteMessage message;
        BaseLiteMessage result;
        // Empty input skips the schema and returns the shared default, which still goes through
        // the initialization check below.
        if (bytes.length == 0) {
            message = DEFAULT_INSTANCE;
        } else {
            // Request 4 becomes op 3 in dispatch and returns a new, empty InnerMessageHolder to
            // merge into.
            message = (BaseLiteMessage) DEFAULT_INSTANCE.dispatch(4, null);
            try {
                ParseRegisters registers = new ParseRegisters(registry);
                MessageSchema schema = SchemaRegistry.INSTANCE.schemaFor(message.getClass());
                schema.mergeFrom(message, bytes, 0, bytes.length, registers);
                schema.makeImmutable(message);
            } catch (MessageParseException e) {
                throw e;
            } catch (UninitializedException e) {
                Log2.error(e.getMessage());
                return null;
            } catch (IOException e) {
                // An IOException that wraps a parse exception rethrows the wrapped one; any other
                // IOException is wrapped in a new parse exception.
                if (e.getCause() instanceof MessageParseException) {
                    throw ((MessageParseException) e.getCause());
                }
                throw new MessageParseException(e.getMessage(), e);
            } catch (IndexOutOfBoundsException e) {
                Log2.error("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
                return null;
            }
        }
        // A message that fails the required-field check is logged and yields null, the same
        // outcome as the uninitialized and truncated-input cases above.
        if (message == null || BaseLiteMessage.checkInitialized(message, true)) {
            result = message;
        } else {
            UninitializedException exception = new UninitializedException();
            Log2.error(exception.getMessage());
            result = null;
        }
        return (InnerMessageHolder) result;
    }

    @Override
    public final Object dispatch(int method, BaseLiteMessage message) {
        // Request numbers are shifted down by one, so request 1 reads the memoized byte, 3 builds
        // message info, 4 makes an instance, 5 a builder and 6 returns the default.
        int op = method - 1;
        if (op == 0) {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        if (op == 2) {
            Object[] fieldInfo = {"", ""};
            return new MessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
        }
        if (op != 3) {
            if (op == 4) {
                return new MessageBuilder(3, DEFAULT_INSTANCE);
            }
            if (op == 5) {
                return DEFAULT_INSTANCE;
            }
            // Any other request, for example 2 (op 1), stores 1 when a message is passed and 0
            // when it is null, then returns null; the field starts at 2, which is neither value.
            this.memoizedIsInitialized = message == null ? (byte) 0 : (byte) 1;
            return null;
        }
        return new InnerMessageHolder();
    }

    public final InnerMessage getInnerMessage() {
        InnerMessage inner = this.innerMessage;
        // An unset inner message reads as InnerMessage's default instance, never as null.
        return inner == null ? InnerMessage.getDefaultInstance() : inner;
    }

    static {
        InnerMessageHolder defaultInstance = new InnerMessageHolder();
        DEFAULT_INSTANCE = defaultInstance;
        BaseLiteMessage.registerDefault(InnerMessageHolder.class, defaultInstance);
    }
}
