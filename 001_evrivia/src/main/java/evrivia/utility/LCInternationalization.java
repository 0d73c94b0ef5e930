/*
 * Holds the application's locale in static state and uses it to localize text: init reads the
 * saved locale from userLocale.txt in the working directory's languages folder, setLocalText
 * pushes bundle strings into an object's public fields through reflection, and the other lookups
 * format messages, percentages and scales with that same locale. getSupportedLocales must run
 * before setUserLocale, since it fills the array that setUserLocale indexes. Failures are printed
 * to both standard output and standard error rather than thrown, except for the bundle and key
 * lookups made outside a try block.
 */
package evrivia.utility;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import synotec.tools.Format;
import synotec.tools.LCException;

/**
 * Static locale state. init must run first: it sets the languages folder and currentLocale, which
 * every other lookup uses.
 */
public abstract class LCInternationalization {
	private static final String currentLocaleFile = "userLocale.txt";
	private static final String supportedLocalesFile = "supportedLocales.txt";
	private static String path=null;
	private static Locale currentLocale=null;
	private static String[] supportedLocales;
	/**
	 * Bundles are loaded through the class loader of Main, so the "languages." prefix names a
	 * package on that loader's classpath.
	 */
	private static ClassLoader cl = LCStartSetup.classLoader;
	public static void init(){
		path =  System.getProperty("user.dir") + "/languages";
		getUserLocale();
	}
	public static String getCurrentLocale(){
		return currentLocale.getDisplayName();
	}
	public static Locale getLocale(){
		return currentLocale;
	}
	/**
	 * Writes the chosen entry, such as "it_IT", to userLocale.txt as language, underscore,
	 * country; currentLocale itself is left unchanged, and the file is read back only by init.
	 */
	public static void setUserLocale(int index){
		String[] curLoc = supportedLocales[index].split("_");
		String language = curLoc[0];
		String country = curLoc[1];
		Locale userLocale = new Locale(language, country);
		StringBuilder strb = new StringBuilder();
		strb.append(userLocale.getLanguage());
		strb.append('_');
		strb.append(userLocale.getCountry());
		FileWriter out;
		try{
			File outputFile = new File(path + "/" + currentLocaleFile);
			out = new FileWriter(outputFile);
			for (int i = 0; i < strb.length(); i++) {
				out.write(strb.charAt(i));
			}
			out.close();
		} catch (Exception e) {
			System.out.println("LCInternationalisation.setUserLocale: error message: "+ e.getMessage());
			System.err.println("LCInternationalisation.setUserLocale: error message: "+ e.getMessage());
		}
	}
	public static void setLocalText(Object o){
		Class[] parameterTypes = new Class[] { String.class };
		Class c = o.getClass();
		String bundleName = getBundleName(o);
		try{
			// A missing bundle ends the method here; below, each key is handled on its own, so one
			// bad key is logged and the rest still apply.
			ResourceBundle messages = ResourceBundle.getBundle("languages."+bundleName, currentLocale, cl);
			Enumeration e = messages.getKeys();
			while(e.hasMoreElements()){
				try{
					String keyString = (String)e.nextElement();
					// key format: fieldName@setterName
					String[] element = keyString.split("@");
					// getField sees only public fields, and the setter must take one String: a key
					// "okButton@setText" with value "OK" calls okButton.setText("OK").
					Field publicField = c.getField(element[0]);
					Object objectToChange = publicField.get(o);
					Class classToChange = objectToChange.getClass();
					Object[] arguments = new Object[] { messages.getString(keyString) };
					Method toInvoke = classToChange.getMethod(element[1], parameterTypes);
					toInvoke.invoke(objectToChange,arguments);
				} catch (Exception ev) {
					System.out.println("LCInternationalisation.setLocalText: error message: "+ev.getMessage());
					System.err.println("LCInternationalisation.setLocalText: error message: "+ev.getMessage());
				}	
			}
		} catch (Exception ev) {
			System.out.println("LCInternationalisation.setLocalText: error message: "+ev.getMessage());
			System.err.println("LCInternationalisation.setLocalText: error message: "+ev.getMessage());
		}
	}
	public static String prepareCompoundMessage(String bundleName, String templateName, Object[] messageArguments){
		ResourceBundle messages = ResourceBundle.getBundle("languages."+bundleName, currentLocale, cl);
		MessageFormat formatter = new MessageFormat("");
		formatter.setLocale(currentLocale);
		// For a template "{0} files" and arguments {3}, the output is "3 files", with numbers
		// formatted for currentLocale.
		formatter.applyPattern(messages.getString(templateName));
		String output = formatter.format(messageArguments);
		return output;
	}
	private static String getBundleName(Object o){
		Class c = o.getClass();
		// Keeps only the last part of the class name: "evrivia.gui.LCMainFrame" gives
		// "LCMainFrame", and an underscore in the simple name also splits it, so "My_Frame" gives
		// "Frame".
		String[] s = c.getName().replace(".", "_").split("_");
		String bundleName = s[s.length-1];
		return bundleName;
	}
	public static String getValue(String bundleName, String key){
		ResourceBundle messages = ResourceBundle.getBundle("languages."+bundleName, currentLocale, cl);
		return messages.getString(key);
	}
	public static String getPercent(double number){
		// With en_GB, 0.25 formats as "25%".
		NumberFormat percentFormatter = NumberFormat.getPercentInstance(currentLocale);
		String percentOut = percentFormatter.format(number);
		return percentOut;
	}
	public static double getScale(String percent){
		// 0.75 is returned when parsing fails; otherwise a parsed 80 becomes 0.8.
		double d = 0.75;
		try{
			Number n = Format.parseNumber(percent, currentLocale);
			d = n.doubleValue()/100;
		} catch(LCException e){
			System.out.println("LCInternationalisation.getScale: error message: "+e.getMessage());
			System.err.println("LCInternationalisation.getScale: error message: "+e.getMessage());
		}
		return d;
	}
	public static List<String> getSupportedLocales(){
		List<String> sL = new ArrayList<String>();
		try{
			File inputFile = new File(path + "/" + supportedLocalesFile);
			FileReader in = new FileReader(inputFile);
			StringBuilder strb = new StringBuilder();
			int c;
			while( (c=in.read()) != -1){
				strb.append((char)c);
			}
			in.close();
			// Each line must read language_country and be separated by the platform line
			// separator; "en_GB" adds its display name, such as "English (United Kingdom)", in the
			// default locale that init set.
			supportedLocales = new String(strb).split(LCStartSetup.newLine);
			for(int i=0; i<supportedLocales.length; i++){
				String[] loc = supportedLocales[i].split("_");
				String language = loc[0];
				String country = loc[1];
				sL.add(new Locale(language, country).getDisplayName());
			}
		} catch(Exception e) {
			// Any read or format error yields only the English and Italian display names, and
			// setUserLocale writes the matching locale.
			sL = new ArrayList<String>();
			supportedLocales = new String[] { "en_GB", "it_IT" };
			sL.add(Locale.ENGLISH.getDisplayName());
			sL.add(Locale.ITALIAN.getDisplayName());
			System.out.println("LCInternationalisation.getSupportedLocales: error message: "+e.getMessage());
			System.err.println("LCInternationalisation.getSupportedLocales: error message: "+e.getMessage());
		}
		return sL;
	}
	private static Locale getUserLocale(){// get locale from a file
		try{		
			File inputFile = new File(path + "/" + currentLocaleFile);
			FileReader in = new FileReader(inputFile);
			StringBuilder strb = new StringBuilder();
			int c;
			while( (c=in.read()) != -1){
				strb.append((char)c);
			}
			in.close();
			String[] userLangCountry = new String(strb).split("_");
			String language = userLangCountry[0];
			String country = userLangCountry[1];
			// File text "it_IT" becomes Locale("it", "IT"); fewer than two parts throws, and the
			// catch falls back to the JVM default.
			currentLocale = new Locale(language, country);
		} catch(Exception e){
			currentLocale = Locale.getDefault();
			System.out.println("LCInternationalisation.getUserLocale: error message: "+e.getMessage());
			System.err.println("LCInternationalisation.getUserLocale: error message: "+e.getMessage());
		}
		// Making currentLocale the JVM default lets locale-sensitive code without an explicit
		// locale, such as getDisplayName, follow the user's choice.
		Locale.setDefault(currentLocale);
		return currentLocale;
	}
}
