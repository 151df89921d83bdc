package com.lanredor.kyc.scan;

import unnamed.LambdaBase;
import unnamed.UnaryFunction;

public final class RowTextMapper extends LambdaBase implements UnaryFunction {
    /**
     * Shared stateless instance that maps a Row to its text.
     */
    public static final RowTextMapper INSTANCE = new RowTextMapper(1);

    public RowTextMapper(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object row) {
        return ((MrzTextAssembler.Row) row).getText();
    }
}
