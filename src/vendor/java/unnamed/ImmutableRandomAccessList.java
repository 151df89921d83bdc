/*
 * Abstract immutable list base that marks its subclasses as RandomAccess and passes false to
 * ImmutableFlagList.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class ImmutableRandomAccessList extends ImmutableFlagList implements RandomAccess {
    protected ImmutableRandomAccessList() {
        super(false);
    }
}
