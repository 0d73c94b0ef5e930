package evrivia.print;

import evrivia.graphics.LC2DGraphicsPanel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.RepaintManager;

public class LCPrintUtilities implements Printable {
    
    //the component that is going to be printed
    private LC2DGraphicsPanel componentToBePrinted;
    
    //Constructor
    public LCPrintUtilities(LC2DGraphicsPanel componentToBePrinted) {
        this.componentToBePrinted = componentToBePrinted;      
    } 

    public static void printComponent(LC2DGraphicsPanel c) {
        (new LCPrintUtilities(c)).print();
    }
    
    /**
     * Nothing prints if the dialog is cancelled. The local job is the shared one, so the printer
     * chosen in the dialog stays for the next print.
     */
    public void print() {
        //gets the printer job 
        PrinterJob printJob = LCPrintSetup.getPrinterJob();
        printJob.setPrintable(this);
        //gets the page format and print attributes
        PageFormat pageFormat = LCPrintSetup.getPageFormat();
        PrintRequestAttributeSet aset = LCPrintSetup.getPrintAttributes();
        
        try {  
            //print dialog, allows to modify printer and print attributes
            if (printJob.printDialog(aset)) { 
                //save modifications in print attributes
                LCPrintSetup.setPrintAttributes(aset);
                
                // The page format is read again after the dialog, so the component lays out its
                // pages for the chosen paper and margins.
                pageFormat = LCPrintSetup.getPageFormat();
                //calculates the page's shapes
                componentToBePrinted.recalculateForNewPageFormat(pageFormat);

                //Set page attributes for the print job.
                LCPrintSetup.setPrintAttributes(aset);
                printJob.print(LCPrintSetup.getPrintAttributes());
            }
        } catch(Exception e) {
            System.out.println("LCPrintUtilities.print: print failed, error message: "
                               +e.getMessage());
            System.err.println("LCPrintUtilities.print: print failed, error message: "
                               +e.getMessage());  
        }          
    }  

    /**
     * Maps the flat page index to a horizontal and vertical page by subtracting each horizontal's
     * page count in turn. With counts 3 and 2, pi 4 gives horizontal 1, vertical 1.
     */
    public int print(Graphics g, PageFormat pf, int pi) 
        throws PrinterException{
        
        //stop when the page index is past the last page
        if (pi >= componentToBePrinted.getTotalNumberOfPages()){
            return Printable.NO_SUCH_PAGE;
        }
        
        int currentHorizontalPageIndex = 0;
        int currentVerticalPageIndex = 0;
        int i = 0;
        int pagesForLinePrinted = 0;
        
        while (pi-(pagesForLinePrinted) >= 0) {
            currentHorizontalPageIndex = i;
            currentVerticalPageIndex = pi-pagesForLinePrinted;
            pagesForLinePrinted += 
              componentToBePrinted.getNumberOfPagesForCurrentHorizontal(i);
            i++;
        }
        
        ((Graphics2D)g).translate(pf.getImageableX(),pf.getImageableY());

        // The origin was moved to the imageable corner, so drawing at 0,0 lands inside the
        // margins. Buffering is off only while drawing; if drawShapes throws, it stays off.
        disableDoubleBuffering(componentToBePrinted);  
        componentToBePrinted.drawShapes((Graphics2D)g,1, 
                        currentHorizontalPageIndex, currentVerticalPageIndex);
                        
        enableDoubleBuffering(componentToBePrinted);
        return Printable.PAGE_EXISTS;
    }
    
    /**
     * The RepaintManager is shared, so this switches buffering for every component, not only c.
     */
    public static void disableDoubleBuffering(Component c) {
    	RepaintManager currentManager = RepaintManager.currentManager(c);
    	currentManager.setDoubleBufferingEnabled(false);
    }
    
    public static void enableDoubleBuffering(Component c) {
    	RepaintManager currentManager = RepaintManager.currentManager(c);
    	currentManager.setDoubleBufferingEnabled(true);
    }
}
