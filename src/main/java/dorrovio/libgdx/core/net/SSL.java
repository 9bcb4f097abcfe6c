/*
 * Installs a default hostname verifier for HttpsURLConnection that accepts two named hosts, or
 * every host while the global ignore flag is set. All other hosts are handed to the verifier that
 * was the default when this class loaded.
 */
package dorrovio.libgdx.core.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.net.listeners.ListenerSSLIgnoreCertificat;
import dorrovio.libgdx.core.utils.MyLog;

public class SSL {

    // the verifier in force before any of the ignore switches, kept for every host they don't name
    private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public static void ignoreOnlyNextHostnameCertificat(ListenerSSLIgnoreCertificat listener)
    {
    }

    /**
     * The request helper calls this before each HTTPS connection. It installs the verifier only
     * when the global flag is set, or when the host flag is set and the URL text contains one of
     * the two hosts after "://".
     */
    public static void ignoreCertificatIfIgnoreIsActivate(String url)
    {
        if (Url.SSL_IGNORE_ALL_CERTIFICATES
                || (Url.IGNORE_CERTIFICATE_TALTAFEN_SSL
                    && (url.contains("://gamestudio.example")
                        || url.contains("://game-studio.example")
                    )
        ))
        {
            ignoreAllHostnamesCertificates();
        }
    }

    /**
     * Replaces only the hostname check, not certificate chain validation, and sets it for every
     * HttpsURLConnection created afterwards. Inside verify the global flag is read again on each
     * check, while the host test needs an exact hostname match.
     */
    public static void ignoreAllHostnamesCertificates(){
        MyLog.debug("=========== SSL IGNORE CERTIFICAT");

        final HostnameVerifier ignoreCertificatsHostnameVerifier = new HostnameVerifier()
        {
            @Override
            public boolean verify(String hostname, SSLSession session)
            {
                if (!Url.SSL_IGNORE_ALL_CERTIFICATES && !hostname.equals("gamestudio.example") && !hostname.equals("game-studio.example")) {
                    return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
                }
                MyLog.info("RestUtilImpl - Approving certificate for " + hostname);
                return true;
            }
        };

        HttpsURLConnection.setDefaultHostnameVerifier(ignoreCertificatsHostnameVerifier);
    }

    public static void setStrictCompatibleHostnameVerifier(){
    }

    public static void setBrowserCompatibleHostnameVerifier(){
    }
}
