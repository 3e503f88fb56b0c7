// A stand-in for the JSplitButton library (org.gpl.JSplitButton), written for this project;
// members used by beans/DaoAnagrafica and frame/DaoShowData.
package org.gpl.JSplitButton.action;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Ascoltatore delle due parti di un JSplitButton.
 */
public interface SplitButtonActionListener extends EventListener {

  /** Click sulla parte principale del pulsante. */
  void buttonClicked(ActionEvent e);

  /** Click sulla parte con la freccia (apre il menu). */
  void splitButtonClicked(ActionEvent e);
}
