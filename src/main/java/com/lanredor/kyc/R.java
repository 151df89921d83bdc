package com.lanredor.kyc;

public final class R {
}
