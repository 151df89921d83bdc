/*
 * A holder class in the scan package that declares no members.
 */
package com.lanredor.kyc.scan;

public final class DocumentContentGateKt {}
