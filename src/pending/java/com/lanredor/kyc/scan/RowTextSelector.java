package com.lanredor.kyc.scan;

import unnamed.LambdaBase;
import unnamed.UnaryFunction;

public final class RowTextSelector extends LambdaBase implements UnaryFunction {
    /**
     * Shared stateless instance that selects a Row's text.
     */
    public static final RowTextSelector INSTANCE = new RowTextSelector(1);

    public RowTextSelector(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object row) {
        return ((MrzTextAssembler.Row) row).getText();
    }
}
