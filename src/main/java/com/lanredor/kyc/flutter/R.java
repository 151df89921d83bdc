package com.lanredor.kyc.flutter;

public final class R {
}
