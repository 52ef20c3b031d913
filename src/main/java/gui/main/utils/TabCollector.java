/*
 * Tracks, in one static map shared by all callers, the components of each open file's tab, keyed
 * by filename. Lookups go through getTab and getSpecificTabComponent, which finds a component by
 * its name. The remaining accessors read or set the "Tool" radio group and the "Database" combo
 * box inside the component named "toolselector". A file must be registered with addTab first,
 * because getTab returns null for unknown names and the accessors dereference that result.
 */
package gui.main.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXRadioGroup;
import org.jdesktop.swingx.JXTable;

/**
 * Wraps the TabSheet HashMap for multiple files and opened species.
 *
 */
public class TabCollector {

    private static Logger log = Logger.getLogger(TabCollector.class);
    
	/**
	 * This is a HashMap, so the order of names is unspecified, and that order carries into
	 * getAllTabsNames and the combo box contents.
	 */
	static HashMap<String, Vector<JComponent>> compRef = new HashMap<String, Vector<JComponent>>();

    public static void addTab(String filename, Vector<JComponent> com) {
        // Adding under an existing filename replaces the earlier component vector.
        compRef.put(filename, com);
    }

    public static void renameTab(String oldName, String newName) {
        for (Map.Entry<String, Vector<JComponent>> entry : compRef.entrySet()) {
            if (entry.getKey().equals(oldName)) {
                // Breaking right after the removal matters: continuing the loop over a map that
                // has just changed would throw ConcurrentModificationException.
                addTab(newName, entry.getValue());
                compRef.remove(entry.getKey());
                break;
            }
        }
    }

    /**
     * Get a specific tab collection from the hashMap and return it.
     */
    public static Vector<JComponent> getTab(String filename) {
        // This is a linear scan using equals, and it returns null when no tab was added under
        // filename.
        for (Map.Entry<String, Vector<JComponent>> entry : compRef.entrySet()) {
            if (entry.getKey().equals(filename)) {
                return entry.getValue();
            }
        }
        return null;
    }


    public static boolean checkFilename(String filename){
        for (Map.Entry<String, Vector<JComponent>> entry: compRef.entrySet()){
            if(entry.getKey().equals(filename)){
                return true;
            }
        }
        return false;
    }

	/**
	 * Gets a vector with all filenames.
	 */
	public static Vector<String> getAllTabsNames() {
		Vector<String> names = new Vector();
		for (Map.Entry<String, Vector<JComponent>> entry : compRef.entrySet()) {
			names.add(entry.getKey().toString());
		}
		return names;
	}

	/**
	 * Same as getAllTabsNames but does NOT return itself
	 */
	public static Vector getAllTabNamesNotLike(String name) {
		// Exclusion uses an exact, case-sensitive match. For example, names A, B and C with name B
		// give A and C, in map order.
		Vector names = new Vector();
		for (Map.Entry<String, Vector<JComponent>> entry : compRef.entrySet()) {
			if (!entry.getKey().equals(name)) {
				names.add(entry.getKey());
			}
		}
		return names;

	}

	/**
	 * Get a specific component form a defined tab
	 */
	public static JComponent getSpecificTabComponent(String filename, String tabname) {

		Vector<JComponent> tmpTab = getTab(filename);

		// Every component in the vector needs a non-null name, since getName() is compared
		// directly, and the first match wins.
		for (JComponent com : tmpTab) {
			if (com.getName().equals(tabname)) {
				return com;
			}
		}
		log.warn("Returning NULL");
		return null;
	}

	/**
	 * Adds the score table to the tabName defined in filename
	 */
	public static void addSpecificTabComponent(String filename, JXTable table) {
		Vector<JComponent> tmpTab = getTab(filename);
		tmpTab.add(table);
		log.info("Added " + table.getName() + "to " + filename);
	}

	/**
	 * Revalidates the combobox in each Tab and updates changes in opened tabs
	 */
	public static void revalidateComboBoxItems() {
		
		// With one file or none, there is no other file to offer as a target, so nothing is
		// changed.
		if(compRef.size() > 1){
		log.debug("Going to revalidate combobox names");
        for (Map.Entry<String, Vector<JComponent>> entry : compRef.entrySet()) {
            // Each tab's Database combo box is refilled with every other file's name. For example,
            // open files A, B and C leave A's box listing B and C.
            Vector<String> allOpenFiles = getAllTabNamesNotLike(entry.getKey());
            JXPanel toolPanel = (JXPanel) getSpecificTabComponent(entry.getKey(), "toolselector");
            for (int i = 0; i < toolPanel.getComponentCount(); i++) {
                if(toolPanel.getComponent(i).getName().equals("Database"))
                    {
                    ((JComboBox)toolPanel.getComponent(i)).removeAllItems();
                    for (String single : allOpenFiles) {
                    ((JComboBox)toolPanel.getComponent(i)).addItem(single.toString());
                    }
                }
            }
        }
		}
	}

	/**
	 * Selects the tool radio button whose name matches the part of item
	 * before the first underscore
	 */
	public static void setToolItem(String filename, String item) {

        // For example, "ANIb_fileB" gives tmp[0] = "ANIb". An item without an underscore is used
        // whole.
        String[] tmp = item.split("_");

            JXPanel toolPanel = (JXPanel) getSpecificTabComponent(filename, "toolselector");

            for (int i = 0; i < toolPanel.getComponentCount(); i++) {

                if(toolPanel.getComponent(i).getName().equals("Tool")){

                    for (int c = 0; c < ((JXRadioGroup)toolPanel.getComponent(i)).getChildButtonCount(); c++) {

                        if(((JXRadioGroup)toolPanel.getComponent(i)).getChildButton(c).getName().equals(tmp[0])) {
                            ((JXRadioGroup)toolPanel.getComponent(i)).setSelectedValue(((JXRadioGroup)toolPanel.getComponent(i)).getChildButton(c));
                        }
                    }
                    // The method stops at the first Tool group whether or not a button matched, so
                    // the selection stays unchanged when none did.
                    return;
                }
            }
	}

	/**
	 * Gets the name of the selected tool radio button
	 */
	public static String getToolItem(String filename) {
		log.debug("get tool for: " + filename);
        String tool = "";
		JXPanel toolPanel = (JXPanel) getSpecificTabComponent(filename, "toolselector");

		for (int i = 0; i < toolPanel.getComponentCount(); i++) {
            
			if(toolPanel.getComponent(i).getName().equals("Tool")){
	              // This assumes a button is selected and returns that button's name. The null
	              // below is returned only when the panel holds no Tool group.
	              tool = ((JXRadioGroup)toolPanel.getComponent(i)).getSelectedButton().getName();
                  return tool;
			}
		}
		return null;
	}

	/**
	 * Sets the Target comboBox according to the
	 * filename of the incoming analysis
	 */
	public static void setTargetItem(String filename, String item) {

        // Takes everything after the first underscore, so "ANIb_fileB" gives "fileB". With no
        // underscore, indexOf returns -1, so the whole item is kept.
        String tmp = item.substring(item.indexOf("_")+1, item.length());

		JXPanel toolPanel = (JXPanel) getSpecificTabComponent(filename, "toolselector");

		for (int i = 0; i < toolPanel.getComponentCount(); i++) {
            
            // The text "null" stands for no target, as in "Sequence_null". In that case the
            // message is logged once per panel component.
            if (!tmp.equals("null")) {
                 // The selection is set only when it differs from the current one.
                 if(toolPanel.getComponent(i).getName().equals("Database")
                                        && !((JComboBox)toolPanel.getComponent(i)).getSelectedItem().equals(tmp))
                                    {
                                    
                                    ((JComboBox)toolPanel.getComponent(i)).setSelectedItem(tmp);
                                }
            } else {
                log.info("Target is null");
            }
			
		}
	}

	/**
	 * Gets the Target item.
	 */
	public static String getTargetItem(String filename) {
		log.debug("get target for: " + filename);
        String target = "";
		JXPanel toolPanel = (JXPanel) getSpecificTabComponent(filename, "toolselector");

		for (int i = 0; i < toolPanel.getComponentCount(); i++) {
			if(toolPanel.getComponent(i).getName().equals("Database")){
                 // This assumes the combo box has a selected item, and it returns that item's text
                 // for the first Database component.
                 target = ((JComboBox)toolPanel.getComponent(i)).getSelectedItem().toString();
                 return target;
			}
        }

        // Method needs a return value
        return null;
	}

	/**
	 * Clears the whole collection.
	 */
	public static void cleanAll() {
		// Removes every file's entry, so per-file accessors fail until tabs are added again.
		compRef.clear();
	}

}
