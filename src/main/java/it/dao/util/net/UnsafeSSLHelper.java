package it.dao.util.net;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * Supporto SSL non sicuro per HttpClient, usato da {@link DaoHttpClient} quando
 * si accettano tutti i certificati: contesto SSL che accetta qualunque certificato
 * e verifica del nome host che accetta qualunque host.
 */
public class UnsafeSSLHelper {

    /**
     * Crea un contesto SSL che accetta qualunque certificato.
     *
     * @return il contesto SSL
     */
    public SSLContext createUnsecureSSLContext() {
        TrustManager[] trustAll = new TrustManager[] {
            new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }
        };
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, trustAll, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Verifica del nome host che accetta qualunque host.
     *
     * @return il verificatore
     */
    public X509HostnameVerifier getPassiveX509HostnameVerifier() {
        return AllowAllHostnameVerifier.INSTANCE;
    }
}
