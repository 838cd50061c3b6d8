/*
 * Downloads an image in the background and saves it in the app's cache folder under a number taken
 * from the intent. onHandleIntent checks the extras and calls downloadImage, which opens the
 * output file and fetches the rewritten URL. It copies the body only on an HTTP 200, then closes
 * the file, the stream and the connection. The static members install the platform's default trust
 * managers as the process-wide HTTPS socket factory and expose a hostname verifier that delegates
 * to the platform default.
 */
package com.daldalia.mapp.share.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldalia.mapp.utils.FileUtils;
import com.daldalia.mapp.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntentServiceDownLoad extends IntentService {

    private static final Logger logger = LoggerFactory.getLogger(IntentServiceDownLoad.class);

    public IntentServiceDownLoad() {
        super("IntentServiceDownLoad");
    }

    /**
     * The name extra defaults to -1, so an intent without it, or with a blank url, is dropped
     * without a download. IntentService handles intents one at a time on its worker thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        int currentPosition = intent.getIntExtra("name", -1);
        String url = intent.getStringExtra("url");
        if (currentPosition >= 0 && StringUtils.isNotBlank(url)) {
            downloadImage(currentPosition, url);
        }
    }

    /**
     * The file is named by the integer alone, so position 3 writes to file 3 in the cache folder,
     * and a later download with the same number overwrites it.
     */
    private void downloadImage(int name, String url) {
        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        if (url != null) {
            try {
                File file = new File(FileUtils.getSDPath(getApplicationContext(),
                        "/haitao/cache/emoji/"));

                fos = new FileOutputStream(file.getAbsolutePath()
                        + "/" + name);
                URL urlOb = new URL(com.daldalia.mapp.utils.NetUtils.rebase(url));
                conn = (HttpURLConnection) urlOb.openConnection();

                // The connect timeout is in milliseconds and bounds only the connection, not the
                // reads.
                conn.setConnectTimeout(0x61A8);
                is = conn.getInputStream();
                int code = conn.getResponseCode();

                // Only a 200 response is copied, in 1024-byte chunks, until read returns -1.
                if (code == 200) {
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each resource is closed in its own guarded block, so a failing close does not
                // stop the others from being released.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Captured when the class is initialised, so later changes to the default verifier do not
     * affect it.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER =
            HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Delegates every check to the captured verifier, so it accepts exactly what that verifier
     * accepts.
     */
    public final static HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {

        public boolean verify(String hostname, SSLSession session) {
            return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
        }

    };

    /**
     * 安装使用系统证书校验的默认 SSLSocketFactory
     */
    public static void installDefaultTrustManagers() {
        // Install the platform's default trust managers
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers,
                    new SecureRandom());
            // Becomes the default for every HttpsURLConnection opened afterwards in the process.
            // If any step throws, the exception is printed and the previous default stays.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
                    .getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap downloadUrlBitmap(String urlString) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        try {
            URL url = new URL(com.daldalia.mapp.utils.NetUtils.rebase(urlString));
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(),
                    8 * 1024);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
