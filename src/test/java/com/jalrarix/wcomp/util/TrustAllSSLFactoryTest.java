/*
 * Starts a local HTTPS server with a freshly generated self-signed certificate. It checks that the
 * JVM's default SSL context rejects that certificate, while a context built with the
 * TrustAllSSLFactory strategy fetches the body. The keystore has to be generated and loaded before
 * the server's SSLContext can be built, and the server is stopped in a finally block.
 */
package com.jalrarix.wcomp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.apache.http.ssl.SSLContexts;
import org.junit.Test;

public class TrustAllSSLFactoryTest {

	/**
	 * The socket factory is set on this connection only, so each call can use a different
	 * SSLContext; the "\A" delimiter makes Scanner read the whole body as one token.
	 */
	private static String get(URL url, SSLContext ctx) throws Exception {
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		conn.setSSLSocketFactory(ctx.getSocketFactory());
		InputStream in = conn.getInputStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	@Test
	public void trustsSelfSignedServer() throws Exception {
		// 自签名证书，由JDK的keytool生成
		File ks = File.createTempFile("wcomp", ".p12");
		// The empty temp file is removed so keytool writes a new keystore at that path instead of
		// opening an empty file.
		ks.delete();
		ks.deleteOnExit();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "local", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "san=ip:127.0.0.1",
				"-validity", "1", "-storetype", "PKCS12", "-keystore", ks.getPath(),
				"-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
		// A non-zero keytool exit fails the test here, before any keystore loading.
		assertEquals(0, p.waitFor());
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream(ks), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "changeit".toCharArray());
		SSLContext serverCtx = SSLContext.getInstance("TLS");
		// The server only presents its own key, so no trust managers are passed.
		serverCtx.init(kmf.getKeyManagers(), null, null);

		// Port 0 asks for a free ephemeral port, which is read back for the URL.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(serverCtx));
		server.createContext("/", exchange -> {
			byte[] body = "ok".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();
		try {
			URL url = new URL("https://127.0.0.1:" + server.getAddress().getPort() + "/");
			try {
				get(url, SSLContext.getDefault());
				// Reaching this line means the handshake succeeded without the certificate in the
				// default trust store, so the test fails.
				fail("the default context must refuse a self-signed certificate");
			} catch (SSLException e) {
				// 预期
			}
			// With a null trust store, loadTrustMaterial uses the JVM default trust managers and
			// consults the strategy from getInstant; the test expects this combination to accept
			// the self-signed certificate.
			SSLContext ctx = SSLContexts.custom().loadTrustMaterial(null, TrustAllSSLFactory.getInstant()).build();
			assertEquals("ok", get(url, ctx));
		} finally {
			// stop(0) shuts the server down without waiting for exchanges to finish.
			server.stop(0);
		}
	}
}
