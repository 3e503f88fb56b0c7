/*
 * Builds an internal frame for viewing and editing e-mail texts stored in the SYS_EMAIL_CONTENTS
 * table. A DaoAnagrafica drives the record handling, using a DaoData set to that table with SCE_ID
 * as the primary key and SCE_FILTER as the setup filter field. Three widgets are bound by column
 * name: code to SCE_ID, description to SCE_DESCR, and an HTML editor to SCE_CONTENT. The
 * constructor must build the widgets before attaching the DaoData, because it configures
 * daoAnagrafica1, which initComponents creates.
 */
package it.dao.admin;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditHtml2;
import it.dao.data.DaoData;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * gestione testi email
 *
 */
public class DaoAdminEmailContents extends JInternalFrame {

    /**
     * Container that binds the widgets below to table rows through their database field names.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoEditHtml2 daoEditHtml21;
    private JLabel jLabel1;
    private JLabel jLabel2;
    /**
     * The code edit maps to the primary key column SCE_ID and receives focus first in query mode.
     */
    private DaoEdit txtCodice;
    private DaoEdit txtDescr;

    /**
     * Ctor
     */
    public DaoAdminEmailContents() {
        // This call must run first, because daoAnagrafica1 is null until initComponents creates
        // it, and setDaoData below would throw a NullPointerException.
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("SYS_EMAIL_CONTENTS");
        // The key is given as an array, so a composite key would list further column names here.
        // This table uses the single column SCE_ID.
        dd.setPrimaryKeyFld(new String[]{"SCE_ID"});
        // The column name SCE_FILTER is passed as is to DaoData's setup filter field.
        dd.setSetupFilterField("SCE_FILTER");
        daoAnagrafica1.setDaoData(dd);
    }

    @SuppressWarnings({"unchecked", "PMD"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDescr = new DaoEdit();
        daoEditHtml21 = new DaoEditHtml2();

        // Users can minimize, maximize and resize the frame inside the desktop pane.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // The title and both labels are literal strings, not lookups through the language utility
        // as in the other admin frames.
        daoAnagrafica1.setContainerTitle("Testi email");
        // setFocusFirstInterroga receives the code field and setFocusFirstVaria the description
        // field, so each mode opens on a different input.
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        // The search id matches the table name.
        daoAnagrafica1.setIdSearch("SYS_EMAIL_CONTENTS");

        jLabel1.setText("Codice");

        txtCodice.setDbFieldName("SCE_ID");

        jLabel2.setText("Descrizione");

        txtDescr.setDbFieldName("SCE_DESCR");

        daoEditHtml21.setDbFieldName("SCE_CONTENT");
        // With images embedded in the document, the HTML saved to SCE_CONTENT carries its pictures
        // inside it.
        daoEditHtml21.setEmbedAllImagesInsideTheDocument(true);
        // Comma-separated toolbar item ids to hide: the file open, save and print buttons, page
        // layout and preview, DOCX import and export, the image-map tools and style classes.
        daoEditHtml21.setRemovedToolbarItems("openFileButton,saveFileButton,printFileButton,pageLayoutButton,printPreviewButton,openDocxButton,saveasDocxButton,imageMapRectButton,imageMapCircleButton ,imageMapPolyButton ,styleClasses ");

        // Uses javax.swing.GroupLayout, with its Alignment and ComponentPlacement enums, rather
        // than the org.jdesktop layout used by the other admin frames.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // The HTML editor spans the full width from a preferred 955. The code edit keeps a fixed
        // 129 width, and the description stretches.
        daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoEditHtml21, GroupLayout.PREFERRED_SIZE, 955, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // The HTML editor is the only row that grows vertically, from 270, so extra height goes to
        // the message body.
        daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(daoEditHtml21, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // pack sizes the frame to the preferred sizes of its widgets, unlike the fixed bounds used
        // by the sibling frames.
        pack();
    }// </editor-fold>


}
