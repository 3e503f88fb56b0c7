// A stand-in for the Sferyx PDF export (sferyx.administration.editors.pdfexport.PDFExportSystem),
// written for this project; members used by frame/DaoSimpleHtmlViewer.
package sferyx.administration.editors.pdfexport;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLEditorKit;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import sferyx.administration.editors.HTMLEditor;

/**
 * Esporta in PDF il documento di un HTMLEditor: il documento viene impaginato alla larghezza dell'area
 * stampabile e disegnato pagina per pagina sulla PdfGraphics2D di iText.
 */
public class PDFExportSystem {

  private boolean p_scaleToFitWidth = false;
  private boolean p_embedAllTrueTypeFonts = false;

  /** Se attivo, un documento piu' largo dell'area stampabile viene rimpicciolito per starci. */
  public void setScaleToFitWidth(boolean scaleToFitWidth) {
    p_scaleToFitWidth = scaleToFitWidth;
  }

  /** Se attivo il testo e' disegnato con i contorni dei caratteri TrueType, altrimenti con i font standard PDF. */
  public void setEmbedAllTrueTypeFonts(boolean embed) {
    p_embedAllTrueTypeFonts = embed;
  }

  /** Scrive il PDF sul flusso indicato (che viene chiuso) usando il formato di pagina dato. */
  public void export(FileOutputStream out, HTMLEditor editor, PageFormat pf) throws IOException {
    // pannello fuori schermo che mostra lo stesso documento, senza zoom
    JEditorPane pane = new JEditorPane();
    pane.setEditorKit(new HTMLEditorKit());
    pane.setDocument(editor.getInternalJEditorPane().getDocument());
    float pw = (float) pf.getWidth();
    float ph = (float) pf.getHeight();
    double iw = pf.getImageableWidth();
    int w = (int) iw;
    pane.setSize(w, Short.MAX_VALUE);
    if (p_scaleToFitWidth) {
      w = Math.max(w, pane.getMinimumSize().width);
      pane.setSize(w, Short.MAX_VALUE);
    }
    int h = pane.getPreferredSize().height;
    pane.setSize(w, h);
    double scale = iw / w;
    int altezzaPagina = (int) (pf.getImageableHeight() / scale);

    Document pdf = new Document(new Rectangle(pw, ph));
    try {
      PdfWriter writer = PdfWriter.getInstance(pdf, out);
      pdf.open();
      PdfContentByte cb = writer.getDirectContent();
      int y = 0;
      do {
        int fine = finePagina(pane, y, altezzaPagina, h);
        Graphics2D g = p_embedAllTrueTypeFonts ? cb.createGraphicsShapes(pw, ph) : cb.createGraphics(pw, ph);
        g.translate(pf.getImageableX(), pf.getImageableY());
        g.scale(scale, scale);
        g.clipRect(0, 0, w, fine - y);
        g.translate(0, -y);
        pane.print(g);
        g.dispose();
        y = fine;
        if (y < h) {
          pdf.newPage();
        }
      } while (y < h);
    } catch (DocumentException ex) {
      throw new IOException(ex);
    } finally {
      if (pdf.isOpen()) {
        pdf.close();
      }
      pane.setDocument(pane.getEditorKit().createDefaultDocument());
    }
  }

  /** Fine della pagina che parte da y: se cade a meta' di una riga, la pagina si chiude prima della riga. */
  private static int finePagina(JEditorPane pane, int y, int altezzaPagina, int h) {
    int fine = y + altezzaPagina;
    if (fine >= h) {
      return h;
    }
    try {
      Rectangle2D r = pane.modelToView2D(pane.viewToModel2D(new Point(0, fine)));
      if (r != null && r.getY() > y && r.getY() < fine && r.getMaxY() > fine) {
        return (int) r.getY();
      }
    } catch (BadLocationException ex) {
      // posizione non valida: si taglia all'altezza piena
    }
    return fine;
  }
}
