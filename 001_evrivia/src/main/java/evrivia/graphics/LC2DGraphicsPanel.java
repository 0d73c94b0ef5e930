package evrivia.graphics;

import com.lowagie.text.pdf.BaseFont;

import evrivia.utility.LCInputTextAttributes;
import evrivia.utility.LCStartSetup;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Renders a StyledDocument as outlined glyphs on a grid of pages. Lines are split into rows by
 * imageable height, and each row is split into as many page-wide slices as its widest line needs.
 * currentPage is 1-based and counted row by row, left to right.
 */
public class LC2DGraphicsPanel extends JPanel

{

	private PageFormat pageFormat;

	private Graphics2D graphics2;

	private FontRenderContext frc;

	private StyledDocument stld;

	private final int fontSize=30;

	private String catalogFontName;

	/**
	 * List of rows; each row is a list of lines, and each line is a list of GlyphVectors, one per
	 * font segment.
	 */
	private List pages;

	// contains list of double values, it is useful to find out the width of the
	// glyphs of a line.
	private List glyphMetricsList;

	private int currentHorizontalPageIndex = 0; 

	private int currentVerticalPageIndex = 0;

	private double scale;

	// it counts the pages as longs as they have the same width
	// it is essential to display how many pages for horizontal
	private int[] pagesForHorizontal;

	// contains line sequence number at the beginning of each page
	private int[] linesForPage;

	private int numberPages = 0;

	private int currentPage = 1;

	private double width;

	private double height;
	
	/**
	 * One entry per document line: [0] is the maximum ascent and [1] the maximum descent, both
	 * zero for a blank line.
	 */
	int[][] maxFontSizeArray;

	public LC2DGraphicsPanel(
		StyledDocument stld,
		PageFormat pf,
		double scale,
		String catalogFontName,
		Graphics g)

	{

		this.pageFormat = pf;

		this.stld = stld;

		this.catalogFontName = catalogFontName;

		this.graphics2 = (Graphics2D)g;

		// This render context is used for every GlyphVector, including those rebuilt by the
		// recalculate methods.
		frc = graphics2.getFontRenderContext();

		width = this.pageFormat.getImageableWidth();

		height = this.pageFormat.getImageableHeight();

		this.scale = scale;

		this.setBackground(LCStartSetup.backgroundColor);
		
		LCInputTextAttributes myTextAttr =
			defineFonts(stld);

		// Order matters: createPages fills linesForPage and glyphMetricsList, and
		// countPagesForHorizontal reads both.
		createPages(myTextAttr);


		countPagesForHorizontal();

	}

	public void paintComponent(Graphics g)
	{

		super.paintComponent(g);

		graphics2 = (Graphics2D) g;

		graphics2.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

		drawShapes(
			graphics2,
			scale,
			currentHorizontalPageIndex,
			currentVerticalPageIndex);

	}

	public void drawShapes(
		Graphics2D g2,
		double scale,
		int horizontal,
		int vertical)

	{

		// horizontal picks the row of lines; vertical picks the page-wide slice within that row.
		List page = (List) pages.get(horizontal);
		
		int lineNumber= linesForPage[horizontal];

		FontRenderContext frc = g2.getFontRenderContext();

		// Scaling before the clip keeps the clip and the white fill at one imageable page in page
		// units, at any scale.
		g2.transform(AffineTransform.getScaleInstance(scale,scale));

		g2.setColor(Color.WHITE);

		Rectangle2D r=
			new Rectangle2D.Double(0, 0, width, height);

		g2.clip(r);

		g2.fill(r);

		g2.setColor(Color.BLACK);

		// y is the baseline: each line adds its ascent before drawing, then its descent and
		// space-after. Slice vertical shows x from width*vertical, e.g. width 500 and vertical 2
		// show 1000 to 1500.
		float y = 0f;
		
		// moves the origin of the Graphics2D system to the NE corner of the
		// current page
		g2.translate(
			-width * vertical,
			0.0);

		for (int i = 0; i < page.size(); ++i)

		{

			float x = 0f;

			y += maxFontSizeArray[lineNumber][0];
			
			double letterSpace =
				LCInputTextAttributes.getTrackingForLine(lineNumber);

			for (int j = 0; j < ((List) page.get(i)).size(); j++)
			{
				GlyphVector gl =
					(GlyphVector) ((List) page.get(i)).get(j);
	
				// draws each glyph 
				g2.draw(gl.getOutline(x, y));
	
				// A segment's stored advance already includes the tracking and kerning inside it;
				// letterSpace adds the gap before the next segment.
				x +=
					((Double) ((List) glyphMetricsList.get(lineNumber)).get(
						j)).doubleValue()
						+ letterSpace;
	
			}

			y += this.maxFontSizeArray[lineNumber][1]+LCInputTextAttributes.getSpaceAfterLine(lineNumber);
			
			// lineNumber counts document lines across all rows, starting at
			// linesForPage[horizontal].
			lineNumber++;
			
		}

	}

	/**
	 * creates the pages for the 2d graphics (as Java pages), it takes into
	 * account the height of each line of text: a new page is started when
	 * a line doesn't fit in the page.
	 * 
	 * <p>createPages defines a list of pages,
	 * each page is defined by
	 * <br> a list of GlyphVector lines ;
	 * <br> a GlyphVector obj is defined by all the contiguos characters with the same font
	 *  
	 * 
	 * @param myTextAttr contains the document to be shown as an array list of strings.
	 */
	public void createPages(LCInputTextAttributes myTextAttr)

	{

		// defines a list of pages ;
		this.pages = new ArrayList();

		float y = 0f;

		// defines a page
		List page = new ArrayList();

		// defines the list of GlyphVectors for each line of the page

		List glyphLinesList =
			new ArrayList(myTextAttr.getLineCount());


		glyphMetricsList =
				new ArrayList(myTextAttr.getLineCount());

		// Precondition: the document has at least one line. Line 0 goes on the first page without
		// a height check.
		this.maxFontSizeArray=this.prepareGlyphLines(myTextAttr, glyphLinesList,glyphMetricsList);
			// considers the distance after each line			
		page.add(glyphLinesList.get(0));
		y=y+this.maxFontSizeArray[0][0]+this.maxFontSizeArray[0][1]+LCInputTextAttributes.getSpaceAfterLine(0);

		// divides the lines in pages, according 
		// to the height of each line of the page
        for(int i=1;i<myTextAttr.getLineCount();i++) 

		{
 			// Only ascent and descent are tested; earlier space-after is already in y. A line
 			// taller than the page ends up alone on its own page, so no page is left empty.
 			if (y
				+ this.maxFontSizeArray[i][0]
				+ this.maxFontSizeArray[i][1]
				> this.height)
			{

				y = 0f;

				pages.add(page);

				page = new ArrayList();

			}

 			// considers the distance after each line
			y =	y +	this.maxFontSizeArray[i][0]+this.maxFontSizeArray[i][1]+LCInputTextAttributes.getSpaceAfterLine(i);

			
			page.add(glyphLinesList.get(i));
			

		}
		
	 if (page.size()>0)	
		this.pages.add(page);

	 // it initialize the array for keeping trace of the index of first line for each vertical page
	 // to be used also for the drawing 

	 this.linesForPage = new int[this.pages.size()];	
	 
	 // With at least one row, index 0 always exists.
	 this.linesForPage[0]=0;
	 
	 // Example: rows of 3, 4 and 2 lines give [0, 3, 7].
	 for(int i=1;i<this.linesForPage.length;i++)
			this.linesForPage[i]=((List)this.pages.get(i-1)).size()+this.linesForPage[i-1];
 

	}

	/**
	 * creates the GlyphVectors for each line and their advances
	 * 
	 * @param myTextAttr is the instantiation of LCInputTextAttributes
	 *        that contains the document to be shown as an array list of
	 *        strings.
	 * @return an array containing the maximum ascent and the maximum
	 *         descent for each line; both are zero for a blank line
	 * @see LC2DGraphicsPanel#createPages
	 */

	private int[][] prepareGlyphLines(
		LCInputTextAttributes myTextAttr,
		List glyphLinesList,
		List glyphMetricsList)

	{

		// One row per document line; columns 0 and 1 hold ascent and descent.
		int sizeArray[][] = new int[myTextAttr.getLineCount()][3];

		for (int i = 0; i < myTextAttr.getLineCount(); i++)

		{

			int maxAscenderForLine = 0;
			int maxDescenderForLine = 0;
			double maxGlyphHeight = 0;

			List attributedGlyphLine =
				new ArrayList(myTextAttr.getStylesOfLineCount(i));
			
			List glyphMetrics =
				new ArrayList(myTextAttr.getStylesOfLineCount(i));			
		
			String fontName;

			String segmentText;

			double fontSize;
			
			double x;
		

			for (int j = 0;	j < myTextAttr.getStylesOfLineCount(i);	j++)

			{
				
				x=0;

				Font f = myTextAttr.getFontOfSegment(i, j);

				FontMetrics fm = this.graphics2.getFontMetrics(f);

				segmentText = myTextAttr.getLineTextSegment(i, j);

				GlyphVector gl =
					f.createGlyphVector(this.frc, segmentText);

				
				if (maxAscenderForLine < fm.getAscent())
					maxAscenderForLine = fm.getAscent();

				if (maxDescenderForLine < fm.getDescent())
					maxDescenderForLine = fm.getDescent();

				// Visual bounds have zero height when nothing is drawn, which marks the line as
				// blank below.
				if (maxGlyphHeight < gl.getVisualBounds().getHeight())

					maxGlyphHeight = gl.getVisualBounds().getHeight();

				// Kerning pairs come from the TrueType file named after the font family; the Java
				// Font supplies outlines and advances.
				fontName = LCStartSetup.fontPath+"//"+f.getFamily()+".ttf";

				fontSize=f.getSize2D();
				
				double glyphAdvance=0.0;
				
				
				int num = gl.getNumGlyphs();

				// Starts from glyph 0's advance, so every segment needs at least one glyph.
				glyphAdvance=gl.getGlyphMetrics(0).getAdvanceX();
	    		try
				{
					
					BaseFont bf = BaseFont.createFont(fontName,"Cp1252", false);
			

					// Glyph 0 stays in place; glyph k is shifted by x, the tracking and kerning
					// accumulated over the k pairs before it.
					for (int k = 1;k < num; k++)

					{
	
						glyphAdvance +=gl.getGlyphMetrics(k).getAdvanceX();
					
						x +=LCInputTextAttributes.getTrackingForLine(i);
					
						if (LCInputTextAttributes.kern)
							x += bf.getKerning(segmentText.charAt(k-1),segmentText.charAt(k))*0.001f * fontSize;
	
						gl.setGlyphTransform(k, AffineTransform.getTranslateInstance(x, 0.0));
	
					}
	
					// Segment width is the sum of natural advances plus the final accumulated
					// shift.
					glyphAdvance +=x;

				}
				catch (Exception e)

				{

					// Without the font file, no kerning is applied; only tracking shifts the
					// glyphs.
					for (int k = 1;	k < num; k++)

					{

						glyphAdvance += gl.getGlyphMetrics(k).getAdvanceX();
					
						x +=LCInputTextAttributes.getTrackingForLine(i);
					
						gl.setGlyphTransform(k, AffineTransform.getTranslateInstance(x, 0.0));
						
					}

					glyphAdvance +=x;

					System.out.println("LC2DGraphicsPanel.prepareGlyphLines: kerning is not possible, error message " + e.getMessage());

					System.err.println("LC2DGraphicsPanel.prepareGlyphLines: kerning is not possible, error message " + e.getMessage());
										
				}
				
				// One advance per segment, in the same order as attributedGlyphLine, so both lists
				// are indexed by segment.
				glyphMetrics.add(new Double(glyphAdvance));
				
				attributedGlyphLine.add(gl);
					
			}

			glyphLinesList.add(attributedGlyphLine);

			glyphMetricsList.add(glyphMetrics);
			// if a line is blank, its actual height should be zero
			if (maxGlyphHeight==0)
			{
			// A blank line then takes only its space-after, not its font's height.
			maxAscenderForLine=0;	
			maxDescenderForLine=0;	
			}	
			
			sizeArray[i][0] = maxAscenderForLine;

			sizeArray[i][1] = maxDescenderForLine;
			
		}

		return sizeArray;

	}

	/**
	 * count the pages as longs as they have the same width
	 * It is essential to display how many pages for horizontal
	 * It is called each time the pages are recalculated
	 * @see evrivia.graphics.LC2DGraphicsPanel#createPages 
	 */
	public void countPagesForHorizontal()
		
	{

		// indicates how many pages for each row of pages (horizontal portion of the page)
		this.pagesForHorizontal = new int[pages.size()];
		
		// counts the total number of pages;
		this.numberPages=0;
		
		double maxWidth, width, letterSpace,glyphAdvance;

	 for (int i = 0; i < this.pages.size(); i++)

		{
			// A line's width is the sum of its segment advances plus tracking between segments.
			maxWidth=0;
		
 			// index which indicates the first line of each horizontal portion of the page (vertical portion of the page)  
			int lineNumber=linesForPage[i];

			
			for (int j = 0; j < ((List) this.pages.get(i)).size(); j++)

			{
			
				
				letterSpace=LCInputTextAttributes.getTrackingForLine(lineNumber);

				width=0;
				
				for (int k = 0; k < ((List) glyphMetricsList.get(lineNumber)).size(); k++)
					{
					glyphAdvance=((Double) ((List) glyphMetricsList.get(lineNumber)).get(k)).doubleValue();
					width +=glyphAdvance+ letterSpace;
					}
				// Removes the gap added after the last segment.
				width-=letterSpace;
				if(maxWidth<width) maxWidth=width;
				
				lineNumber++;
			
			}

			// Ceiling of maxWidth over page width: 1200 over 500 gives 3 slices, exactly 1000
			// gives 2. A row of zero-width lines gets 0.
			if ((maxWidth/this.width - Math.floor(maxWidth/this.width)) == 0.0) 	
				pagesForHorizontal[i] = (int)(Math.floor(maxWidth/this.width));
			else 
				pagesForHorizontal[i] = (int)(Math.floor(maxWidth/this.width)) + 1;

			// adds the pages of this row to the total

			numberPages+=pagesForHorizontal[i];
			
		}

	 // Keeps the total at least 1, so a document with no width still reports one page.
	 this.numberPages=Math.max(1,this.numberPages);
	 
	}

	/**
	 * gets the count of pages
	 * @return the current page count 
	 *
	 */
	public int getTotalNumberOfPages()

	{

		return this.numberPages;

	}
	/**
	 * scale the  2D graphics
	 * @param _scale text scale to fit inside of the layout area
	 *
	 */
	public void setScale(double _scale)

	{

		this.scale=_scale;
		
	}

	/**
	 * gets the count of the pages for current horizontal index
	 * @return the count of pages 
	 */
	public int getNumberOfPagesForCurrentHorizontal(int i)

	{

		// i is a row index, not a page number.
		return pagesForHorizontal[i];

	}

	
	/**
	 * get the current page number and allows to move a page to the right 
	 * @return the current page number 
	 *
	 */

	public int nextPagetotheRight()

	{

		// The rightmost slice of a row is pagesForHorizontal[row]-1; at that edge currentPage is
		// returned unchanged.
		if (this.currentVerticalPageIndex < pagesForHorizontal[this.currentHorizontalPageIndex]-1)

		{

			this.currentVerticalPageIndex++;

			this.currentPage++;

		}

		return this.currentPage;

	}

	/** 
	 * indicates if there is already a page to the right or not
	 * @return the boolean value if there is already a page to the right or not  
	 *
	 */

	public boolean ifNextPagetotheRight()

	{

		if (this.currentVerticalPageIndex < pagesForHorizontal[this.currentHorizontalPageIndex]-1)

		{

			return true;

		}

		return false;

	}

	/**
	 * get the current page number and allows to move a page to the left
	 * @return the current page number 
	 *
	 */
	public int previousPagetotheLeft()

	{

		if (this.currentVerticalPageIndex > 0)

		{
			this.currentVerticalPageIndex--;
			 
			this.currentPage--;

		}

		return this.currentPage;

	}

	/** 
	 * shows if there is already a page to the left or not
	 * @return the boolean value if there is already a page to the left or not  
	 *
	 */
	public boolean ifPreviousPagetotheLeft()

	{

		if (this.currentVerticalPageIndex > 0)

		{

			return true;

		}

		return false;

	}

	/**
	 * get the current page number and allows to move a page downwards
	 * @return the current page number 
	 *
	 */
	public int nextPageDown()

	{

		if (this.currentHorizontalPageIndex < pages.size() - 1)

		{

			// Moves to the first slice of the next row. With rows of 3 and 2 slices, at row 0
			// slice 1 (page 2): 2+3-1 gives page 4.
			this.currentPage =

				this.currentPage

					+ pagesForHorizontal[currentHorizontalPageIndex]

					- this.currentVerticalPageIndex;

			this.currentHorizontalPageIndex++;

			this.currentVerticalPageIndex = 0;

		}

		return this.currentPage;

	}

	/** 
	 * indicates if there is already a page down or not
	 * @return the boolean value if there is already a page down or not  
	 *
	 */
	public boolean ifNextPageDown()

	{

		if (this.currentHorizontalPageIndex < pages.size() - 1)

		{
			return true;

		}

		return false;

	}

	/**
	 * get the current page number and allows to move a page up
	 * @return the current page number 
	 *
	 */
	public int previousPageUP()

	{

		if (this.currentHorizontalPageIndex > 0)

		{

			this.currentHorizontalPageIndex--;

			// Runs after the decrement, so it subtracts the previous row's count. With rows of 3
			// and 2, at row 1 slice 1 (page 5): 5-3-1 gives page 1.
			this.currentPage =
				this.currentPage
					- pagesForHorizontal[currentHorizontalPageIndex]
					- this.currentVerticalPageIndex;

			this.currentVerticalPageIndex = 0;

		}

		return this.currentPage;

	}

	/** 
	 * indicates if there is already a page up or not
	 * @return the boolean value if there is already a page up or not  
	 *
	 */
	public boolean ifPreviousPageUP()

	{

		if (this.currentHorizontalPageIndex > 0)

		{

			return true;

		}

		return false;

	}

	/**
	 * read the document tree and define the collection of font
	 * each object of the collection have the font name (system name), the glyphs of which have the same font;
	 * the font size is taken from the catalog of the selected font.
	 * 
	 * @param doc is the StyledDocument containing all the information about the document to be shown
	 * 
	 * @return a new LCInputTextAttributes
	 */

	public LCInputTextAttributes defineFonts(StyledDocument doc)

	{

		LCInputTextAttributes textAttr = null;

		Element el = null;
		
		// Each paragraph element under the root becomes one line.
		Element root = doc.getParagraphElement(0).getParentElement();
		
		String font;
		
		AttributeSet attrs;

		// each element of the root is one line.
		
		// it defines a textAttributes object which is constitued by
			// a couple of list, one for the segment boundaries and the other for the font's segment

		// list of the text of each line
		List lines = new ArrayList(root.getElementCount());

		// for each row there is an array of segment boundaries
		List lineSegmentsBounderies =
			new ArrayList(root.getElementCount());

		// matrix of fonts
		List lineFonts =
			new ArrayList(root.getElementCount());

		try

		{
			
			for (int i = 0; i < root.getElementCount(); i++)

			{
				Element paragraph = root.getElement(i);
	
				int start = paragraph.getStartOffset();
	
				int finish = paragraph.getEndOffset();
	
				lines.add(doc.getText(start, finish - start));

				// Holds each element's start offset plus one final end offset, so segment j spans
				// lineSegment[j] to lineSegment[j+1].
				int lineSegment[] = new int[paragraph.getElementCount()+1];
	
				List lineFont = new ArrayList(paragraph.getElementCount());
				
				for (int j = 0; j < paragraph.getElementCount(); j++){
				
	
			        el = paragraph.getElement(j);

					attrs = el.getAttributes();
			        font = StyleConstants.getFontFamily(attrs);

			        // looks up the system size of the font in the font catalog
			        List systemSizeList = 
			        		(ArrayList)(((ArrayList)
			        		LCStartSetup.getFonts().get(this.catalogFontName)).get(2));
	
			        // The catalog entry holds family names at index 1 and matching size strings at
			        // index 2. The family must be listed there, or indexOf returns -1 and the get
			        // below throws.
			        int systemSizeIndex=
			        		((ArrayList)(((ArrayList)
					        		LCStartSetup.getFonts().get(this.catalogFontName)).get(1))).indexOf(font);
					        		        				
					String systemSize=(String) systemSizeList.get(systemSizeIndex);
			        
			        // The size comes from the catalog; only the family is read from the document.
			        Font fontFor2DGraphics=new Font(font,Font.PLAIN, Integer.parseInt(systemSize));
			        
					start = el.getStartOffset();
	
					finish = el.getEndOffset();
	
					// for each segment the first value is its start offset 	
					
					lineSegment[j] = start;
					
					lineFont.add(fontFor2DGraphics);
	
				}
	
				// el is the paragraph's last element here.
				lineSegment[paragraph.getElementCount()] 
				            = el.getEndOffset();
	
				lineSegmentsBounderies.add(lineSegment);
	
				lineFonts.add(lineFont);
	
			}
			textAttr =
				new LCInputTextAttributes(
					lines,
					lineSegmentsBounderies,
					lineFonts);

		}
		catch (BadLocationException e)

		{
			System.out.println(
				"InputPanelLimitedPossibilities.defineFonts: error message: "
					+ e.getMessage());
			System.err.println(
					"InputPanelLimitedPossibilities.defineFonts: error message: "
							+ e.getMessage());
			

		}
						
		
		// Null if the document threw BadLocationException.
		return textAttr;
	}

	/** 
	 * gets the current PageFormat
	 * @return the current PageFormat
	 *
	 */
	public PageFormat getPageFormat()
	
	{
	
		return pageFormat;

	}

	/**
	 * Recalculates the pages according to new format
	 * <p>
	 * It is used when a new format for the page is set.
	 * 
	 * @param pageFormat
	 * 
	 * @see evrivia.graphics.LC2DGraphicsPanel#createPages(evrivia.utility.LCInputTextAttributes)
	 *  
	 */
	public void recalculateForNewPageFormat(PageFormat pageFormat)

	{

		this.pageFormat = pageFormat;

		// The rows may be fewer now, so the view goes back to the first page.
		this.currentHorizontalPageIndex = 0;

		this.currentVerticalPageIndex = 0;

		this.currentPage = 1;

		this.width = pageFormat.getImageableWidth();
	
		this.height = pageFormat.getImageableHeight();
		
		LCInputTextAttributes myTextAttr =
			defineFonts(stld);

		createPages(myTextAttr);


		countPagesForHorizontal();

	}

	/**
	 * Recalculates the pages according to new kerning value
	 * <p>
	 * It is used when it is set a new value for the kerning
	 * 
	 * 
	 * @see evrivia.utility.LCInputTextAttributes
	 */
	public void recalculateForNewKerningValue()

	{

		LCInputTextAttributes myTextAttr =
			defineFonts(stld);
	
		createPages(myTextAttr);
					
		countPagesForHorizontal();
	
	}

	
	/**
	 * Locates the glyph under the cursor when the mouse is pressed. <br> It is an inner class based on the MouseAdapter class for the interactive selection.
	 *  
	 */

	public class LC2DGraphicsInteractor extends MouseAdapter

	{

		/**
		 * areaList holds bounding rectangles parallel to glyphVectorList.
		 * initialiseGraphicalContainers must run before any add or press.
		 */
		private List areaList;
		
		private List glyphVectorList;

		private Point p;
		
		LC2DGraphicsInteractor()

		{


		}

		public void initialiseGraphicalContainers()
		
		{
			this.areaList = new ArrayList();
			this.glyphVectorList = new ArrayList();
		}
		
		public void addToGraphicalContainers(Shape s, GlyphVector gv)
		
		{
			// Only the bounding box is kept, so hit tests are rectangular.
			this.areaList.add(
				new Area(s).getBounds2D());
			this.glyphVectorList.add(gv);
		}

		public void mousePressed(MouseEvent e)

		{ int i,width,x,y,height;

           LC2DGraphicsPanel.this.repaint();

           p=new Point(e.getX(), e.getY());

           // When boxes overlap, the first rectangle containing the press wins.
           i=0;
		
		// seeks the line's index where the mouse event has occured	
		while (i < this.areaList.size()
			&& !((Rectangle2D) this.areaList.get(i)).contains(p)
		
		)
			i++;

		// the mouse event is outside of every line
		if (i == this.areaList.size())
			return;

		// descent in the level of glyph recognition
		GlyphVector currentGV=(GlyphVector)this.glyphVectorList.get(i);
		
		Rectangle2D lineBox=(Rectangle2D) this.areaList.get(i);

		// seeks the glyph's index where the mouse event has occured	
		i=0;
		 
		x = (int) lineBox.getMinX() ;
		y = (int) lineBox.getMinY() ;
		width= (int) currentGV.getGlyphPosition(i+1).getX();
		height = (int) lineBox.getHeight() ;
		Rectangle glyphRect=
        		             new Rectangle(x,y,width,height);

		// Glyph positions are offsets from the start of the line; the last glyph ends the search.
		while (!glyphRect.contains(p) && i < currentGV.getNumGlyphs()-1)

		{i++;
		x = (int) (lineBox.getMinX() + currentGV.getGlyphPosition(i).getX()) ;
		y = (int) (lineBox.getMinY() + currentGV.getGlyphPosition(i).getY()) ;
		width= (int) (currentGV.getGlyphPosition(i+1).getX() - currentGV.getGlyphPosition(i).getX());
		glyphRect=
	        	new Rectangle(x,y,width,height);
		}
		
	}
}


	

}
