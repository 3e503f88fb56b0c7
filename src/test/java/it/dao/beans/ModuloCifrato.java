/*
 * Builds a test internal frame whose DaoAnagrafica panel edits rows of SYS_MODULE through two
 * fields: a mandatory code field and a name field flagged as encrypted. The labels and editors sit
 * in a two-by-two grid. The DaoData binding to the table and its key is attached last, after the
 * frame has been packed.
 */
package it.dao.beans;

import it.dao.data.DaoData;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

/**
 * Maschera dei test: anagrafica dei moduli (SYS_MODULE) con la descrizione
 * in un campo criptato.
 */
public class ModuloCifrato extends JInternalFrame {

  public static final long serialVersionUID = 1L;

  /** Crea la maschera */
  public ModuloCifrato() {
    DaoAnagrafica daoAnagrafica1 = new DaoAnagrafica();
    DaoEdit daoEdit1 = new DaoEdit();
    DaoEdit daoEdit2 = new DaoEdit();

    daoAnagrafica1.setContainerTitle("Moduli (descrizione criptata)");
    daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
    daoAnagrafica1.setFocusFirstVaria(daoEdit2);
    daoEdit1.setDbFieldName("MO_IDMODULE");
    daoEdit1.setObligatory(true);
    daoEdit2.setDbFieldName("MO_NAME");
    daoEdit2.setAllCaps(false);
    // The name keeps the case the user types, since all-caps is off, and its field is flagged for
    // the encrypted path of DaoEdit.
    daoEdit2.setEncryptedField(true);

    daoAnagrafica1.getContentPane().setLayout(new GridLayout(2, 2));
    daoAnagrafica1.getContentPane().add(new JLabel("Codice"));
    daoAnagrafica1.getContentPane().add(daoEdit1);
    daoAnagrafica1.getContentPane().add(new JLabel("Nome"));
    daoAnagrafica1.getContentPane().add(daoEdit2);
    getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
    pack();

    DaoData dd = new DaoData();
    dd.setTable("SYS_MODULE");
    // MO_IDMODULE is the only key column, and it matches the mandatory code field daoEdit1.
    dd.setPrimaryKeyFld(new String[] { "MO_IDMODULE" });
    daoAnagrafica1.setDaoData(dd);
  }
}
