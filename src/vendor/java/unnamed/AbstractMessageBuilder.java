/*
 * Builds protocol messages by editing a working instance derived from an immutable default
 * instance. A build or clone freezes the working instance in place and hands it out. Later edits
 * must go through ensureMutable, which swaps a frozen instance for a fresh copy holding the same
 * data, so those edits do not reach a message already returned.
 */
package unnamed;

public abstract class AbstractMessageBuilder implements Cloneable, MessageState {
    public final ProtoMessage defaultInstance;
    public ProtoMessage instance;

    public AbstractMessageBuilder(ProtoMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        if (defaultInstance.isMutable()) {
            Errors.fail("Default instance must be immutable.");
            // If Errors.fail returns, throw null raises a NullPointerException, so no builder is
            // ever made from a mutable default.
            throw null;
        }
        this.instance = (ProtoMessage) defaultInstance.dispatch(4, null);
    }

    @Override
    public final boolean isComplete() {
        return ProtoMessage.isInitialized(this.instance, false);
    }

    public final ProtoMessage build() {
        ProtoMessage result = this.buildPartialInternal();
        // Unlike isComplete, which passes false, this check passes true; an incomplete message
        // stays frozen in instance when the exception is thrown.
        if (!ProtoMessage.isInitialized(result, true)) {
            throw new MessageNotInitializedException();
        }
        return result;
    }

    /** Freezes the current instance if it is still mutable and returns it. */
    public ProtoMessage buildPartialInternal() {
        if (!this.instance.isMutable()) {
            return this.instance;
        } else {
            this.instance.getClass();
            // The schema freezes the message's contents before the message itself is marked
            // immutable.
            SchemaRegistry.INSTANCE.schemaFor(this.instance.getClass()).makeImmutable(this.instance);

            this.instance.markImmutable();
            return this.instance;
        }
    }

    @Override
    public final Object clone() {
        AbstractMessageBuilder copy = (AbstractMessageBuilder) this.defaultInstance.dispatch(5, null);
        // The copy shares the frozen instance with this builder, so each of them must go through
        // ensureMutable before editing it.
        copy.instance = this.buildPartialInternal();
        return copy;
    }

    public BaseMessage buildPartialMessage() {
        return this.buildPartialInternal();
    }

    public final void ensureMutable() {
        if (!this.instance.isMutable()) {
            this.replaceWithMutableCopy();
        }

    }

    /** Replaces the instance with a fresh mutable one holding the same data. */
    public void replaceWithMutableCopy() {
        ProtoMessage newInstance = (ProtoMessage) this.defaultInstance.dispatch(4, null);
        ProtoMessage oldInstance = this.instance;
        // The data of the old instance, possibly frozen and shared, is merged into the fresh one,
        // which then replaces it.
        SchemaRegistry.INSTANCE.schemaFor(newInstance.getClass()).mergeFrom(newInstance, oldInstance);
        this.instance = newInstance;
    }
}
