/*
 * Builds an input form for a database table from the rows of SYS_CUSTOMFIELD_C. Each row adds one
 * labelled component to the given panel, laid out with a ParagraphLayout. caricaCampiCustom reads
 * the rows in SCFC_NRIGA order and uses SCFC_COMPONENT to choose a DaoEdit, DaoCheckbox or
 * DaoCombobox, which the other columns then configure. It finishes with a close button tied to the
 * enclosing internal frame. The boolean result tells the caller whether any field row was found.
 */
package it.dao.util;

import com.jhlabs.awt.ParagraphLayout;

import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoQuery;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DaoCustomFieldUtil {

    /**
     * Returns false at once, leaving the panel untouched, when isCustomFieldTable rejects the
     * table. Otherwise the panel's layout is replaced and new components are appended after
     * whatever the panel already holds.
     */
    public static boolean caricaCampiCustom(Connection connection,String table,JPanel panel){
        if (!DaoSingletonObjectProvider.isCustomFieldTable(table)){
            return false;
        }
        panel.setLayout(new ParagraphLayout());
        boolean result=false;
        // Each component is appended in row order, so ordering by SCFC_NRIGA fixes the
        // top-to-bottom order of the fields.
        DaoQuery dq=new DaoQuery(connection,"SELECT * FROM SYS_CUSTOMFIELD_C WHERE SCFC_TABLE=? ORDER BY SCFC_NRIGA");
        dq.addParameter(1,table);
        ResultSet rs=dq.executeQuery();
        // With no result set, no fields and no close button are added, and false is returned.
        if (rs!=null){
            DaoListDb dl=new DaoListDb(rs);
            for (int z=0;z<dl.size();z++){
                // Set on every row, so a row whose SCFC_COMPONENT is none of T, K or C adds
                // nothing but still makes the result true.
                result=true;
                String tipoCampo=DaoString.getNotNullString(dl.getValue(z,"SCFC_TIPO")); // T/C Text I Integer L Long V Real D Date H Time
                String campo=DaoString.getNotNullString(dl.getValue(z,"SCFC_NOME"));
                String label=DaoString.getNotNullString(dl.getValue(z,"SCFC_LABEL"));
                String tipoObj=DaoString.getNotNullString(dl.getValue(z,"SCFC_COMPONENT")); // T text C combo K checkbox
                Integer nColumm=DaoNumeric.toInteger(dl.getValue(z,"SCFC_DIMENSIONE"));
                if (tipoObj.equals("T")){
                    String idSearch=DaoString.getNotNullString(dl.getValue(z,"SCFC_TXTIDSEARCH"));
                    String obblig=DaoString.getNotNullString(dl.getValue(z,"SCFC_TXTOBLIGATORY"));
                    String format=DaoString.getNotNullString(dl.getValue(z,"SCFC_TXTFORMAT"));
                    JLabel lbl=new JLabel(label);
                    // NEW_PARAGRAPH starts a new form row with the label in the label column, and
                    // the next add places the editor beside it.
                    panel.add(lbl,ParagraphLayout.NEW_PARAGRAPH);
                    DaoEdit de=new DaoEdit();
                    de.setDbFieldName(campo);
                    de.setIdSearch(idSearch);
                    if(obblig.equals("S")){
                        de.setObligatory(true);
                        de.setObligatoryMessage(DaoString.getNotNullString(dl.getValue(z,"SCFC_TXTOBLIGATORYMSG")));
                    }
                    panel.add(de);
                    // A SCFC_DIMENSIONE of 0 keeps the editor's default column count.
                    if(nColumm != 0){
                        de.setColumns(nColumm);
                    }
                    if(tipoCampo.equals("T") || tipoCampo.equals("C")){
                        de.setKeyMaskType("FREE");
                    }
                    if(tipoCampo.equals("I")){
                        de.setKeyMaskType("NUMERIC_INT");
                    }
                    if(tipoCampo.equals("L")){
                        de.setKeyMaskType("NUMERIC_INT");
                    }
                    if(tipoCampo.equals("V")){
                        de.setKeyMaskType("NUMERIC_REAL");
                    }
                    if(tipoCampo.equals("D")){
                        de.setKeyMaskType("DATE");
                    }
                    if(tipoCampo.equals("H")){
                        de.setKeyMaskType("DATE");
                    }
                    // SCFC_TXTFORMAT sets the stored data type separately from the mask. V also
                    // fixes 5 decimals, M is text with all-caps off, and an unlisted code keeps
                    // the DaoEdit defaults.
                    if(format.equals("I")){
                        de.setDataType("NUMERIC_INTEGER");
                    }
                    if(format.equals("L")){
                        de.setDataType("NUMERIC_LONG");
                    }
                    if(format.equals("V")){
                        de.setDataType("NUMERIC_DOUBLE");
                        de.setNumDecimal(5);
                    }
                    if(format.equals("T")){
                        de.setDataType("TEXT");
                    }
                    if(format.equals("M")){
                        de.setDataType("TEXT");
                        de.setAllCaps(false);
                    }
                    if(format.equals("D")){
                        de.setDataType("DATE");
                    }
                    if(format.equals("H")){
                        de.setDataType("TIME");
                    }
                    if(format.equals("P")){
                        de.setDataType("PERCENT");
                    }
                    if(format.equals("A")){
                        de.setDataType("AMOUNT");
                    }
                    if(format.equals("U")){
                        de.setDataType("PRICE");
                    }
                    if(format.equals("Q")){
                        de.setDataType("QTA");
                    }
                    String linkId=DaoString.getNotNullString(dl.getValue(z,"SCFC_TXTLINKQUERYID"));
                    // A non-empty link query id adds a horizontally stretched 400x19 DaoLabel to
                    // the right of the editor and registers it as the editor's link component for
                    // that query.
                    if (!linkId.equals("")){
                        DaoLabel daoLbl= new DaoLabel();
                        de.setLinkComponent(new JComponent[]{daoLbl});
                        de.setLinkQueryId(linkId);
                        daoLbl.setMinimumSize(new Dimension(400,19));
                        daoLbl.setPreferredSize(new Dimension(400,19));
                        panel.add(daoLbl,ParagraphLayout.STRETCH_H);
                    }
                }
                if (tipoObj.equals("K")){
                    DaoCheckbox  dc=new DaoCheckbox();
                    dc.setDbFieldName(campo);
                    String sel=DaoString.getNotNullString(dl.getValue(z,"SCFC_CHKVALUESEL"));
                    String unsel=DaoString.getNotNullString(dl.getValue(z,"SCFC_CHKVALUEDESEL"));
                    dc.setValueSelected(sel);
                    dc.setValueUnselected(unsel);
                    dc.setText(label);
                    // An empty label fills the label column so the checkbox lines up with the
                    // editors; the caption goes on the checkbox itself.
                    panel.add(new JLabel(),ParagraphLayout.NEW_PARAGRAPH);
                    panel.add(dc);
                }
                if (tipoObj.equals("C")){
                    JLabel lbl=new JLabel(label);
                    panel.add(lbl,ParagraphLayout.NEW_PARAGRAPH);
                    DaoCombobox dc=new DaoCombobox();
                    dc.setDbFieldName(campo);
                    String value=DaoString.getNotNullString(dl.getValue(z,"SCFC_CMBLISTVALUE"));
                    String data=DaoString.getNotNullString(dl.getValue(z,"SCFC_CMBLISTDATA"));
                    // Both lists are split on a literal pipe, each on its own, so "A|B|C" gives
                    // three entries; String.split drops trailing empty entries, so "A|B|" gives
                    // two.
                    dc.setListData(data.split("[|]"));
                    dc.setListValue(value.split("[|]"));
                    dc.setMinimumSize(new Dimension(500,19));
                    dc.setPreferredSize(new Dimension(500,19));
                    panel.add(dc);
                    
                }
            }
            // Added whenever a result set came back, even one with zero rows.
            final DaoButton but=new DaoButton();
            but.setText("Chiudi");
            but.setToolTipText("Chiudi maschera campi custom");
            but.setIcon(new ImageIcon(DaoCustomFieldUtil.class.getResource("/it/dao/gfx/i_cancel_min.png")));
            panel.add(new JLabel(),ParagraphLayout.NEW_PARAGRAPH);
            panel.add(but);
            but.addActionListener(evt ->{ 
                // The frame is looked up at click time, so the panel can be placed in a frame
                // after this method returns; outside any JInternalFrame the click does nothing.
                JInternalFrame frm=(JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class,but);
                if (frm != null ){
                    frm.doDefaultCloseAction();
                }
            });
        }

        dq.close();
        return result;
    }
}
