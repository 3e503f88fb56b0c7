package it.dao.util.schedule;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.AmbienteTest;
import it.dao.UiTest;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Procedure schedulate: l'utente schedulatore avvia DaoCronScheduler all'accesso; una riga
 * attiva prevista nel minuto esegue la procedura, una riga non attiva o con i minuti che non
 * corrispondono no; "Esegui ora" di DaoAdminScheduler esegue la procedura con i suoi parametri.
 */
public class DaoCronSchedulerTest {

  /** Procedura dell'applicazione: annota parametri e modo di notifica di ogni esecuzione. */
  public static class ProceduraProva implements DaoScheduledProcessInterface {
    /**
     * The procedure may be started off the test thread (the "Esegui ora" run is polled for further
     * down), so the list is synchronized.
     */
    static final List<String> ESEGUITE = Collections.synchronizedList(new ArrayList<String>());
    private String p_param;
    private Integer p_notifica;

    public String getClassDescription() {
      return "Procedura di prova";
    }

    public String getParamInfo() {
      return "Testo qualsiasi";
    }

    public void setParam(String param) {
      p_param = param;
    }

    public void setNotifySuccess(Integer notifyMode) {
      p_notifica = notifyMode;
    }

    public void start() {
      // Each run records the parameter and the notify mode, e.g. "ogni minuto/0" for a row with
      // SH_NOTIFYMODE 0.
      ESEGUITE.add(p_param + "/" + p_notifica);
    }
  }

  private static final String CLASSE = ProceduraProva.class.getName();

  private static String riga(int id, String minuti, String attiva, String param) {
    // The quotes inside the pattern close and reopen the SQL literals, so one string fills all
    // five time columns: "5,20-25" gives SH_MINUTI '5,20-25' and '*' for the other four.
    return riga("0001", id, minuti + "', '*', '*', '*', '*", CLASSE, attiva, param);
  }

  /** Riga di SYS_SCHEDULE; pattern = minuti', 'ore', 'giorno mese', 'mese', 'giorno settimana */
  private static String riga(String azienda, int id, String pattern, String classe, String attiva, String param) {
    // Values are pasted in unescaped, so param and classe must hold no quote. The text always ends
    // in ", 0)", which notificaEmail replaces to set another notify mode.
    return "INSERT INTO SYS_SCHEDULE (SH_FILTER, SH_ID, SH_DESCR, SH_MINUTI, SH_ORE, SH_GG_MESE, SH_MESE, SH_GG_SETT,"
        + " SH_CLASS, SH_PARAM, SH_ATTIVA, SH_IDUSER, SH_NOTIFYMODE) VALUES ('" + azienda + "', " + id + ", 'Prova " + id
        + "', '" + pattern + "', '" + classe + "', '" + param + "', '" + attiva + "', 'admin', 0)";
  }

  private static Date data(int anno, int mese, int giorno, int ora, int minuto) {
    Calendar cal = Calendar.getInstance();
    // clear() also zeroes seconds and milliseconds, so the time falls exactly on the minute. The
    // month argument is 1-based: data(2026, 3, 11, 9, 30) is 11 March 2026 at 09:30.
    cal.clear();
    cal.set(anno, mese - 1, giorno, ora, minuto);
    return cal.getTime();
  }

  /** Programma avviato: un solo database nuovo per classe di test */
  private static DaoJMainFrame p_mf;

  @BeforeAll
  public static void avvio() throws Exception {
    // All tests share this database, so each one writes rows under its own SH_FILTER (0001, 0002,
    // 0003).
    p_mf = UiTest.edt(() -> AmbienteTest.avviaNuovo("cron"));
  }

  @Test
  public void schedulazioneEdEseguiOra() throws Exception {
    // An array lets the lambdas below replace the frame.
    DaoJMainFrame[] mf = new DaoJMainFrame[] {p_mf};
    // No scheduler exists until the scheduler user logs in.
    assertTrue(DaoSingletonObjectProvider.getCronJobs().isEmpty());
    try (Statement st = mf[0].getConnection().createStatement()) {
      st.executeUpdate("UPDATE SYS_USER SET US_SCHEDULER='S' WHERE US_ID='admin'");
      st.executeUpdate(riga(1, "*", "S", "ogni minuto"));
      st.executeUpdate(riga(2, "*", "N", "non attiva"));
      st.executeUpdate(riga(3, "5,20-25", "S", "altri minuti"));
    }
    // nuovo accesso dell'utente schedulatore: il programma avvia lo schedulatore
    SwingUtilities.invokeAndWait(() -> mf[0] = DaoJMainFrame.avvia(AmbienteTest.impostazioni("cron"), "admin", "admin", false));
    p_mf = mf[0];
    assertEquals(1, DaoSingletonObjectProvider.getCronJobs().size());
    DaoCronScheduler cron = DaoSingletonObjectProvider.getCronJobs().get(0);
    // Stopped so that only the explicit checkAndRun calls below add to ESEGUITE.
    cron.stop();
    ProceduraProva.ESEGUITE.clear();

    Calendar cal = Calendar.getInstance();
    // At minute 10 only row 1 matches: row 2 is inactive, and 10 is not in "5,20-25".
    cal.set(2026, Calendar.MARCH, 10, 14, 10, 0);
    cron.checkAndRun(cal.getTime());
    assertEquals(List.of("ogni minuto/0"), ProceduraProva.ESEGUITE);
    // Minute 22 falls in 20-25, so rows 1 and 3 both run. The list keeps the earlier entry, so
    // "ogni minuto/0" appears twice.
    cal.set(Calendar.MINUTE, 22);
    cron.checkAndRun(cal.getTime());
    assertEquals(List.of("ogni minuto/0", "ogni minuto/0", "altri minuti/0"), ProceduraProva.ESEGUITE);

    // "Esegui ora" sulla schedulazione 2 (non attiva) aperta dal menu
    ProceduraProva.ESEGUITE.clear();
    SwingUtilities.invokeAndWait(() -> {
      mf[0].setVisible(true);
      mf[0].launchClass(mf[0].getDesktopPane(), "it.dao.admin.DaoAdminScheduler");
    });
    // Opening the frame is not finished when invokeAndWait returns, so the test waits for it.
    Thread.sleep(1500);
    SwingUtilities.invokeAndWait(() -> {
      try {
        JInternalFrame adm = null;
        for (JInternalFrame f : mf[0].getDesktopPane().getAllFrames())
          if (f.getClass().getName().equals("it.dao.admin.DaoAdminScheduler"))
            adm = f;
        assertNotNull(adm);
        ((DaoEdit) UiTest.campo(adm, "daoEdit1")).setValue("0001");
        ((DaoEdit) UiTest.campo(adm, "daoEdit2")).setValue(2);
        assertTrue(((DaoAnagrafica) UiTest.campo(adm, "daoAnagrafica1")).recLoad());
        assertEquals("non attiva", ((DaoEdit) UiTest.campo(adm, "daoEdit5")).getString());
        ((DaoButton) UiTest.campo(adm, "daoButton3")).doClick();
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    });
    // Waits at most 50 × 100 ms = 5 s for the run to be recorded.
    for (int z = 0; z < 50 && ProceduraProva.ESEGUITE.isEmpty(); z++)
      Thread.sleep(100);
    // The row runs even though SH_ATTIVA is 'N'.
    assertEquals(List.of("non attiva/0"), ProceduraProva.ESEGUITE);
  }

  /**
   * Sintassi dei pattern (passo, intervallo, nomi di giorni e mesi, ultimo giorno del mese);
   * una riga con pattern non valido o con classe inesistente non ferma le altre.
   */
  @Test
  public void patternDelleSchedulazioni() throws Exception {
    try (Statement st = p_mf.getConnection().createStatement()) {
      // Neither the missing class nor the invalid minute "x" in the next row may stop rows 3 and
      // 4.
      st.executeUpdate(riga("0002", 1, "*', '*', '*', '*', '*", "it.dao.NonEsiste", "S", "mancante"));
      st.executeUpdate(riga("0002", 2, "x', '*', '*', '*', '*", CLASSE, "S", "errata"));
      // Every 15 minutes, hours 8 to 18, Monday to Friday.
      st.executeUpdate(riga("0002", 3, "*/15', '8-18', '*', '*', 'mon-fri", CLASSE, "S", "lavoro"));
      // 23:00 on the last day of the month, in January and December only.
      st.executeUpdate(riga("0002", 4, "0', '23', 'L', 'jan,dec', '*", CLASSE, "S", "fine mese"));
    }
    // The filter "0002" keeps out the every-minute rows of 0001, which would otherwise add
    // entries.
    DaoCronScheduler cron = new DaoCronScheduler(p_mf.getConnection(), "0002");
    ProceduraProva.ESEGUITE.clear();
    cron.checkAndRun(data(2026, 3, 11, 9, 30)); // mercoledi': lavoro
    cron.checkAndRun(data(2026, 3, 11, 9, 20)); // minuto non multiplo di 15
    cron.checkAndRun(data(2026, 3, 11, 19, 0)); // fuori orario
    cron.checkAndRun(data(2026, 3, 14, 9, 30)); // sabato
    cron.checkAndRun(data(2026, 1, 31, 23, 0)); // ultimo di gennaio (sabato): fine mese
    cron.checkAndRun(data(2026, 1, 30, 23, 0)); // non e' l'ultimo giorno
    cron.checkAndRun(data(2026, 2, 28, 23, 0)); // ultimo di febbraio, mese non previsto
    assertEquals(List.of("lavoro/0", "fine mese/0"), ProceduraProva.ESEGUITE);
  }

  /**
   * SH_NOTIFYMODE=2: l'esito (riuscita o errore) arriva per e-mail all'indirizzo dell'utente
   * SH_IDUSER, inviata con le sue impostazioni SMTP (server GreenMail su 127.0.0.1).
   */
  @Test
  public void notificaEmail() throws Exception {
    // Port 0 with dynamicPort takes a free port; it is read back below and stored in the user's
    // SMTP settings.
    GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
    smtp.start();
    try {
      try (Statement st = p_mf.getConnection().createStatement()) {
        st.executeUpdate("UPDATE SYS_USER SET US_SMTP_HOST='127.0.0.1', US_SMTP_PORT=" + smtp.getSmtp().getPort()
            + ", US_SMPT_SECURE='N', US_SMTP_AUTH='N', US_EMAIL='admin@localhost', US_VERIFYBYCC='N', US_RECEIPT='N'"
            + " WHERE US_ID='admin'");
        // Switches SH_NOTIFYMODE from 0 to 2.
        st.executeUpdate(riga("0003", 1, "*', '*', '*', '*', '*", CLASSE, "S", "posta").replace(", 0)", ", 2)"));
        st.executeUpdate(riga("0003", 2, "*', '*', '*', '*', '*", "it.dao.NonEsiste", "S", "errore").replace(", 0)", ", 2)"));
      }
      ProceduraProva.ESEGUITE.clear();
      new DaoCronScheduler(p_mf.getConnection(), "0003").checkAndRun(data(2026, 3, 11, 9, 30));
      // Only the existing class runs, and it receives notify mode 2.
      assertEquals(List.of("posta/2"), ProceduraProva.ESEGUITE);
      // Two mails are expected: a success for Prova 1 and an error for Prova 2.
      assertTrue(smtp.waitForIncomingEmail(10000, 2));
      MimeMessage[] m = smtp.getReceivedMessages();
      assertEquals(2, m.length);
      // The assertions assume the mails arrive in row id order.
      assertEquals("admin@localhost", m[0].getRecipients(Message.RecipientType.TO)[0].toString());
      assertEquals("Procedura schedulata: Prova 1", m[0].getSubject());
      assertTrue(GreenMailUtil.getBody(m[0]).contains("Procedura terminata: Prova 1"));
      assertTrue(GreenMailUtil.getBody(m[1]).contains("Procedura terminata con errore: Prova 2"));
      assertTrue(GreenMailUtil.getBody(m[1]).contains("ClassNotFoundException: it.dao.NonEsiste"));
    } finally {
      // Stopped in finally so the server is released even when an assertion fails.
      smtp.stop();
    }
  }
}
