package it.dao.util;

import java.awt.Component;
import java.awt.Container;

/**
 * Some Utility Method For JPanel
 * 
 *
 */
public class DaoJPanelUtil
{
	
	/**
	 * Recursively sets the enabled state of all child components of a Swing container.
	 * <p>
	 * This method traverses the component hierarchy of the provided {@code Container}, 
	 * ensuring that all nested components are enabled or disabled according to the
	 * given state. The passed {@code Container} itself is left unchanged.
	 * </p>
	 * <p>
	 * If a subcomponent is itself a {@code Container}, the method will process it recursively.
	 * </p>
	 *
	 * @param panel the {@code Container} whose children are to be enabled or disabled.
	 * @param enabled {@code true} to enable the components, {@code false} to disable them.
	 */
	public static void setEnabled(Container panel, boolean enabled)
	{
		for (Component comp : panel.getComponents())
	    {
	    	if (comp instanceof Container)
	    	{
	    		Container cont = (Container) comp;
	    		cont.setEnabled(enabled);
	    		setEnabled(cont, enabled);
	    	}
	    	else
	    	{
	    		comp.setEnabled(enabled);
	    	}
	    }
	}
	
}
