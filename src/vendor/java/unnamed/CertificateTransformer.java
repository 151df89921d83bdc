/*
 * Single-method interface that maps one X.509 certificate to another, usable as a lambda.
 */
package unnamed;

import java.security.cert.X509Certificate;

public interface CertificateTransformer {
    X509Certificate transform(X509Certificate cert);
}
