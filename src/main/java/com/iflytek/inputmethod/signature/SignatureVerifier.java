/*
 * Checks whether an APK file at a given path is signed with the same public keys as the running
 * app. verify takes the APK's keys by walking its jar entries (getApkKeys, readCertificates,
 * toPublicKeys). It takes the app's own keys from PackageManager (getSignKeys, extractKeys). It
 * then compares the concatenated toString forms of the two key arrays. Any exception caught in
 * those helpers sets the hasError flag, which verify clears first and checks before comparing. An
 * 8192-byte read buffer is held weakly between calls under a static lock.
 */
package com.iflytek.inputmethod.signature;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.iflytek.common.util.log.DebugLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SignatureVerifier
{
  private static final String TAG = SignatureVerifier.class.getSimpleName();
  /**
   * Cleared at the start of each verify call and set by any helper that catches an exception.
   */
  private boolean hasError;
  private Context context;

  public SignatureVerifier(Context paramContext)
  {
    this.context = paramContext;
  }

  public final boolean verify(String paramString)
  {
    this.hasError = false;
    boolean bool = false;

    if (paramString != null)
    {
      // With debug logging enabled, verify returns true without reading any keys.
      if (DebugLog.isDebugEnabled())
        bool = true;
      else
      {
        PublicKey[] arrayOfPublicKey1 = getApkKeys(paramString);
        PublicKey[] arrayOfPublicKey2 = getSignKeys(this.context);

        // Any failure while reading the keys fails the check
        if (this.hasError)
        {
          bool = false;
        }
        else if ((arrayOfPublicKey1 != null) && (arrayOfPublicKey2 != null))
        {
          // Keys are compared as concatenated toString text in array order. For example, APK keys
          // [A, B] against app keys [B, A] give "AB" and "BA", which differ, so the check fails.
          StringBuilder localStringBuilder1 = new StringBuilder();
          int k = arrayOfPublicKey1.length;

          int i = 0;

          while (i < k)
          {
            localStringBuilder1.append(arrayOfPublicKey1[i].toString());
            ++i;
          }

          StringBuilder localStringBuilder2 = new StringBuilder();
          int j = arrayOfPublicKey2.length;

          for (int m = 0; m < j; ++m)
            localStringBuilder2.append(arrayOfPublicKey2[m].toString());

          if (localStringBuilder1.toString().equals(localStringBuilder2.toString()))
            bool = true;
        }
      }
    }
    return bool;
  }

  private PublicKey[] extractKeys(PackageInfo paramPackageInfo)
  {
    // One slot per signature; a slot stays null when its bytes are empty or parsing throws.
    PublicKey[] arrayOfPublicKey = new PublicKey[paramPackageInfo.signatures.length];

    for (int i = 0; i < arrayOfPublicKey.length; ++i)
    {
      byte[] arrayOfByte = paramPackageInfo.signatures[i].toByteArray();

      if ((arrayOfByte != null) && (arrayOfByte.length != 0))
      {
        InputStream localInputStream = null;
        try
        {
          // Each signature blob is parsed as an X.509 certificate only to take its public key.
          CertificateFactory localCertificateFactory = CertificateFactory.getInstance("X.509");
          localInputStream = new ByteArrayInputStream(arrayOfByte);
          X509Certificate localX509Certificate = (X509Certificate)localCertificateFactory.generateCertificate(localInputStream);
          arrayOfPublicKey[i] = localX509Certificate.getPublicKey();
        }
        catch (Exception localException2)
        {
          this.hasError = true;
        }
        finally
        {
          if (localInputStream != null)
            try
            {
              localInputStream.close();
            }
            catch (Exception localException4)
            {
            }
        }
      }
    }

    return arrayOfPublicKey;
  }

  private PublicKey[] getSignKeys(Context paramContext)
  {
    PackageInfo localPackageInfo;
    PublicKey[] localObject = null;
    try
    {
      // 64 is PackageManager.GET_SIGNATURES, which fills in the signatures array used below.
      localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 64);

      // A versionName and at least one signature are required; otherwise null is returned without
      // setting hasError.
      if ((localPackageInfo != null) && (localPackageInfo.versionName != null) && (localPackageInfo.signatures != null) && (localPackageInfo.signatures.length != 0))
      {
        localObject = extractKeys(localPackageInfo);
      }
    }
    catch (Exception localException)
    {
      this.hasError = true;
    }

    return localObject;
  }

  private Certificate[] readCertificates(JarFile paramFile, JarEntry paramJarEntry, byte[] paramArrayOfByte) {
    int i;
    InputStream is = null;
    Certificate[] localObject = null;
    try
    {
      is = new BufferedInputStream(paramFile.getInputStream(paramJarEntry));
      // The entry has to be read to its end before its certificates are known
      do
      {
        i = is.read(paramArrayOfByte, 0, paramArrayOfByte.length);
      }
      while (i != -1);

      // getCertificates returns null for an unsigned entry, and getApkKeys treats that as a failed
      // APK.
      if (paramJarEntry != null)
        localObject = paramJarEntry.getCertificates();
    }
    catch (Exception localException)
    {
      this.hasError = true;
    }
    finally
    {
      if (is != null)
        try
        {
          is.close();
        }
        catch (Exception localException2)
        {
        }
    }

    return localObject;
  }

  private PublicKey[] getApkKeys(String paramString)
  {
    JarFile localJarFile = null;
    Certificate[] certs = null;
    byte[] arrayOfByte;
    WeakReference<byte[]> localWeakReference;
    Enumeration<JarEntry> localEnumeration;
    // Take the shared read buffer if it is still cached, else make a new one
    synchronized (LOCK)
    {
      // The cache is emptied while the buffer is borrowed, so a concurrent caller allocates its
      // own buffer rather than sharing this one.
      localWeakReference = bufferCache;
      if (localWeakReference != null)
      {
        bufferCache = null;
        arrayOfByte = localWeakReference.get();
      }
      else
      {
        arrayOfByte = null;
      }
      if (arrayOfByte == null)
      {
        arrayOfByte = new byte[8192];
        // A new buffer gets a new reference so that it can be placed in the cache after a full
        // scan.
        localWeakReference = new WeakReference<byte[]>(arrayOfByte);
      }
    }
    try
    {
      localJarFile = new JarFile(paramString);
      localEnumeration = localJarFile.entries();

      while (localEnumeration.hasMoreElements()) {
        JarEntry localJarEntry = localEnumeration.nextElement();

        // Directories carry no content, and META-INF holds the signature files themselves, so both
        // are skipped.
        if ((!localJarEntry.isDirectory()) && (!localJarEntry.getName().startsWith("META-INF/")))
        {
          Certificate[] arrayOfCertificate = readCertificates(localJarFile, localJarEntry, arrayOfByte);
          // A single unsigned entry makes the whole APK yield null keys, and hasError is not set.
          if (arrayOfCertificate == null)
          {
            localJarFile.close();
            return null;
          }

          // The certificates of the first signed entry become the reference set for all later
          // entries.
          if (certs == null)
          {
            certs = arrayOfCertificate;
          }
          else
          {
            // Each reference certificate must equal the first certificate of the current entry.
            // For example, reference [C1] against entry [C1] passes, while reference [C1, C2]
            // fails because C2 is not C1.
            for (int i = 0; i < certs.length; ++i) {
              if (arrayOfCertificate.length <= 0)
                continue;
              if ((certs[i] != null) && (certs[i].equals(arrayOfCertificate[0])))
                continue;
              localJarFile.close();
              return null;
            }

          }

        }

      }

      localJarFile.close();

      // The buffer returns to the cache only after a full scan; early returns and exceptions leave
      // the cache empty.
      synchronized (LOCK) {
        bufferCache = localWeakReference;
      }
    }
    catch (Exception localException1)
    {
      this.hasError = true;
      return null;
    }
    finally
    {
      if (localJarFile != null)
        try
        {
          localJarFile.close();
        }
        catch (Exception localException6)
        {
        }
    }

    // If no signed entry outside META-INF was found, certs stays null and the APK gives null keys.
    return (certs == null) || (certs.length == 0) ? null : toPublicKeys(certs);
  }

  private static PublicKey[] toPublicKeys(Certificate[] paramArrayOfCertificate) {
    PublicKey[] arrayOfPublicKey = new PublicKey[paramArrayOfCertificate.length];

    for (int i = 0; i < paramArrayOfCertificate.length; ++i) {
      // One key per reference certificate, kept in the certificates' order.
      arrayOfPublicKey[i] = paramArrayOfCertificate[i].getPublicKey();
    }

    return arrayOfPublicKey;
  }

  // Read buffer kept between calls; guarded by LOCK
  private static WeakReference<byte[]> bufferCache;
  /**
   * A zero-length array used only as the monitor that guards bufferCache.
   */
  private static final byte[] LOCK = new byte[0];
}
