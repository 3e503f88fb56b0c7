package it.dao;

import it.dao.frame.DaoJMainFrame;

import java.io.File;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

/**
 * AmbienteTest - avvio del programma per i test: database Derby embedded nuovo
 * in &lt;cartella di lavoro&gt;/data/&lt;nome&gt;, accesso con il primo utente (admin/admin).
 * Surefire usa una JVM per classe di test, quindi ogni classe ha il suo main frame.
 */
public final class AmbienteTest {

  private AmbienteTest() {
  }

  /**
   * Impostazioni di avvio per un database Derby embedded
   */
  public static Properties impostazioni(String database) {
    Properties imp = new Properties();
    imp.setProperty(DaoJMainFrame.IMP_TIPO_FONTE, "11");
    imp.setProperty(DaoJMainFrame.IMP_DATABASE, database);
    imp.setProperty(DaoJMainFrame.IMP_USER, "app");
    imp.setProperty(DaoJMainFrame.IMP_PASSWORD, "app");
    imp.setProperty(DaoJMainFrame.IMP_DEVELOP, "S");
    return imp;
  }

  /**
   * Cancella il database e avvia il programma come admin
   */
  public static DaoJMainFrame avviaNuovo(String database) throws Exception {
    // The database folder is deleted first so each run starts from an empty database; a missing
    // folder is not an error.
    FileUtils.deleteDirectory(new File(System.getProperty("user.dir"), "data/" + database));
    // A null frame is turned into an exception so the test stops at start-up.
    DaoJMainFrame mf = DaoJMainFrame.avvia(impostazioni(database), "admin", "admin", false);
    if (mf == null)
      throw new IllegalStateException("avvio non riuscito");
    return mf;
  }
}
