/*
 * Builds the application's menu bar and connects each item to a request method that opens dialogs,
 * imports FASTA files into tabs, or reads and writes the group's jspecies.conf. A group is a
 * directory under the workspace. Creating, opening, renaming and closing a group takes paths from
 * PreferenceDialog and updates the MainFrame set through addMainFrame, which must be called before
 * any menu action runs. The static saveNeeded flag is set by imports and cleared by saving,
 * opening and closing, and it decides whether closing or exiting asks to save first. Four recent
 * groups are kept in user Preferences and shown as numbered items whose clicks reach
 * actionPerformed, while setVisibility enables items according to the group's state.
 */
package gui.main;

import api.Imports;
import api.exceptions.NoFASTA;
import api.objects.Fasta;

import gui.frames.ChopDialog;
import gui.frames.PreferenceDialog;
import gui.frames.SplashFrames;
import gui.frames.ftp.FTPImportFrame;
import gui.frames.results.ResultsFrame;
import gui.frames.results.statistic.StatisticWrapper;
import gui.frames.results.statistic.Statistics;
import gui.frames.selection.SelectionFrame;
import gui.main.statics.StaticMessages;
import gui.main.utils.OpenBrowser;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;
import gui.wrapper.ANIbWrapper;
import gui.wrapper.ANImWrapper;
import gui.wrapper.TetraWrapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * The main menu bar of the application.
 */
public class MenuBar
extends JMenuBar
implements ActionListener
{

	private static Logger log = Logger.getLogger(MenuBar.class);
	/**
	 * The recent-group list is stored in the user preference node for this package, so it survives
	 * restarts; keys recent1 to recent4 hold group names, and an empty or missing value means an
	 * unused slot.
	 */
	private Preferences recentPrefs = Preferences.userNodeForPackage(getClass());
	
	private MainFrame mFrame;
	private JMenu file = new JMenu ( "File" );
	
	private JMenuItem newG = new JMenuItem("New");
	private JMenuItem open = new JMenuItem("Open Group...");
	private JMenuItem openL = new JMenuItem("Open Group Location ...");
	private JMenuItem save = new JMenuItem("Save");
	private JMenuItem saveA = new JMenuItem("Save As ...");
	private JMenuItem iSeqFile = new JMenuItem("Import FASTA(S) from File(s)");
	private JMenuItem iSeqWWW = new JMenuItem("Import FASTA(S) from WWW");
	private JMenuItem close = new JMenuItem("Close");
	private JMenuItem exitItem = new JMenuItem ( "Exit" );

	private JMenu edit = new JMenu("Edit");
	private JMenuItem chop = new JMenuItem("Chop Sequence Length");
	
	private JMenu results = new JMenu("Results");
	private JMenuItem sResults = new JMenuItem("Show");
	
	private JMenuItem prefs = new JMenuItem("Preferences");

	private JMenu calc = new JMenu ( "Calculation" );
	private JMenuItem anib = new JMenuItem ( "Average Nucleotide Identity (BLAST)" );
	private JMenuItem tetra = new JMenuItem ( "Tetra Nucleotide Distribution" );
	private JMenuItem anim = new JMenuItem ( "Average Nucleotide Identity (Nucmer)" );
	
	private JMenu help = new JMenu ( "Help" );
	private JMenuItem onlineHelp = new JMenuItem ( "Get Online Help" );
	private JMenuItem about = new JMenuItem ( "About" );
	
	/**
	 * Set in createMenu and passed to StatusBar while a group is being opened in the background.
	 */
	private JTabbedPane 
	mainTab;
	
	/**
	 * The text of these items is "n. " followed by a group name; this class is their
	 * ActionListener, so clicks go to actionPerformed, which strips the three-character prefix.
	 */
	private JMenuItem recent1 = new JMenuItem();
	private JMenuItem recent2 = new JMenuItem();
	private JMenuItem recent3 = new JMenuItem();
	private JMenuItem recent4 = new JMenuItem();
	
	/**
	 * Static, so any code can read or set MenuBar.saveNeeded; true after an import, false after a
	 * save, an open or a close.
	 */
	public static boolean saveNeeded = false;
	/**
	 * Creates the menu.
	 */
	public void createMenu ( JTabbedPane tabbedPane )
	{
		// Inside the anonymous listeners `this` is the listener itself, so the bar is captured
		// here to hand to FTPImportFrame.
		final MenuBar mBar = this; // necessary for ActionListener.
		this.mainTab = tabbedPane;
		
		open.addActionListener( new ActionListener(){
	       public void actionPerformed ( ActionEvent e )
	       {
	    	   requestOpen("");
	       }
		});
		
		openL.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   requestOpenLocation();
		       }
			});
		
		newG.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   createNewGroup();
		       }
			});
		
		save.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   requestSave();
		       }
			});
		
		saveA.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   requestSaveAs();
		       }
			});

		iSeqWWW.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   new FTPImportFrame().createFrame(mBar);
		       }
			});
		
		iSeqFile.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   requestImport();
		       }
			});
		
		close.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   closeGroup();
		       }
			});
		
		exitItem.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   exit();
		       }
			});
		
		// Runs before the recent items are added to the menu, so they already carry their texts
		// and listener when shown.
		getRecentOpened();
		
		file.add(newG);
		file.addSeparator();
		file.add(open);
		file.add(openL);
		file.addSeparator();
		file.add(save);
		file.add(saveA);
		file.addSeparator();
		file.add(iSeqFile);
		file.add(iSeqWWW);
		file.addSeparator();
		file.add(recent1);
		file.add(recent2);
		file.add(recent3);
		file.add(recent4);
		file.addSeparator();
		file.add(close);
		file.addSeparator();
		file.add ( exitItem );
		
		chop.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   requestChopSequences();
		       }
			});
				
		prefs.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   requestPreferenceDialog();
		       }
			});
		
		edit.add(chop);
		edit.addSeparator();
		edit.add(prefs);
		
		anib.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   requestSelection(StaticMessages.TOOL_ANIb);
		       }
			});
		
		tetra.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   requestSelection(StaticMessages.TOOL_TETRA);
		       }
			});
		
		anim.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   requestSelection(StaticMessages.TOOL_ANIm);
		       }
			});
		
		calc.add(anib);
		calc.add(tetra);
		calc.add(anim);

		sResults.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
		    	   requestShowResults();
		       }
			});
				
		results.add(sResults);
		
		onlineHelp.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
				OpenBrowser.openURL("http://help.example/index.html");
		       }
		  });
		
		about.addActionListener( new ActionListener(){
		       public void actionPerformed ( ActionEvent e )
		       {
			   new SplashFrames().showAbout();
		       }
			});
		
		help.add(onlineHelp);
		help.add(about);
		
		add ( file );
		add ( edit );
		add ( calc );
		add ( results );
		add ( help );
		// Starts in the "initial" state: everything group-related is disabled until a group is
		// created or opened.
		setVisibility("initial");
	}
	
	/**
	 * Puts a group at the top of the recently opened groups.
	 * 
	 * @param group
	 */
	private void setRecentOpened(String group)
	{
		// Shifts the list down one slot and drops the fourth entry; with A,B,C,D stored, opening C
		// gives C,A,B,C, while reopening A, already first, leaves the list unchanged.
		if (!recentPrefs.get("recent1", "").equals(group) )
		{
			recentPrefs.put("recent4", recentPrefs.get("recent3", ""));
			recentPrefs.put("recent3", recentPrefs.get("recent2", ""));
			recentPrefs.put("recent2", recentPrefs.get("recent1", ""));
			recentPrefs.put("recent1", group);
			getRecentOpened();
		}
	}
	
	private void getRecentOpened()
	{
		// Listeners are removed before being added again because this method runs on every list
		// change; without it one click would open the group once per refresh.
		recent1.removeActionListener(this);
		recent2.removeActionListener(this);
		recent3.removeActionListener(this);
		recent4.removeActionListener(this);

		// A slot whose stored value is empty shows only its number prefix; clicking it then passes
		// an empty name to requestOpen, which shows the group chooser.
		if ( recentPrefs.get("recent1", "").equals("") )
			recent1.setText("1. ");
		else 
			recent1.setText("1. "+recentPrefs.get("recent1", "1. "));
		if ( recentPrefs.get("recent2", "").equals("") )
			recent2.setText("2. ");
		else 
			recent2.setText("2. "+recentPrefs.get("recent2", "2. "));
		if ( recentPrefs.get("recent3", "").equals("") )
			recent3.setText("3. ");
		else 
			recent3.setText("3. "+recentPrefs.get("recent3", "3. "));
		if ( recentPrefs.get("recent4", "").equals("") )
			recent4.setText("4. ");
		else 
			recent4.setText("4. "+recentPrefs.get("recent4", "4. "));
		
		recent1.addActionListener(this);
		recent2.addActionListener(this);
		recent3.addActionListener(this);
		recent4.addActionListener(this);
	}
	
	

	/**
	 * Constructor for class MenuBar
	 */
	public MenuBar ()
	{
	}
	
	/**
	 * Nearly every menu action uses mFrame, so this must be called before the menu is used.
	 */
	public void addMainFrame(MainFrame mFrame)
	{
		this.mFrame = mFrame;
	}
	
	/**
	 * get the created menu!
	 * 
	 * @return this menu bar
	 */
	public JMenuBar getJMenuBar()
	{
		return this;
	}
	
	/**
	 * Invokes exit of JSpecies.
	 */
	private void exit()
	{
		exitJSpecies();
	}
	
	/**
	 * Create a new group.
	 */
	private void createNewGroup()
	{
		// closeGroup returns true only when the user pressed Cancel, which leaves the current
		// group open and abandons the new one.
		if (closeGroup()) return; // ask to close old group first, Cancel keeps it
		String groupName = "Group_1";
		PreferenceDialog p = new PreferenceDialog();
		File dir = new File(p.getWorkspace());
		// list() returns null when the workspace path is not a readable directory, in which case
		// the suggestion stays Group_1.
		String[] children = dir.list();
		if (children != null)
		{
			Vector<Integer> group = new Vector<Integer>();

			for (int i=0; i<children.length; i++) 
			{
				// Get filename of file or directory
				String filename = children[i];
				if (filename.matches("Group_\\d+(_.*)?"))
				{
					// Names such as "Group_3" give 3, and the new default is the highest number
					// plus one: with Group_1 and Group_3 present, the default is Group_4. Names
					// without a number after the first underscore are passed over.
					String[] tmp = filename.split("_");
					group.add(Integer.parseInt(tmp[1]));
				}
			}
			// Sorting puts the highest number last; if no directory matched, the list is empty and
			// Group_1 stays the suggestion.
			Collections.sort(group);
			if (group.size() != 0)
			{
				groupName = "Group_" + String.valueOf((group.get(group.size()-1)+1));
			}
			log.debug(groupName);
		} 
		else 
			groupName = "Group_1";
		
		// The suggested name is the pre-filled value; the dialog returns null on Cancel.
		String s = (String)JOptionPane.showInputDialog(
                mFrame,
                "Please give a valid group name:",
                "New Group",
                JOptionPane.INFORMATION_MESSAGE, null,null,groupName);

		if(s != null)
		{
			if (s != null && s.length() > 0)
			{
				log.debug("Working on: " + s);
				// Only spaces are replaced; every other character is kept in the directory name.
				s = s.replace(" ", "_"); // remove white space
				File testDir = new File(p.getWorkspace()
						+File.separator+s);
				// An existing directory is refused, so an existing group is never taken over by a
				// new one.
				if (testDir.exists())
				{
					JOptionPane.showMessageDialog(mFrame, "Group already exist.","Group Name Error" ,JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					// Makes the new name the current group, so the directory built below from
					// getWorkspaceGroup is this group's.
					p.setGroup(s);
					mFrame.setMainFrameText(s); // for updating the mainFrame Title
					setRecentOpened(s);
					setVisibility("import");
					mFrame.createEmptyTab("empty");
				}
			} 
			else 
			{
				JOptionPane.showMessageDialog(mFrame, "This is not a valid group name.","Group Name Error" ,JOptionPane.ERROR_MESSAGE);
			}
		} 
		// Runs after the dialog in every case and creates the current group's directory if it is
		// missing.
		File f = new File(PreferenceDialog.getWorkspaceGroup());
		if(!f.exists())
		{
			f.mkdir();
		}
		else
		{
			log.info("Directory exists!");
		}
		log.debug(PreferenceDialog.getWorkspaceGroup());
	}
	
	/**
	 * Calls the thread that creates the results frame.
	 */
	private void requestShowResults()
	{
		new ResultsFrame().createFrame();
	}
	
	/**
	 * Opens the preferences dialog.
	 */
	private void requestPreferenceDialog()
	{
		new PreferenceDialog().createFrame();
	}
	
	/**
	 * requestImport 
	 * Calls a Thread that imports sequence file.
	 */
	private void requestImport()
	{
		// Returns the files the user chose, or null or an empty array when nothing was chosen.
		final File filenames[] = MainFunctions.requestImport(mFrame);
		if (filenames == null || filenames.length == 0)
			log.info("No File Selected, doing nothing.");
		else
		{
	    	// The import runs on its own thread so the event thread stays free to repaint the busy
	    	// label and dialogs.
	    	Thread worker = new Thread() 
			{
	    		 public void run() 
	    		 {
	    			try
	    			{
						for (int i=0; i<filenames.length ; i++)
						{
							log.info("Importing file: "+filenames[i].getName());
							StatusBar.setBusyLabelVisible(true, "Importing " + filenames[i].getAbsolutePath());
							// Skip files that are already loaded
							if (TabCollector.checkFilename(filenames[i].getName()))
							{
								JOptionPane.showMessageDialog(mFrame, "Already loaded."
									,"Error" ,JOptionPane.ERROR_MESSAGE);
							}
							else
							{
								try
								{
									Imports im = new Imports();
									// The tab is named by the bare file name, which checkFilename
									// compares against and requestSave later writes as a GENOME
									// line.
									mFrame.addTab(filenames[i].getName(), im.importFasta(filenames[i].getAbsolutePath()));

									// The copy happens only after importFasta succeeded, so a file
									// rejected with NoFASTA is not put into the workspace.
									MainFunctions.copyFileToWorkspace(filenames[i]);
									im = null;
								}
								catch ( NoFASTA e )
								{
									JOptionPane.showMessageDialog(mFrame, e.getMessage()
											,"Error" ,JOptionPane.ERROR_MESSAGE);
								}
							}
							StatusBar.setBusyLabelVisible(false, "Ready");
							// Enabled items are recomputed from the tab count after each file, so
							// calculation unlocks as soon as a second genome is loaded.
							setMenuItemVisibility();
							saveNeeded = true;
						}
	    			}
	    			catch ( Exception ex )
	    			{
	    				// Any other exception ends the loop, leaving the remaining files
	    				// unimported.
	    				log.error("Error: " + ex);
	    			}
	    		 }
	    	};
	    	worker.start();
			
		}
	}
	
	/**
	 * Called by requestOpen for each GENOME line on the caller's thread. Unlike the file-chooser
	 * import, it neither checks for an already loaded name nor copies the file, since the path
	 * already lies in the group directory.
	 */
	public void requestImport(String filename)
	{
		File tFile = new File(filename);
		if(filename == null) 
		{
			log.info("No File Selected, doing nothing.");
		} 
		else 
		{
			log.info("File selected, importing..." + tFile.getName());
			StatusBar.setBusyLabelVisible(true, "Importing " + tFile.getAbsolutePath());
			Imports im = new Imports();
			try 
			{
				ArrayList<Fasta> fastaFile = im.importFasta(tFile.getAbsolutePath());
				mFrame.addTab(tFile.getName(), fastaFile);
				fastaFile.clear();
				fastaFile = null;
				im = null;
			} 
			catch ( NoFASTA e ) 
			{
				JOptionPane.showMessageDialog(mFrame, e.getMessage());
			}
			saveNeeded = true;
		}
		setMenuItemVisibility();

	}
	
	/**
	 * Calls SelectionFrame to choose genome pairs for further calculation.
	 *  
	 * @param tool
	 */
	private void requestSelection(String tool)
	{
		new SelectionFrame().createFrame(mFrame, tool);
	}
	
	private void requestChopSequences()
	{
		new ChopDialog().createFrame(mFrame);
	}
	
	/**
	 * Set the correct menuitem visibility according to group state.
	 */
	public void setMenuItemVisibility()
	{
		// Two or more tabs enable everything; one tab keeps Calculation and Results disabled; no
		// tabs returns to the initial state.
		if (TabCollector.getAllTabsNames().size() >= 2)
			this.setVisibility("ready");
		else if (TabCollector.getAllTabsNames().size() == 1)
			this.setVisibility("oneSeq");
		else if (TabCollector.getAllTabsNames().size() == 0)
			this.setVisibility("initial");
	}
	
	/**
	 * requestOpen
	 * 
	 * if filename is empty the user has to choose a group name from a list of available groups. 
	 */
	private void requestOpen(final String filename)
	{
		// Opening first closes the current group; a Cancel in the save prompt stops the open
		// entirely.
		if (!closeGroup())
		{
			String tmpGroup = "";
			
			final PreferenceDialog pd = new PreferenceDialog();
			
			// An empty name comes from the Open item or from a blank recent entry and makes the
			// user choose from the workspace.
			if (filename.equals(""))
			{
				File wSpace = new File(pd.getWorkspace());
				// Every subdirectory of the workspace is offered as a group, sorted by name.
				File[] wFiles = wSpace.listFiles();
				// Every directory in the workspace is a group
				Vector vFileNames = new Vector();
	
				for(int i=0;i<wFiles.length;i++) 
				{
					if(wFiles[i].isDirectory())
						vFileNames.add(wFiles[i].getName());
				}
				Collections.sort(vFileNames);

	
				final Object[] options = {"Cancel","Open"};

				// The chooser returns null on Cancel, which is turned into an empty name so
				// nothing is opened.
				tmpGroup = (String)JOptionPane.showInputDialog(
		                mFrame,
		                "Select form the list of available groups in workspace:\n"
		                	+pd.getWorkspace()+"\n\n",
		                "Open Group",
		                JOptionPane.INFORMATION_MESSAGE,
		                null,
		                vFileNames.toArray(),
		                "");
				
					if (tmpGroup == null)
						tmpGroup = "";
			}
			else
				tmpGroup = filename;

			if (!tmpGroup.equals(""))
			{
				final String group = tmpGroup;
				// The group is set before the worker starts because the config path is built from
				// getWorkspaceGroup.
				pd.setGroup(group);
				mFrame.setMainFrameText(group); // for updating the mainFrame Title
				
		    	Thread worker = new Thread() 
				{
		    		 public void run() 
		    		 {
		    		  try {
		    			StatusBar.setBusyLabelEnabled(true, "Opening " + pd.getWorkspace(), mFrame, mainTab);
						/* Format of jspecies.conf, one KEY=value per line:
						 * 
						 * GENOME=filename
						 * TETRA=Genome1_vs_Genome2.tetra
						 * ANIm=Genome1_vs_Genome2.delta
						 * ANIb=Genome1_vs_Genome2.blast
						 * CLENGTH=chop length
						 */
						File jConfig = new File(PreferenceDialog.getWorkspaceGroup()
								                +"jspecies.conf");
	
						// Each result line is turned into a "X vs Y" label; for
						// TETRA=A.fna_vs_B.fna.tetra, splitting on "_vs_" gives A.fna and
						// B.fna.tetra, and cutting at the last dot leaves "A.fna vs B.fna".
						try (BufferedReader input =  new BufferedReader(new FileReader(jConfig)))
						{
							String line = input.readLine();
							Vector <String> tetraRuns = new Vector<String>();
							Vector <String> animRuns = new Vector<String>();
							Vector <String> anibRuns = new Vector<String>();
							while (line != null)
							{
								// GENOME lines are imported synchronously on this worker, so every
								// genome in the file is loaded before the result wrappers below
								// are built.
								if (line.startsWith("GENOME="))
								{
									String[] tmp = line.split("=");
									requestImport(PreferenceDialog.getWorkspaceGroup()+tmp[1]);
								}
								else if (line.startsWith("TETRA="))
								{
									String[] tmp = line.split("=");
									String[] fileNames = tmp[1].split("_vs_");
									fileNames[1] = fileNames[1].substring(0,fileNames[1].lastIndexOf("."));
									tetraRuns.add(fileNames[0]+ " vs " + fileNames[1] );
								}
								else if (line.startsWith("ANIm="))
								{
									String[] tmp = line.split("=");
									String[] fileNames = tmp[1].split("_vs_");
									fileNames[1] = fileNames[1].substring(0,fileNames[1].lastIndexOf("."));
									animRuns.add(fileNames[0]+ " vs " + fileNames[1] );
								}
								// Only the exact prefixes are matched, so parameter lines such as
								// ANIbX= or ANImM= written by requestSave are skipped here;
								// CLENGTH is the only parameter read back.
								if (line.startsWith("CLENGTH="))
								{
									String[] tmp = line.split("=");
									pd.setChopLength(Integer.parseInt(tmp[1].toString()));
								}
								if (line.startsWith("ANIb="))
								{
									String[] tmp = line.split("=");
									String[] fileNames = tmp[1].split("_vs_");
									fileNames[1] = fileNames[1].substring(0,fileNames[1].lastIndexOf("."));
									anibRuns.add(fileNames[0]+ " vs " + fileNames[1] );
									log.debug("***** "+fileNames[0]+ " vs " + fileNames[1]);
								}
								line = input.readLine();
							}
							input.close();
							
							// run all wrapper for results
							new TetraWrapper(tetraRuns, mFrame);
							new ANImWrapper(animRuns, mFrame);
							new ANIbWrapper(anibRuns, mFrame);
							// The group enters the recent list only when its config file was read
							// to the end without an exception.
							setRecentOpened(group);
						}
						catch (FileNotFoundException e)
						{
							log.error("File not found ....");
							JOptionPane.showMessageDialog(mFrame, e.getMessage()
									,"Error" ,JOptionPane.ERROR_MESSAGE);
						}
						catch (IOException e)
						{
							log.debug("Erro io .");
							JOptionPane.showMessageDialog(mFrame, e.getMessage()
									,"Error" ,JOptionPane.ERROR_MESSAGE);
						}
	
						// The state becomes "ready" even when the config was missing or named
						// fewer than two genomes.
						setVisibility("ready");
						StatusBar.setBusyLabelEnabled(false, "Ready", mFrame, mainTab);
						// Cleared because the group shown now matches what is on disk.
						saveNeeded = false;
		    		  }
		    		  catch (Exception ex)
		    		  {
		    			  log.error("Failure of Thread.", ex);
		    			  setVisibility("ready");
		    			  StatusBar.setBusyLabelEnabled(false, "Ready", mFrame, mainTab);
		    		  }
		    		  
		    		 }
		    	};
		    	worker.start();
			}
		}
	}
	
	/**
	 * Shows that opening a group location is not available.
	 */
	private void requestOpenLocation()
	{
		JOptionPane.showMessageDialog(mFrame, "Not yet implemented"
				,"Information" ,JOptionPane.INFORMATION_MESSAGE);		
	}
	
	/**
	 * Writes the group configuration file jspecies.conf.
	 */
	public void requestSave()
	{
		BufferedWriter out = null; 
		log.info("Going to save config file: " + PreferenceDialog.getWorkspaceGroup()+"jspecies.conf");
		try 
		{
			out = new BufferedWriter(new FileWriter(new File(PreferenceDialog.getWorkspaceGroup()+"jspecies.conf")));
			// The tab names are the genome file names, written one per GENOME line.
			Vector genomeFiles = TabCollector.getAllTabsNames();
			// write all loaded genomes.
			for (int i=0; i<genomeFiles.size(); i++)
			{
				out.append("GENOME=" + genomeFiles.get(i)+ "\n");
			}

			boolean hasANIb = false;
			boolean hasANIm = false;
			// Every ordered pair of different names is checked, so three genomes give six pairs
			// and A vs B and B vs A each get their own line.
			for (int i=0; i<genomeFiles.size(); i++)
			{
				for (int k=0; k<genomeFiles.size(); k++)
				{
					if (!genomeFiles.get(i).toString().equals(genomeFiles.get(k).toString()))
					{
						Statistics wStat = new StatisticWrapper().getStatistic(genomeFiles.get(i).toString(),
								genomeFiles.get(k).toString());
						if (wStat != null) 
						{
							// A statistic is written only when its value is neither empty nor
							// "NaN".
							if (!wStat.getTetra().equals("") && !wStat.getTetra().equals("NaN") )
								out.append("TETRA=" + genomeFiles.get(i).toString() +
										"_vs_" + genomeFiles.get(k).toString() + ".tetra\n");
							if (!wStat.getAnim().equals("") && !wStat.getAnim().equals("NaN") )
							{
								out.append("ANIm=" + genomeFiles.get(i).toString() +
										"_vs_" + genomeFiles.get(k).toString() + ".delta\n");
									hasANIm = true;
							}
							if (!wStat.getAnib().equals("") && !wStat.getAnib().equals("NaN") )
							{
								out.append("ANIb=" + genomeFiles.get(i).toString() +
										"_vs_" + genomeFiles.get(k).toString() + ".blast\n");
									hasANIb = true;
							}
						}
					}
				}
			}
			PreferenceDialog pd = new PreferenceDialog();
				
			// Each tool's parameter block is written only if at least one line for that tool was
			// written; CLENGTH goes with ANIb and is the value requestOpen reads back.
			if (hasANIb)
			{
				out.append("CLENGTH=" + pd.getChopLength() + "\n");
				out.append("ANIbX=" + pd.getBlastX() + "\n");
				out.append("ANIbQ=" + pd.getBlastQ() + "\n");
				out.append("ANIbF=" + pd.getBlastF() + "\n");
				out.append("ANIbE=" + pd.getBlastE() + "\n");
				out.append("ANIbA=" + pd.getBlastA() + "\n");
				
				out.append("ANIbIP=" + pd.getANIIdentity() + "\n");
				out.append("ANIbAP=" + pd.getANIAlignment() + "\n");
			}
			if (hasANIm)
			{
				out.append("ANImM=" + pd.getNucmerBasicOpt() + "\n");
				out.append("ANImB=" + pd.getNucmerOptB() + "\n");
				out.append("ANImC=" + pd.getNucmerOptC() + "\n");
				out.append("ANImG=" + pd.getNucmerOptG() + "\n");
				out.append("ANImO=" + pd.getNucmerOptOptimization() + "\n");
				out.append("ANImI=" + pd.getNucmerOptL() + "\n");
				
			}			
			// Reached only when every write succeeded; an IOException leaves saveNeeded as it was.
			saveNeeded = false;		
			out.close();
		}		
		catch (IOException e)
		{
			log.error("Error creating JSpecies config file.");
			JOptionPane.showMessageDialog(mFrame, e.getMessage()
					,"Error" ,JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Renames the current group.
	 */
	private void requestSaveAs()
	{
		PreferenceDialog p = new PreferenceDialog();
		// The old directory is the current group's path, the one that gets renamed.
		File oldDir = new File(PreferenceDialog.getWorkspaceGroup());
		String s = (String)JOptionPane.showInputDialog(
                mFrame,
                "Please give a new group name for "+oldDir+":",
                "New Group",
                JOptionPane.INFORMATION_MESSAGE, null,null,"");

		if(s != null)
		{
			if (s != null && s.length() > 0)
			{
				s = s.replace(" ", "_"); // remove white space
				// The new name is checked against existing directories so renaming never replaces
				// another group.
				File newDir = new File(p.getWorkspace()
						+"/"+s);
				if (newDir.exists())
				{
					JOptionPane.showMessageDialog(mFrame, "Group already exist.","Group Name Error" ,JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					// renameTo moves the whole group directory; if it fails, the current group
					// name is left unchanged.
					boolean success = oldDir.renameTo(newDir);
					if (!success) 
					{
						JOptionPane.showMessageDialog(mFrame, "Error renaming group.","Group Name Error" ,JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						p.setGroup(s);
						mFrame.setMainFrameText(s); // for updating the mainFrame Title
					}
				}
			} 
			else 
			{
				JOptionPane.showMessageDialog(mFrame, "This is not a valid group name.","Group Name Error" ,JOptionPane.ERROR_MESSAGE);
			}
		} 
	}
		
	
	/**
	 * set the visibility of the menu items
	 * 
	 * @param type
	 */
	private void setVisibility(String type)
	{
		// Four states: "initial" with no group, "import" for a new empty group, "oneSeq" with a
		// single genome, and "ready"; openL stays disabled in every one, and an unknown state
		// string changes nothing.
		if (type.equals("initial"))
		{
			openL.setEnabled		(false); 
			save.setEnabled			(false);
			saveA.setEnabled		(false);
			close.setEnabled		(false);	
			iSeqFile.setEnabled		(false);
			iSeqWWW.setEnabled		(false);
			chop.setEnabled			(false);
			calc.setEnabled			(false);
			results.setEnabled		(false);
		}
		else if (type.equals("ready"))
		{
			openL.setEnabled		(false); 
			save.setEnabled			(true);
			saveA.setEnabled		(true);
			close.setEnabled		(true);	
			iSeqFile.setEnabled		(true);
			iSeqWWW.setEnabled		(true);
			chop.setEnabled			(true);
			calc.setEnabled			(true);
			results.setEnabled		(true);
		}
		else if (type.equals("import"))
		{
			openL.setEnabled		(false); 
			save.setEnabled			(false);
			saveA.setEnabled		(false);
			close.setEnabled		(true);	
			iSeqFile.setEnabled		(true);
			iSeqWWW.setEnabled		(true);
			chop.setEnabled			(false);
			calc.setEnabled			(false);
			results.setEnabled		(false);
		}
		else if (type.equals("oneSeq"))
		{
			openL.setEnabled		(false); 
			save.setEnabled			(true);
			saveA.setEnabled		(true);
			close.setEnabled		(true);
			iSeqFile.setEnabled		(true);
			iSeqWWW.setEnabled		(true);
			chop.setEnabled			(true);
			calc.setEnabled			(false);
			results.setEnabled		(false);
		}
	}
	
	/**
	 * Exits JSpecies.
	 */
	public void exitJSpecies()
	{
		// Exit proceeds by default; the prompt appears only when there are unsaved changes.
		// Closing the prompt window matches none of the three options, so the program still exits.
		boolean exit = true;
		if (saveNeeded)
		if (mFrame.getTitle().length() > 13) // Group Name default JSpecies string length is 13
		{
			int value = JOptionPane.showConfirmDialog(mFrame, "Save Group before Exit?", "Exit", JOptionPane.YES_NO_CANCEL_OPTION);
			if (value == JOptionPane.YES_OPTION)
			{
				requestSave();
				exit = true;
			}
			if (value == JOptionPane.NO_OPTION)
			{
				exit = true;
			}
			if (value == JOptionPane.CANCEL_OPTION)
				exit = false;
		}
		if (exit)
			System.exit(0);
	}
	
	/** Close current group. 
	 * 
	 * @return true if closing was canceled.
	 */
	private boolean closeGroup()
	{
		// As in exitJSpecies, closing the prompt window leaves close true, so only an explicit
		// Cancel keeps the group open.
		boolean close = true;
		boolean isCanceled=false;
		if (saveNeeded)
		if (mFrame.getTitle().length() > 13) // Group Name default JSpecies string length is 13
		{
			int value = JOptionPane.showConfirmDialog(mFrame, "Save Group before Closing?", "Close Group", JOptionPane.YES_NO_CANCEL_OPTION);
			if (value == JOptionPane.YES_OPTION)
			{
				requestSave();
				close = true;
			}
			if (value == JOptionPane.NO_OPTION)
			{
				close = true;
			}
			if (value == JOptionPane.CANCEL_OPTION)
			{
				close = false;
				isCanceled = true;
			}
		}
		if (close)
		{
			// Closing also clears saveNeeded and all stored statistics, so the next group starts
			// without results from this one.
			mFrame.close();
			saveNeeded = false;
			// Remove all stored statistics with group closing.
			new StatisticWrapper().removeAll();
		}
		return isCanceled;
	}

	/**
	 * Opens the group of the chosen recently opened entry.
	 */
	public void actionPerformed ( ActionEvent e )
	{
		// Removes the "n. " prefix from the item text: "2. Group_4" opens Group_4, and an unused
		// slot "1. " yields an empty name, which shows the group chooser.
		requestOpen(e.getActionCommand().substring(3));
	}
}
