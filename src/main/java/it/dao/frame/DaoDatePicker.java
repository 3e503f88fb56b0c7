/*
 * Lets the user pick a calendar date from a month grid and returns it as a java.util.Date. A
 * caller passes an initial date to start, which shows the dialog. When the mask raises its load
 * event, the load handler fills the month list, collects the 42 day buttons, sets the year and
 * month fields from that date, and calls daySetup to lay the month's days onto a Monday-first 6x7
 * grid. Changing the month or year redraws the grid, and a single click on a day records it in
 * p_resultDay. A double click or the mask's OK event builds the Date and closes the dialog, so
 * start can return it; cancel or closing the window closes without setting a result.
 */
package it.dao.frame;

import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DaoDatePicker extends JDialog {

    public static final long serialVersionUID = 1L;
    
    /**
     * Date built by confermaData and returned by start; stays null if the dialog is closed or
     * cancelled before a day is confirmed.
     */
    private Object p_result = null;
    /**
     * Initial date passed to start and read once by the load handler; it is used only if it is a
     * java.util.Date, otherwise the current date is shown.
     */
    private Object p_paramDate = null;
    /**
     * Calendar set to the initial date, or to the current time. daySetup reads only its day of
     * month, to choose which day to preselect. The shown code never moves it afterwards, so
     * switching months keeps preselecting that same day number.
     */
    private Calendar p_calendar = null;
    /**
     * Buttons of the month currently shown, in day order: element i is day i+1, so an index lookup
     * gives the day number. Null until the first daySetup, and rebuilt on every call.
     */
    private Vector<DaoButton> p_curDay = null;
    /**
     * All 42 grid buttons in the order they were added to the 6x7 panel, so index = row*7 +
     * column; filled by the load handler.
     */
    private Vector<DaoButton> p_days = new Vector<DaoButton>();
    /**
     * False until the load handler has filled the year and month fields; guards the combo and year
     * listeners so they do not redraw the grid during that setup.
     */
    private boolean p_maskLoaded = false;
    /**
     * Button foreground before any highlighting, captured in the load handler so setCurDay can
     * restore the days it does not select.
     */
    private Color p_defForeColor;
    /**
     * Day number last highlighted by setCurDay (1-based), 0 until the first daySetup selects one;
     * confermaData uses it as the day of the returned date.
     */
    private int p_resultDay = 0;
    
    /** Creates new form DaoDatePicker */
    public DaoDatePicker(Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents must run first: it creates the 42 buttons that the following lines attach
        // listeners to, and they are null before it.
        initComponents();

        // Each day button gets its own double-click listener, so a double click on any day
        // confirms the date; the single-click action listeners are attached later, in the load
        // handler.
        daoButton1.addMouseListener(new DoubleClickEvent());
        daoButton2.addMouseListener(new DoubleClickEvent());
        daoButton3.addMouseListener(new DoubleClickEvent());
        daoButton4.addMouseListener(new DoubleClickEvent());
        daoButton5.addMouseListener(new DoubleClickEvent());
        daoButton6.addMouseListener(new DoubleClickEvent());
        daoButton7.addMouseListener(new DoubleClickEvent());
        daoButton8.addMouseListener(new DoubleClickEvent());
        daoButton9.addMouseListener(new DoubleClickEvent());
        daoButton10.addMouseListener(new DoubleClickEvent());
        daoButton11.addMouseListener(new DoubleClickEvent());
        daoButton12.addMouseListener(new DoubleClickEvent());
        daoButton13.addMouseListener(new DoubleClickEvent());
        daoButton14.addMouseListener(new DoubleClickEvent());
        daoButton15.addMouseListener(new DoubleClickEvent());
        daoButton16.addMouseListener(new DoubleClickEvent());
        daoButton17.addMouseListener(new DoubleClickEvent());
        daoButton18.addMouseListener(new DoubleClickEvent());
        daoButton19.addMouseListener(new DoubleClickEvent());
        daoButton20.addMouseListener(new DoubleClickEvent());
        daoButton21.addMouseListener(new DoubleClickEvent());
        daoButton22.addMouseListener(new DoubleClickEvent());
        daoButton23.addMouseListener(new DoubleClickEvent());
        daoButton24.addMouseListener(new DoubleClickEvent());
        daoButton25.addMouseListener(new DoubleClickEvent());
        daoButton26.addMouseListener(new DoubleClickEvent());
        daoButton27.addMouseListener(new DoubleClickEvent());
        daoButton28.addMouseListener(new DoubleClickEvent());
        daoButton29.addMouseListener(new DoubleClickEvent());
        daoButton30.addMouseListener(new DoubleClickEvent());
        daoButton31.addMouseListener(new DoubleClickEvent());
        daoButton32.addMouseListener(new DoubleClickEvent());
        daoButton33.addMouseListener(new DoubleClickEvent());
        daoButton34.addMouseListener(new DoubleClickEvent());
        daoButton35.addMouseListener(new DoubleClickEvent());
        daoButton36.addMouseListener(new DoubleClickEvent());
        daoButton37.addMouseListener(new DoubleClickEvent());
        daoButton38.addMouseListener(new DoubleClickEvent());
        daoButton39.addMouseListener(new DoubleClickEvent());
        daoButton40.addMouseListener(new DoubleClickEvent());
        daoButton41.addMouseListener(new DoubleClickEvent());
        daoButton42.addMouseListener(new DoubleClickEvent());

    }

    public DaoDatePicker(Frame parent, boolean modal, int x, int y) {
        this(parent, modal);
        // Keeps the 314x327 size set in initComponents and moves the dialog to (x, y), replacing
        // the centering done there.
        this.setBounds(x,y, this.getWidth(), getHeight());
    }

    /**
     * Confirms the date on a double click. The first click of the pair has already gone through
     * the button's action listener, which selected that day via setCurDay, so confermaData finds
     * the clicked day in p_resultDay.
     */
    public class DoubleClickEvent extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent evt) {
            // Only the second click of a pair confirms; single clicks are left to the action
            // listener.
            if (evt.getClickCount() == 2) {
                confermaData();
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the widget tree, stacked in daoMask1's content pane: a top row with the month
        // combo and year field, a row of seven weekday labels, and a 6x7 grid of day buttons.
        daoMask1 = new DaoMask();
        jPanel1 = new JPanel();
        cmbMese = new DaoCombobox();
        txtAnno = new DaoEdit();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jPanel2 = new JPanel();
        daoButton1 = new DaoButton();
        daoButton2 = new DaoButton();
        daoButton3 = new DaoButton();
        daoButton4 = new DaoButton();
        daoButton5 = new DaoButton();
        daoButton6 = new DaoButton();
        daoButton7 = new DaoButton();
        daoButton8 = new DaoButton();
        daoButton9 = new DaoButton();
        daoButton10 = new DaoButton();
        daoButton11 = new DaoButton();
        daoButton12 = new DaoButton();
        daoButton13 = new DaoButton();
        daoButton14 = new DaoButton();
        daoButton15 = new DaoButton();
        daoButton16 = new DaoButton();
        daoButton17 = new DaoButton();
        daoButton18 = new DaoButton();
        daoButton19 = new DaoButton();
        daoButton20 = new DaoButton();
        daoButton21 = new DaoButton();
        daoButton22 = new DaoButton();
        daoButton23 = new DaoButton();
        daoButton24 = new DaoButton();
        daoButton25 = new DaoButton();
        daoButton26 = new DaoButton();
        daoButton27 = new DaoButton();
        daoButton28 = new DaoButton();
        daoButton29 = new DaoButton();
        daoButton30 = new DaoButton();
        daoButton31 = new DaoButton();
        daoButton32 = new DaoButton();
        daoButton33 = new DaoButton();
        daoButton34 = new DaoButton();
        daoButton35 = new DaoButton();
        daoButton36 = new DaoButton();
        daoButton37 = new DaoButton();
        daoButton38 = new DaoButton();
        daoButton39 = new DaoButton();
        daoButton40 = new DaoButton();
        daoButton41 = new DaoButton();
        daoButton42 = new DaoButton();

        // The window's close button does nothing by itself; the listener below routes it to close,
        // which hides and disposes the dialog without setting a result.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        daoMask1.setShowTopBar(false);
        // Only the cancel, load and after-OK events are handled; the search, before-OK and ready
        // callbacks are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            @Override
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            @Override
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            @Override
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            @Override
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            @Override
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            @Override
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            @Override
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        // Stacks the three panels top to bottom: month/year row, weekday header, day grid.
        daoMask1.getContentPane().setLayout(new BoxLayout(daoMask1.getContentPane(), BoxLayout.Y_AXIS));
        // One row with as many columns as components, so the month combo and year field share the
        // width equally.
        jPanel1.setLayout(new GridLayout(1, 0));
        cmbMese.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                cmbMeseItemStateChanged(evt);
            }
        });
        jPanel1.add(cmbMese);
        // Year field takes integers of at most four digits; daySetup and confermaData cast its
        // value to Integer.
        txtAnno.setDataType("NUMERIC_INTEGER");
        txtAnno.setKeyMaskType("NUMERIC_INT");
        txtAnno.setMaxLength(4);
        txtAnno.setMaxLengthFromDb(false);
        txtAnno.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                txtAnnoPropertyChange(evt);
            }
        });
        jPanel1.add(txtAnno);
        daoMask1.getContentPane().add(jPanel1);
        // Header row of seven labels, in the same column order daySetup uses: the first column is
        // the one it assigns to Calendar.MONDAY.
        jPanel3.setLayout(new GridLayout(1, 7));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Lun");
        jLabel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.add(jLabel1);
        
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Mar");
        jLabel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.add(jLabel2);
        
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Mer");
        jLabel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.add(jLabel3);
        
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Gio");
        jLabel4.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.add(jLabel4);
        
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("Ven");
        jLabel5.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.add(jLabel5);
        
        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setText("Sab");
        jLabel6.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.add(jLabel6);
        
        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setText("Dom");
        jLabel7.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.add(jLabel7);
        
        daoMask1.getContentPane().add(jPanel3);
        // Six rows of seven cover any month: the 1st falls at most in column 6, and 6 + 31 = 37
        // cells is within the 42.
        jPanel2.setLayout(new GridLayout(6, 7));

        // The text is overwritten with the day number by daySetup before the button is shown.
        daoButton1.setText("n");
        daoButton1.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton1);

        daoButton2.setText("n");
        daoButton2.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton2);

        daoButton3.setText("n");
        daoButton3.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton3);

        daoButton4.setText("n");
        daoButton4.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton4);

        daoButton5.setText("n");
        daoButton5.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton5);

        daoButton6.setText("n");
        daoButton6.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton6);

        daoButton7.setText("n");
        daoButton7.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton7);

        daoButton8.setText("n");
        daoButton8.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton8);

        daoButton9.setText("n");
        daoButton9.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton9);

        daoButton10.setText("n");
        daoButton10.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton10);

        daoButton11.setText("n");
        daoButton11.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton11);

        daoButton12.setText("n");
        daoButton12.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton12);

        daoButton13.setText("n");
        daoButton13.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton13);

        daoButton14.setText("n");
        daoButton14.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton14);

        daoButton15.setText("n");
        daoButton15.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton15);

        daoButton16.setText("n");
        daoButton16.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton16);

        daoButton17.setText("n");
        daoButton17.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton17);

        daoButton18.setText("n");
        daoButton18.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton18);

        daoButton19.setText("n");
        daoButton19.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton19);

        daoButton20.setText("n");
        daoButton20.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton20);

        daoButton21.setText("n");
        daoButton21.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton21);

        daoButton22.setText("n");
        daoButton22.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton22);

        daoButton23.setText("n");
        daoButton23.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton23);

        daoButton24.setText("n");
        daoButton24.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton24);

        daoButton25.setText("n");
        daoButton25.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton25);

        daoButton26.setText("n");
        daoButton26.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton26);

        daoButton27.setText("n");
        daoButton27.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton27);

        daoButton28.setText("n");
        daoButton28.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton28);

        daoButton29.setText("n");
        daoButton29.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton29);

        daoButton30.setText("n");
        daoButton30.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton30);

        daoButton31.setText("n");
        daoButton31.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton31);

        daoButton32.setText("n");
        daoButton32.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton32);

        daoButton33.setText("n");
        daoButton33.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton33);

        daoButton34.setText("n");
        daoButton34.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton34);

        daoButton35.setText("n");
        daoButton35.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton35);

        daoButton36.setText("n");
        daoButton36.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton36);

        daoButton37.setText("n");
        daoButton37.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton37);

        daoButton38.setText("n");
        daoButton38.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton38);

        daoButton39.setText("n");
        daoButton39.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton39);

        daoButton40.setText("n");
        daoButton40.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton40);

        daoButton41.setText("n");
        daoButton41.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton41);

        daoButton42.setText("n");
        daoButton42.setMargin(new Insets(2, 6, 2, 6));
        jPanel2.add(daoButton42);

        daoMask1.getContentPane().add(jPanel2);

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Sets the initial size, then centers the dialog on screen because the argument is null;
        // the four-argument constructor moves it afterwards.
        setSize(new Dimension(314, 327));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

/**
 * The mask's OK event confirms the same way as a double click on a day.
 */
private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
    confermaData();
}//GEN-LAST:event_daoMask1DaoEventAfterOk

private void cmbMeseItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbMeseItemStateChanged
    // Ignores selection events raised while the load handler is still filling the combo; after
    // that, every month change redraws the grid.
    if (p_maskLoaded) {
        daySetup();
    }
}//GEN-LAST:event_cmbMeseItemStateChanged

/**
 * Runs the one-time setup: month items, the day-button list and its action listeners, the initial
 * year and month, then the first daySetup. The month items carry the values 1 to 12, and daySetup
 * subtracts 1 to get Calendar's zero-based months.
 */
private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
    cmbMese.addItem("Gennaio", new Integer(1));
    cmbMese.addItem("Febbraio", new Integer(2));
    cmbMese.addItem("Marzo", new Integer(3));
    cmbMese.addItem("Aprile", new Integer(4));
    cmbMese.addItem("Maggio", new Integer(5));
    cmbMese.addItem("Giugno", new Integer(6));
    cmbMese.addItem("Luglio", new Integer(7));
    cmbMese.addItem("Agosto", new Integer(8));
    cmbMese.addItem("Settembre", new Integer(9));
    cmbMese.addItem("Ottobre", new Integer(10));
    cmbMese.addItem("Novembre", new Integer(11));
    cmbMese.addItem("Dicembre", new Integer(12));

    // Buttons are added in the same order as to the grid panel, so p_days index z is grid cell z;
    // daySetup depends on this.
    p_days.add(daoButton1);
    p_days.add(daoButton2);
    p_days.add(daoButton3);
    p_days.add(daoButton4);
    p_days.add(daoButton5);
    p_days.add(daoButton6);
    p_days.add(daoButton7);
    p_days.add(daoButton8);
    p_days.add(daoButton9);
    p_days.add(daoButton10);
    p_days.add(daoButton11);
    p_days.add(daoButton12);
    p_days.add(daoButton13);
    p_days.add(daoButton14);
    p_days.add(daoButton15);
    p_days.add(daoButton16);
    p_days.add(daoButton17);
    p_days.add(daoButton18);
    p_days.add(daoButton19);
    p_days.add(daoButton20);
    p_days.add(daoButton21);
    p_days.add(daoButton22);
    p_days.add(daoButton23);
    p_days.add(daoButton24);
    p_days.add(daoButton25);
    p_days.add(daoButton26);
    p_days.add(daoButton27);
    p_days.add(daoButton28);
    p_days.add(daoButton29);
    p_days.add(daoButton30);
    p_days.add(daoButton31);
    p_days.add(daoButton32);
    p_days.add(daoButton33);
    p_days.add(daoButton34);
    p_days.add(daoButton35);
    p_days.add(daoButton36);
    p_days.add(daoButton37);
    p_days.add(daoButton38);
    p_days.add(daoButton39);
    p_days.add(daoButton40);
    p_days.add(daoButton41);
    p_days.add(daoButton42);

    // A single click on a day selects it; the listener finds the day number from the button's
    // position in p_curDay.
    Iterator it1 = p_days.iterator();
    while (it1.hasNext()) {
        DaoButton db = (DaoButton)it1.next();
        db.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                daoButtonActionPerformed(evt);
        }
        });
    }

    // Read before any setCurDay call turns a button red, so it holds the unhighlighted color.
    p_defForeColor = daoButton1.getForeground();

    // Falls back to the current date and time when start received null or anything other than a
    // Date.
    p_calendar = Calendar.getInstance();
    if (p_paramDate instanceof Date) {
        Date dt = (Date)p_paramDate;
        p_calendar.setTime(dt);
    }

    // Calendar.MONTH is zero-based, hence the +1 to match the 1-12 values of the month items: a
    // date in March gives MONTH 2 and selects the item with value 3.
    txtAnno.setValue(new Integer(p_calendar.get(Calendar.YEAR)));
    cmbMese.setValue(new Integer((p_calendar.get(Calendar.MONTH)+1)));
    // The flag is set only after both fields hold their values, so the listeners skip any events
    // those setters raise, and the grid is built once, by the call below.
    p_maskLoaded = true;
    daySetup();
}//GEN-LAST:event_daoMask1DaoEventLoad

/**
 * Cancel closes without touching p_result, so start returns null unless a date was confirmed
 * earlier.
 */
private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
    close();
}//GEN-LAST:event_daoMask1DaoEventCancel

/**
 * The window's close button behaves like cancel.
 */
private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
    close();
}//GEN-LAST:event_closeDialog

private void txtAnnoPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_txtAnnoPropertyChange
    // Only changes of the value property redraw the grid; other property changes of the field are
    // ignored.
    if (evt.getPropertyName().equals("value")) {
        if (p_maskLoaded) {
            daySetup();
        }
    }
}//GEN-LAST:event_txtAnnoPropertyChange

    /**
     * Shows the dialog and waits for a date to be chosen.
     * @param date the initial date
     * @return the chosen date, or null if none was confirmed
     */
    public Object start(Object date) {
        // For a modal dialog, setVisible(true) blocks until close hides it, so p_result is read
        // after the user has confirmed or cancelled. For a non-modal dialog it returns at once.
        p_paramDate = date;
        setVisible(true);
        return p_result;
    }

    private void close(){
        // Hiding first releases a modal setVisible call blocked in start; dispose then frees the
        // window's native resources.
        setVisible(false);
        dispose();
    }

    private void daoButtonActionPerformed(ActionEvent evt) {
        // indexOf gives the button's position in the current month's list, so +1 is its day
        // number: the button showing 15 is at index 14 and selects day 15. A button not in
        // p_curDay gives -1 + 1 = 0, which matches no day.
        setCurDay(p_curDay.indexOf(evt.getSource())+1);
    }

    private void setCurDay(int nday) {
        // Highlights day nday (1-based) in red bold and resets every other day of the month to the
        // default color and plain font. If nday is outside 1 to the number of days, no button
        // matches: all days are reset and p_resultDay keeps its previous value.
        int k = 0;
        Iterator it1 = p_curDay.iterator();
        while (it1.hasNext()) {
            k++;
            DaoButton cd = (DaoButton)it1.next();
            // k counts positions from 1, in step with the day numbers daySetup writes on the
            // buttons.
            if (k == nday) {
                cd.setForeground(Color.RED);
                cd.setFont(cd.getFont().deriveFont(java.awt.Font.BOLD));
                p_resultDay = nday;
            }
            else {
                cd.setForeground(p_defForeColor);
                cd.setFont(cd.getFont().deriveFont(java.awt.Font.PLAIN));
            }
        }
    }

    private void daySetup() {
        // Redraws the grid for the year and month in the fields. It hides all 42 buttons, then
        // shows one per day starting at the column of the 1st's weekday, numbers them, and
        // highlights the initial day number, capped at the month's length.
        Integer anno = (Integer)txtAnno.getValue();
        Integer mese = (Integer)cmbMese.getValue();

        // Returns without change while either field is empty or not positive, leaving the previous
        // grid and p_curDay in place.
        if (anno == null || anno.intValue() <= 0 || mese == null || mese.intValue() <= 0) {
            return;
        }

        // The day to preselect comes from the initial date, not from the last click.
        int giorno = p_calendar.get(Calendar.DAY_OF_MONTH);

        p_curDay = new Vector<DaoButton>();

        // A separate calendar, so p_calendar keeps the initial date.
        Calendar cal = Calendar.getInstance();

        // start from the 1st so a short month does not roll over into the next one
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, anno.intValue());
        // The month value 1-12 becomes Calendar's 0-11, e.g. 4 becomes 3 (APRIL).
        cal.set(Calendar.MONTH, mese.intValue() - 1);

        int m_ini = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        // m_fin is the month's length: 29 for February 2024, 28 for February 2023.
        int m_fin = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        cal.set(Calendar.DAY_OF_MONTH, m_ini);
        /*
         *   1   2   3   4   5   6   7
         *   D - L - M - M - G - V - S
         *  +6  +0  +1  +2  +3  +4  +5
         */
        int dayOffset = 0;

        // Converts the weekday of the 1st into a Monday-first column, Monday 0 through Sunday 6.
        // Switching on the DAY_OF_WEEK constants keeps the column independent of the locale's
        // first day of week. Example: 1 March 2024 is a Friday, so dayOffset is 4.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                dayOffset = 6;
                break;
            case Calendar.MONDAY:
                dayOffset = 0;
                break;
            case Calendar.TUESDAY:
                dayOffset = 1;
                break;
            case Calendar.WEDNESDAY:
                dayOffset = 2;
                break;
            case Calendar.THURSDAY:
                dayOffset = 3;
                break;
            case Calendar.FRIDAY:
                dayOffset = 4;
                break;
            case Calendar.SATURDAY:
                dayOffset = 5;
                break;
        }

        // All buttons are hidden first, so cells before the 1st and after the last day stay blank,
        // including any shown for a longer previous month.
        Iterator it1 = p_days.iterator();
        while (it1.hasNext()) {
            DaoButton db = (DaoButton)it1.next();
            db.setVisible(false);
        }

        // Day z+1 goes to grid cell z+dayOffset. For March 2024 (offset 4, 31 days) that is cells
        // 4 to 34, i.e. daoButton5 to daoButton35. The largest index reached is 6 + 30 = 36,
        // within the 42 cells.
        for (int z=m_ini-1; z<=m_fin-1; z++) {
            p_curDay.add((DaoButton)p_days.get(z+dayOffset));
        }

        int numday = 0;

        // Writes 1, 2, ... on the collected buttons in order, so each button's text equals its
        // index in p_curDay plus one.
        it1 = p_curDay.iterator();
        while (it1.hasNext()) {
            numday++;
            DaoButton db = (DaoButton)it1.next();
            db.setText(""+numday);
            db.setVisible(true);
        }

        // Caps the preselected day at the month's length: an initial day of 31 shown in April (30
        // days) selects 30, which also becomes p_resultDay.
        setCurDay(Math.min(giorno, m_fin));

    }

    /**
     * Builds the result from the year field, the month item and p_resultDay, then closes the
     * dialog.
     */
    private void confermaData() {
        Integer anno = (Integer)txtAnno.getValue();
        Integer mese = (Integer)cmbMese.getValue();
        // Without a positive year the dialog stays open and no result is stored.
        if (anno == null || anno.intValue() <= 0)
            return;
        // GregorianCalendar months are zero-based: year 2024, month item 3 and day 15 give 15
        // March 2024 at midnight local time.
        GregorianCalendar g = new GregorianCalendar(anno.intValue(), mese.intValue() - 1, p_resultDay);
        // Stored before close, so the call blocked in start reads it once setVisible returns.
        p_result = g.getTime();
        close();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCombobox cmbMese;
    private DaoButton daoButton1;
    private DaoButton daoButton10;
    private DaoButton daoButton11;
    private DaoButton daoButton12;
    private DaoButton daoButton13;
    private DaoButton daoButton14;
    private DaoButton daoButton15;
    private DaoButton daoButton16;
    private DaoButton daoButton17;
    private DaoButton daoButton18;
    private DaoButton daoButton19;
    private DaoButton daoButton2;
    private DaoButton daoButton20;
    private DaoButton daoButton21;
    private DaoButton daoButton22;
    private DaoButton daoButton23;
    private DaoButton daoButton24;
    private DaoButton daoButton25;
    private DaoButton daoButton26;
    private DaoButton daoButton27;
    private DaoButton daoButton28;
    private DaoButton daoButton29;
    private DaoButton daoButton3;
    private DaoButton daoButton30;
    private DaoButton daoButton31;
    private DaoButton daoButton32;
    private DaoButton daoButton33;
    private DaoButton daoButton34;
    private DaoButton daoButton35;
    private DaoButton daoButton36;
    private DaoButton daoButton37;
    private DaoButton daoButton38;
    private DaoButton daoButton39;
    private DaoButton daoButton4;
    private DaoButton daoButton40;
    private DaoButton daoButton41;
    private DaoButton daoButton42;
    private DaoButton daoButton5;
    private DaoButton daoButton6;
    private DaoButton daoButton7;
    private DaoButton daoButton8;
    private DaoButton daoButton9;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private DaoEdit txtAnno;
    // End of variables declaration//GEN-END:variables

}
