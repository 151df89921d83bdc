/*
 * Builder that hands the given default message instance to MessageBuilderBase.
 */
package unnamed;

public final class MessageWrapper extends MessageBuilderBase {
    public MessageWrapper(ProtoMessageBase defaultInstance) {
        super(defaultInstance);
    }
}
