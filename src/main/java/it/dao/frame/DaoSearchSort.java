/*
 * Shows a dialog where the user picks up to five sort fields, each ascending or descending, and
 * turns the choices into an ORDER BY clause added to a base SQL query. Callers must first pass
 * parallel arrays of field names (setFields) and their captions (setFieldsDescription), plus the
 * query (setSqlQuery), and then call start. start fills the field combos, shows the dialog and
 * returns whatever close stored in p_returnValue. Each field combo becomes usable only after the
 * one above it has a field chosen, so the chosen fields stay contiguous from the top.
 */
package it.dao.frame;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class DaoSearchSort extends JDialog 
{ 
 	   
   public static final long serialVersionUID = 1L;
   private Frame 	p_parent;
   /**
    * SQL field names. The caption at combo position i maps to p_fields[i-1], so this array must
    * line up with p_fieldsDesc.
    */
   private String[] p_fields;
   private int[] 	p_fieldsType;
   private String[] p_fieldsDesc;
   private String 	p_sql;
   /**
    * Result of the dialog: the full query with ORDER BY on confirm, or null on cancel or when no
    * field was chosen.
    */
   private String 	p_returnValue;
   private JButton butCancel;
   private JButton butOk;
   private JComboBox cmbCampi1;
   private JComboBox cmbCampi2;
   private JComboBox cmbCampi3;
   private JComboBox cmbCampi4;
   private JComboBox cmbCampi5;
   private JComboBox cmbOrdina1;
   private JComboBox cmbOrdina2;
   private JComboBox cmbOrdina3;
   private JComboBox cmbOrdina4;
   private JComboBox cmbOrdina5;
   
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private JLabel jLabel5;
   private JLabel jLabel6;
   private JLabel jLabel7;
   private JLabel jLabel8;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel3;   
   
   public DaoSearchSort(java.awt.Frame parent, boolean modal) 
   {
      super(parent, modal);
      // Must run before the items and listeners below, because initComponents is what creates the
      // combos and buttons.
      initComponents();       
   	  p_parent=parent;   	      
   	  
   	  // Position 0 ("Crescente") maps to ASC in testCombo, and any other position maps to DESC, so
   	  // this order matters.
   	  cmbOrdina1.addItem("Crescente");
   	  cmbOrdina1.addItem("Decrescente");
   	  cmbOrdina2.addItem("Crescente");
   	  cmbOrdina2.addItem("Decrescente");
   	  cmbOrdina3.addItem("Crescente");
   	  cmbOrdina3.addItem("Decrescente");
   	  cmbOrdina4.addItem("Crescente");
   	  cmbOrdina4.addItem("Decrescente");
   	  cmbOrdina5.addItem("Crescente");
   	  cmbOrdina5.addItem("Decrescente");
   	       	   	      
	  // One shared listener goes on every focusable control, because key events reach only the
	  // component that has focus; this lets Esc and F10 work wherever the focus is.
	  key_listener kl=new key_listener(this);
	  cmbCampi1.addKeyListener(kl);
	  cmbCampi2.addKeyListener(kl);
	  cmbCampi3.addKeyListener(kl);
	  cmbCampi4.addKeyListener(kl);
	  cmbCampi5.addKeyListener(kl);
	  cmbOrdina1.addKeyListener(kl);
	  cmbOrdina2.addKeyListener(kl);
	  cmbOrdina3.addKeyListener(kl);
	  cmbOrdina4.addKeyListener(kl);
	  cmbOrdina5.addKeyListener(kl);
	  butOk.addKeyListener(kl);
	  butCancel.addKeyListener(kl);	   
   }
   
   private void initComponents() 
   {
      jPanel1 = new JPanel();
      jLabel6 = new JLabel();
      jLabel7 = new JLabel();
      jLabel8 = new JLabel();
      jPanel2 = new JPanel();
      jLabel1 = new JLabel();
      cmbCampi1 = new JComboBox<Object>();
      cmbOrdina1 = new JComboBox<Object>();
      jLabel2 = new JLabel();
      cmbCampi2 = new JComboBox<Object>();
      cmbOrdina2 = new JComboBox<Object>();
      jLabel3 = new JLabel();
      cmbCampi3 = new JComboBox<Object>();
      cmbOrdina3 = new JComboBox<Object>();
      jLabel4 = new JLabel();
      cmbCampi4 = new JComboBox<Object>();
      cmbOrdina4 = new JComboBox<Object>();
      jLabel5 = new JLabel();
      cmbCampi5 = new JComboBox<Object>();
      cmbOrdina5 = new JComboBox<Object>();
      jPanel3 = new JPanel();
      butOk = new JButton();
      butCancel = new JButton();

      getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

      // The window's close button does nothing; the dialog closes only through Ok, Annulla, Esc or
      // F10, which all go through close.
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      setTitle("Impostazioni avanzate di ordinamento");
      setName("frmSort"); 
      setResizable(false);
      jPanel1.setLayout(new GridLayout(1, 0));

      jPanel1.setMaximumSize(new Dimension(32767, 35));
      jPanel1.setMinimumSize(new Dimension(123, 35));
      jPanel1.setPreferredSize(new Dimension(123, 35));
      jPanel1.add(jLabel6);

      jLabel7.setText("Campi");
      jPanel1.add(jLabel7);

      jLabel8.setText("Ordinamento");
      jPanel1.add(jLabel8);

      getContentPane().add(jPanel1);

      // Five rows of three cells each: caption, field combo and order combo, filled row by row in
      // the order the components are added below.
      jPanel2.setLayout(new GridLayout(5, 3, 5, 5));

      jPanel2.setBorder(new EtchedBorder());
      jLabel1.setFont(new Font("Dialog", 0, 12));
      jLabel1.setText("Campo 1");
      jLabel1.setMaximumSize(new Dimension(25, 16));
      jLabel1.setMinimumSize(new Dimension(25, 16));
      jLabel1.setPreferredSize(new Dimension(25, 16));
      jPanel2.add(jLabel1);

      cmbCampi1.setFont(new Font("Dialog", 0, 12));
      cmbCampi1.addActionListener(new ActionListener() 
      {
         @Override
		public void actionPerformed(ActionEvent evt) 
         {
            cmbCampi1ActionPerformed(evt);
         }
      });

      jPanel2.add(cmbCampi1);

      cmbOrdina1.setFont(new Font("Dialog", 0, 12));
      jPanel2.add(cmbOrdina1);

      jLabel2.setFont(new Font("Dialog", 0, 12));
      jLabel2.setText("Campo 2");
      jLabel2.setMaximumSize(new Dimension(25, 16));
      jLabel2.setMinimumSize(new Dimension(25, 16));
      jLabel2.setPreferredSize(new Dimension(25, 16));
      jPanel2.add(jLabel2);

      cmbCampi2.setFont(new Font("Dialog", 0, 12));
      // Field combos 2 to 5 start disabled and are enabled one at a time by the action handler of
      // the combo above.
      cmbCampi2.setEnabled(false);
      cmbCampi2.addActionListener(new ActionListener() 
      {
         @Override
		public void actionPerformed(ActionEvent evt) 
         {
            cmbCampi2ActionPerformed(evt);
         }
      });

      jPanel2.add(cmbCampi2);

      cmbOrdina2.setFont(new Font("Dialog", 0, 12));
      jPanel2.add(cmbOrdina2);

      jLabel3.setFont(new Font("Dialog", 0, 12));
      jLabel3.setText("Campo 3");
      jLabel3.setMaximumSize(new Dimension(25, 16));
      jLabel3.setMinimumSize(new Dimension(25, 16));
      jLabel3.setPreferredSize(new Dimension(25, 16));
      jPanel2.add(jLabel3);

      cmbCampi3.setFont(new Font("Dialog", 0, 12));

      cmbCampi3.setEnabled(false);

      cmbCampi3.addActionListener(new ActionListener() 
      {
         @Override
		public void actionPerformed(ActionEvent evt) 
         {
            cmbCampi3ActionPerformed(evt);
         }
      });

      jPanel2.add(cmbCampi3);

      cmbOrdina3.setFont(new Font("Dialog", 0, 12));

      jPanel2.add(cmbOrdina3);

      jLabel4.setFont(new Font("Dialog", 0, 12));

      jLabel4.setText("Campo 4");

      jLabel4.setMaximumSize(new Dimension(25, 16));

      jLabel4.setMinimumSize(new Dimension(25, 16));

      jLabel4.setPreferredSize(new Dimension(25, 16));

      jPanel2.add(jLabel4);

      cmbCampi4.setFont(new Font("Dialog", 0, 12));

      cmbCampi4.setEnabled(false);

      cmbCampi4.addActionListener(new ActionListener() 
      {
         @Override
		public void actionPerformed(ActionEvent evt) 
         {
            cmbCampi4ActionPerformed(evt);
         }
      });

      jPanel2.add(cmbCampi4);

      cmbOrdina4.setFont(new Font("Dialog", 0, 12));

      jPanel2.add(cmbOrdina4);

      jLabel5.setFont(new Font("Dialog", 0, 12));

      jLabel5.setText("Campo 5");

      jLabel5.setMaximumSize(new Dimension(25, 16));

      jLabel5.setMinimumSize(new Dimension(25, 16));

      jLabel5.setPreferredSize(new Dimension(25, 16));

      jPanel2.add(jLabel5);

      cmbCampi5.setFont(new Font("Dialog", 0, 12));

      cmbCampi5.setEnabled(false);

      jPanel2.add(cmbCampi5);

      cmbOrdina5.setFont(new Font("Dialog", 0, 12));

      jPanel2.add(cmbOrdina5);

      getContentPane().add(jPanel2);

      jPanel3.setLayout(new GridBagLayout());

      jPanel3.setMaximumSize(new Dimension(32000, 35));

      jPanel3.setMinimumSize(new Dimension(180, 35));

      jPanel3.setPreferredSize(new Dimension(380, 35));

      butOk.setText("Ok");

      butOk.addActionListener(new ActionListener() 
      {
         @Override
		public void actionPerformed(ActionEvent evt) 
         {
            butOkActionPerformed(evt);
         }
      });

      // Ok gets ipadx 25 and Annulla gets ipadx 1, so the Ok button is padded wider.
      GridBagConstraints gridBagConstraints = new GridBagConstraints();

      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

      gridBagConstraints.ipadx = 25;

      jPanel3.add(butOk, gridBagConstraints);

      butCancel.setText("Annulla");

      butCancel.addActionListener(new ActionListener() 
      {
         @Override
		public void actionPerformed(ActionEvent evt) 
         {
            butCancelActionPerformed(evt);
         }
      });

      gridBagConstraints = new GridBagConstraints();

      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

      gridBagConstraints.ipadx = 1;

      jPanel3.add(butCancel, gridBagConstraints);

      getContentPane().add(jPanel3);

      pack();

   } 
   
   /**
    * Each handler enables the next combo when a real field is picked (position above 0). Choosing
    * "Non impostato" at position 0 resets and disables every combo below it.
    */
   private void cmbCampi4ActionPerformed(ActionEvent evt) 
   {
      if (cmbCampi4.getSelectedIndex()>0)
      {
      	 cmbCampi5.setEnabled(true);
      }
      else
      {
         disableCombo(cmbCampi5);
      }
   }
   
   private void cmbCampi3ActionPerformed(ActionEvent evt) 
   {
      if (cmbCampi3.getSelectedIndex()>0)
      {
      	 cmbCampi4.setEnabled(true);
      }
      else
      {
         disableCombo(cmbCampi4);
         disableCombo(cmbCampi5);
      }
   }
   
   private void cmbCampi2ActionPerformed(ActionEvent evt) 
   {
      if (cmbCampi2.getSelectedIndex()>0)
      {
      	 cmbCampi3.setEnabled(true);
      }
      else
      {
         disableCombo(cmbCampi3);
         disableCombo(cmbCampi4);
         disableCombo(cmbCampi5);
      }
   }
   
   private void cmbCampi1ActionPerformed(ActionEvent evt) 
   {
      if (cmbCampi1.getSelectedIndex()>0)
      {
      	 cmbCampi2.setEnabled(true);
      }
      else
      {
         disableCombo(cmbCampi2);
         disableCombo(cmbCampi3);
         disableCombo(cmbCampi4);
         disableCombo(cmbCampi5);
      }
   }
   
   private void butCancelActionPerformed(ActionEvent evt) 
   {
   	  close(false);
   }
   
   private void butOkActionPerformed(ActionEvent evt) 
   {
   	  close(true);
   }
   
   /**
    * Ends the dialog and sets p_returnValue. Hiding the dialog is what lets a modal start()
    * return. For example, NAME ascending in row 1 and CODE descending in row 2 produce base + "
    * ORDER BY NAME ASC,CODE DESC".
    */
   public void close(boolean buttonOk)
   {	   	   
	   if (buttonOk)
	   {
	   	   String ordina="";
	   	   p_returnValue="";
	   	   
		   ordina=testCombo(cmbCampi1,cmbOrdina1);
		   // The first row is assigned without a leading comma. Rows 2 to 5 add a comma only when
		   // they return text, and the cascade ensures a set row never follows an unset one.
		   p_returnValue=ordina;
		   
		   ordina=testCombo(cmbCampi2,cmbOrdina2);
		   if (!ordina.equals(""))
		   {
			  p_returnValue=p_returnValue+","+ordina;
		   }
		   
		   ordina=testCombo(cmbCampi3,cmbOrdina3);
		   if (!ordina.equals(""))
		   {
			  p_returnValue=p_returnValue+","+ordina;
		   }
		   
		   ordina=testCombo(cmbCampi4,cmbOrdina4);
		   if (!ordina.equals(""))
		   {
			  p_returnValue=p_returnValue+","+ordina;
		   }
		   
		   ordina=testCombo(cmbCampi5,cmbOrdina5);
		   if (!ordina.equals(""))
		   {
			  p_returnValue=p_returnValue+","+ordina;
		   }		   		   		   
		   
		   // Confirming with no field chosen gives null, the same result as cancelling.
		   if (p_returnValue.equals(""))
		   {
		   	   p_returnValue=null;
		   }
		   else
		   {
			   p_returnValue=p_sql + " ORDER BY " + p_returnValue;
		   }
		   
		   this.setVisible(false);
		   this.dispose();
	   }
	   else
	   {
	   	   p_returnValue=null;
	   	   this.setVisible(false);
		   this.dispose();
	   }	   
   }
   
   /**
    * Returns "" when the field combo is at "Non impostato". Otherwise it returns the field name
    * plus the direction; for example, position 3 with order position 1 gives p_fields[2] + "
    * DESC".
    */
   private String testCombo(JComboBox combocampo,JComboBox comboordina)
   {
   	   String result="";
   	   int idx=combocampo.getSelectedIndex(); 
	   if (idx>0)
	   {
	   	   result=result+p_fields[idx-1];
	   	   if (comboordina.getSelectedIndex()==0)
	   	   {
	   	   	   result=result+" ASC";
	   	   }
	   	   else
	   	   {
	   	   	   result=result+" DESC";	   	   	   
	   	   }
	   }	    	
   	   return result;
   }
   
   /**
    * Must be called after the setters, since the combos are filled from p_fieldsDesc here. When
    * the dialog is modal, setVisible(true) blocks until close hides it, and only then is
    * p_returnValue returned.
    */
   public String start()
   {
   	  // Places the dialog using half the size difference between parent and dialog. For example, a
   	  // parent of 800x600 and a dialog of 380x250 give a position of 210,175.
   	  this.setBounds((p_parent.getWidth()-this.getWidth())/2,
   				(p_parent.getHeight()-this.getHeight())/2,
   				this.getWidth(),
   				this.getHeight());
   	  
   	  // "Non impostato" fills position 0 in every field combo, which is why the code tests
   	  // position > 0 and maps to p_fields with idx-1.
   	  cmbCampi1.addItem("Non impostato");
   	  cmbCampi2.addItem("Non impostato");
   	  cmbCampi3.addItem("Non impostato");
   	  cmbCampi4.addItem("Non impostato");
   	  cmbCampi5.addItem("Non impostato");  
   	      	  
      for (int z=0;z<p_fieldsDesc.length;z++)
      {
      	  cmbCampi1.addItem(p_fieldsDesc[z]);
      	  cmbCampi2.addItem(p_fieldsDesc[z]);
      	  cmbCampi3.addItem(p_fieldsDesc[z]);
      	  cmbCampi4.addItem(p_fieldsDesc[z]);
      	  cmbCampi5.addItem(p_fieldsDesc[z]);
      }   	  
      
   	  this.setVisible(true);
   	  return p_returnValue;
   }
   
   public void setFields(String[] campi)
   {
   	  p_fields=campi;
   }
   
   public void setFieldsType(int[] tipiDato)
   {
      p_fieldsType=tipiDato;
   }
   
   public void setFieldsDescription(String[] descCampi)
   {
   	  p_fieldsDesc=descCampi;
   }
   
   /**
    * Keeps only the part of the query before its last ORDER BY, matched without regard to case, so
    * close can add a new clause. For example, "select * from t order by a" becomes "select * from
    * t ".
    */
   public void setSqlQuery(String sqlQuery)
   {
   	   p_sql=sqlQuery;
   	   int pos=sqlQuery.toUpperCase().lastIndexOf("ORDER BY");
   	   if (pos!=-1)
   	   {
   	   	   p_sql=p_sql.substring(0,pos); 
   	   }
   }
   
   /**
    * Resetting to position 0 is skipped on an empty combo, because JComboBox throws
    * IllegalArgumentException when asked to select an index that doesn't exist.
    */
   private void disableCombo(JComboBox combo)
   {
   	    if (combo.getItemCount()>0)
   	    {
   	    	combo.setSelectedIndex(0);
   	    }
   	    combo.setEnabled(false);
   }
   
   /**
    * Keyboard shortcuts: Esc acts as Annulla and F10 acts as Ok, both through the close method of
    * the dialog passed in.
    */
   class key_listener extends java.awt.event.KeyAdapter
   {
	   private DaoSearchSort p_frameSort;
	   
	   public key_listener(DaoSearchSort frmpadre) 
	   {
      	  p_frameSort=frmpadre;
	   }
	   
	   @Override
	public void keyPressed(KeyEvent evt)
	   {
      	  if (evt.getKeyCode()==KeyEvent.VK_ESCAPE)
      	  {
      	  	  p_frameSort.close(false);
      	  }
      	  
      	  if (evt.getKeyCode()==KeyEvent.VK_F10)
      	  {
      	  	  p_frameSort.close(true);
      	  }
	   }
   }



}
