/*
 * Small Swing window for trying out Code39Barcode. The button handler reads the text field,
 * renders the text as a Code 39 image and shows it as the label's icon with the text beneath. If a
 * character cannot be encoded, it shows "[Error]" instead. Closing the window ends the process.
 */
package BarCodeGenerator;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TestBarcodeFrame extends JFrame {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JTextField jTextField1 = new JTextField();
  JButton jButton1 = new JButton();
  JLabel jLabel1 = new JLabel();

  public static void main(String[] args) {
    new TestBarcodeFrame().setVisible(true);
  }

  public TestBarcodeFrame() {
    // Needed so that processWindowEvent receives window events, including the closing event that
    // triggers System.exit.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    getContentPane().setLayout(borderLayout1);
    setSize(new Dimension(400, 300));
    setTitle("Test Barcodes");
    jTextField1.setPreferredSize(new Dimension(200, 21));
    jTextField1.setText("HELLO WORLD");
    jButton1.setText("Barcode erzeugen");
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel1.setText("jLabel1");
    // Places the label text under the icon.
    jLabel1.setVerticalTextPosition(SwingConstants.BOTTOM);
    getContentPane().add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(jTextField1, null);
    jPanel1.add(jButton1, null);
    getContentPane().add(jLabel1, BorderLayout.CENTER);
  }
  // Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  void jButton1_actionPerformed(ActionEvent e) {
    String s = jTextField1.getText();
    // A new barcode object is made on each click, so only the defaults plus the 3 px vertical
    // border apply; the image is 40 + 2 × 3 = 46 px tall.
    Code39Barcode barcode = new Code39Barcode();
    barcode.setBorderWidthY(3);
    if (barcode.stringIsValid(s)) {
      jLabel1.setText(s);
      BufferedImage image = barcode.createBarcode(s);
      jLabel1.setIcon(new ImageIcon(image));
    } else {
      jLabel1.setText("[Error]");
      // Clearing the icon removes the previous barcode so it is not left beside the error text.
      jLabel1.setIcon(null);
    }
  }
}
