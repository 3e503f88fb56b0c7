/*
 * Opens windows whose class is named only at run time. The class is loaded by name, built
 * reflectively through the first public constructor it exposes, optionally given default field
 * values through its DaoMask, and made visible. launchGenericWindowClass builds a throwaway
 * instance from a two-argument constructor to detect dialogs and hands those to
 * launchJDialogClass. Other classes are built with a no-argument constructor and shown as a JFrame
 * or added to a container as a JInternalFrame, while launchClass only instantiates. Failures are
 * shown in an error box over the main frame's desktop pane or ignored, and callers get null
 * instead of an exception.
 */
package it.dao.util;

import it.dao.beans.DaoMask;
import it.dao.frame.DaoJMainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public final class DaoLaunchClass
{
	
/**
 * Passes no default values and no parent component, so no field is prefilled and no click is
 * simulated.
 */
public static JDialog launchJDialogClass(Container container, String className, boolean modal)
	{
		return launchJDialogClass(container,className,null,modal,null);
	}
	
	public static JDialog launchJDialogClass(Container container, String className,
			Hashtable<String, Object> defValue, boolean modal)
	{
		return launchJDialogClass(container,className,defValue,modal,null);
	}
	
	/**
	 * Returns null when the class cannot be found, or when construction, the cast or showing
	 * fails; failures other than a missing class are also shown to the user. Because setVisible
	 * runs here, a modal dialog has already been closed when this returns.
	 */
	public static JDialog launchJDialogClass(Container container, String className,
			Hashtable<String, Object> defValue,boolean modal, final Component parentComponent)
	{
		Class dynamicClass;
		Constructor[] cos;
		try
		{
			dynamicClass = Class.forName(className); // name of class as a runtime string
			cos = dynamicClass.getConstructors();
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
		
		try
		{
			// cos[0] is expected to take (owner, modal)
			Object obj = cos[0].newInstance(container,modal);
			// A class that is not a dialog throws ClassCastException here, which ends in the catch
			// below with the error box and null.
			JDialog jd=(JDialog)obj;
			if (defValue != null)
			{
				DaoMask dm= DaoBeansUtil.getDaoMask(jd);
				if(dm!=null)
					dm.setFieldValue(defValue);
			}

			// on Mac OS X simulate a click on the parent component shortly after opening
			if (DaoJMainFrame.isMacOsX() && parentComponent!=null)
            {
                // The task must be scheduled before setVisible, which blocks for a modal dialog;
                // it runs once, 600 ms later, on the timer's own thread.
                Timer t=new Timer();
                t.schedule(new TimerTask()
                {
                      public void run()
                      {
                            try
                            {
                                // Moves to the parent's top-left corner on screen, presses and
                                // releases the left button, then puts the pointer back where it
                                // was; any exception is ignored.
                                Point orig = MouseInfo.getPointerInfo().getLocation();
                                Robot r = new Robot();
                                r.mouseMove((int)parentComponent.getLocationOnScreen().getX(),(int)parentComponent.getLocationOnScreen().getY());
                                r.mousePress(InputEvent.BUTTON1_MASK );
                                r.mouseRelease(InputEvent.BUTTON1_MASK );
                                r.mouseMove(orig.x,orig.y);
                            }
                            catch (Exception e){}
                      }
                }, 600);
            }
			
			jd.setVisible(true);
			return jd;

		}
		catch (Exception ex)
		{
			// The box title comes from the language lookup, and its text is the exception message.
			JOptionPane.showMessageDialog(
					DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
					ex.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}
	
	/**
	 * Same as the four-argument form with no default values.
	 */
	public static Object launchGenericWindowClass(Container frameContainer,Container panelContainer, String className)
	{
		return launchGenericWindowClass(frameContainer,panelContainer,className,null);
	}
	
	/**
	 * Returns the built object, the dialog returned by launchJDialogClass, or null when the class
	 * is missing or nothing could be built; panelContainer positions frames and becomes the parent
	 * of internal frames.
	 */
	public static Object launchGenericWindowClass(Container frameContainer, Container panelContainer, String className,
			Hashtable<String, Object> defValue)
	{
		Class dynamicClass;
		Constructor[] cos;
		Object obj=null;
		boolean okInstance=false;
		try
		{
			dynamicClass = Class.forName(className); // name of class as a runtime string
			cos = dynamicClass.getConstructors();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
		
		try
		{
			try
			{
				// A two-parameter first constructor is treated as a possible (owner, modal)
				// dialog, and a throwaway instance with a null owner is built only to test its
				// type. A dialog is then created modally by launchJDialogClass, so this call
				// returns only after it closes.
				if (cos[0].getParameterCount() == 2)
				{
					// probe instance to detect a JDialog
					obj = cos[0].newInstance(null, false);
					if (obj instanceof JDialog)
					{
						obj = launchJDialogClass(frameContainer, className, defValue, true);
						if (obj != null)
							okInstance = true;
					}
				}
			}
			catch (IllegalArgumentException ia)
			{
				ia.printStackTrace();
			}
			catch (InstantiationException iex)
			{
				iex.printStackTrace();
			}
			// Reached for any class that is not a dialog or has no two-parameter first
			// constructor, and when the dialog launch returned null; the class then needs a public
			// no-argument constructor.
			if (!okInstance)
			{
				// non ho fatto la new
				try
				{
					obj = dynamicClass.newInstance();
				}
				catch (InstantiationException ie)
				{
					JOptionPane.showMessageDialog(
							DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
							DaoSingletonObjectProvider.getLangUtil().getRx("Classe") + " "
									+ className
									+ " "
									+ DaoSingletonObjectProvider.getLangUtil().getRx("non istanziata")
									+ "! \n" + ie.getMessage(),
							DaoSingletonObjectProvider.getLangUtil().getRx( "Errore"),
							JOptionPane.ERROR_MESSAGE);
				}
				catch (Exception ex)
				{
					// An AlreadyOpenException with a null or empty message is swallowed silently;
					// with a message it is shown like any other error.
					if(ex instanceof AlreadyOpenException)
					{
						if(DaoString.getNotNullString(ex.getMessage()).length() > 0)
						{
							JOptionPane.showMessageDialog(
									DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
									ex.getMessage(),
									DaoSingletonObjectProvider.getLangUtil().getRx( "Errore"),
									JOptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
						JOptionPane.showMessageDialog(
								DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
							ex.getMessage(),
							DaoSingletonObjectProvider.getLangUtil().getRx( "Errore"),
							JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(
					DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
					ex.getMessage(),
					DaoSingletonObjectProvider.getLangUtil().getRx( "Errore"),
					JOptionPane.ERROR_MESSAGE);
		}
		// How the object is shown depends on its runtime type; anything that is neither a JFrame
		// nor a JInternalFrame, including a dialog already shown, is returned as is.
		try
		{
			if (obj instanceof JFrame)
			{
				JFrame jf=(JFrame)obj;
				// A desktop pane is not used as a location anchor for a top-level frame; without a
				// usable container the frame keeps its own position.
				if (panelContainer != null && !(panelContainer instanceof JDesktopPane))
					jf.setLocationRelativeTo(panelContainer);
				jf.setVisible(true);
			}
			if (obj instanceof JInternalFrame)
			{
				JInternalFrame jif=(JInternalFrame)obj;
				// Without a container the internal frame is shown without being added anywhere.
				if (panelContainer != null)
					panelContainer.add(jif);
				// Defaults are applied after the frame is built and added but before it is shown.
				if (defValue != null)
				{
					DaoMask dm = DaoBeansUtil.getDaoMask(jif);
					if(dm!=null)
						dm.setFieldValue(defValue);
				}

				jif.show();
				jif.repaint();
				jif.toFront();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Calls only the first public constructor, with no arguments; a missing class or any
	 * construction failure returns null with nothing reported.
	 */
	public static Object launchClass(String className)
	{
		Class dynamicClass;
		Constructor[] cos;
		Object obj=null;
		try
		{
			dynamicClass = Class.forName(className); // name of class as a runtime string
			cos = dynamicClass.getConstructors();
	  	}
	  	catch (ClassNotFoundException e)
	  	{
	  		return obj;
	  	}	
	  	try
	  {
 		// cos[0] is the constructor without parameters
 		obj = cos[0].newInstance();
 	}
	  catch (Exception ex)
	  {
		  //nothing
	  }
	  return obj;	
	}	
}
