/*
 * Reads the configuration, then shows a 200x200 window that holds a single 100x100 button.
 */
package de.pellavio.test;

import de.pellavio.util.Helper;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DragAndDropExample
{
    public static void main(String[] args)
    {
        Helper.getXmlHandler().readConfig();

        JFrame jf = new JFrame();
        jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // With a null layout the button keeps the size set on it and stays at its default location
        // of 0,0.
        JPanel jp = new JPanel(null);
        JButton jb = new JButton("test");
       
        jb.setSize(100, 100);
        jp.add(jb);

        jf.setSize(200, 200);
        jf.add(jp);
        jf.setVisible(true);
    }
}
