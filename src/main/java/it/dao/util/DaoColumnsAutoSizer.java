package it.dao.util;

import it.dao.beans.DaoTable;

import java.awt.Component;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Adatta la larghezza delle colonne di una tabella al loro contenuto.
 */
public class DaoColumnsAutoSizer {

    /**
     * Imposta la larghezza di ogni colonna pari alla larghezza massima tra
     * intestazione e celle, piu' il margine indicato.
     *
     * @param table tabella
     * @param margin margine in pixel aggiunto ad ogni colonna
     */
    public static void sizeColumnsToFit(DaoTable table, int margin) {
        for (int col = 0; col < table.getColumnCount(); col++) {
            TableColumn column = table.getColumnModel().getColumn(col);

            TableCellRenderer headerRenderer = column.getHeaderRenderer();
            if (headerRenderer == null) {
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            }
            Component comp = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col);
            int width = comp.getPreferredSize().width;

            for (int row = 0; row < table.getRowCount(); row++) {
                comp = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
                width = Math.max(width, comp.getPreferredSize().width);
            }

            column.setPreferredWidth(width + margin);
        }
    }
}
