/*
 * Holds an error description with its stack trace and renders them as text for an error dialog
 * parented to an optional container. The trace is cut off at a configurable frame count, which
 * defaults to 15.
 */
package it.dao.util;

import java.awt.Container;

import javax.swing.JOptionPane;

/**
 * Tracciato degli errori.
 */
public class DaoErrorInfo {

  private StackTraceElement[] p_trace;
  private String p_errDescr;
  private Container p_container = null;
  private int p_nErrLine = 15;

  public DaoErrorInfo(String errDescr, StackTraceElement[] trace) {
    p_trace = trace;
    p_errDescr = errDescr;
  }

  public void setNumLine(int n) {
    p_nErrLine = n;
  }

  /**
   * Example: with 20 frames and a limit of 15, frames 0 to 14 are listed and then "..." is added.
   * A limit of 0 prints only "...", and a negative limit never matches, so every frame is printed.
   */
  public String getTextTrace() {
    String result = p_errDescr + "\n\n";
    for (int z = 0; z < p_trace.length; z++) {
      if (z == p_nErrLine) {
        result += "...\n";
        break;
      }
      result += p_trace[z].toString() + "\n";
    }
    return result;
  }

  public void showErrorDialog() {
    JOptionPane.showMessageDialog(p_container, getTextTrace(), DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                                  JOptionPane.ERROR_MESSAGE);
  }

  public void setContainer(Container container) {
    p_container = container;
  }
}
