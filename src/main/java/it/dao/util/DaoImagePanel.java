/*
 * Swing panel that draws one image at its top-left corner, shrunk to fit the panel with its aspect
 * ratio kept and never enlarged. The image comes from a file, a URL or a caller. Each route goes
 * through setupImage, which records the image size and computes the scaled copy. paintComponent
 * draws only that scaled copy, and resizes of the panel's ancestor recompute it through
 * setScaledImage.
 */
package it.dao.util;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClients;

///////////////////////////////////////////////////////////////////////////
//START CLASS DaoImagePanel
///////////////////////////////////////////////////////////////////////////
public class DaoImagePanel extends JPanel
{
  private Image p_image;
  private Image p_scaledImage;

  private int p_imageWidth  = 0;
  private int p_imageHeight = 0;

  public DaoImagePanel()
  {
    // Resize events are taken from the ancestor rather than the panel, once the panel is placed in
    // one; setScaledImage then reads the panel's current size.
    addAncestorListener(new AncestorListener() {
      public void ancestorAdded(AncestorEvent event) {
        Container c = event.getAncestor();
        c.addComponentListener(new ComponentAdapter() {
          public void componentResized(ComponentEvent evt) {
            setScaledImage();
          }
        });
      }
      public void ancestorRemoved(AncestorEvent event) {}
      public void ancestorMoved(AncestorEvent event) {}
    });
  }

  private void setupImage()
  {
    if (p_image == null)
    {
      clearImage();
      return;
    }
    p_imageWidth = p_image.getWidth(this);
    p_imageHeight = p_image.getHeight(this);
    repaint();
    setScaledImage();
  }

  public void loadImage(String file) throws IOException
  {
    p_image = ImageIO.read(new File(file));
    setupImage();
  }

  public void loadImageByUrl(String urlString) throws IOException
  {
    URL url = new URL(urlString);
    if (urlString.indexOf("https://") != -1)
    {
    	HttpClient client = HttpClients.createDefault();
		HttpResponse response = client.execute(new HttpGet(urlString));
		InputStream stream = response.getEntity().getContent();
		p_image =  ImageIO.read(stream);
		if (p_image == null)
	    {
			p_image = ImageIO.read(url);
	    }
    }
    else
    {
    	p_image = ImageIO.read(url);
    }

    setupImage();
  }

  public void setImage(Image image)
  {
    p_image = image;
    setupImage();
  }

  public void scaleImage()
  {
    setScaledImage();
  }

  public void clearImage()
  {
    p_scaledImage = null;
    repaint();
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (p_scaledImage != null) {
      g.drawImage(p_scaledImage, 0, 0, this);
    } else {
      g.drawImage(null, 0, 0, this);
    }
  }

  private void setScaledImage()
  {
    if (p_image == null) return;

    float iw = p_imageWidth;
    float ih = p_imageHeight;
    float pw = getWidth();
    float ph = getHeight();

    // Scaling happens only when the image is larger than the panel in at least one dimension. The
    // side that limits the fit is fixed and the other is set to -1, so getScaledInstance keeps the
    // aspect ratio. For example, an 800x600 image in a 400x200 panel gives 2 > 1.33, so the height
    // becomes 200 and the width about 267.
    if (pw < iw || ph < ih)
    {
      if (pw / ph > iw / ih)
      {
        iw = -1;
        ih = ph;
      }
      else
      {
        iw = pw;
        ih = -1;
      }

      // getScaledInstance rejects a zero size, so a zero panel side becomes -1.
      if (iw == 0) iw = -1;
      if (ih == 0) ih = -1;

      p_scaledImage = p_image.getScaledInstance(new Float(iw).intValue(),new Float(ih).intValue(),Image.SCALE_DEFAULT);
    }
    else
    {
      p_scaledImage = p_image;
    }
  }
}
//////////////////////////////////////////////////////////////////////////////
//END CLASS DaoImagePanel
//////////////////////////////////////////////////////////////////////////////
