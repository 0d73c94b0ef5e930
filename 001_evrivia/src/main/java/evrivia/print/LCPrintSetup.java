package evrivia.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;

/**
 * All state is static and shared. setPageFormat must run first, because validatePage uses pj and
 * setPrintAttributes reads pf.
 */
public abstract class LCPrintSetup {
    /** Page format */
    private static PageFormat pf;
    /** Printer Job, used for printing */
    private static PrinterJob pj;
    /** PrintAttributes used for printing */
    private static PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
    /** Units of measure */
    private final static int units = MediaPrintableArea.INCH;
    /** Units of measure for paper in Java */
    private final static float subUnits = 72; //(points per inch)
    
    /** Get printer job */
    public static PrinterJob getPrinterJob(){
        return pj;
    }
    
    /** Set printer job */
    public static void setPrinterJob(PrinterJob printerJob){
        pj =printerJob;
    }
    
    /** Sets printer standard format as a starting point and set minimum margins. */
    public static void setPageFormat(){
        /** Get printer job and page format. */
        pj = PrinterJob.getPrinterJob();
        pf = new PageFormat();
        Paper paper = new Paper();
        
        /** Get default values (for margins and sizes). */
        Paper defaultPaper = pj.defaultPage().getPaper();
        
        /** Size and margins are plain (not rotated). */
        int width = (int)Math.min(defaultPaper.getWidth(),defaultPaper.getHeight());
        // Min and max keep the paper stored upright; landscape is set on the PageFormat instead.
        // The imageable area starts as the whole page, and validatePage shrinks it to what the
        // printer allows.
        int height = (int)Math.max(defaultPaper.getWidth(),defaultPaper.getHeight());
        
        /** Set size and margins. */
        paper.setSize(width, height);
        paper.setImageableArea(0, 0, width, height);
        
        /** Set page format and orientation. */
        pf.setPaper(paper);
        pf.setOrientation(PageFormat.LANDSCAPE);
        
        /** Validate page format (for user later manipulation of parameters). */
        validatePage(pf);
    }
    
    /**
     * pf becomes the printer-validated copy of pageFormat. In landscape, the PageFormat reports
     * its imageable values rotated, so width/height are swapped back to paper orientation, the
     * area's x is the PageFormat's y, and its y, the sheet's top margin, is the page width less
     * x and width.
     * Adding to aset replaces any earlier attribute of the same category.
     */
    public static void validatePage(PageFormat pageFormat){
        MediaPrintableArea printableArea = null;
        pf = pageFormat;
        
        /**Check if pageformat parameters are consistent. */
        pf = pj.validatePage(pf);
        
        /** Size and margins might be inverted (rotated) depending by the 
          * orientation */
        double width = pf.getImageableWidth();
        double height = pf.getImageableHeight();
        // Negative origins are clamped to zero.
        double x = Math.max(pf.getImageableX(), 0);
        double y = Math.max(pf.getImageableY(), 0);
        
        /** Get printer area from new paper values and convert measures
          * from java units to java printer units. */
       if (pf.getOrientation() == PageFormat.LANDSCAPE){
            // PageFormat values are points, 72 per inch, and dividing by subUnits gives inches.
            // For example, 612/72 = 8.5. units (25400) tells MediaPrintableArea that the values
            // are inches.
            printableArea = new MediaPrintableArea(
                (float)y/subUnits,
                (float)(pf.getWidth() - x - width)/subUnits,
                (float)height/subUnits,
                (float)width/subUnits,
                units);
            aset.add(OrientationRequested.LANDSCAPE); 
        }
        else if (pf.getOrientation() == PageFormat.PORTRAIT){
            printableArea = new MediaPrintableArea(
                (float)x/subUnits,
                (float)y/subUnits,
                (float)width/subUnits,
                (float)height/subUnits,
                units);
            aset.add(OrientationRequested.PORTRAIT);
        }

        /** Add printer area to print attributes. */
        aset.add(printableArea);
    }
    
    /**
     * Resets the imageable area to the whole page, then validatePage trims it to the printer's
     * minimum margins. getWidth/getHeight follow orientation, so min and max restore the upright
     * size.
     */
    public static void setMinimumMargins(PageFormat pageFormat){
        pf = pageFormat;
        Paper paper = pf.getPaper();
        
        /** Size and margins are plain (not rotated). */
        double width = Math.min(pf.getWidth(),pf.getHeight());
        double height = Math.max(pf.getWidth(),pf.getHeight());
        
        /** Set size and margins. */
        paper.setImageableArea(0, 0, width, height);
        pf.setPaper(paper);
        validatePage(pf);
    }
    
    /**Get page format.*/
    public static PageFormat getPageFormat(){
        return pf;
    }
    
    /**Get printing attributes.*/
    public static PrintRequestAttributeSet getPrintAttributes(){
        return aset;
    }
    
    /**Set printing attributes.*/
    public static void setPrintAttributes(PrintRequestAttributeSet pras){
        // pf must already be set. The shared job is kept, so the page is validated against the
        // printer chosen in its dialog. With an orientation other than landscape or portrait, x
        // and y stay 0 and the orientation is left unchanged.
        aset=pras;
        OrientationRequested orient = (OrientationRequested)aset.get(OrientationRequested.class);
        MediaPrintableArea printableArea = (MediaPrintableArea)aset.get(MediaPrintableArea.class);
        Paper paper = pf.getPaper();
            
        /** Get new orientation and margins. */
        /** Size and margins are plain (not rotated). */
        double width = Math.min(printableArea.getWidth(units), printableArea.getHeight(units));
        double height = Math.max(printableArea.getWidth(units), printableArea.getHeight(units));
        float x = 0;
        float y = 0;
        
        /** The area is upright in either orientation, as the paper is; orientation goes to pf */
        if(orient==OrientationRequested.LANDSCAPE){
            x = printableArea.getX(units);
            y = printableArea.getY(units);
            pf.setOrientation(PageFormat.LANDSCAPE);
        }
        else if(orient==OrientationRequested.PORTRAIT){
            x = printableArea.getX(units);
            y = printableArea.getY(units);
            pf.setOrientation(PageFormat.PORTRAIT);
        }
        // Inches back to points. For example, a 0.25 in margin gives 0.25 × 72 = 18.
        paper.setImageableArea(x*subUnits, y*subUnits, width*subUnits, height*subUnits);
        
        /** Set new paper to new page format. */
        pf.setPaper(paper);
        
        /** Validate page, to keep validated values. */
        validatePage(pf);
    }
}
