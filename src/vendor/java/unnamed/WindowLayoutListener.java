/*
 * Function-reference wrapper that passes each window layout update to the receiver held by its
 * base class, treated as a LayoutInfoConsumer. The constructor hands its arguments unchanged to
 * FunctionReferenceBase. apply throws on a null or non-WindowLayoutInfo argument and otherwise
 * returns Unit.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;

public final class WindowLayoutListener extends FunctionReferenceBase implements DocumentRef {
    public WindowLayoutListener(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2, i3);
    }

    @Override
    public final Object apply(Object obj) {
        WindowLayoutInfo windowLayoutInfo = (WindowLayoutInfo) obj;
        windowLayoutInfo.getClass();
        ((LayoutInfoConsumer) this.receiver).accept(windowLayoutInfo);
        return Unit.INSTANCE;
    }
}
