/*
 * A Swing window that shows a WSDL file, parsed and re-marshalled, and a plain-text template file,
 * both named in a properties file. The constructor reads that file and sets the locale and bundle
 * of the shared ResourceManagerImpl. create() then builds the frame, so every label lookup, done
 * in create() and later, sees those settings. The Retrieve button's action joins the selected
 * files into the results area and reports any read error in a modal dialog. Close, or closing the
 * window, ends the process.
 */
package com.sybase.esdweb.soap.proxy.viewer;

import com.sybase.esdweb.soap.proxy.ProxyConstants;
import com.sybase.esdweb.soap.proxy.resource.ResourceManagerImpl;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.wsdl.elements.Definitions;
import com.sybase.esdweb.wsdl.util.WsdlException;
import com.sybase.esdweb.wsdl.util.WsdlParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Locale;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.border.Border;

public class Viewer implements ActionListener, ResourceKeys {

  JFrame viewer;
  private JPanel queryPanel;
  private JPanel queryChoicesPanel;
  private JPanel queryRetrievePanel;
  private JLabel viewLabel;
  private JCheckBox wsdlCB;
  private JCheckBox templateCB;
  private JButton retrieveBtn;
  private JPanel resultsPanel;
  private JLabel resultsLabel;
  private JTextArea resultsTA;
  private JScrollPane resultsSP;
  private JPanel buttonPanel;
  private JPanel buttonRightPanel;
  private JPanel buttonCenterPanel;
  private JButton closeBtn;
  private JButton helpBtn;

  /**
   * A single etched border shared by the query panel's title and the results panel.
   */
  Border etched                 = BorderFactory.createEtchedBorder();
  
  /**
   * This is static, so it exists before the constructor runs; that still works because the locale
   * and bundle name are read at each lookup, not here.
   */
  private static ResourceManagerImpl resources = new ResourceManagerImpl(
                                           Viewer.class);

  Properties propsList          = null;

  private static final String COUNTRY_PROP     = "soap.client.proxy.country";
  private static final String LANGUAGE_PROP    = "soap.client.proxy.language";
  private static final String BUNDLE_NAME_PROP = "soap.client.proxy.bundle";

  /**
   * bundleName, country and language are the defaults used when the properties file lacks those
   * entries; wsdlFilename and templateFilename stay empty until loadProperties fills them.
   */
  private String bundleName                  = "Resources";
  private String country                     = "US";
  private String language                    = "en";
  private String wsdlFilename                = "";
  private String templateFilename            = "";
  private Locale locale                      = null;

  /**
   * Any load failure prints the stack trace and exits with status 0, so a Viewer is never built
   * without its properties.
   */
  public Viewer() {
    try {
      loadProperties();
      ResourceManagerImpl.setLocale(getLocale());
      ResourceManagerImpl.setBundleName(bundleName);
    } catch (WebServicesException we) {
      we.printStackTrace(System.err);
      System.exit(0);
    }
  }

  /**
   * Reads syuproxy.props from the client proxy directory. A missing file surfaces as
   * FileNotFoundException, an IOException, and is rethrown as a WebServicesException carrying the
   * path and the cause's message.
   */
  private void loadProperties()
      throws WebServicesException {
    String propFile = 
            ProxyConstants.CLIENT_PROXY_DIR_PATH + "syuproxy.props";
    try {
      propsList = new Properties();
      FileInputStream fis = new FileInputStream(propFile.toString());
      if (fis == null) {
        throw new WebServicesException("MISSINGPROPFILE", propFile);
      }
      try {
        propsList.load(fis);
      } finally {
        fis.close();
      }

      // Both file paths are the proxy directory plus the property value; StringBuffer.append(null)
      // adds "null", so a missing filename entry gives a path ending in "null".
      StringBuffer wsdlFile = new StringBuffer(
          ProxyConstants.CLIENT_PROXY_DIR_PATH);
      wsdlFile.append(propsList.getProperty(
             "soap.client.proxy.wsdl.filename"));
      wsdlFilename = wsdlFile.toString();

      StringBuffer templateFile = new StringBuffer(
          ProxyConstants.CLIENT_PROXY_DIR_PATH);
      templateFile.append(propsList.getProperty(
              "soap.client.proxy.template.filename"));
      templateFilename = templateFile.toString();

      // missing entries keep the built-in defaults
      country = propsList.getProperty(
          COUNTRY_PROP, country);
      language = propsList.getProperty(
          LANGUAGE_PROP, language);
      bundleName = propsList.getProperty(
          BUNDLE_NAME_PROP, bundleName);
    } catch (IOException ioe) {
      throw new WebServicesException("UNABLETOLOADPROPS",
                new String[] {
                propFile, ioe.getMessage()});
    }
  }

  /**
   * For example, language "en" and country "US" give the en_US locale that picks the bundle
   * variants.
   */
  private Locale getLocale(){
    return(new Locale(language,country));
  }

  public void create() {

    viewer = new JFrame(resources.getString(VIEWER_TITLE, 
                                "Client Proxy Viewer"));

    // Closing the window ends the JVM rather than just disposing of the frame.
    viewer.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });

    viewer.getContentPane().setLayout(new BorderLayout());
    viewer.setBackground(Color.lightGray);

    createGUI();
    // retrieveBtn exists only after createGUI; making it the default button lets Enter trigger a
    // retrieve.
    viewer.getRootPane().setDefaultButton(retrieveBtn);
    // pack sizes the frame to the panels' preferred sizes, chiefly the 15 by 40 text area, before
    // the frame is shown.
    viewer.pack();
    viewer.setVisible(true);
  }

  private void createGUI() {
    queryPanel = createQueryPanel();
    resultsPanel = createResultsPanel();
    buttonPanel = createButtonPanel();

    // The string names are BorderLayout constraints: query choices on top, results filling the
    // middle, buttons at the bottom.
    viewer.getContentPane().add("North", queryPanel);
    viewer.getContentPane().add("Center", resultsPanel);
    viewer.getContentPane().add("South", buttonPanel);
  }

  private JPanel createQueryPanel() {
    queryPanel = new JPanel(new BorderLayout());
    String title = resources.getString(VIEW_LABEL, 
                           "Select File Types for Viewing");
    queryPanel.setBorder(BorderFactory.createTitledBorder(etched, title));

    // Zero rows and one column stack the checkboxes vertically, one per row; empty-border insets
    // are top, left, bottom and right in pixels.
    queryChoicesPanel = new JPanel(new GridLayout(0, 1));
    queryChoicesPanel.setBorder(BorderFactory.createEmptyBorder(4,10,4,4));

    queryRetrievePanel = new JPanel();
    queryRetrievePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    queryRetrievePanel.setBorder(BorderFactory.createEmptyBorder(8,4,4,10));

    // WSDL starts selected and template unselected, so a bare Retrieve shows only the WSDL. The
    // mnemonic chars come from the bundle, with the letters here as defaults.
    wsdlCB = new JCheckBox(resources.getString(VIEW_WSDL_FILE, "WSDL File"), 
                                                        true);
    wsdlCB.setMnemonic(resources.getChar(VIEW_WSDL_FILE_MNEMONIC,'W'));
    templateCB = new JCheckBox(resources.getString(VIEW_TEMPLATE_FILE, 
                                                   "Template File"), false);
    templateCB.setMnemonic(resources.getChar(VIEW_TEMPLATE_FILE_MNEMONIC,'T'));

    queryChoicesPanel.add(wsdlCB);
    queryChoicesPanel.add(templateCB);

    retrieveBtn = new JButton(resources.getString(VIEW_RETRIEVE, 
                                    "Retrieve"));
    retrieveBtn.setMnemonic(resources.getChar(VIEW_RETRIEVE_MNEMONIC,'R'));
    // actionPerformed compares against these action command strings.
    retrieveBtn.setActionCommand("retrieve");
    retrieveBtn.addActionListener(this);

    queryRetrievePanel.add(retrieveBtn);

    queryPanel.add("Center", queryChoicesPanel);
    queryPanel.add("East", queryRetrievePanel);

    return queryPanel;
  }

  private JPanel createResultsPanel() {
    resultsPanel = new JPanel();
    resultsPanel.setLayout(new BoxLayout(resultsPanel, 
                                                BoxLayout.X_AXIS));
    resultsPanel.setBorder(etched);

    resultsPanel.add(getResultsPane(), "Center");
    return resultsPanel;
  }

  private JPanel createButtonPanel() {
    buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));

    // One row and as many columns as there are buttons, with 4-pixel gaps; the empty center panel
    // takes the spare width, so the buttons sit at the right edge.
    buttonRightPanel = new JPanel(new GridLayout(1, 0, 4, 4));
    buttonCenterPanel = new JPanel();

    closeBtn = new JButton(resources.getString(VIEW_CLOSE, "Close"));
    closeBtn.setMnemonic(resources.getChar(VIEW_CLOSE_MNEMONIC,'C'));
    closeBtn.setActionCommand("close");
    closeBtn.addActionListener(this);
        
    buttonRightPanel.add(closeBtn);
        
    buttonPanel.add("Center", buttonCenterPanel);
    buttonPanel.add("East", buttonRightPanel);
    return buttonPanel;
  }

  private JScrollPane getResultsPane() {
    // 15 rows by 40 columns sets the preferred size that pack uses; the area is read-only because
    // it only displays results.
    resultsTA = new JTextArea(15, 40);
    resultsTA.setEditable(false);
    resultsSP = new JScrollPane(resultsTA);

    return resultsSP;
  }

  /**
   * Retrieve rebuilds the whole results text from the selected files in order, WSDL then template;
   * with neither selected, the area is cleared. A read error shows a dialog but leaves the section
   * header in the text, and for WSDL the trailing separators too.
   */
  public void actionPerformed(ActionEvent e) {
    String actionCommand = e.getActionCommand();
    if (actionCommand.equals("retrieve")) {
      StringBuffer displayText = new StringBuffer();
      if (wsdlCB.isSelected()) {
        displayText.append("WSDL FILE");
        displayText.append(WebServicesConstants.LINE_SEPARATOR);
        try {
          displayText.append(readWsdlFile());
        } catch (WsdlException we) {
          // The message goes in a read-only scrolling area fixed at 500 by 100 pixels, so a long
          // message scrolls inside that box instead of sizing the dialog.
          JTextArea jta = new JTextArea();
          jta.setEditable(false);
          jta.setText(we.getMessage());
          JScrollPane jsp = new JScrollPane(jta);
          jsp.setPreferredSize(new Dimension(500, 100));
          JOptionPane.showMessageDialog(viewer, 
                                        jsp, 
                                        resources.getString(VIEW_ERRORTITLE, 
                                                    "Viewer Error"), 
                                        JOptionPane.ERROR_MESSAGE);
        } catch (WebServicesException wse) {
          JTextArea jta = new JTextArea();
          jta.setEditable(false);
          jta.setText(wse.getMessage());
          JScrollPane jsp = new JScrollPane(jta);
          jsp.setPreferredSize(new Dimension(500, 100));
          JOptionPane.showMessageDialog(viewer, 
                                        jsp, 
                                        resources.getString(VIEW_ERRORTITLE, 
                                                    "Viewer Error"), 
                                        JOptionPane.ERROR_MESSAGE);
        }
        displayText.append(WebServicesConstants.LINE_SEPARATOR);
        displayText.append(WebServicesConstants.LINE_SEPARATOR);
      }
      if (templateCB.isSelected()) {
        displayText.append("TEMPLATE FILE");
        displayText.append(WebServicesConstants.LINE_SEPARATOR);
        try {
          displayText.append(readTemplateFile());
        } catch (FileNotFoundException fnfe) {
          // FileNotFoundException is caught before IOException because it extends it, and Java
          // rejects a subclass catch placed after its superclass. The message is built from bundle
          // fragments: "Unable to find", a space, the path, a space and "file", then "Java
          // Exception:" and the exception message on their own lines.
          StringBuffer esb = new StringBuffer();
          esb.append(resources.getString(VIEW_ERROR1A, "Unable to find"));
          esb.append(" ");
          esb.append(templateFilename);
          esb.append(" ");
          esb.append(resources.getString(VIEW_ERROR1B, "file"));
          esb.append(WebServicesConstants.LINE_SEPARATOR);
          esb.append(resources.getString(VIEW_ERRORJAVA, 
                                 "Java Exception:"));
          esb.append(WebServicesConstants.LINE_SEPARATOR);
          esb.append(fnfe.getMessage());
          JTextArea jta = new JTextArea();
          jta.setEditable(false);
          jta.setText(esb.toString());
          JScrollPane jsp = new JScrollPane(jta);
          jsp.setPreferredSize(new Dimension(500, 100));
          JOptionPane.showMessageDialog(viewer, 
                                        jsp, 
                                        resources.getString(VIEW_ERRORTITLE, 
                                                    "Viewer Error"), 
                                        JOptionPane.ERROR_MESSAGE);
        } catch (IOException ioe) {
          // Same layout as the not-found message, but led by the VIEW_ERROR2A fragment.
          StringBuffer esb = new StringBuffer();
          esb.append(resources.getString(VIEW_ERROR2A, 
                                 "Java IOException caught while reading"));
          esb.append(" ");
          esb.append(templateFilename);
          esb.append(" ");
          esb.append(resources.getString(VIEW_ERROR1B, "file"));
          esb.append(WebServicesConstants.LINE_SEPARATOR);
          esb.append(resources.getString(VIEW_ERRORJAVA, 
                                 "Java Exception:"));
          esb.append(WebServicesConstants.LINE_SEPARATOR);
          esb.append(ioe.getMessage());
          JTextArea jta = new JTextArea();
          jta.setEditable(false);
          jta.setText(esb.toString());
          JScrollPane jsp = new JScrollPane(jta);
          jsp.setPreferredSize(new Dimension(500, 100));
          JOptionPane.showMessageDialog(viewer, 
                                        jsp, 
                                        resources.getString(VIEW_ERRORTITLE, 
                                                    "Viewer Error"), 
                                        JOptionPane.ERROR_MESSAGE);
        }
      }
      // setText replaces earlier results. The caret, viewport and scroll bar are reset so the new
      // text shows from its top.
      resultsTA.setText(displayText.toString());
      resultsTA.setCaretPosition(0);
      JScrollBar jsb = resultsSP.getVerticalScrollBar();
      JViewport jvp = resultsSP.getViewport();
      jvp.setViewPosition(new Point(0, 0));
      jsb.setValue(0);
    } else if (actionCommand.equals("close"))
      System.exit(0);
  }
  /**
   * Returns the WSDL as re-marshalled text, not the raw file contents.
   */
  public String readWsdlFile()
     throws WebServicesException, WsdlException {
    return loadDefinitions(wsdlFilename);
  }

  /**
   * Lines are rejoined with LINE_SEPARATOR after each one, the last included, so the original line
   * endings are normalized; decoding uses the platform default charset.
   */
  public String readTemplateFile()
     throws FileNotFoundException, IOException {
    FileInputStream fis = new FileInputStream(templateFilename);
    BufferedReader br = new BufferedReader(new InputStreamReader(fis));
    StringBuffer sb = new StringBuffer();
    String s;
    try {
      while ((s=br.readLine()) != null) {
        sb.append(s);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
      }
    } finally {
      // Closing the reader also closes the FileInputStream beneath it, even when a read fails.
      br.close();
    }
    return sb.toString();
  }

  /**
   * The parser fills a fresh Definitions from the named file through loadAllServices, and marshal
   * writes it into a StringWriter whose text is returned; parser or marshal failures propagate to
   * actionPerformed.
   */
  private String loadDefinitions(String infileName) 
        throws WebServicesException, WsdlException {
    Definitions defn = new Definitions();
    WsdlParser parser = new WsdlParser(infileName);
    parser.loadAllServices(defn);

    StringWriter sw = new StringWriter();
    defn.marshal(sw, "", "", "");
    return sw.toString();
  }

  public static void main(String args[]) {
    Viewer tv = new Viewer();
    tv.create();
  }
}
