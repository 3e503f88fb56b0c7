package it.dao.admin;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.SessioneUi;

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
    mf = SessioneUi.avvia("ammlicenza");
  }

  private static DaoEdit campo(Container c, String nome) {
    return SessioneUi.cerca(c, DaoEdit.class, e -> nome.equals(e.getDbFieldName()));
  }

  @Test
  public void nuovoModulo() throws Exception {
    Container f = SessioneUi.apri(mf, "it.dao.admin.DaoAdminModule");
    DaoAnagrafica anag = SessioneUi.cerca(f, DaoAnagrafica.class, a -> true);
    SessioneUi.esegui(() -> anag.azione_carica());
    SessioneUi.esegui(() -> {
      campo(f, "MO_IDMODULE").setText("CONT");
      campo(f, "MO_NAME").setText("Contabilita");
    });
    assertTrue(SessioneUi.edt(() -> anag.azione_salva()));
    assertEquals(1L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_MODULE WHERE MO_IDMODULE = 'CONT' AND MO_NAME = 'Contabilita'"));
  }

  @Test
  public void licenzaDaFileConChiaveErrata() throws Exception {
    File lic = File.createTempFile("p6-licenza", ".properties");
    lic.deleteOnExit();
    Files.write(lic.toPath(), String.join("\n", "ragsoc=Prova Srl", "indirizzo=Via Roma 1", "cap=00100", "citta=Roma",
        "prov=RM", "stato=IT", "piva-coe=01234567890", "postazioni=3", "chiave=ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789",
        "moduli=CONT|MAG").getBytes(StandardCharsets.ISO_8859_1));

    Container f = SessioneUi.apri(mf, "it.dao.admin.DaoAdminLicence");
    DaoAnagrafica anag = SessioneUi.cerca(f, DaoAnagrafica.class, a -> true);
    SessioneUi.attendi(() -> anag.isRecordLoaded(), 5000);
    Thread scelta = SessioneUi.scegliFile(lic, 10000);
    SwingUtilities.invokeLater(() -> SessioneUi.voce(f, "Carica da file...").doClick());
    scelta.join();
    SessioneUi.attendi(() -> "Prova Srl".equals(campo(f, "LT_RAGSOC").getString()), 5000);

    // la chiave errata e' segnalata dopo il salvataggio
    SessioneUi.MESSAGGI.clear();
    Thread risposta = SessioneUi.rispondi(JOptionPane.OK_OPTION, 10000);
    assertTrue(SessioneUi.edt(() -> anag.azione_salva()));
    risposta.join();
    assertEquals("[Chiave errata!]", SessioneUi.MESSAGGI.toString());
    assertEquals(1L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_LICENCE_T WHERE LT_ID = 1 AND LT_RAGSOC = 'Prova Srl' AND LT_NPOSTI = 3 AND LT_KEY = 'ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789'"));
    assertEquals(2L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_LICENCE_C WHERE LC_ID = 1 AND LC_MODULE IN ('CONT', 'MAG')"));

    // la licenza non si elimina
    assertTrue(SessioneUi.edt(() -> anag.getModo() == 1 && anag.isRecordLoaded()));
    SessioneUi.esegui(() -> anag.azione_elimina(false));
    assertEquals(1L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_LICENCE_T WHERE LT_ID = 1"));
  }
}
