/*
 * Dialog with two jobs: running a SQL script typed in the upper text area on the current
 * connection, and building a table-transfer script in the lower area. When the mask raises its
 * load event, the upper area gets a default function definition and the two profile fields get
 * default names. The mask's OK event runs the upper text only when the main frame reports the
 * Postgres source type, and cancel disposes the dialog. The Genera Script button reads the two
 * profile fields, lists the tables of the main frame's catalog and schema from JDBC metadata, and
 * writes one wbcopy line per table into the lower area.
 */
package it.dao.admin;

import it.dao.data.DaoQuery;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * Esecuzione di script Postgres e generazione dello script di trasferimento DB
 *
 */
public class DaoAdminScriptPostgres extends javax.swing.JDialog 
{

    /**
     * Builds the components and wires the handlers; the default texts are not set here but later,
     * when the mask raises its load event and load runs.
     */
    public DaoAdminScriptPostgres(java.awt.Frame parent, boolean modal) 
    {
	
      super(parent, modal);
      initComponents();
      
    } /** Fine Metodo */

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtScript = new it.dao.beans.DaoEditArea();
        jScrollPane2 = new javax.swing.JScrollPane();
        txtScript1 = new it.dao.beans.DaoEditArea();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        daoEdit1 = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        daoEdit2 = new it.dao.beans.DaoEdit();
        daoButton1 = new it.dao.beans.DaoButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Script Postgres"));
        daoMask1.setShowTopBar(false);
        // Only the cancel, load and after-OK events are forwarded to handlers; every other mask
        // event is received and ignored.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Esecuzione scritp Postgres") + "?");

        txtScript.setAutoSelect(false);
        jScrollPane1.setViewportView(txtScript);

        txtScript1.setAutoSelect(false);
        jScrollPane2.setViewportView(txtScript1);

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Script trasferimento DB"));

        jLabel3.setText("Nome sorgente:");

        daoEdit1.setAllCaps(false);

        jLabel4.setText("Nome destinazione:");

        daoEdit2.setAllCaps(false);

        daoButton1.setText("Genera Script");
        // The button is the only trigger for generating the transfer script, so editing the
        // profile fields alone does not refresh the lower area.
        daoButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1)
                    .addComponent(jScrollPane2)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The upper script area keeps a fixed height of 140 pixels, while the lower
        // generated-script area starts at 266 pixels and takes all extra height when the dialog
        // grows.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // The dialog is sized to 746 by 589 before setLocationRelativeTo(null), because centering
        // on the screen uses the current size.
        setSize(new java.awt.Dimension(746, 589));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask1DaoEventLoad
    {//GEN-HEADEREND:event_daoMask1DaoEventLoad
	   load();
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
    {//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
        
       // Running the script is tied to the mask's after-OK event, so OK executes the upper area,
       // while the Genera Script button only fills the lower one.
       execute();
       
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
    {//GEN-HEADEREND:event_daoMask1DaoEventCancel
          dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_daoButton1ActionPerformed
    {//GEN-HEADEREND:event_daoButton1ActionPerformed
          generaScript();
    }//GEN-LAST:event_daoButton1ActionPerformed

    private void load()
    {
       String script="";
         // The default script defines app.ucase(text) as a SQL-language function returning
         // upper($1). CREATE OR REPLACE lets the same script run again over an existing
         // definition, and the body is wrapped in single quotes.
         script=script +  "CREATE OR REPLACE FUNCTION app.ucase(text)\n"+
  "  RETURNS text AS\n"+
  "' select upper($1) '\n"+
  "  LANGUAGE sql VOLATILE\n"+
  "  COST 100;\n";
    
      txtScript.setText( script );      
      // These are only starting values; whatever the two fields hold when the button is pressed is
      // written into every generated line.
      daoEdit1.setValue("source");
      daoEdit2.setValue("dest");
    }  
    
    private void execute()
    {              
      // 14: fonte dati Postgres
      if ( DaoSingletonObjectProvider.getJMainFrame().getTipoFonte()==14 )
      {
        // The whole text of the upper area is handed as a single command to a DaoQuery on the
        // mask's connection, not on the provider's connection used by scriptImport.
        DaoQuery dq=new DaoQuery( daoMask1.getConnection() , txtScript.getText() );
        
        dq.executeCommand( true );
        
        DaoSingletonObjectProvider.getJMainFrame().showMessage(
                DaoSingletonObjectProvider.getLangUtil().getRes("Operazione terminata."), 3, false , true);
        
        // Chiusura del dialog
        dispose();
      }
      else
      {
        // For any other source type nothing is run and the dialog stays open, showing an error box
        // over the mask.
        String msg = DaoSingletonObjectProvider.getLangUtil().getRx("Script eseguibile solo su database Postgres");
        
        JOptionPane.showMessageDialog(daoMask1, DaoSingletonObjectProvider.getLangUtil().getRes( msg ) ,
                     DaoSingletonObjectProvider.getLangUtil().getRes("Errore") ,
                               JOptionPane.ERROR_MESSAGE );
      }
      
    }

    /**
     * Builds the transfer script as one string. getTables with the pattern % and null types lists
     * every object of the catalog and schema. Only rows whose TABLE_TYPE is exactly TABLE produce
     * a line; other rows add an empty string. Example: with sorg source, dest dest, schema APP and
     * table ORDERS, the line is wbcopy -sourceprofile=source -targetprofile=dest
     * -sourcetable=APP.ORDERS -sourceschema=app -targetschema=app -createtarget=true
     * -droptarget=true -continueOnError=true -useSavepoint=true; followed by a newline.
     */
    private String scriptImport( String sorg, String dest )
    {
      String result="";

      try
      {
       // Metadata comes from DaoSingletonObjectProvider.getConnection(), not from the mask's
       // connection that execute uses.
       DatabaseMetaData dbMetaData = DaoSingletonObjectProvider.getConnection().getMetaData();

       String   schema=DaoSingletonObjectProvider.getJMainFrame().getSchema();
       ResultSet rsset = dbMetaData.getTables( DaoSingletonObjectProvider.getJMainFrame().getCatalog() , schema, "%", null);

       while( rsset.next() )
       {
         String row="";
         
         if ( rsset.getString("TABLE_TYPE").equals("TABLE") )
         {
           // The source table is qualified with the main frame's schema. The sourceschema and
           // targetschema options are written as app, and the same true flags are added to every
           // line.
           row+= "wbcopy"+
                 " -sourceprofile="+sorg+
                 " -targetprofile="+dest+
                 " -sourcetable="+schema+"."+rsset.getString("TABLE_NAME")+
                 " -sourceschema=app"+
                 " -targetschema=app"+
                 " -createtarget=true"+
                 " -droptarget=true"+
                 " -continueOnError=true"+
                 " -useSavepoint=true;\n";
         }

         result+=row;
       }

      // Lines are appended to result one at a time. If reading the metadata throws, the catch ends
      // the loop and the lines built up to that point are returned.
      rsset.close();

      }
      catch(Exception e)
      {
      }

      return(result);

    }
    
    private void generaScript()
    {
      // Both profile values pass through DaoString.getNotNullString first, and the lower area's
      // previous text is replaced, not appended to.
      txtScript1.setText( scriptImport( DaoString.getNotNullString( daoEdit1.getValue() ) , DaoString.getNotNullString( daoEdit2.getValue() ) ) );
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoButton daoButton1;
    /**
     * Source profile name written after -sourceprofile in each generated line.
     */
    private it.dao.beans.DaoEdit daoEdit1;
    /**
     * Destination profile name written after -targetprofile in each generated line.
     */
    private it.dao.beans.DaoEdit daoEdit2;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Upper area, whose full text execute sends as one command.
     */
    private it.dao.beans.DaoEditArea txtScript;
    /**
     * Lower area, filled by generaScript and never read back by the dialog.
     */
    private it.dao.beans.DaoEditArea txtScript1;
    // End of variables declaration//GEN-END:variables

}
