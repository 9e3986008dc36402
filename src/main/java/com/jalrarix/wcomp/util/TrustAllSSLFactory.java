/*
 * Hands out one shared Apache HttpClient TrustStrategy whose isTrusted returns true for every
 * certificate chain and auth type.
 */
package com.jalrarix.wcomp.util;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.http.ssl.TrustStrategy;

public class TrustAllSSLFactory {
	private static final TrustStrategy TRUST_STRATEGY = new TrustStrategy() {
		@Override
		public boolean isTrusted(final X509Certificate[] chain,
				final String authType) throws CertificateException {
			return true;
		}
	};

	public static final TrustStrategy getInstant() {
		return TRUST_STRATEGY;
	}
}
