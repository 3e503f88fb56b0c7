/*
 * Opens the module and licence windows from the menu of one shared main frame, edits them through
 * their DaoAnagrafica, and checks the stored rows. The licence test writes a properties file and
 * picks it in a file chooser. It then saves and expects one "Chiave errata!" message while the
 * header and module rows are still written. Finally it expects a delete attempt to leave the
 * licence in place.
 */
package it.dao.admin;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoAnagrafica;
import it.dao.frame.DaoJMainFrame;

import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Moduli (DaoAdminModule) e licenza (DaoAdminLicence) aperti dal menu.
 */
public class AmministrazioneLicenzaTest {

  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = avvia("ammlicenza");
  }

  @Test
  public void nuovoModulo() throws Exception {
    Container f = apri(mf, "it.dao.admin.DaoAdminModule");
    DaoAnagrafica anag = cerca(f, DaoAnagrafica.class);
    esegui(() -> anag.azione_carica());
    esegui(() -> {
      campoDb(f, "MO_IDMODULE").setText("CONT");
      campoDb(f, "MO_NAME").setText("Contabilita");
    });
    // The save runs on the event thread and its boolean result must be true before the row is
    // checked.
    assertTrue(edt(() -> anag.azione_salva()));
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_MODULE WHERE MO_IDMODULE = 'CONT' AND MO_NAME = 'Contabilita'"));
  }

  @Test
  public void licenzaDaFileConChiaveErrata() throws Exception {
    // Temporary file holding the licence fields that "Carica da file..." reads; it is deleted when
    // the JVM exits.
    File lic = File.createTempFile("licenza", ".properties");
    lic.deleteOnExit();
    Files.write(lic.toPath(), String.join("\n", "ragsoc=Prova Srl", "indirizzo=Via Roma 1", "cap=00100", "citta=Roma",
        "prov=RM", "stato=IT", "piva-coe=01234567890", "postazioni=3", "chiave=ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789",
        "moduli=CONT|MAG").getBytes(StandardCharsets.ISO_8859_1));

    Container f = apri(mf, "it.dao.admin.DaoAdminLicence");
    DaoAnagrafica anag = cerca(f, DaoAnagrafica.class);
    attendi(() -> anag.isRecordLoaded(), 5000);
    // The chooser is answered on its own thread, started before the queued menu click, because the
    // chooser is modal. join waits until the file has been picked.
    Thread scelta = aParte(() -> scegliFile(lic, 10000));
    SwingUtilities.invokeLater(() -> voce(f, "Carica da file...").doClick());
    scelta.join();
    // Loading is finished only once LT_RAGSOC shows the company name from the file.
    attendi(() -> "Prova Srl".equals(campoDb(f, "LT_RAGSOC").getString()), 5000);

    // la chiave errata e' segnalata dopo il salvataggio
    messaggiChiusi();
    // Prepares the OK answer on another thread before saving, because the wrong-key message
    // appears while azione_salva is still running on the event thread.
    Thread risposta = aParte(() -> rispondi(JOptionPane.OK_OPTION, 10000));
    assertTrue(edt(() -> anag.azione_salva()));
    risposta.join();
    assertEquals("[Chiave errata!]", messaggiChiusi().toString());
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_LICENCE_T WHERE LT_ID = 1 AND LT_RAGSOC = 'Prova Srl' AND LT_NPOSTI = 3 AND LT_KEY = 'ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789'"));
    // The value "CONT|MAG" yields one SYS_LICENCE_C row per module, so the count is 2.
    assertEquals(2L, conta(mf, "SELECT COUNT(*) FROM SYS_LICENCE_C WHERE LC_ID = 1 AND LC_MODULE IN ('CONT', 'MAG')"));

    // la licenza non si elimina
    assertTrue(edt(() -> anag.getModo() == 1 && anag.isRecordLoaded()));
    esegui(() -> anag.azione_elimina(false));
    // The header row must still be present after the delete attempt.
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_LICENCE_T WHERE LT_ID = 1"));
  }
}
