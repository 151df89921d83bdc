/*
 * Casts its single argument to MrzTextAssembler.Row and returns that row's text, as one shared
 * Function1 INSTANCE.
 */
package com.lanredor.kyc.scan;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RowTextMapper extends Lambda implements Function1 {
    public static final RowTextMapper INSTANCE = new RowTextMapper(1);

    public RowTextMapper(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object row) {
        return ((MrzTextAssembler.Row) row).getText();
    }
}
