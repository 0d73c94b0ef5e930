/*
 * Sets up application-wide state at start: init loads the locale first, since the help-set name is
 * built from it, then reads the font catalog, applies one default font and background to Swing,
 * records the frame size and prepares two layout constraints. The results sit in static fields
 * that other code reads through getters, and the getters hand out the same objects each time, so a
 * change made by one caller is seen by all.
 */
package evrivia.utility;

import evrivia.Main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public abstract class LCStartSetup {
	private static String path=null;
	private static Map fonts = new TreeMap();
	private static FontUIResource f = new FontUIResource("Arial", Font.PLAIN, 12);
	private static Dimension frameDimension;
	private static GridBagConstraints toolBarGridBagConstraints = new GridBagConstraints();
	private static GridBagConstraints panelGridBagConstraints = new GridBagConstraints();
	public static final String newLine = System.getProperty("line.separator");
	public static String defaultHelpHS = "LCEvriviaHelp";
	public static String helpHS = defaultHelpHS;
	public static ClassLoader classLoader = Main.class.getClassLoader();
	public static Color backgroundColor = Color.LIGHT_GRAY;
	/**
	 * Fonts folder under the Windows directory given by the windir environment variable.
	 */
	public static String fontPath = System.getenv("windir") + "/Fonts";
	public static void init(){
		LCInternationalization.init();
		path = System.getProperty("user.dir") + "/fontsOFVendorCatalog.txt";
		getAvailableFonts();
		setUIFont(f);
		frameDimension = setFrameDimension();
		setGridBagConstraints();
		findLocalHelpSet();
	}
	private static void findLocalHelpSet(){
		//help: getting the local helpset
		Locale currentLocale = LCInternationalization.getLocale();
		String lang = currentLocale.getLanguage();
		// With language "it" this gives "LCEvriviaHelp_it.hs", and the default becomes
		// "LCEvriviaHelp.hs".
		helpHS = helpHS + "_" + lang + ".hs";
		defaultHelpHS = defaultHelpHS + ".hs";
	}
	public static Map getFonts(){
		return fonts;
	}
	private static void setUIFont(FontUIResource f){
		java.util.Enumeration keys = UIManager.getDefaults().keys();
        while(keys.hasMoreElements()) {
          Object key = keys.nextElement();
          Object value = UIManager.get(key);
          // Every font default is replaced by Arial 12 plain first, so the bold puts below
          // override it for labels, buttons and menus only.
          if(value instanceof FontUIResource) UIManager.put(key, f);
        }
        Font fBold = f.deriveFont(Font.BOLD);
        UIManager.put("Label.font",fBold);
        UIManager.put("Button.font",fBold);
        UIManager.put("Menu.font",fBold);
        UIManager.put("MenuItem.font",fBold);
        UIManager.put("CheckBoxMenuItem.font",fBold);
        UIManager.put("Panel.background",backgroundColor);
        UIManager.put("ScrollPane.background",backgroundColor);
        UIManager.put("OptionPane.background",backgroundColor);
	}
	private static Dimension setFrameDimension(){ //gets screenSize and resizes it
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Leaves 25 pixels of the screen height free: a 1920x1080 screen gives 1920x1055.
		d.setSize(d.getWidth(), d.getHeight()-25);
		return d;
	}
	public static void setFrameDimension(Dimension d){
		frameDimension = d;
	}
	public static Dimension getFrameDimension(){
		return frameDimension;
	}
	// GridBagConstraints
	private static void setGridBagConstraints(){
		// The toolbar goes in column 1 of the top row at its natural size, pinned to the top-left
		// and taking all extra width, while the panel fills column 0 of the second row in both
		// directions.
		toolBarGridBagConstraints.gridx = 1;
		toolBarGridBagConstraints.gridy = 0;
		toolBarGridBagConstraints.fill = GridBagConstraints.NONE;
		toolBarGridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		toolBarGridBagConstraints.weightx = 1.0d;
		toolBarGridBagConstraints.weighty = 0.0d;
		panelGridBagConstraints.gridx = 0;
		panelGridBagConstraints.gridy = 1;
		panelGridBagConstraints.fill = GridBagConstraints.BOTH;
		panelGridBagConstraints.anchor = GridBagConstraints.NORTH;
		panelGridBagConstraints.weightx = 1.0d;
		panelGridBagConstraints.weighty = 1.0d;
	}
	public static GridBagConstraints getToolBarGridBagConstraints(){
		return toolBarGridBagConstraints;
	}
	public static GridBagConstraints getPanelGridBagConstraints(){
		return panelGridBagConstraints;
	}
	// get catalog fonts names and size
	private static void getAvailableFonts(){
		try{
			File inputFile = new File(path);
			FileReader in = new FileReader(inputFile);
			StringBuilder strb = new StringBuilder();
			int c;
			while( (c=in.read()) != -1){
				strb.append((char)c);
			}
			in.close();
			// Catalog lines are split by the platform line separator and read as "catalogName
			// catalogSize systemName systemSize", with underscores standing for spaces.
			String[] str = new String(strb).split(newLine);
			List<String> allLinesOfFile = new ArrayList(str.length);
			for(int i=0; i<str.length; i++){
				allLinesOfFile.add(str[i]);	
			}
			for(int i=0; i<allLinesOfFile.size(); i++){
				String[] line = allLinesOfFile.get(i).trim().split(" ");
				String fontCatalogName = line[0];
				List fontCharacteristics = new ArrayList(3);
				List toRemove = new ArrayList();
				List<String> catalogSize = new ArrayList();
				List<String> systemName = new ArrayList();
				List<String> systemSize = new ArrayList();
				// Collects every line whose first field equals this name, ignoring case, so one
				// catalog font may map to several sizes and system fonts.
				for(int j=0; j<allLinesOfFile.size(); j++){
					String[] lineI = allLinesOfFile.get(j).trim().split(" ");
					String fontCatalogNameI = lineI[0];	
					if(fontCatalogName.compareToIgnoreCase(fontCatalogNameI) == 0){ // nome fonte catalogo = nome font linea j
						// A line with fewer than four fields stops partway: "X 12 Arial" adds
						// Arial to systemName but nothing to the other lists, so the lengths
						// differ and the check below drops the whole group.
						try{
							systemName.add(lineI[2].replace("_", " "));
							systemSize.add(lineI[3]);
							catalogSize.add(lineI[1]);
						} catch(Exception e){}
						toRemove.add(j);
					}
				}
				if( catalogSize.size() != 0 && systemName.size() == catalogSize.size() && systemName.size() == systemSize.size() ){
					fontCharacteristics.add(catalogSize);
					fontCharacteristics.add(systemName);
					fontCharacteristics.add(systemSize);
					// Stores catalog sizes, system names and system sizes as three parallel lists
					// under the name with underscores turned to spaces, such as "Times_Cat" as
					// "Times Cat".
					fonts.put(fontCatalogName.replace("_", " "),fontCharacteristics);
				}
				for(int j=0; j<toRemove.size(); j++){
					allLinesOfFile.remove(toRemove.get(j));
				}
			}
		} catch(Exception e){
			// A file that cannot be read leaves fonts empty; the error is only logged.
			System.out.println("LCStartSetup.getAvailableFonts: error message: "+e.getMessage());
			System.err.println("LCStartSetup.getAvailableFonts: error message: "+e.getMessage());
		}
	}
}
