/*
 * Edits a query filter as a table of eight-column string rows: pre operator, table name, table
 * description, field name, field description, condition, value and post operator. It can also
 * delete and reorder those rows from a toolbar. Rows come from a schema browser selection, from a
 * DOM filter node, or from direct cell edits, and can be written back to a DOM element. The list
 * p_filter backs the table model, and clear and loadByXmlNode end it with one blank placeholder
 * row. addField inserts above that row, and delete and move refuse to touch it. Each structural
 * change pushes the list into the model with setData and then notifies the registered
 * DaoWhereFilterPanelEventListener objects.
 */
package it.dao.beans;

import it.dao.beans.event.DaoWhereFilterPanelAddField;
import it.dao.beans.event.DaoWhereFilterPanelDataChanged;
import it.dao.beans.event.DaoWhereFilterPanelDeleteField;
import it.dao.beans.event.DaoWhereFilterPanelEventListener;
import it.dao.beans.event.DaoWhereFilterPanelMoveField;
import it.dao.frame.DaoSchemaBrowser;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The panel owns both the filter list and its model. clear builds a new list and a new model, and
 * loadByXmlNode builds a new list, so references taken earlier from getData, getFilterField or
 * getTableModel keep pointing at the previous objects.
 */
public class DaoWhereFilterPanel extends JPanel {
	/**serialVersionUID */
	public static final long serialVersionUID = 1L;

	/** Vector di stringe dei campi filtro */
	private Vector					p_filter;
	
	/** Modello della tabella per gestire il filtro <br>
	 * <table border=1>
	 * <tr><td><b>0</b></td><td>Pre Operator</td></tr>
	 * <tr><td><b>1</b></td><td>Nome Tabella</td></tr>
	 * <tr><td><b>2</b></td><td>Descrizione Nome Tabella</td></tr>
	 * <tr><td><b>3</b></td><td>Nome Campo</td></tr>
	 * <tr><td><b>4</b></td><td>Descrizione Campo</td></tr>
	 * <tr><td><b>5</b></td><td>Condizione</td></tr>
	 * <tr><td><b>6</b></td><td>Valore</td></tr>
	 * <tr><td><b>7</b></td><td>Post Operator</td></tr>
	 * </table>
	 * @see DaoVectorTableModel */
	private DaoVectorTableModel p_filterModel;
	
	/** Oggetto per gestire la lista degli eventi
	 * @see EventListenerList */
	private EventListenerList p_listenerList  = new EventListenerList();	
	
	/** Flag per non innescare l'evento di datachanged per due volte */
	private static boolean p_executeEvent = true;
	
  private DaoButton cmdCancCampo;
  private DaoButton cmdSpostaGiu;
  private DaoButton cmdSpostaSu;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JToolBar jToolBar1;
  private DaoTable tblFilter;

  /**
   * Puts the toolbar with the three buttons at NORTH and the scrolled table at CENTER. Button
   * texts go through the language resource lookup, and icons load from the classpath under
   * /it/dao/gfx.
   */
  private void initComponents() {
    jToolBar1 = new javax.swing.JToolBar();
    cmdCancCampo = new DaoButton();
    cmdSpostaSu = new DaoButton();
    cmdSpostaGiu = new DaoButton();
    jScrollPane1 = new javax.swing.JScrollPane();
    tblFilter = new DaoTable();

    setLayout(new java.awt.BorderLayout());

    jToolBar1.setFloatable(false);
    cmdCancCampo.setFocusPainted(false);
    cmdCancCampo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/cancel.png")));
    cmdCancCampo.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Cancella campo"));
    cmdCancCampo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdCancCampoActionPerformed(evt);
      }
    });

    jToolBar1.add(cmdCancCampo);

    cmdSpostaSu.setFocusPainted(false);
    cmdSpostaSu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/arrow_up.png")));
    cmdSpostaSu.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Campo su"));
    cmdSpostaSu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdSpostaSuActionPerformed(evt);
      }
    });

    jToolBar1.add(cmdSpostaSu);

    cmdSpostaGiu.setFocusPainted(false);
    cmdSpostaGiu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/arrow_down.png")));
    cmdSpostaGiu.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Campo giù"));
    cmdSpostaGiu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdSpostaGiuActionPerformed(evt);
      }
    });

    jToolBar1.add(cmdSpostaGiu);

    add(jToolBar1, java.awt.BorderLayout.NORTH);

    jScrollPane1.setViewportView(tblFilter);

    add(jScrollPane1, java.awt.BorderLayout.CENTER);

  }

  private void cmdSpostaGiuActionPerformed(ActionEvent evt) {
    spostaCampo(false);  
  }

  private void cmdSpostaSuActionPerformed(ActionEvent evt) {
    spostaCampo(true);
  }

  /**
   * A row is removed only if one is selected (not -1) and it is not the last table row, which is
   * the blank placeholder. With two filters plus the blank (three rows), selecting row 2 does
   * nothing.
   */
  private void cmdCancCampoActionPerformed(ActionEvent evt) {
    int curRow = tblFilter.getSelectedRow();
    if (curRow != -1 && curRow != tblFilter.getRowCount()-1) {
      p_filter.remove(curRow);
      p_filterModel.setData(p_filter);  
      fireEventDeleteField();
    }
  }

	/** Costruttore, inizializza componenti GUI e setup griglia filtro  */
	public DaoWhereFilterPanel() {
		super();
		initComponents();
		tblFilter.setRowSelectionAllowed(true);
		tblFilter.setColumnSelectionAllowed(false);
		tblFilter.getSelectionModel().setSelectionInterval(0, 0);
		tblFilter.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);
		tblFilter.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// clear must run after initComponents, because it sets the model on tblFilter and
		// setupGridDimension then reads the table's columns.
		clear();
	}
	
	public Vector getFilterField() {
		return p_filter;
	}
	
	public DaoVectorTableModel getTableModel() {
		return p_filterModel;
	}

	/** Aggiunge un campo al filtro
	 * @param browser = Oggetto browser che contiene il campo selezionato */
	public void addField(DaoSchemaBrowser browser) {
		// Inserting at size()-1 keeps the blank placeholder last. New rows get condition "=" and
		// empty pre, value and post. When the model reports a change, its listener may later fill
		// the post operator with AND.
		p_filter.add(p_filter.size()-1, 
					       new String[] {"",
							                 browser.getSelectedTable(),
							                 browser.getSelectedTableDescription(),
							                 browser.getSelectedField(),
							                 browser.getSelectedFieldDescription(),
							                 "=",
							                 "",
							                 ""});
		p_filterModel.setData(p_filter);
		
		fireEventAddField();
	}
	
	/** Azzera il contenuto della griglia filtro */
	public void clear() {
		// Replaces the list with a single blank row of eight empty strings. This row is the
		// placeholder that addField inserts above.
		p_filter = new Vector ();
		p_filter.add(new String[] {"", "", "", "", "", "", "", ""});
		
		p_filterModel = new DaoVectorTableModel(p_filter) {
	    public boolean isCellEditable(int row, int col) {
        // Only column 0 (pre) and columns 5 to 7 (condition, value, post) are editable. Columns 1
        // to 4 hold the table and field names and descriptions taken from the browser.
        if (col != 0 && col <=4) {
    	    return false;
    	  }
        return true;
      }
    };
    
    p_filterModel.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
      	int nRow = p_filter.size();
        String[] row;
        boolean dataChanged = false;
        for (int curRow = 0; curRow < nRow ; curRow++) {
          row = (String[])p_filter.get(curRow);
          // Post defaults to AND only for rows 0 to nRow-3, so the last real filter row and the
          // blank row keep an empty post. With nRow = 4, rows 0 and 1 get AND, row 2 stays empty,
          // and row 3 is the placeholder.
          if (curRow >= 0 && curRow < nRow -2 && DaoString.getNotNullString(row[7]).equals("")) {
            row[7] = "AND"; // Default operatore Post
            p_filter.set(curRow, row);
            dataChanged =true;
          } 
        }
      	// Listeners get dataChanged on every model event, before any defaults are pushed back into
      	// the model.
      	fireEventDataChanged();
      	// setData fires tableChanged again, so the flag blocks a second re-push. The flag is
      	// static and therefore shared by every panel instance. The re-push happens only when some
      	// row received a default.
      	if (p_executeEvent & dataChanged) { // Il setData rilancia l'evento: il flag evita di rielaborarlo
      		p_executeEvent = false;
	        p_filterModel.setData(p_filter);
	        p_executeEvent = true;
        }
      }
    });
    
		p_filterModel.setColumnsName(new String [] {"", 
				                   DaoSingletonObjectProvider.getLangUtil().getRes("Tabella"), 
				                   DaoSingletonObjectProvider.getLangUtil().getRes("Tabella"),
				                   DaoSingletonObjectProvider.getLangUtil().getRes("Campo"), 
				                   DaoSingletonObjectProvider.getLangUtil().getRes("Campo"),
				                   DaoSingletonObjectProvider.getLangUtil().getRes("Condizione"), 
				                   DaoSingletonObjectProvider.getLangUtil().getRes("Valore"),
				                   ""});
		// Column names repeat Tabella and Campo because columns 1 and 3 carry the names and are
		// shown at zero width, while columns 2 and 4 show the descriptions.
		tblFilter.setModel(p_filterModel);
		setupGridDimension();
	}

	/** @return Vector di Stringhe dei dati */
	public Vector getData() {
		return p_filter;
	}
	
	private void spostaCampo( boolean direzioneSu) {
	  int curRow = tblFilter.getSelectedRow();
	  int newRow = curRow;
	  // The placeholder row cannot be moved, and a move only happens when newRow differs from
	  // curRow. Up is blocked at row 0. Down is blocked at rowCount-2, so with four rows, row 2
	  // cannot drop into the blank slot.
	  if (curRow != -1 && curRow != tblFilter.getRowCount()-1) {
			Object row = p_filter.get(curRow);
	    if (direzioneSu) {
	    	if (curRow > 0) {
	    		newRow = curRow -1;
	    	}
	    } else {
	    	if (curRow < tblFilter.getRowCount()-2) {
	    		newRow = curRow +1;
	    	}
	    }
	    if (curRow != newRow) {
	      // Vector.remove(Object) drops the first element equal to row. For a String[] that means
	      // this same array, and it is then reinserted at newRow.
	      p_filter.remove(row);
	      p_filter.add(newRow, row);
	      p_filterModel.setData(p_filter);  
	      // Reselecting the moved row lets repeated clicks keep moving the same filter.
	      tblFilter.setRowSelectionInterval(newRow, newRow);
	      fireEventMoveField();
	    }
	  }
	}	

	/**
	 * Carica dati elenco parametri 
	 * @param filter = nodo XML con i dati del filtro.
	 */
	public void loadByXmlNode(Node filter) {
		// Each child of the filter node becomes one row, read from its table and name attributes.
		// Description and filterdata children fill the remaining cells, and cells with no matching
		// child stay null. The existing model is reused through setData, so its listener stays
		// attached. No add-field event is fired here.
		p_filter = new Vector ();
		Node fld, nodechild;
		for (fld=filter.getFirstChild(); fld != null; fld=fld.getNextSibling()) {
			String[]row = new String[8];
			row[1] = fld.getAttributes().getNamedItem("table").getNodeValue();
			row[3] = fld.getAttributes().getNamedItem("name").getNodeValue();
			
			for(nodechild=fld.getFirstChild(); nodechild != null; nodechild=nodechild.getNextSibling()) {
				if (nodechild.getNodeName().equals("description")){
					row[2] = nodechild.getAttributes().getNamedItem("table").getNodeValue();
					row[4] = nodechild.getAttributes().getNamedItem("field").getNodeValue();
				}
				if (nodechild.getNodeName().equals("filterdata")){
					row[5] = nodechild.getAttributes().getNamedItem("condition").getNodeValue();
					row[7] = nodechild.getAttributes().getNamedItem("post").getNodeValue();
					row[0] = nodechild.getAttributes().getNamedItem("pre").getNodeValue();
					row[6] = nodechild.getAttributes().getNamedItem("value").getNodeValue();
				}
			}
			p_filter.add(row);
		}
		// The blank placeholder is appended after the loaded rows, just as clear does.
		p_filter.add(new String[] {"", "", "", "", "", "", "", ""});
		p_filterModel.setData(p_filter);  
	}
	
	/** @return  Elemento XML con il filtro */
	public Element getXmlElement(Document document) {
		// Returns null only when p_filter is empty; otherwise it returns the filter element. Rows
		// with an empty table name, such as the placeholder, are skipped, so a list holding only
		// the blank row yields an empty filter element. The attributes written are the same ones
		// loadByXmlNode reads.
		Element result = null;
		Element field,
				    filter = document.createElement("filter");
		
		for(Iterator it = p_filter.iterator(); it.hasNext();) {
			Element data,
			        fldDesc;
			String[] fld = (String[])it.next();
			if (!fld[1].equals("")) { // Solo righe con il nome della tabella
				field = document.createElement("field");
				field.setAttribute("name", fld[3]);
				field.setAttribute("table", fld[1]);
				
				data = document.createElement("filterdata");
				data.setAttribute("pre",fld[0]);
				data.setAttribute("condition",fld[5]);
				data.setAttribute("value",fld[6]);
				data.setAttribute("post",fld[7]);
				field.appendChild(data);
				
				fldDesc = document.createElement("description");
				fldDesc.setAttribute("field",fld[4]);
				fldDesc.setAttribute("table",fld[2]);
				field.appendChild(fldDesc);
				
				filter.appendChild(field);
			}
			result = filter;
		}
		return result;
	}
	
	
	/** Setup della griglia di filtro */
	private void setupGridDimension() {		
		//  Correzione larghezza colonne
		tblFilter.getColumnModel().getColumn(0).setPreferredWidth(40);
		// The editable columns 0, 5, 6 and 7 each get a plain text field editor.
		tblFilter.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JTextField()));
		// A minimum width of 0 together with a preferred width of 0 collapses the hidden name
		// columns 1 and 3, which works because auto-resize is off.
		tblFilter.getColumnModel().getColumn(1).setMinWidth(0);
		tblFilter.getColumnModel().getColumn(1).setPreferredWidth(0);
		tblFilter.getColumnModel().getColumn(2).setPreferredWidth(180);
		tblFilter.getColumnModel().getColumn(3).setMinWidth(0);
		tblFilter.getColumnModel().getColumn(3).setPreferredWidth(0);
		tblFilter.getColumnModel().getColumn(4).setPreferredWidth(180);
		tblFilter.getColumnModel().getColumn(5).setPreferredWidth(50);
		tblFilter.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(new JTextField()));
		tblFilter.getColumnModel().getColumn(6).setPreferredWidth(100);
		tblFilter.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(new JTextField()));
		tblFilter.getColumnModel().getColumn(7).setPreferredWidth(40);
		tblFilter.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(new JTextField()));
	}
	
	
	
	
	/** Aggiunge listener su operazioni della BO */
	public void addDaoListener(DaoWhereFilterPanelEventListener listener) {
		// Listeners are stored under the DaoWhereFilterPanelEventListener class key, which the
		// fire methods rely on when they cast.
		p_listenerList.add(DaoWhereFilterPanelEventListener.class, listener);
	}
	/** Remove listener su operazioni della BO */
	public void removeDaoListener(DaoWhereFilterPanelEventListener listener) {
		p_listenerList.remove(DaoWhereFilterPanelEventListener.class, listener);
	}
	/** Invoca evento addfield sui listener */
	public void fireEventAddField() {
		// getListenerList returns alternating class and listener entries, so the loop steps by 2
		// and reads i+1. A new event object is built for each listener.
		Object[] listeners = p_listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2){
			((DaoWhereFilterPanelEventListener)listeners[i + 1]).daoEventAddField(new DaoWhereFilterPanelAddField(this));
		}
	}
	/** Invoca evento delete field sui listener */
	public void fireEventDeleteField() {
		Object[] listeners = p_listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2){
			((DaoWhereFilterPanelEventListener)listeners[i + 1]).daoEventDeleteField(new DaoWhereFilterPanelDeleteField(this));
		}
	}
	/** Invoca evento move field sui listener */
	public void fireEventMoveField() {
		Object[] listeners = p_listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2){
			((DaoWhereFilterPanelEventListener)listeners[i + 1]).daoEventMoveField(new DaoWhereFilterPanelMoveField(this));
		}
	}
	/** Evento dataChanged  */
	public void fireEventDataChanged() {
		Object[] listeners = p_listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2){
			((DaoWhereFilterPanelEventListener)listeners[i + 1]).daoEventDataChanged(new DaoWhereFilterPanelDataChanged(this));
		}
	}	
	
	
	
	
}
