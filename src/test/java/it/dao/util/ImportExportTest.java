/*
 * Drives the import and export masks from the main frame and checks what they write, either the
 * rows in the database or the lines of the exported file. Setup adds four custom fields to
 * SYS_COUNTER, of types I, V, N and T, and regenerates that table so the extra columns exist
 * before any test runs. Each import test writes a small file into the working directory. It then
 * calls apriImportazione, which answers the opening dialog and sets table and type, and importa,
 * which clicks OK and picks the file in the chooser from a second thread. Results are polled with
 * attendi until the expected rows appear.
 */
package it.dao.util;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoSchemaGenerateTable;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Importazione (DaoImportData: CSV con i parser dei campi, testo semplice) ed
 * esportazione (DaoExportData) dal menu su Derby embedded. SYS_COUNTER riceve
 * campi personalizzati intero, double e decimale per provare tutti i parser.
 */
public class ImportExportTest {

  /**
   * Main frame opened once for the class; every helper and test uses its connection, so rows
   * inserted by one test stay visible to the others.
   */
  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = avvia("importexport");
    // Registers SYS_COUNTER as having custom fields; the four column rows that follow are numbered
    // 1 to 4. CN_NOTA gets size 8, which the CSV test relies on when it expects "nota lunga;
    // troncata" to be stored as "nota lun".
    sql("INSERT INTO SYS_CUSTOMFIELD_T (SCF_TABLE) VALUES ('SYS_COUNTER')");
    sql("INSERT INTO SYS_CUSTOMFIELD_C (SCFC_TABLE, SCFC_NRIGA, SCFC_NOME, SCFC_TIPO, SCFC_DIMENSIONE, SCFC_DESCRIZIONE) VALUES ('SYS_COUNTER', 1, 'CN_INTERO', 'I', 10, 'Intero')");
    sql("INSERT INTO SYS_CUSTOMFIELD_C (SCFC_TABLE, SCFC_NRIGA, SCFC_NOME, SCFC_TIPO, SCFC_DIMENSIONE, SCFC_DESCRIZIONE) VALUES ('SYS_COUNTER', 2, 'CN_VALORE', 'V', 10, 'Valore')");
    sql("INSERT INTO SYS_CUSTOMFIELD_C (SCFC_TABLE, SCFC_NRIGA, SCFC_NOME, SCFC_TIPO, SCFC_DIMENSIONE, SCFC_DESCRIZIONE) VALUES ('SYS_COUNTER', 3, 'CN_IMPORTO', 'N', 20, 'Importo')");
    sql("INSERT INTO SYS_CUSTOMFIELD_C (SCFC_TABLE, SCFC_NRIGA, SCFC_NOME, SCFC_TIPO, SCFC_DIMENSIONE, SCFC_DESCRIZIONE) VALUES ('SYS_COUNTER', 4, 'CN_NOTA', 'T', 8, 'Nota')");
    // The cached schema container is reset before it is fetched again, so the generated table is
    // built from a definition that includes the new custom columns.
    DaoSingletonObjectProvider.resetApplicationSchemaContainer();
    DaoSchemaGenerateTable.generate(mf.getConnection(), mf.getCatalog(), mf.getSchema(),
        DaoSingletonObjectProvider.getApplicationSchemaContainer(mf.getConnection()).getSchemaContainer(), "SYS_COUNTER", false);
  }

  /**
   * Fails the calling test when executeUpdate returns false, using the SQL text as the message so
   * the failing statement is named.
   */
  private static void sql(String sql) {
    assertTrue(new DaoQuery(mf.getConnection(), sql).executeUpdate(), sql);
  }

  /**
   * Returns the single number produced by the query; the callers pass COUNT(*) statements.
   */
  private static long conta(String sql) {
    return new DaoQuery(mf.getConnection(), sql).getCountFromQuery();
  }

  /** Apre l'importazione (risponde all'avviso iniziale) e imposta tabella e tipo */
  private static Container apriImportazione(String tabella, String tipo) throws Exception {
    // Opening the import shows a notice first, so a background thread started beforehand answers
    // OK, waiting up to 15 s. The join after apri makes sure the answer was given before the
    // fields are touched.
    Thread avviso = aParte(() -> rispondi(JOptionPane.OK_OPTION, 15000));
    Container f = apri(mf, "it.dao.util.DaoImportData");
    avviso.join(15000);
    // daoCombobox1 holds the target table; in these tests cmbTipo takes "C" for the CSV files and
    // "T" for plain text.
    DaoCombobox tab = campo(f, "daoCombobox1");
    DaoCombobox cmbTipo = campo(f, "cmbTipo");
    esegui(() -> {
      tab.setValue(tabella);
      cmbTipo.setValue(tipo);
    });
    return f;
  }

  /** Importa il file scegliendolo nel JFileChooser della maschera */
  private static void importa(Container f, File file) throws Exception {
    DaoMask mask = campo(f, "daoMask1");
    // Clicking OK opens a file chooser, so the choice is made by a thread started before the click
    // rather than after it.
    Thread scelta = aParte(() -> scegliFile(file, 15000));
    esegui(() -> mask.getOkButton().doClick());
    scelta.join(15000);
    // A thread still alive after 15 s means no chooser ever appeared.
    assertFalse(scelta.isAlive(), "nessuna richiesta del file");
  }

  @Test
  public void importaCsvConIParserDeiCampi() throws Exception {
    // Company 0001 gets a row that the import must replace.
    sql("INSERT INTO SYS_COUNTER (CN_FILTER, CN_ID, CN_HIDDENSERIE, CN_SERIE, CN_COUNTER) VALUES ('0001', 'VECCHIO', '', '', 1)");
    // Company 0002 gets a row that the delete option must leave in place.
    sql("INSERT INTO SYS_COUNTER (CN_FILTER, CN_ID, CN_HIDDENSERIE, CN_SERIE, CN_COUNTER) VALUES ('0002', 'ALTRA', '', '', 1)");
    // The header uses lower-case cn_id and an unknown NON_ESISTE column. Row FATT has a counter
    // beyond int range (123456789012), a quoted note containing the delimiter and an empty
    // CN_HIDDENSERIE. Row DDT uses NULL in every field except the key and the unknown column.
    File csv = new File(System.getProperty("user.dir"), "contatori.csv");
    Files.writeString(csv.toPath(), "cn_id;CN_HIDDENSERIE;CN_SERIE;CN_COUNTER;CN_INTERO;CN_VALORE;CN_IMPORTO;CN_NOTA;NON_ESISTE\n"
        + "FATT;;A;123456789012;42;1.5;10.25;\"nota lunga; troncata\";x\n"
        + "DDT;NULL;B;NULL;NULL;NULL;NULL;NULL;y\n");

    Container f = apriImportazione("SYS_COUNTER", "C");
    DaoCombobox delim = campo(f, "cmbDelCampi");
    // daoCheckbox2 set to "S" deletes the current company's rows first; the VECCHIO/ALTRA checks
    // below show that only company 0001 is affected.
    DaoCheckbox cancella = campo(f, "daoCheckbox2");
    esegui(() -> {
      delim.setValue(";");
      cancella.setValue("S");
    });
    importa(f, csv);
    // Exactly two rows for 0001, FATT and DDT, means VECCHIO was removed and both file rows were
    // stored.
    attendi(() -> conta("SELECT COUNT(*) FROM SYS_COUNTER WHERE CN_FILTER = '0001'") == 2, 15000);

    // righe dell'azienda corrente sostituite, le altre aziende intatte
    assertEquals(0L, conta("SELECT COUNT(*) FROM SYS_COUNTER WHERE CN_ID = 'VECCHIO'"));
    // The ALTRA row of company 0002 must survive the deletion.
    assertEquals(1L, conta("SELECT COUNT(*) FROM SYS_COUNTER WHERE CN_ID = 'ALTRA'"));
    // Columns are selected in the order checked below; FATT comes from the first data line of the
    // CSV.
    Object[] fatt = new DaoQuery(mf.getConnection(), "SELECT CN_COUNTER, CN_INTERO, CN_VALORE, CN_IMPORTO, CN_NOTA, CN_HIDDENSERIE FROM SYS_COUNTER WHERE CN_FILTER = '0001' AND CN_ID = 'FATT'").getRow();
    // The counter comes back as 123456789012, so the long parser was used rather than an int one.
    assertEquals(123456789012L, ((Number) fatt[0]).longValue());
    assertEquals(42, ((Number) fatt[1]).intValue());
    assertEquals(1.5, ((Number) fatt[2]).doubleValue());
    // compareTo ignores scale, so 10.25 matches even if the column stores extra decimal digits.
    assertEquals(0, new java.math.BigDecimal("10.25").compareTo((java.math.BigDecimal) fatt[3]));
    // The quoted value "nota lunga; troncata" kept its inner semicolon and was cut to the
    // 8-character column size.
    assertEquals("nota lun", fatt[4]);
    // An empty field in the file is stored as an empty string, not as null.
    assertEquals("", fatt[5]);
    // NULL: campo chiave vuoto, gli altri nulli
    Object[] ddt = new DaoQuery(mf.getConnection(), "SELECT CN_HIDDENSERIE, CN_COUNTER, CN_INTERO, CN_VALORE, CN_IMPORTO, CN_NOTA FROM SYS_COUNTER WHERE CN_FILTER = '0001' AND CN_ID = 'DDT'").getRow();
    // Index 0 is CN_HIDDENSERIE, the key column; the loop starts at 1 to cover the five non-key
    // columns.
    assertEquals("", ddt[0]);
    for (int z = 1; z < ddt.length; z++)
      assertNull(ddt[z]);
  }

  @Test
  public void importaCsvInTabellaSenzaAzienda() throws Exception {
    // Comma-separated file for SYS_MODULE, a table that these assertions check without any company
    // filter.
    File csv = new File(System.getProperty("user.dir"), "moduli.csv");
    Files.writeString(csv.toPath(), "MO_IDMODULE,MO_NAME\nCONT,Contabilita\nMAG,Magazzino\n");
    Container f = apriImportazione("SYS_MODULE", "C");
    DaoCombobox delim = campo(f, "cmbDelCampi");
    // The delimiter must match the file's commas, otherwise each line would be read as one field.
    esegui(() -> delim.setValue(","));
    importa(f, csv);
    attendi(() -> conta("SELECT COUNT(*) FROM SYS_MODULE WHERE MO_IDMODULE IN ('CONT', 'MAG')") == 2, 15000);
    assertEquals(1L, conta("SELECT COUNT(*) FROM SYS_MODULE WHERE MO_IDMODULE = 'MAG' AND MO_NAME = 'Magazzino'"));
  }

  @Test
  public void importaTestoSemplice() throws Exception {
    File txt = new File(System.getProperty("user.dir"), "gruppi.txt");
    // Tab-separated lines; the _null_ token in VEN's description must become SQL NULL, as the last
    // assertion checks.
    Files.writeString(txt.toPath(), "UG_ID\tUG_DESCR\nAMM\tAmministrazione\nVEN\t_null_\n");
    // Type "T" selects plain text; no delimiter is set for this format.
    Container f = apriImportazione("SYS_USER_GRP", "T");
    importa(f, txt);
    attendi(() -> conta("SELECT COUNT(*) FROM SYS_USER_GRP WHERE UG_ID IN ('AMM', 'VEN')") == 2, 15000);
    assertEquals(1L, conta("SELECT COUNT(*) FROM SYS_USER_GRP WHERE UG_ID = 'AMM' AND UG_DESCR = 'Amministrazione'"));
    assertEquals(1L, conta("SELECT COUNT(*) FROM SYS_USER_GRP WHERE UG_ID = 'VEN' AND UG_DESCR IS NULL"));
  }

  @Test
  public void esportaCsvDellAzienda() throws Exception {
    // The description contains double quotes, used to check that they are doubled inside a
    // qualified field.
    sql("INSERT INTO SYS_SCHEDULE (SH_FILTER, SH_ID, SH_DESCR, SH_CLASS, SH_ATTIVA) VALUES ('0001', 1, 'Backup \"notturno\"', 'it.dao.Prova', 'S')");
    // SH_CLASS is left null here, so the export must write NULL for it.
    sql("INSERT INTO SYS_SCHEDULE (SH_FILTER, SH_ID, SH_DESCR) VALUES ('0001', 2, 'Pulizia')");
    // This row belongs to company 0002 and must not appear in the export.
    sql("INSERT INTO SYS_SCHEDULE (SH_FILTER, SH_ID, SH_DESCR) VALUES ('0002', 3, 'Altra azienda')");
    File out = new File(System.getProperty("user.dir"), "schedule.csv");
    // The old file is removed so that a non-zero length can only come from this export.
    Files.deleteIfExists(out.toPath());

    Container f = apri(mf, "it.dao.util.DaoExportData");
    DaoEditArea tabella = campo(f, "daoEditArea1");
    DaoEdit separatore = campo(f, "daoEdit1");
    DaoCheckbox qualificatore = campo(f, "daoCheckbox2");
    DaoMask mask = campo(f, "daoMask1");
    esegui(() -> {
      // The table name is typed in lower case.
      tabella.setText("sys_schedule");
      // The separator is ";" and daoCheckbox2 set to "S" turns on the text qualifier.
      separatore.setValue(";");
      qualificatore.setValue("S");
    });
    Thread scelta = aParte(() -> scegliFile(out, 15000));
    esegui(() -> mask.getOkButton().doClick());
    scelta.join(15000);
    // Export completion is detected by the file becoming non-empty, waiting up to 10 s.
    attendi(() -> out.length() > 0, 10000);

    List<String> righe = Files.readAllLines(out.toPath());
    // One header line plus the two company 0001 rows; the 0002 row is excluded.
    assertEquals(3, righe.size(), righe.toString());
    assertTrue(righe.get(0).startsWith("\"SH_ID\";\"SH_DESCR\";"), righe.get(0));
    // The company column SH_FILTER is not part of the exported columns.
    assertFalse(righe.get(0).contains("SH_FILTER"));
    // Numbers are written unqualified, while the text is quoted with inner quotes doubled: Backup
    // "notturno" becomes "Backup ""notturno""".
    assertTrue(righe.get(1).startsWith("1;\"Backup \"\"notturno\"\"\";"), righe.get(1));
    // A null value is written as an unquoted NULL.
    assertTrue(righe.get(2).startsWith("2;\"Pulizia\";NULL;"), righe.get(2));
  }
}
