package it.dao.util;

import java.io.IOException;

/**
 * Apertura di un file o indirizzo nel browser di sistema, per i sistemi su cui
 * java.awt.Desktop non e' disponibile.
 */
public class DaoMultiplatformBrowser {

    /** Comandi provati in ordine sui sistemi Unix/Linux */
    private static final String[] BROWSER_UNIX = {"xdg-open", "sensible-browser", "firefox", "chromium", "google-chrome"};

    /**
     * Apre il file o l'indirizzo nel browser.
     *
     * @param url percorso del file o indirizzo da aprire
     * @throws IOException se non e' possibile avviare alcun browser
     */
    public static void openBrowser(String url) throws IOException {
        String os = System.getProperty("os.name").toLowerCase();
        if (os.startsWith("windows")) {
            new ProcessBuilder("rundll32", "url.dll,FileProtocolHandler", url).start();
        } else if (os.startsWith("mac")) {
            new ProcessBuilder("open", url).start();
        } else {
            for (String browser : BROWSER_UNIX) {
                try {
                    new ProcessBuilder(browser, url).start();
                    return;
                } catch (IOException e) {
                    // comando non presente: provo il successivo
                }
            }
            throw new IOException("Nessun browser trovato.");
        }
    }
}
