/*
 * Static helpers that turn numbers and dates into locale-specific text and back using the
 * java.text formatters, plus month extraction and a version string. Parse failures are rethrown as
 * LCException with the parser message appended.
 */
package synotec.tools;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class Format {
    
    public static String formatDecimal(Number value, String pattern, Locale loc) {
        NumberFormat nf = NumberFormat.getNumberInstance(loc);
        
        DecimalFormat df = (DecimalFormat)nf;
        // The pattern replaces the locale's digit layout while the locale still supplies the
        // symbols: pattern "#,##0.00" with Locale.ITALY turns 1234.5 into "1.234,50".
        df.applyPattern(pattern);
        
        String output = df.format(value);
        return output;     
    }
    
    public static String formatInteger(Number value, Locale loc) {
        // The integer instance rounds half-even, so 2.5 becomes "2" and 3.5 becomes "4".
        NumberFormat nf = NumberFormat.getIntegerInstance(loc);
        
        String output = nf.format(value);
        return output;   
    }
    
    public static String formatDate(Date value, Locale loc) {
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, loc);
        String output = df.format(value);
        return output;
    }
    
    public static Number parseNumber(String value, Locale loc) throws LCException {
        Number output = null;
        NumberFormat nf = NumberFormat.getNumberInstance(loc);
        
        try {
            // parse reads the longest valid prefix, so "12abc" yields 12 without error; only text
            // with no leading number raises the exception.
            output = nf.parse(value);
        }
        catch (ParseException e) {
            throw new LCException("Errore parse numero: " + e.getMessage());
        }
        
        return output;
    }
    
    public static Date parseDate(String value, Locale loc, boolean lenient) throws LCException {
        Date output = null;
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, loc);
        // When lenient is true, out-of-range fields roll over, so day 31 of February lands in March.
        // When false, such a date raises LCException.
        df.setLenient(lenient);
        
        try {
            output = df.parse(value);
        }
        catch (ParseException e) {
            throw new LCException("Errore parse data: " + e.getMessage());
        }
        
        return output;
    }
    
    public static int getMonth(Date date, Locale loc) {               
        Calendar calendar = Calendar.getInstance(loc);
        calendar.setTime(date);
        // Months are zero-based: January is 0, December 11.
        return calendar.get(Calendar.MONTH);
    }
 
    public static String getVersion() {
        String ver = new String("$Revision: 1.5 $");
        // Index 10 skips "$Revision:" and length - 1 drops the final '$', so "$Revision: 1.5 $"
        // becomes " 1.5 " with its spaces kept.
        ver = ver.substring(10, ver.length() - 1);
        
        return ver; 
    }
}
