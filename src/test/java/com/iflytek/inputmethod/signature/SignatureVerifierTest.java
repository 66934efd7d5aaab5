package com.iflytek.inputmethod.signature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.iflytek.inputmethod.setting.SettingsHost;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A plugin package is accepted only when it is signed with the app's own key. */
@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {
    private static final char[] PASS = "secret".toCharArray();

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void pluginSignedWithAnotherKeyIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsHost.process(app.getPackageName()); // the app's start turns the debug log off
        KeyStore own = keys("own");
        KeyStore other = keys("other");
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature(own.getCertificate("own").getEncoded())};

        // on a device the jar's certificates and the app's come from one provider; here the jar reader
        // takes the JDK's, so the sandbox's first X.509 provider steps aside while the keys are compared
        Provider first = CertificateFactory.getInstance("X.509").getProvider();
        int position = Arrays.asList(Security.getProviders()).indexOf(first) + 1;
        Security.removeProvider(first.getName());
        try {
            SignatureVerifier verifier = new SignatureVerifier(app);
            assertTrue(verifier.verify(signedPlugin(own, "own")));
            assertFalse(verifier.verify(signedPlugin(other, "other")));
            assertFalse(verifier.verify(plugin().getPath())); // unsigned
        } finally {
            Security.insertProviderAt(first, position);
        }
    }

    private KeyStore keys(String alias) throws Exception {
        File store = new File(dir.getRoot(), alias + ".p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", alias,
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + alias, "-validity", "2").inheritIO().start();
        assertTrue(keytool.waitFor() == 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASS);
        }
        return keyStore;
    }

    private File plugin() throws Exception {
        File jar = new File(dir.getRoot(), "plugin.jar");
        if (!jar.exists()) {
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
                out.putNextEntry(new ZipEntry("plugin_info.ini"));
                out.write("[PLUGIN]\nID=4001\n".getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return jar;
    }

    private String signedPlugin(KeyStore keyStore, String alias) throws Exception {
        File signed = new File(dir.getRoot(), alias + "-plugin.jar");
        X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
        JarSigner signer = new JarSigner.Builder((PrivateKey) keyStore.getKey(alias, PASS),
                CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(cert))).build();
        try (ZipFile in = new ZipFile(plugin()); OutputStream out = Files.newOutputStream(signed.toPath())) {
            signer.sign(in, out);
        }
        return signed.getPath();
    }
}
