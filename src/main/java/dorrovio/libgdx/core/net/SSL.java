package dorrovio.libgdx.core.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.net.listeners.ListenerSSLIgnoreCertificat;
import dorrovio.libgdx.core.utils.MyLog;

public class SSL {

    public static void ignoreOnlyNextHostnameCertificat(ListenerSSLIgnoreCertificat listener)
    {
    }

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

    public static void ignoreAllHostnamesCertificates(){
        MyLog.debug("=========== SSL IGNORE CERTIFICAT");

        final HostnameVerifier ignoreCertificatsHostnameVerifier = new HostnameVerifier()
        {
            @Override
            public boolean verify(String hostname, SSLSession session)
            {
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
