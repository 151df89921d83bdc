/*
 * A ChildNodeBase subclass, also a MessageInfo, that passes its source to the super constructor.
 */
package unnamed;

public final class WrappedChildNode extends ChildNodeBase implements MessageInfo {
    public WrappedChildNode(ChildNodeSource source) {
        super(source);
    }
}
