package com.allevan.android.goevent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The vendor's hosts on this machine, for a test: a local HTTPS server that the app reaches as a
 * CONNECT proxy, with a certificate for those hosts that the app trusts while the test runs. The
 * URLs in the code stay as they are.
 */
public class VendorProxy {

    private final MockWebServer server = new MockWebServer();

    public VendorProxy() throws IOException, GeneralSecurityException {
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("api2.vendor.example")
                .addSubjectAlternativeName("api3.vendor.example")
                .build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        server.start();

        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("vendor", certificate.certificate());
        File trustStore = File.createTempFile("vendor", ".p12");
        trustStore.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, "secret".toCharArray());
        }
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", Integer.toString(server.getPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The next request's answer, after the tunnel that leads to it. */
    public void enqueue(int status, String body) {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
        server.enqueue(new MockResponse().setResponseCode(status).setBody(body));
    }

    /** The next request that went through the tunnel, or null when none came. */
    public RecordedRequest takeRequest() throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(2, TimeUnit.SECONDS);
        } while (request != null && request.getMethod().equals("CONNECT"));
        return request;
    }

    public void shutdown() throws IOException {
        for (String property : new String[]{"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
                "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"}) {
            System.clearProperty(property);
        }
        server.shutdown();
    }
}
