package com.lanredor.kyc.scan;

import unnamed.LambdaBase;
import unnamed.UnaryFunction;

public final class FragmentTextMapper extends LambdaBase implements UnaryFunction {
    /**
     * Shared stateless instance that maps a Fragment to its text.
     */
    public static final FragmentTextMapper INSTANCE = new FragmentTextMapper(1);

    public FragmentTextMapper(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object fragment) {
        return ((MrzTextAssembler.Fragment) fragment).getText();
    }
}
