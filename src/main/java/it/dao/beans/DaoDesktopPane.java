/*
 * Swing desktop pane that paints an optional background image, centering it on each axis where the
 * pane is larger and leaving that axis at zero otherwise.
 */
package it.dao.beans;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JDesktopPane;

public class DaoDesktopPane extends JDesktopPane
{
	public static final long serialVersionUID = 1L;

	private Image p_image = null;
	
	public DaoDesktopPane()
	{
		super();
	}
	
	/**
	 * Passing null stops the image from being painted.
	 */
	public void setBackgroundImage( Image image )
	{
		p_image = image;
	}
	
	@Override
    protected void paintComponent(Graphics g){
        super.paintComponent(g);
        if(p_image != null){
        	// centra l'immagine se più piccola del pannello
        	int x = 0;
			int y = 0;
			// For example, an 800-wide pane and a 600-wide image give x = 100, while a wider image
			// keeps x at 0 and is clipped on the right.
			if( getWidth() > p_image.getWidth(this) )
				x = (getWidth() - p_image.getWidth(this)) / 2;
			if( getHeight() > p_image.getHeight(this) )
				y = (getHeight() - p_image.getHeight(this)) / 2;

			
            g.drawImage(p_image, x, y, this);
        }
    }
}
