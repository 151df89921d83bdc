/*
 * Casts its single argument to MrzTextAssembler.Fragment and returns its text, so one shared
 * INSTANCE can serve wherever a Kotlin Function1 is expected.
 */
package com.lanredor.kyc.scan;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FragmentTextMapper extends Lambda implements Function1 {
    public static final FragmentTextMapper INSTANCE = new FragmentTextMapper(1);

    public FragmentTextMapper(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object fragment) {
        return ((MrzTextAssembler.Fragment) fragment).getText();
    }
}
