/*
 * Lists the genome directories under an FTP URL, lets the user tick some, and downloads their .fna
 * files into the workspace. Connect reads the remote listing into the FTPImportTable and caches
 * the names in ftp_ncbi.txt in the workspace; Reload rebuilds rows from that cache without going
 * online. Download closes the window and starts a background thread that fetches every ticked
 * entry, passes its lines to MainFunctions.writeVectorToFile and then asks the MenuBar to import
 * each saved name. The static online flag decides whether createFrame shows its window.
 */
package gui.frames.ftp;

import gui.frames.PreferenceDialog;
import gui.graphics.IconsHandler;
import gui.main.MainFrame;
import gui.main.MainFunctions;
import gui.main.MenuBar;
import gui.main.statics.EqualsLayout;
import gui.main.utils.StatusBar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;

/**
 * manages the FTP connection with NCBI
 * 
 */
public class FTPImportFrame extends JXFrame implements WindowListener {
	private  static Logger log = Logger.getLogger(FTPImportFrame.class);

	private JXPanel mainPanel = new JXPanel(new MigLayout("","[left]"));
	/**
	 * Shared by all instances: set when a frame is shown, cleared by closeFrame, windowClosing and
	 * windowClosed.
	 */
	static boolean online = false;
	private PreferenceDialog pd = new PreferenceDialog();
	/**
	 * Base URL for every request; entry and file names are appended to it directly, so it has to
	 * end with a slash.
	 */
	private JTextField ftpTField = new JTextField(60);
	private MenuBar mBar;
	/**
	 * Assigned in createFrame and read by every button action, so createFrame must run before any
	 * of them.
	 */
	FTPImportTable table;

	public void createFrame(MenuBar mBar) {
		this.mBar = mBar;
		ftpTField.setText(pd.getFtpURL());
		
		/*
		 * url field and upper buttons
		 */

		mainPanel.add(new JLabel("URL"), "split, span, gaptop 10");
		mainPanel.add(new JSeparator(), "growx, wrap, gaptop 10");
		mainPanel.add(ftpTField,"split, span ");
		mainPanel.add(configUpperButtons(), "wrap");
		
		/*
		 * define table
		 */
		FTPImportModel model = new FTPImportModel();
		table = new FTPImportTable(model);

		// add scrollpane
		JScrollPane scroll = (new JScrollPane(table,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		scroll.setPreferredSize(new Dimension(1000,1000));

		mainPanel.add(scroll, "wrap");
	

		/*
		 * download and cancel definition
		 */
		mainPanel.add(configButtons(), "align right");
		


		/*
		 * frame configuration
		 */
		setTitle("Import Sequences over FTP");
		setIconImage(IconsHandler.getLogo("js"));
		getContentPane().add(mainPanel,"Center");
		setPreferredSize(new Dimension(1000, 480 ));		
		pack();
		setLocationRelativeTo(MainFrame.getRootFrame());
		addWindowListener(this);
		// If online is already set, this frame is built and packed but never made visible;
		// otherwise it is shown and the flag set.
		if(online) {requestFocusInWindow();} else {setVisible(true);online=true;}

	}

	/*
	 * configure the two upper buttons
	 */
	private JXPanel configUpperButtons() {
		JXPanel upButtonPanel = new JXPanel(new EqualsLayout(2));
		/*
		 * connectButton
		 */
		JButton connectButton = new JButton("Connect");
		connectButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				loadAllGenomes();

			}

		});
		JButton reloadButton = new JButton("Reload");
		reloadButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				reloadAllGenomes();
			}
		});
		upButtonPanel.add(connectButton);
		upButtonPanel.add(reloadButton);
		
		File aFile = new File(pd.getWorkspace()+"/ftp_ncbi.txt");
		// The cache file is written only by loadAllGenomes, so Reload stays disabled until a
		// Connect has succeeded in this workspace, and is not re-enabled while this frame is open.
		if(!aFile.exists()) {reloadButton.setEnabled(false);}

		return upButtonPanel;
	}

	/*
	 * configure the two down buttons
	 */
	private JXPanel configButtons() {
		JXPanel buttonPanel = new JXPanel(new EqualsLayout(2));
		/*
		 * download button
		 */
		JButton download = new JButton("Download");
		download.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				importFasta();
			}
		});
		/*
		 * cancel button
		 */
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				closeFrame();
			}
		});
		buttonPanel.add(download);
		buttonPanel.add(cancel);
		return buttonPanel;

	} 
	private void importFasta() {
		// The frame is disposed before the thread starts, yet the worker still reads this
		// instance's table model and URL field.
		closeFrame();
		// Holds only the names whose download finished without an exception; just these are
		// imported afterwards.
		final Vector<String> list = new Vector<String>();
		StatusBar.setBusyLabelVisible(true, "Importing from ftp ....");

		Thread worker = new Thread() {
			public void run() {
				try {
					for(int i=0; i<table.getModel().getRowCount(); i++) {
						if(table.getModel().getValueAt(i, 0).toString().equals("true")) {
							log.debug("Importing: "+table.getModel().getValueAt(i, 1).toString());
							String importOrga = table.getModel().getValueAt(i, 1).toString();
							try {
								// Requests the entry's directory listing; the trailing slash turns
								// base plus name into a directory URL.
								URL u = new URL(ftpTField.getText()+importOrga+"/");
								URLConnection con = u.openConnection();
								BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
								String inputLine; 
								// Collects the lines of every .fna file in this directory, each
								// with its newline restored, so several files end up concatenated
								// in one vector.
								Vector importV = new Vector();
								while ((inputLine = reader.readLine()) != null) {
									if(inputLine.endsWith(".fna")) {
										// The file name is the last space-separated token: a line
										// ending in " a.fna" yields " a.fna", and trim turns that
										// into "a.fna".
										String fnaFile = inputLine.substring(inputLine.lastIndexOf(" "), inputLine.length()).trim();
										URL u2 = new URL(ftpTField.getText()+importOrga+"/"+fnaFile);
										URLConnection con2 = u2.openConnection();
										InputStreamReader inputStream = new InputStreamReader(new BufferedInputStream(con2.getInputStream()));
										BufferedReader readerIn = new BufferedReader(inputStream);
										String line;
										while((line = readerIn.readLine()) != null) {
											importV.add(line+"\n");
											StatusBar.setBusyLabelVisible(true, "Importing: "+u2.getPath());
										}
										readerIn.close();
									}
								}
								reader.close();
								// Reached only when the listing and all its files were read; an
								// IOException or MalformedURLException logs the error and moves on
								// to the next row.
								MainFunctions.writeVectorToFile(importV,importOrga);

								list.add(importOrga);
							}catch (MalformedURLException me) {
								log.error("MalformedURLException: "+me);
							}catch (IOException ioe) {
								log.error("IOException: " +ioe);
							}
						}
					}
					for (String l :list) {
					 // Imports start only after every ticked row has been processed, each from the
					 // workspace group path joined with the entry name.
					 mBar.requestImport(PreferenceDialog.getWorkspaceGroup()+l);
					}
					// Any exception outside the per-entry handlers ends the loop early and skips
					// this reset, so the busy label stays up.
					StatusBar.setBusyLabelVisible(false, "Ready");
				}catch(Exception ex){
					log.error(ex.toString());
				}
			}
		};
		worker.start();
	}

	public void reloadAllGenomes() {
		File aFile = new File(pd.getWorkspace()+"/ftp_ncbi.txt");
		// Each line of the cache becomes one unticked row, appended after any rows already in the
		// model.
		try (BufferedReader input = new BufferedReader(new FileReader(aFile))) {
			for(String line = input.readLine(); line != null; line = input.readLine()) {
				((FTPImportModel)table.getModel()).addRow(line);
			}
		} catch (FileNotFoundException e) {
			log.error("File not found ....");
			JOptionPane.showMessageDialog(this,e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			log.debug("Erro io .");
			JOptionPane.showMessageDialog(this,e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
		}

	}

	public void loadAllGenomes() {
		Vector toFile = new Vector();
		log.debug("getting ftp ....");
		try {
			URL u = new URL(ftpTField.getText());
			URLConnection con = u.openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
			while ((inputLine = reader.readLine()) != null) {
				// Only lines starting with 'd', the directory entries of a Unix-style listing, are
				// kept; the name is the text after the last space, so a line ending in " abc"
				// gives "abc", and a line without spaces is kept whole.
				if(inputLine.startsWith("d")) {
					((FTPImportModel)table.getModel()).addRow(inputLine.substring(inputLine.lastIndexOf(" ")+1, inputLine.length()));
					toFile.add(inputLine.substring(inputLine.lastIndexOf(" ")+1, inputLine.length()));
				}

			}
			reader.close();
			try {
				// Overwrites the cache with the names just listed, one per line; a failure here is
				// only logged, and the rows already added stay.
				FileWriter fstream = new FileWriter(pd.getWorkspace()+"/"+"ftp_ncbi.txt");
				BufferedWriter out = new BufferedWriter(fstream);
				int i=0;
				while(i<toFile.size()) {
					out.write(toFile.get(i).toString()+"\n");
					i++;
				}
				out.close();
				fstream.close();
			}catch(Exception e) {log.error("Error: "+e.getMessage());}


		}catch(Exception ex){
			log.error(ex.toString());
			// A failure opening or reading the listing shows its message and skips the cache
			// write, leaving any rows added before the failure.
			JOptionPane.showMessageDialog(this,ex.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
		}		

	}

	private void closeFrame() {
		online = false;
		dispose();
	}

	@Override
	public void windowActivated(WindowEvent e) {

	}
	@Override
	public void windowClosed(WindowEvent e) {
		// windowClosing covers the close box and windowClosed covers dispose, so either way the
		// next createFrame shows a new frame.
		online = false;

	}
	@Override
	public void windowClosing(WindowEvent e) {
		online = false;

	}
	@Override
	public void windowDeactivated(WindowEvent e) {

	}
	@Override
	public void windowDeiconified(WindowEvent e) {

	}
	@Override
	public void windowIconified(WindowEvent e) {

	}
	@Override
	public void windowOpened(WindowEvent e) {
	}


}
