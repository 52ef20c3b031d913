/*
 * Builds a window where the user picks similarity tools with checkboxes and query/subject pairs
 * from a table, then starts the chosen calculations. createFrame must run once on a new instance:
 * it preselects the tool named by its argument and lays out the tool row, the pair table and the
 * buttons, in that order. The table gets one row for each ordered pair of open tabs with different
 * names. Start runs a background thread that checks the selection and hands "query vs subject"
 * strings to one wrapper per selected tool. The static online flag keeps a single frame shown at a
 * time and is cleared on every path that closes the frame.
 */
package gui.frames.selection;

import gui.frames.PreferenceDialog;
import gui.graphics.IconsHandler;
import gui.main.MainFrame;
import gui.main.MenuBar;
import gui.main.statics.EqualsLayout;
import gui.main.statics.StaticMessages;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;
import gui.wrapper.ANIbWrapper;
import gui.wrapper.ANImWrapper;
import gui.wrapper.TetraWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;

/**
 * Class <code>SelectionFrame</code> is responsible for table handling and user control for the start calculation
 * process. Here the user can choose combinations and program for calculating similarity plots.
 * 
 * Calculating one ANIb plot against itself will create a circle which is more or less useless. Only all possible
 * combinations will be given into the table.
 * <p>
 */
public class SelectionFrame extends JXFrame implements WindowListener, ChangeListener {
  private static Logger log = Logger.getLogger(SelectionFrame.class);
  private MainFrame mFrame;
  private JScrollPane checkPanelScrollPane;
  private SelectionTable selectionTable;

  private JXPanel radioPanel = new JXPanel(new BorderLayout(20, 20));
  /**
   * Shared by all instances: createFrame sets it true only when it shows a frame, and start,
   * cancel, windowClosing and each request method set it back to false.
   */
  static boolean online = false; // will tell if the table window is open or not
  private JXPanel mainPanel = new JXPanel();
  private JXPanel buttonPanel = new JXPanel(new BorderLayout(20, 20));
  private JButton start = new JButton("Start");
  private JButton cancel = new JButton("Cancel");

  // some defaults:
  private JCheckBox allTetra = new JCheckBox(StaticMessages.TOOL_TETRA);
  private JCheckBox allANIb = new JCheckBox(StaticMessages.TOOL_ANIb);
  private JCheckBox allANIm = new JCheckBox(StaticMessages.TOOL_ANIm);


  /**
   * Only the checkbox matching type is preselected, and any other type leaves all three clear.
   * ANIb and ANIm are disabled with a tooltip when their executable is not found, while Tetra is
   * never checked for existence here.
   */
  public void createFrame(MainFrame mFrame, String type) {
    log.debug("SelectionFrame");
    this.mFrame = mFrame;
    this.setTitle("Calculation Selection");

    // which tool were requested and is it existing will be checked.
    if (type.equals(StaticMessages.TOOL_ANIm)) {
      // checkToolExisting looks for the executable at the path stored in the preferences.
      if (checkToolExisting(StaticMessages.TOOL_ANIm)) {
        this.allANIm.setSelected(true);
      } else {
        this.allANIm.setSelected(false);
        this.allANIm.setEnabled(false);
        this.allANIm.setToolTipText("Tool not found!");
      }
    } else if (type.equals(StaticMessages.TOOL_TETRA)) {
      this.allTetra.setSelected(true);
    } else if (type.equals(StaticMessages.TOOL_ANIb)) {
      if (checkToolExisting(StaticMessages.TOOL_ANIb)) {
        this.allANIb.setSelected(true);
      } else {
        this.allANIb.setSelected(false);
        this.allANIb.setEnabled(false);
        this.allANIb.setToolTipText("Tool not found!");
      }
    }

    // The tool row goes north, the pair table in the centre and the buttons south; createTable
    // also assigns selectionTable, which the Start listener reads later.
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(createRadioButtons(), BorderLayout.NORTH);
    mainPanel.add(createTable(), BorderLayout.CENTER);
    configButtons();
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    this.addWindowListener(this);

    getContentPane().add(mainPanel, BorderLayout.CENTER);

    // Multiplying before dividing keeps precision in integer arithmetic: a 1000x750 main frame
    // gives 800x600, whereas dividing 750 by 100 first would give 7*80 = 560.
    int h = 80 * mFrame.getHeight() / 100, w = 80 * mFrame.getWidth() / 100;
    setPreferredSize(new Dimension(w, h));

    this.setIconImage(IconsHandler.getLogo("js"));
    this.pack();
    this.setLocationRelativeTo(MainFrame.getRootFrame());
    // When a selection frame is already open, this one is packed but not shown; it is released
    // again.
    if (online) {
      this.requestFocusInWindow();
      this.dispose();
    } else {
      this.setVisible(true);
      online = true; // grant access only with this boolean
    }
  }

  /**
   * Returns true when a file exists at the configured path for ANIb or ANIm, always true for
   * Tetra, and false for any other name.
   */
  private boolean checkToolExisting(String toolname) {
    log.debug("Checking for tool: " + toolname);
    boolean exist = false;
    PreferenceDialog pd = new PreferenceDialog();
    if (toolname.equals(StaticMessages.TOOL_ANIb)) {
      File tool = new File(pd.getBlastPath());
      exist = tool.exists();
    } else if (toolname.equals(StaticMessages.TOOL_TETRA)) {
      exist = true;
    } else if (toolname.equals(StaticMessages.TOOL_ANIm)) {
      log.debug("NUCMER: " + pd.getNucmerPath());
      File tool = new File(pd.getNucmerPath());
      exist = tool.exists();
    }
    return exist;
  }

  private JXPanel createRadioButtons() {
    JXPanel rp = new JXPanel();
    JXPanel rpMes = new JXPanel(new BorderLayout(5, 5));

    allTetra.setBounds(0, 0, 500, 500);
    rp.add(allTetra);
    rp.add(allANIb);
    rp.add(allANIm);

    // The empty labels pad above and below the checkboxes, using the 20-pixel gaps of radioPanel's
    // BorderLayout.
    radioPanel.add(new JLabel(""), BorderLayout.NORTH);
    radioPanel.add(rp, BorderLayout.CENTER);
    radioPanel.add(new JLabel(""), BorderLayout.SOUTH);

    rpMes.add(radioPanel, BorderLayout.CENTER);
    rpMes.setBorder(BorderFactory.createTitledBorder("1. Choose Tools ..."));
    return rpMes;

  }

  /**
   * For n tabs with distinct names the loops add n*(n-1) rows, so three tabs A, B, C give six
   * rows: A-B, A-C, B-A, B-C, C-A, C-B.
   */
  private JXPanel createTable() {
    JXPanel toMain = new JXPanel(new BorderLayout(5, 5));

    /* create Data holding Objects */
    SelectionModel model = new SelectionModel();
    // The table is attached to the model before any rows exist, and each addRow fires its own
    // data-changed event, so the view follows every insertion.
    selectionTable = new SelectionTable(model);
    model.init();

    // get each tab and its sequence information
    Vector tabNames = TabCollector.getAllTabsNames();

    for (int i = 0; i < tabNames.size(); i++) {
      String queryName = tabNames.get(i).toString();
      JXTable queryTable = (JXTable) TabCollector.getSpecificTabComponent(queryName, StaticMessages.SEQ_COMPONENT);
      // The fragment count is the row count of the tab's sequence table, which the cast requires
      // to be a JXTable.
      int queryFragments = queryTable.getModel().getRowCount();

      for (int k = 0; k < tabNames.size(); k++) {
        // Pairs of a tab with itself, or with another tab of the same name, are skipped.
        if (!tabNames.get(k).toString().equals(queryName)) {
          JXTable subjectTable = (JXTable) TabCollector.getSpecificTabComponent(tabNames.get(k).toString(),
              StaticMessages.SEQ_COMPONENT);

          int subjectFragments = subjectTable.getModel().getRowCount();

          model.addRow(queryName, queryFragments, tabNames.get(k).toString(), subjectFragments);
        }
      }
    }

     /* create scrollpanes */
     checkPanelScrollPane = new JScrollPane(selectionTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
     JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
     checkPanelScrollPane.setPreferredSize(new Dimension(1000, 1000));

     toMain.add(checkPanelScrollPane, BorderLayout.CENTER);
     // add table to main window
     toMain.setBorder(BorderFactory.createTitledBorder("2. Choose Pairs ..."));

    // Columns are sized to their contents only after all rows have been added.
    selectionTable.packAll();

    return toMain;
  }

  /**
   * Contains the buttons which are at the bottom of the window
   * 
   */
  private void configButtons() {
    JXPanel buttonPanelRight = new JXPanel(new EqualsLayout(3));
    // The work runs on a new thread rather than on the event thread. The frame is disposed and the
    // flag cleared before the checks, so after a warning the user has to open a new selection
    // window.
    start.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Thread worker = new Thread() {
          public void run() {
            try {
              online = false;
              dispose();
              StatusBar.setBusyLabelVisible(true, "Going to Calculate Results");

              // When both a tool and a pair are missing, the combined warning is shown first;
              // otherwise only the missing part is reported, and calculation runs only when both
              // are present.
              if (!(allANIb.isSelected()) && !(allANIm.isSelected()) && !allTetra.isSelected()
                  && !((SelectionModel) selectionTable.getModel()).isCheckBoxSelected()) {
                // message: no organism & algorithm selected
                createNoToolNoOrgaError();
              } else if (!(allANIb.isSelected()) && !(allANIm.isSelected()) && !allTetra.isSelected()) {
                // message: no algorithm selected
                createNoToolError();
              } else if (!((SelectionModel) selectionTable.getModel()).isCheckBoxSelected()) {
                // message: no organism selected
                createNoOrgaError();
              } else {
                /*
                 * at least one program is chosen and also one organism combination is selected. Let's do it by looping
                 * through the selection tables.
                 */
                MenuBar.saveNeeded = true;
                // The repaint is posted to the event thread because this code runs on the worker
                // thread.
                SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                    mFrame.repaint();
                  }
                });
                // The selected tools run in the order Tetra, ANIm, ANIb, each receiving the same
                // list of checked pairs.
                if (allTetra.isSelected()) {
                  requestTetra();
                }
                if (allANIm.isSelected()) {
                  requestANIm();
                }
                if (allANIb.isSelected()) {
                  requestANIb();
                }
              }
              // The busy label is cleared only after every requested wrapper has been constructed,
              // or in the catch block if one throws.
              StatusBar.setBusyLabelVisible(false, "Ready");
            } catch (Exception ex) {
              // Any exception ends the run; it is logged and the busy status is reset.
              log.error("Failure of Thread.", ex);
              StatusBar.setBusyLabelVisible(false, "Ready");
            }
          }
        };
        worker.start();
      }
    });

    // Cancel clears the flag and disposes the frame without reading any selection.
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        online = false;
        dispose();
      }
    });

    buttonPanelRight.add(start);
    buttonPanelRight.add(cancel);

    buttonPanel.add(new JLabel(""), BorderLayout.NORTH);
    buttonPanel.add(buttonPanelRight, BorderLayout.CENTER);
    buttonPanel.add(new JLabel(""), BorderLayout.EAST);
    buttonPanel.add(new JLabel(""), BorderLayout.SOUTH);
    buttonPanel.setBorder(BorderFactory.createTitledBorder("3. Start Calculation ..."));
  }

  private void createNoToolNoOrgaError() {
    JOptionPane.showMessageDialog(this, "Please select a tool and a combination to calculate.",
        "No Tool & No Combination Selected", JOptionPane.WARNING_MESSAGE);
  }

  private void createNoToolError() {
    JOptionPane
        .showMessageDialog(this, "Please select a tool to calculate.", "No Tool Selected", JOptionPane.WARNING_MESSAGE);
  }

  private void createNoOrgaError() {
    JOptionPane.showMessageDialog(this, "Please select a combination  to calculate.", "No Combination Selected",
        JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Each row whose "Use" cell reads "true" becomes the string "query vs subject" built from
   * columns 4 and 6. For example, a checked row with query A and subject B yields "A vs B", and
   * the whole list goes to the ANIm wrapper.
   */
  private void requestANIm() {
    Vector<String> runs = new Vector<String>();
    for (int i = 0; i < selectionTable.getModel().getRowCount(); i++) {
      // Comparing the text of the cell works because the model stores a Boolean there, whose
      // toString is "true" or "false".
      if (selectionTable.getModel().getValueAt(i, 0).toString().equals("true")) {
        runs
            .add(new StringBuilder(selectionTable.getModel().getValueAt(i, 4).toString()).append(" vs ").append(
                selectionTable.getModel().getValueAt(i, 6).toString()).toString());
      }
    }
    new ANImWrapper(runs, mFrame);
    online = false;
    dispose();
  }

  /**
   * Builds the same "query vs subject" list as requestANIm and passes it to the ANIb wrapper.
   */
  private void requestANIb() {
    Vector<String> runs = new Vector<String>();
    for (int i = 0; i < selectionTable.getModel().getRowCount(); i++) {
      if (selectionTable.getModel().getValueAt(i, 0).toString().equals("true")) {
        runs
            .add(new StringBuilder(selectionTable.getModel().getValueAt(i, 4).toString()).append(" vs ").append(
                selectionTable.getModel().getValueAt(i, 6).toString()).toString());
      }
    }
    new ANIbWrapper(runs, mFrame);
    online = false;
    dispose();
  }

  /**
   * Builds the same "query vs subject" list and passes it to the Tetra wrapper; because it runs
   * first, it disposes the frame before the other tools are requested.
   */
  private void requestTetra() {
    Vector<String> runs = new Vector<String>();
    for (int i = 0; i < selectionTable.getModel().getRowCount(); i++) {
      if (selectionTable.getModel().getValueAt(i, 0).toString().equals("true")) {
        runs
            .add(new StringBuilder(selectionTable.getModel().getValueAt(i, 4).toString()).append(" vs ").append(
                selectionTable.getModel().getValueAt(i, 6).toString()).toString());
      }
    }
    new TetraWrapper(runs, mFrame);
    online = false;
    dispose();
  }

  /**
   * Closing the frame from its title bar goes through this handler, whereas the buttons call
   * dispose directly and clear the flag themselves.
   */
  public void windowClosing(WindowEvent arg0) {
    online = false;
  }

  /**
   * The remaining window callbacks and stateChanged are required by the implemented interfaces and
   * do nothing.
   */
  public void windowDeactivated(WindowEvent arg0) {
  }

  public void windowDeiconified(WindowEvent arg0) {
  }

  public void windowIconified(WindowEvent arg0) {
  }

  public void windowOpened(WindowEvent arg0) {
  }

  public void windowActivated(WindowEvent arg0) {
  }

  public void windowClosed(WindowEvent arg0) {
  }

  public void stateChanged(ChangeEvent e) {
  }

}
