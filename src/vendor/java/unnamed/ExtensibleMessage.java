/*
 * Lite message base that keeps extension values in an ExtensionFields map keyed by descriptor. It
 * rejects extensions whose containing default is a different object from this message's own.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ExtensibleMessage extends LiteMessage implements ExtensionHolder {
    protected ExtensionFields extensions;

    public final Object getExtension(ExtensionSpec extension) {
        MessageInstance containingType = extension.containingDefault;
        ExtensionFieldInfo descriptor = extension.descriptor;
        // This is an identity comparison against whatever runOperation(6, null) returns; if the
        // two differ, control goes to the error below.
        if (containingType == (LiteMessage) runOperation(6, (Object) null)) {
            Object value = this.extensions.fieldMap.get(descriptor);
            // An extension that was never set gives back its declared default value.
            if (value == null) {
                return extension.defaultValue;
            }
            // Values that are not enums are returned as stored, with no copy made.
            if (descriptor.fieldType.javaType() != FieldJavaType.ENUM) {
                return value;
            }
            ArrayList elements = new ArrayList();
            for (Object next : (List) value) {
                if (descriptor.fieldType.javaType() == FieldJavaType.ENUM) {
                    ((Integer) next).getClass();
                    throw null;
                }
                elements.add(next);
            }
            return elements;
        }
        Errors.throwWithMessage("This extension is for a different message type.  Please make sure that you are not suppressing any generics type warnings.");
        return null;
    }
}
