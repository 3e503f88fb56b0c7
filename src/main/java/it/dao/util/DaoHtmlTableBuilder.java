/*
 * Builds an HTML table as one string (a style block, an optional header row and a body) from
 * settings gathered through chained calls. setDimensions allocates parallel arrays for cell text,
 * colors and alignment. addRow grows those arrays by one row. Each setter checks its index against
 * the current size before writing. build reads all of this state and renders it. setDimensions, or
 * enough addRow calls after it, must come before any cell setter. build throws until the column
 * count is positive.
 */
package it.dao.util;

import java.util.ArrayList;

public class DaoHtmlTableBuilder {
	
    // Enumeration for cell alignment
    public enum Alignment {
        LEFT("left"),
        CENTER("center"),
        RIGHT("right");

        /**
         * The CSS keyword that build writes into a text-align declaration. The arrays store this
         * string, not the enum constant.
         */
        private final String value;

        Alignment(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A reused output buffer. build clears it on each call, so repeated calls each return only the
     * latest table.
     */
    private StringBuilder html;
    private int rows;
    private int columns;

    // Default styles
    private String borderStyle;
    private String cellPadding;
    private String backgroundColor;
    private boolean hasHeader;
    /**
     * content and the three cell arrays below are all rows by columns and must stay in step.
     * setDimensions and addRow replace the four together.
     */
    private String[][] content;
    /**
     * A single-row 2D array; only row index 0 is ever read or written.
     */
    private String[][] headerContent;
    private String[][] cellBackgroundColors;
    private String[][] cellForegroundColors;
    private String[] headerBackgroundColors;
    private String[] headerForegroundColors;
    private String[][] cellAlignment;  
    private String[] headerAlignment;  
    /**
     * Extra CSS text, created on the first appendStyle call. Null means there is none.
     */
    private ArrayList<String> styles;

    public DaoHtmlTableBuilder() {
        // Initialize variables
        this.html = new StringBuilder();
        this.rows = 0;
        this.columns = 0;

        // Default styles
        this.borderStyle = "1px solid black";
        this.cellPadding = "10px";
        this.backgroundColor = "#ffffff";
        this.hasHeader = false;
    }
    
    
    /**
     * Replaces every array, so calling this after addRow or any setter discards those values and
     * restores the defaults.
     */
    public DaoHtmlTableBuilder setDimensions(int rows, int columns)
    {
        this.rows = rows;
        this.columns = columns;
        this.initializeArrays();
        return this;
    }
    
    private void initializeArrays() {
        content = new String[rows][columns];
        headerContent = new String[1][columns];
        cellBackgroundColors = new String[rows][columns];
        cellForegroundColors = new String[rows][columns];
        headerBackgroundColors = new String[columns];
        headerForegroundColors = new String[columns];
        cellAlignment = new String[rows][columns];
        headerAlignment = new String[columns];


        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                content[i][j] = "";
                cellBackgroundColors[i][j] = "";
                cellForegroundColors[i][j] = "";
                // Cells default to left and headers to centered. These inline values override the
                // stylesheet's text-align: center.
                cellAlignment[i][j] = Alignment.LEFT.getValue(); 
            }
        }

        for (int j = 0; j < columns; j++) {
            // Header labels are numbered from 1: with 3 columns they start as Header 1, Header 2
            // and Header 3.
            headerContent[0][j] = "Header " + (j + 1);
            headerBackgroundColors[j] = "";
            headerForegroundColors[j] = "";
            headerAlignment[j] = Alignment.CENTER.getValue(); 
        }
    }

    // Method to add a new row
    public DaoHtmlTableBuilder addRow() {
        // Create new arrays with increased row count
        String[][] newContent = new String[rows + 1][columns];
        // Java arrays can't grow, so every existing row is copied into arrays one row longer. For
        // example, 2 rows become 3, and the new row sits at index 2. The header arrays are left
        // alone because the column count doesn't change.
        String[][] newBgColors = new String[rows + 1][columns];
        String[][] newFgColors = new String[rows + 1][columns];
        String[][] newAlignment = new String[rows + 1][columns];

        // Copy existing data
        for (int i = 0; i < rows; i++) {
            System.arraycopy(content[i], 0, newContent[i], 0, columns);
            System.arraycopy(cellBackgroundColors[i], 0, newBgColors[i], 0, columns);
            System.arraycopy(cellForegroundColors[i], 0, newFgColors[i], 0, columns);
            System.arraycopy(cellAlignment[i], 0, newAlignment[i], 0, columns);
        }

        // Initialize new row with default values
        for (int j = 0; j < columns; j++) {
            newContent[rows][j] = "";
            newBgColors[rows][j] = "";
            newFgColors[rows][j] = "";
            newAlignment[rows][j] = Alignment.LEFT.getValue();
        }

        // Update references
        content = newContent;
        cellBackgroundColors = newBgColors;
        cellForegroundColors = newFgColors;
        cellAlignment = newAlignment;

        // Incremented only after the copy, because the loops above use the old count as the new
        // row's index.
        rows++;
        return this;
    }

    // Method to add a new row with content
    public DaoHtmlTableBuilder addRow(String[] rowContent) {
        // Check column count
        if (rowContent.length != columns) {
            // Checked before addRow, so a mismatched array throws and leaves the table unchanged.
            throw new IllegalArgumentException("Row content must match the number of columns");
        }

        // Add new row
        addRow();

        // Set content
        for (int j = 0; j < columns; j++) {
            // addRow has already incremented rows, so rows - 1 is the row just added.
            content[rows - 1][j] = rowContent[j];
        }

        return this;
    }

    // Method to set content alignment
    public DaoHtmlTableBuilder setCellAlignment(int row, int col, Alignment alignment) {
        // Throws IllegalArgumentException for indices outside the current rows and columns.
        // alignment must be non-null, since getValue is called on it.
        validatePosition(row, col);
        cellAlignment[row][col] = alignment.getValue();
        return this;
    }

    // Method to set alignment for a header cell
    public DaoHtmlTableBuilder setHeaderAlignment(int col, Alignment alignment) {
        // Only the column is checked, because the header always has exactly one row.
        validateHeaderPosition(col);
        headerAlignment[col] = alignment.getValue();
        return this;
    }

    // Method to set content of a cell
    public DaoHtmlTableBuilder setCellContent(int row, int col, String content) {
        validatePosition(row, col);
        // build writes the text into the HTML as given, so any markup in it is rendered as markup.
        this.content[row][col] = content;
        return this;
    }

    // Method to set background color of a cell
    public DaoHtmlTableBuilder setCellBackgroundColor(int row, int col, String color) {
        validatePosition(row, col);
        // An empty string means build emits no background declaration for this cell.
        this.cellBackgroundColors[row][col] = color;
        return this;
    }

    // Method to set foreground color of a cell
    public DaoHtmlTableBuilder setCellForegroundColor(int row, int col, String color) {
        validatePosition(row, col);
        this.cellForegroundColors[row][col] = color;
        return this;
    }
    
    // Methods for header cells
    public DaoHtmlTableBuilder setHeaderContent(int col, String content) {
        validateHeaderPosition(col);
        this.headerContent[0][col] = content;
        return this;
    }

    public DaoHtmlTableBuilder setHeaderBackgroundColor(int col, String color) {
        validateHeaderPosition(col);
        this.headerBackgroundColors[col] = color;
        return this;
    }

    public DaoHtmlTableBuilder setHeaderForegroundColor(int col, String color) {
        validateHeaderPosition(col);
        this.headerForegroundColors[col] = color;
        return this;
    }

    private void validatePosition(int row, int col) {
        // Bounds use the current rows field, so a row added by addRow can be addressed at once.
        if (row < 0 || row >= rows || col < 0 || col >= columns) {
            throw new IllegalArgumentException("Cell position out of bounds");
        }
    }

    private void validateHeaderPosition(int col) {
        if (col < 0 || col >= columns) {
            throw new IllegalArgumentException("Header position out of bounds");
        }
    }
 

    // Methods for default styles
    public DaoHtmlTableBuilder setBorderStyle(String borderStyle) {
        // These table-wide values are only read by build, so they can be set in any order before
        // it.
        this.borderStyle = borderStyle;
        return this;
    }

    public DaoHtmlTableBuilder setCellPadding(String padding) {
        this.cellPadding = padding;
        return this;
    }

    public DaoHtmlTableBuilder setBackgroundColor(String color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * Without this call, build leaves out the thead even though the header text and colors are
     * kept.
     */
    public DaoHtmlTableBuilder withHeader() {
        this.hasHeader = true;
        return this;
    }

    public void appendStyle(String style)
    {
    	// Each string is written exactly as given after the default rules, with no separator. It
    	// must therefore be complete CSS, including braces and line breaks.
    	if (this.styles == null) this.styles = new ArrayList<String>();
    	this.styles.add(style);
    }
    // Method to append default styles
    private void appendStyles() {
        // Per-cell colors and alignment come from getCellStyle as inline attributes, which take
        // precedence over these shared rules.
        html.append("<style>\n")
            .append("  table {\n")
            .append("    border-collapse: collapse;\n")
            .append("    background-color: ").append(backgroundColor).append(";\n")
            .append("  }\n")
            .append("  td, th {\n")
            .append("    border: ").append(borderStyle).append(";\n")
            .append("    padding: ").append(cellPadding).append(";\n")
            .append("    text-align: center;\n")
            .append("  }\n");

        if (this.styles != null)
        {
        	for (String style : this.styles)
        	{
        		// Later rules of equal specificity override the defaults written above.
        		html.append(style);
        	}
        }
        
        html.append("</style>\n");
    }

    private String getCellStyle(String bgColor, String fgColor, String alignment) {
        StringBuilder style = new StringBuilder();
        // Alignment is only ever filled from Alignment values, so it is not empty here. Every cell
        // therefore gets at least a text-align declaration.
        boolean hasStyle = !bgColor.isEmpty() || !fgColor.isEmpty() || !alignment.isEmpty();

        if (hasStyle) {
            // The leading space lets the result follow the tag name directly. For example, fgColor
            // "red" with left alignment gives <td style="color: red;text-align: left;">.
            style.append(" style=\"");
            if (!bgColor.isEmpty()) {
                style.append("background-color: ").append(bgColor).append(";");
            }
            if (!fgColor.isEmpty()) {
                style.append("color: ").append(fgColor).append(";");
            }
            if (!alignment.isEmpty()) {
                style.append("text-align: ").append(alignment).append(";");
            }
            style.append("\"");
        }

        return style.toString();
    }

    public String build() {
        // Only columns is checked. rows may be zero, which renders an empty tbody.
        if (this.columns <= 0) {
            throw new IllegalStateException("Dimensions must be set before building the table");
        }

        html.setLength(0); // Clear previous content

        // Append styles
        appendStyles();

        // Generate table
        html.append("<table>\n");

        // Generate header if present
        if (this.hasHeader) {
            // The header row uses th cells and the per-column header arrays.
            html.append("  <thead>\n    <tr>\n");
            for (int col = 0; col < columns; col++) {
                String style = getCellStyle(
                    headerBackgroundColors[col],
                    headerForegroundColors[col],
                    headerAlignment[col]
                );
                html.append("      <th").append(style).append(">")
                    .append(headerContent[0][col])
                    .append("</th>\n");
            }
            html.append("    </tr>\n  </thead>\n");
        }

        html.append("  <tbody>\n");

        // Generate rows and cells
        for (int row = 0; row < rows; row++) {
            // Each body row emits every column, including cells still at their empty defaults.
            html.append("    <tr>\n");
            for (int col = 0; col < columns; col++) {
                String style = getCellStyle(
                    cellBackgroundColors[row][col],
                    cellForegroundColors[row][col],
                    cellAlignment[row][col]
                );
                html.append("      <td").append(style).append(">")
                    .append(content[row][col])
                    .append("</td>\n");
            }
            html.append("    </tr>\n");
        }

        html.append("  </tbody>\n");
        html.append("</table>");
        // The buffer keeps this text until the next build call clears it.
        return html.toString();
    }
}
