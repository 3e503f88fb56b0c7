/*
 * Wraps JOptionPane's internal dialogs so that the DaoModalInternalFrame windows on the main
 * desktop slide up out of view while a dialog is open, then slide back. Each show method swaps a
 * DaoJMainFrame parent for its desktop pane, calls hideDialog, runs the blocking JOptionPane call,
 * then calls showDialog. hideDialog records each moved frame's position and selection in the
 * static p_modaMap, which showDialog reads back, so the two must run as a pair in that order.
 */
package it.dao.util;

import aurelienribon.tweenengine.TweenManager;

import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoModalInternalFrame;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * DaoDialog class change of JOptionPane for DaoInternalFrame
 */
public class DaoDialog {

    /**
     * Maps each moved modal frame to {selected flag 1 or 0, original x, original y}; every
     * hideDialog call replaces it with a new map.
     */
    private static HashMap<Component, int[]> p_modaMap;
    private static TweenManager p_tm = new TweenManager();

    public static int showInternalOptionDialog(Component parentComponent,String message,String title,int optionType,int messageType,Icon icon,Object[] options,Object initialValue){
        // A DaoJMainFrame is replaced by its desktop pane so the internal dialog opens inside that
        // desktop; every overload below does the same.
        if(parentComponent instanceof DaoJMainFrame){
            parentComponent = ((DaoJMainFrame)parentComponent).getDesktopPane();
        }
        // Frames are hidden before the dialog opens and restored only after it is dismissed,
        // because the JOptionPane call blocks until the user answers.
        hideDialog();
        int res = JOptionPane.showInternalOptionDialog(parentComponent,message,title,optionType,messageType,icon,options,initialValue);
        showDialog();
        return res;
    }

    public static void showInternalMessageDialog(Component parentComponent,Object message){

        if(parentComponent instanceof DaoJMainFrame){
            parentComponent = ((DaoJMainFrame)parentComponent).getDesktopPane();
        }

        hideDialog();
        JOptionPane.showInternalMessageDialog(parentComponent,message);
        showDialog();
    }

    public static void showInternalMessageDialog(Component parentComponent,Object message,String title,int messageType){
        if(parentComponent instanceof DaoJMainFrame){
            parentComponent = ((DaoJMainFrame)parentComponent).getDesktopPane();
        }
        hideDialog();
        JOptionPane.showInternalMessageDialog(parentComponent,message,title,messageType);
        showDialog();
    }

    public static void showInternalMessageDialog(Component parentComponent,Object message,String title,
                                                 int messageType,Icon icon){

        if(parentComponent instanceof DaoJMainFrame){
            parentComponent = ((DaoJMainFrame)parentComponent).getDesktopPane();
        }

        hideDialog();
        JOptionPane.showInternalMessageDialog(parentComponent,message,title,messageType,icon);
        showDialog();
    }


    public static int showInternalConfirmDialog(Component parentComponent,Object message){

        if(parentComponent instanceof DaoJMainFrame){
            parentComponent = ((DaoJMainFrame)parentComponent).getDesktopPane();
        }

        hideDialog();
        int result = JOptionPane.showInternalConfirmDialog(parentComponent,message);
        showDialog();
        return result;
    }

    public static int showInternalConfirmDialog(Component parentComponent,Object message,String title,int optionType){

        if(parentComponent instanceof DaoJMainFrame){
            parentComponent = ((DaoJMainFrame)parentComponent).getDesktopPane();
        }

        hideDialog();
        int result = JOptionPane.showInternalConfirmDialog(parentComponent,message,title,optionType);
        showDialog();
        return result;
    }

    public static int showInternalConfirmDialog(Component parentComponent,Object message,String title, int optionType,int messageType){

        if(parentComponent instanceof DaoJMainFrame){
            parentComponent = ((DaoJMainFrame)parentComponent).getDesktopPane();
        }

        hideDialog();
        int result = JOptionPane.showInternalConfirmDialog(parentComponent,message,title,optionType,messageType);
        showDialog();
        return result;
    }


    public static int showInternalConfirmDialog(Component parentComponent,Object message,String title, int optionType,int messageType,Icon icon){

        if(parentComponent instanceof DaoJMainFrame){
            parentComponent = ((DaoJMainFrame)parentComponent).getDesktopPane();
        }

        hideDialog();
        int result = JOptionPane.showInternalConfirmDialog(parentComponent,message,title,optionType,messageType,icon);
        showDialog();
        return result;
    }


    // slides the modal frames up out of view, remembering position and selection
    public static void hideDialog(){
        p_modaMap = new HashMap<Component, int[]>();
        Component[] c = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getComponents();
        for (int z=0;z<c.length;z++){
            if(c[z] instanceof DaoModalInternalFrame){
                DaoModalInternalFrame f = (DaoModalInternalFrame) c[z];
                // Frames are recorded and moved only while some frame on the desktop is selected;
                // with no selection, nothing is hidden and showDialog has nothing to restore.
                if(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getSelectedFrame()!=null){
                    int active = (DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getSelectedFrame().equals(f)) ? 1 : 0;
                    p_modaMap.put(f,new int[]{active,f.getX(),f.getY()});
                    // The target y is minus the height plus 30, leaving a 30-pixel strip visible;
                    // for example, a 400-pixel-high frame moves to y = -370.
                    animate(f,new Point(f.getX(),0 - (f.getHeight() - 30)),6,10);
                }
            }
        }
    }

    // moves the frames hidden by hideDialog back to their stored position
    public static void showDialog(){

        // Any exception here, including the one from a null map when hideDialog has never run, is
        // printed rather than thrown.
        try {
            for (Component c: p_modaMap.keySet()){
                int[] pos = (int[])p_modaMap.get(c);
                animate(c,new Point(pos[1],pos[2]),6,10);
                // Selection is restored immediately, while the slide back is still running on the
                // timer.
                if (pos[0]==1){
                    ((DaoModalInternalFrame)c).setSelected(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the component from its current location toward newPoint in equal steps, one every
     * interval milliseconds, keeping its size. It returns at once, and the Swing Timer does the
     * moving later on the event thread.
     */
    private static void animate(final Component component, final Point newPoint,  final int frames, final int interval){
        final Rectangle compBounds = component.getBounds();
        final Point    oldPoint    = new Point(compBounds.x, compBounds.y);
        // Integer division can leave the end position short of newPoint by the remainder: moving y
        // from 100 to -370 in 6 frames gives steps of -78 and ends at -368.
        final Point    animFrame   = new Point((newPoint.x - oldPoint.x)/frames, (newPoint.y - oldPoint.y)/frames);
        new Timer(interval, new ActionListener(){

            int currentFrame = 0;
            @Override
            public void actionPerformed(ActionEvent e) {
                component.setBounds(
                oldPoint.x + (animFrame.x * currentFrame),
                oldPoint.y + (animFrame.y * currentFrame),
                compBounds.width,compBounds.height);
                // The timer ticks with currentFrame 0 through frames, so 6 frames means 7
                // setBounds calls, the first leaving the component in place; the timer then stops
                // itself.
                if (currentFrame != frames){ currentFrame++; }else{  ((Timer)e.getSource()).stop();}
            }
        }).start();
    }


}
