package it.dao.util.schedule;

/**
 * Procedura schedulabile (SYS_SCHEDULE.SH_CLASS): la implementa la classe dell'applicazione,
 * che deve avere un costruttore senza parametri (viene istanziata per riflessione da
 * DaoAdminScheduler e da DaoCronScheduler).
 * <p>Sequenza di esecuzione: {@link #setParam(String)}, {@link #setNotifySuccess(Integer)},
 * {@link #start()}.</p>
 */
public interface DaoScheduledProcessInterface {

  /** Descrizione della procedura, mostrata nell'elenco delle classi disponibili. */
  String getClassDescription();

  /** Spiegazione dei parametri accettati da {@link #setParam(String)} (pulsante "Info"). */
  String getParamInfo();

  /** Parametri della schedulazione (SH_PARAM), cosi' come sono stati scritti. */
  void setParam(String param);

  /** Modo di notifica dell'esito (SH_NOTIFYMODE): 0 nessuna, 1 popup, 2 e-mail, 3 popup + e-mail. */
  void setNotifySuccess(Integer notifyMode);

  /** Esegue la procedura; ritorna a elaborazione terminata. */
  void start() throws Exception;
}
