package com.lanredor.kyc;

import java.util.List;

import unnamed.Continuation;

public interface CaptureHooks {
    Object document(Continuation continuation);

    Object liveness(List<String> list, Continuation continuation);
}
