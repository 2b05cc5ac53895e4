/*
 * Swing window that exercises the two crypto streams. Its button writes 100 lines through
 * PrintStream and CryptoOutputStream into test.dat in the working directory. It then reads the
 * file back through BufferedInputStream over CryptoInputStream and shows the decoded text, or the
 * exception text on failure. Both streams start at position 0, so each byte is decoded with the
 * same key entry it was encoded with.
 */
package TelriNix;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FilterStreamTestFrame extends JFrame {

  BorderLayout borderLayout1 = new BorderLayout();
  JButton jButton1 = new JButton();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();

  public static void main(String[] args) {
    new FilterStreamTestFrame().setVisible(true);
  }

  /**Erzeugt den Rahmen*/
  public FilterStreamTestFrame() {
    // Required for processWindowEvent to receive window events, including the close that exits the
    // program.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**Initialisierung der GUI*/
  private void jbInit() throws Exception  {
    this.getContentPane().setLayout(borderLayout1);
    this.setSize(new Dimension(400, 300));
    this.setTitle("Test TelriNix");
    jButton1.setText("Test ausführen");
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jTextArea1.setText("jTextArea1");
    this.getContentPane().add(jButton1, BorderLayout.NORTH);
    this.getContentPane().add(jScrollPane1,  BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTextArea1, null);
  }



  /**Beendet die Anwendung beim Schließen des Fensters*/
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }



  void jButton1_actionPerformed(ActionEvent e) {
    jTextArea1.setText("");
	
	String s = "";
	
	try {
	  FileOutputStream out = new FileOutputStream("test.dat");
	  CryptoOutputStream cout = new CryptoOutputStream(out);
	  PrintStream pout = new PrintStream(cout);
	  
	  for (int n=0; n < 100; n++)
	    pout.println("Zeile " + n);
	  
	  // Closing the PrintStream flushes it and closes CryptoOutputStream and the file, so all
	  // bytes are on disk before the read starts.
	  pout.close();
	} catch (Exception ex) {
	  jTextArea1.setText(ex.toString());
	  return;
	}
	
	try {
	  FileInputStream in = new FileInputStream("test.dat");
	  CryptoInputStream cin = new CryptoInputStream(in);
	  BufferedInputStream pin = new BufferedInputStream(cin);
	  
	  byte[] buf = new byte[100];
	  
	  // Reads while the buffered stream reports bytes ready; each chunk of up to 100 bytes is
	  // turned into text with the platform default charset.
	  while (pin.available() > 0) {
	    int erg = pin.read(buf);
		
		s = s + new String(buf, 0, erg);
	  }
	  
	  pin.close();
	} catch (Exception ex) {
	  // On error, the text gathered so far is replaced by the exception text.
	  s = ex.toString();
	}
	
	jTextArea1.setText(s);
  }
}
