package it.dao.util.schedule;

import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnUser;
import it.dao.frame.DaoJMainFrame;
import it.dao.mail.DaoMailSender;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;


import org.apache.log4j.Logger;

/**
 * Schedulatore delle procedure di un'azienda (tabella SYS_SCHEDULE, righe con SH_ATTIVA='S').
 * <p>Ogni minuto confronta l'ora con i pattern della riga (SH_MINUTI, SH_ORE, SH_GG_MESE, SH_MESE,
 * SH_GG_SETT) e, se tutti corrispondono, istanzia la classe SH_CLASS
 * ({@link DaoScheduledProcessInterface}) e la esegue come "Esegui ora" di DaoAdminScheduler:
 * setParam(SH_PARAM), setNotifySuccess(SH_NOTIFYMODE), start(). L'esito e' notificato secondo
 * SH_NOTIFYMODE: 0 nessuna notifica, 1 messaggio nella finestra principale, 2 e-mail all'utente
 * SH_IDUSER con le sue impostazioni SMTP, 3 messaggio + e-mail.</p>
 * <p>Sintassi di ogni pattern: {@code *}, un valore ({@code 5}), un intervallo ({@code 1-5}),
 * un passo ({@code *}{@code /15}, {@code 0-30/10}), una lista ({@code 1,3,5-7}). Il giorno del mese
 * accetta {@code L} (ultimo giorno), il mese {@code jan..dec} o 1-12, il giorno della settimana
 * {@code sun..sat} o 0-6 (0 = domenica).</p>
 * <p>Le schedulazioni sono lette una volta sola, al primo controllo: le modifiche valgono dal
 * riavvio del programma.</p>
 */
public class DaoCronScheduler {

  private static final long MINUTO = 60000L;
  private static final String[] MESI = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};
  private static final String[] GIORNI = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

  private static final Logger p_log = new DaoLogger().getLogger(DaoCronScheduler.class);

  private final Connection p_connection;
  private final String p_setupFilter;
  private DaoList p_schedulazioni = null;
  private Timer p_timer = null;
  private long p_ultimoMinuto = 0;

  public DaoCronScheduler(Connection conn, String setupFilter) {
    p_connection = conn;
    p_setupFilter = setupFilter;
  }

  /**
   * Avvia il controllo a ogni inizio di minuto (timer daemon). Ogni controllo gira in un proprio
   * thread, cosi' una procedura lunga non ritarda i minuti successivi.
   */
  public void start() {
    if (p_timer != null) {
      return;
    }
    p_timer = new Timer("DaoCronScheduler", true);
    long prossimo = (System.currentTimeMillis() / MINUTO + 1) * MINUTO;
    p_timer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        final long minuto = System.currentTimeMillis() / MINUTO;
        // dopo una sospensione il timer recupera le esecuzioni perse: un solo controllo per minuto
        if (minuto <= p_ultimoMinuto) {
          return;
        }
        p_ultimoMinuto = minuto;
        Thread t = new Thread(() -> checkAndRun(new Date(minuto * MINUTO)), "DaoCronScheduler-" + minuto);
        t.setDaemon(true);
        t.start();
      }
    }, new Date(prossimo), MINUTO);
  }

  /** Ferma il timer (le procedure gia' partite terminano normalmente). */
  public void stop() {
    if (p_timer != null) {
      p_timer.cancel();
      p_timer = null;
    }
  }

  /** Esegue, una dopo l'altra, le schedulazioni attive previste nel minuto indicato. */
  public void checkAndRun(Date when) {
    DaoList righe = getSchedulazioni();
    Calendar cal = Calendar.getInstance();
    cal.setTime(when);
    for (int z = 0; z < righe.size(); z++) {
      boolean daEseguire;
      try {
        daEseguire = corrisponde(righe.getStringValue(z, "SH_MINUTI"), cal.get(Calendar.MINUTE), 0, 59, null, 0)
            && corrisponde(righe.getStringValue(z, "SH_ORE"), cal.get(Calendar.HOUR_OF_DAY), 0, 23, null, 0)
            && corrisponde(righe.getStringValue(z, "SH_GG_MESE"), cal.get(Calendar.DAY_OF_MONTH), 1, 31, null,
                cal.getActualMaximum(Calendar.DAY_OF_MONTH))
            && corrisponde(righe.getStringValue(z, "SH_MESE"), cal.get(Calendar.MONTH) + 1, 1, 12, MESI, 0)
            && corrisponde(righe.getStringValue(z, "SH_GG_SETT"), cal.get(Calendar.DAY_OF_WEEK) - 1, 0, 6, GIORNI, 0);
      } catch (RuntimeException ex) {
        p_log.error("Schedulazione " + righe.getStringValue(z, "SH_ID") + ": pattern non valido. " + ex.getMessage());
        continue;
      }
      if (daEseguire) {
        esegui(righe, z);
      }
    }
  }

  private synchronized DaoList getSchedulazioni() {
    if (p_schedulazioni == null) {
      DaoQuery dq = new DaoQuery(p_connection, "SELECT SH_ID, SH_DESCR, SH_MINUTI, SH_ORE, SH_GG_MESE, SH_MESE, SH_GG_SETT,"
          + " SH_CLASS, SH_PARAM, SH_IDUSER, SH_NOTIFYMODE FROM SYS_SCHEDULE"
          + " WHERE SH_FILTER=[PAR:SH_FILTER] AND SH_ATTIVA='S' ORDER BY SH_ID");
      dq.addParameter("SH_FILTER", p_setupFilter, Types.VARCHAR);
      p_schedulazioni = dq.getDaoList();
    }
    return p_schedulazioni;
  }

  /**
   * True se il valore rientra nel pattern.
   *
   * @param nomi nomi dei valori a partire da min (mesi, giorni della settimana), oppure null
   * @param ultimoGiorno valore di "L" (ultimo giorno del mese), 0 se "L" non e' ammesso
   */
  private static boolean corrisponde(String pattern, int valore, int min, int max, String[] nomi, int ultimoGiorno) {
    for (String parte : pattern.trim().toLowerCase().split(",")) {
      parte = parte.trim();
      int passo = 1;
      int barra = parte.indexOf('/');
      if (barra >= 0) {
        passo = Integer.parseInt(parte.substring(barra + 1).trim());
        parte = parte.substring(0, barra).trim();
      }
      int da;
      int a;
      if (parte.equals("*")) {
        da = min;
        a = max;
      } else if (ultimoGiorno > 0 && parte.equals("l")) {
        da = ultimoGiorno;
        a = ultimoGiorno;
      } else if (parte.indexOf('-') > 0) {
        da = numero(parte.substring(0, parte.indexOf('-')), min, nomi);
        a = numero(parte.substring(parte.indexOf('-') + 1), min, nomi);
      } else {
        da = numero(parte, min, nomi);
        // "5/10" = da 5 in poi ogni 10
        a = (barra >= 0) ? max : da;
      }
      if (valore >= da && valore <= a && (valore - da) % passo == 0) {
        return true;
      }
    }
    return false;
  }

  private static int numero(String testo, int min, String[] nomi) {
    String t = testo.trim();
    if (nomi != null) {
      for (int z = 0; z < nomi.length; z++) {
        if (nomi[z].equals(t)) {
          return min + z;
        }
      }
    }
    return Integer.parseInt(t);
  }

  private void esegui(DaoList righe, int riga) {
    String descr = righe.getStringValue(riga, "SH_DESCR");
    String classe = righe.getStringValue(riga, "SH_CLASS").trim();
    Integer modo = righe.getIntegerValue(riga, "SH_NOTIFYMODE");
    int notifica = (modo == null) ? 0 : modo;
    String esito;
    int icona;
    try {
      DaoScheduledProcessInterface dsp = (DaoScheduledProcessInterface) Class.forName(classe)
          .getDeclaredConstructor().newInstance();
      dsp.setParam(righe.getStringValue(riga, "SH_PARAM"));
      dsp.setNotifySuccess(notifica);
      dsp.start();
      esito = "Procedura terminata: " + descr;
      icona = 3;
    } catch (Exception ex) {
      p_log.error("Procedura schedulata " + descr + " (" + classe + "): " + ex.getMessage(), ex);
      esito = "Procedura terminata con errore: " + descr + ". " + ex;
      icona = 2;
    }
    if (notifica == 1 || notifica == 3) {
      // showMessage passa da solo al thread di Swing
      DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
      if (mf != null) {
        mf.showMessage(esito, icona, false, true);
      }
    }
    if (notifica == 2 || notifica == 3) {
      try {
        FrwEnUser enUser = new FrwEnUser(p_connection, righe.getStringValue(riga, "SH_IDUSER"));
        DaoMailSender ms = new DaoMailSender(enUser);
        ms.addARecipient(DaoString.getNotNullString(enUser.GetField("US_EMAIL")));
        ms.send("Procedura schedulata: " + descr, esito);
      } catch (Exception ex) {
        p_log.error("Notifica e-mail della procedura " + descr + " non inviata: " + ex.getMessage(), ex);
      }
    }
  }
}
