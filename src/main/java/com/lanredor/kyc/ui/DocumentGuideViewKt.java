/*
 * Declares an empty holder class with no members or behaviour.
 */
package com.lanredor.kyc.ui;

public final class DocumentGuideViewKt {
}
