package evrivia.utility;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Text split into lines, and each line into styled segments. lineSegments.get(i) holds the segment
 * boundaries of line i, one more than its fonts; segment k spans boundary k to boundary k+1.
 */
public class LCInputTextAttributes {
	private List<String> lines;
	private List<int[]> lineSegments;
	private List<List<Font>> lineFonts;
	private Map myAttrForLine;
	private static List<String> lineSpace;
	private static List<String> trackingValues;
	public static boolean kern = true;
	public LCInputTextAttributes(List<String> lines, List<int[]> lineSegments, List<List<Font>> lineFonts) {
		super();
		this.lines = lines;
		this.lineSegments = lineSegments;
		this.lineFonts = lineFonts;
		// Turns absolute offsets into offsets from each line's start, editing the caller's arrays
		// in place. Line i-1 is already converted, so its last boundary equals its own length.
		// Example: {0,3,5},{5,8} becomes {0,3,5},{0,3}.
		int length=0;
		for(int i=1; i<getLineCount(); i++){
			length += lineSegments.get(i-1)[getStylesOfLineCount(i-1)];
			for(int j=0; j<=getStylesOfLineCount(i); j++){
				lineSegments.get(i)[j] = lineSegments.get(i)[j]-length;
			}
		}
	}
	public void setLine(List<String> _lines) {
		lines = _lines;
	}
	public void setSegmentOfLine(List<int[]> lineSegments) {
		this.lineSegments = lineSegments;
	}
	public void setFontOfSegment(List<List<Font>> lineFonts) {		
		this.lineFonts = lineFonts;
	}
	public int getLineCount(){
		return lines.size();
	}
	public int getStylesOfLineCount(int lineNumber){
		return lineFonts.get(lineNumber).size();
	}
	public String getLine(int lineNumber){
		return lines.get(lineNumber);
	}
	public String getLineTextSegment(int lineNumber, int segmentNumber) {
		return lines.get(lineNumber).substring(getStartOffset(lineNumber, segmentNumber), getEndOffset(lineNumber, segmentNumber)); 
	}
	public int getStartOffset(int lineNumber, int segmentNumber) {
		return lineSegments.get(lineNumber)[segmentNumber];
	}
	public int getEndOffset(int lineNumber, int segmentNumber) {
		return lineSegments.get(lineNumber)[segmentNumber+1];
	}
	public Font getFontOfSegment(int lineNumber, int segmentNumber) {
		return lineFonts.get(lineNumber).get(segmentNumber);
	}
	/**
	 * Sets the spaces between letters and lines (tracking and leading, space after each line) to x cm,
	 * measured in text point size. Removes any prior tracking and leading (space after each line) informations.<br>
	 * Tracking is the space between all letters in a text string.<br>
	 * <br/>
	 * Need LCInputTextAttributes.getTrackingForLine() to get proper spacing.
	 * @param linesNumber
	 * @param letterSpaceValue
	 * @param lineSpaceValue
	 */
	public static void setInitialTracking(int linesNumber, String letterSpaceValue, String lineSpaceValue){
		// Tracking and leading live in static lists shared by all instances. This must run before
		// the per-line setters and getters, and line indices must stay below linesNumber.
		trackingValues = new ArrayList<String>(linesNumber);
		lineSpace = new ArrayList<String>(linesNumber);
		for(int i=0; i<linesNumber; i++){
			trackingValues.add(letterSpaceValue);
			lineSpace.add(lineSpaceValue);
		}
	}
	/**
	 * Sets the spaces between letters (tracking) to x cm, measured in text point size, on a line.<br>
	 * Tracking is the space between all letters in a text string.<br>
	 * <br/>
	 * Need LCInputTextAttributes.getTrackingForLine() to get proper spacing.
	 * @param numberOfLine
	 * @param letterSpaceValue
	 */
	public static void setTrackingForLine(int numberOfLine, String letterSpaceValue){
		// A blank value is stored as "0" so the getters can parse it; other non-numeric text fails
		// only when read.
		if(letterSpaceValue.trim().length()==0) letterSpaceValue="0";
		trackingValues.set(numberOfLine, letterSpaceValue);
	}
	/**
	 * <p>Sets line's spaces (leading) (vertical space after line) in cm.<br>
	 * <br/>
	 * Need LCInputTextAttributes.getSpaceAfterLine() to get proper spacing.</p>
	 * @param numberOfLine
	 * @param lineSpaceValue
	 */
	public static void setSpaceAfterLine(int numberOfLine, String lineSpaceValue){
		if(lineSpaceValue.trim().length()==0) lineSpaceValue="0";
		lineSpace.set(numberOfLine, lineSpaceValue);
	}
	/**
	 * <p>Gets tracking, converted from cm.</p>
	 * @param numberOfLine
	 * @return double
	 */
	public static double getTrackingForLine(int numberOfLine){
		// Factor 7.2/2.54, about 2.835: a stored "2.54" gives 7.2, "1" gives about 2.83.
		return (Double.parseDouble(trackingValues.get(numberOfLine)) * 7.2f/2.54f);
	}
	/**
	 * <p>Get the space to add after line, converted from cm.</p>
	 * @param numberOfLine
	 * @return float
	 */
	public static float getSpaceAfterLine(int numberOfLine){
		return (Float.parseFloat(lineSpace.get(numberOfLine))*7.2f/2.54f);
	}
	/**
	 * Gets tracking in graphical units (cm).
	 * @param numberOfLine
	 * @return String
	 */
	public static String getGraphicalTrackingForLine(int numberOfLine){
		return trackingValues.get(numberOfLine);
	}
	/**
	 * Gets line's spaces (vertical space after line) in cm.
	 * @param numberOfLine
	 * @return String
	 */
	public static String getGraphicalSpaceAfterLine(int numberOfLine){
		return lineSpace.get(numberOfLine);
	}
}
