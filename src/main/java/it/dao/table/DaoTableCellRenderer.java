package it.dao.table;

import it.dao.text.DaoNumberFormatter;
import it.dao.util.DaoSysSetupProvider;

import java.math.BigDecimal;
import java.sql.Connection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer delle celle delle griglie: formatta il valore in base al tipo
 * di dato della colonna (DATE, TIME, DATE_TIME, AMOUNT, PRICE, QTA, PERCENT,
 * NUMERIC...) con i formati e i decimali del setup (SYS_SETUP), allinea a destra
 * i numeri e, se richiesto, non mostra i valori a zero.
 * La formattazione avviene in setText, cos&igrave; vale anche per le sottoclassi
 * che impostano direttamente il testo (es. DaoChildCellRenderer).
 */
public class DaoTableCellRenderer extends DefaultTableCellRenderer {

    public static final long serialVersionUID = 1L;

    /** Formati con cui i valori arrivano come testo (toString di Timestamp, sql.Date, Time, util.Date). */
    private static final String[] FORMATI_TESTO = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "HH:mm:ss", "EEE MMM dd HH:mm:ss zzz yyyy"};

    protected Connection p_connection = null;
    protected DaoSysSetupProvider p_setupProvider = null;
    protected String p_colDataType = "";
    protected boolean p_showZeroValue = true;
    protected int p_numDecimal = 0;

    public DaoTableCellRenderer(Connection connection) {
        super();
        p_connection = connection;
    }

    /**
     * Tipo di dato della colonna (FREE, FREE_RIGHT, TEXT, DATE, TIME, DATE_TIME,
     * AMOUNT, PRICE, QTA, PERCENT, NUMERIC...): ne dipendono formato e allineamento.
     */
    public void setColDataType(String dataType) {
        p_colDataType = (dataType == null) ? "" : dataType;
        setHorizontalAlignment(getAlignment(p_colDataType));
    }

    public void setShowZeroValue(boolean showZero) {
        p_showZeroValue = showZero;
    }

    /** Numero di decimali per i tipi NUMERIC. */
    public void setNumDecimal(int numDecimal) {
        p_numDecimal = numDecimal;
    }

    public void setSysSetupProvider(DaoSysSetupProvider setupProvider) {
        p_setupProvider = setupProvider;
    }

    @Override
    public void setText(String text) {
        // come DaoEdit.formatSetup: si formatta solo con la connessione impostata
        if (p_connection != null) {
            text = formatValue(text, p_colDataType, p_numDecimal, p_showZeroValue, p_setupProvider);
        }
        super.setText(text);
    }

    /**
     * Allineamento orizzontale per il tipo di dato: a destra numeri e FREE_RIGHT.
     */
    public static int getAlignment(String dataType) {
        if (dataType == null) {
            return SwingConstants.LEADING;
        }
        if (dataType.equals("FREE_RIGHT") || dataType.equals("AMOUNT") || dataType.equals("PRICE")
                || dataType.equals("QTA") || dataType.equals("PERCENT") || dataType.startsWith("NUMERIC")) {
            return SwingConstants.RIGHT;
        }
        return SwingConstants.LEADING;
    }

    /**
     * Formatta il testo di un valore secondo il tipo di dato.
     * Date e ore usano i formati di visualizzazione del setup; AMOUNT, PRICE, QTA
     * e PERCENT le cifre del setup; i tipi NUMERIC numDecimal decimali
     * (con numDecimal negativo il numero resta com'&egrave;).
     * Un valore non interpretabile viene restituito invariato.
     *
     * @param text testo del valore (toString dell'oggetto)
     * @param dataType tipo di dato
     * @param numDecimal decimali per i tipi NUMERIC
     * @param showZero se false lo zero viene mostrato vuoto
     * @param setupProvider setup con formati e cifre (pu&ograve; essere null)
     * @return testo formattato
     */
    public static String formatValue(String text, String dataType, int numDecimal, boolean showZero,
            DaoSysSetupProvider setupProvider) {
        if ((text == null) || (text.trim().length() == 0) || (dataType == null)) {
            return text;
        }

        // date e ore
        if (dataType.equals("DATE") || dataType.equals("TIME") || dataType.equals("DATE_TIME")) {
            if (setupProvider == null) {
                return text;
            }
            String formato;
            if (dataType.equals("DATE")) {
                formato = setupProvider.getDispDataFormat();
            } else if (dataType.equals("TIME")) {
                formato = setupProvider.getDispTimeFormat();
            } else {
                formato = setupProvider.getDispDataFormat() + " " + setupProvider.getDispTimeFormat();
            }
            Date data = parseDate(text.trim());
            if ((data == null) || (formato == null) || (formato.trim().length() == 0)) {
                return text;
            }
            return new SimpleDateFormat(formato).format(data);
        }

        // numeri
        int interi;
        int decimali;
        boolean separatore = true;
        if (dataType.equals("AMOUNT") || dataType.equals("PRICE") || dataType.equals("QTA")
                || dataType.equals("PERCENT")) {
            if (setupProvider == null) {
                return text;
            }
            if (dataType.equals("AMOUNT")) {
                interi = setupProvider.getNumIntegerAmount();
                decimali = setupProvider.getNumDecimalAmount();
            } else if (dataType.equals("PRICE")) {
                interi = setupProvider.getNumIntegerPrice();
                decimali = setupProvider.getNumDecimalPrice();
            } else if (dataType.equals("QTA")) {
                interi = setupProvider.getNumIntegerQta();
                decimali = setupProvider.getNumDecimalQta();
            } else {
                interi = setupProvider.getNumIntegerPercent();
                decimali = setupProvider.getNumDecimalPercent();
            }
        } else if (dataType.startsWith("NUMERIC")) {
            interi = 15;
            decimali = numDecimal;
            separatore = (numDecimal != 0);
        } else {
            return text;
        }

        BigDecimal numero;
        try {
            numero = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return text;
        }
        if ((numero.signum() == 0) && !showZero) {
            return "";
        }
        if (decimali < 0) {
            return text;
        }
        return new DaoNumberFormatter(decimali, interi, separatore).getFormatter().format(numero);
    }

    /** Interpreta il testo di una data/ora nei formati di FORMATI_TESTO. */
    private static Date parseDate(String text) {
        for (String formato : FORMATI_TESTO) {
            SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.US);
            sdf.setLenient(false);
            try {
                return sdf.parse(text);
            } catch (ParseException e) {
                // provo il formato successivo
            }
        }
        return null;
    }
}
