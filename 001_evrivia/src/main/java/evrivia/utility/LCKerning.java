/*
 * Lays the string's glyphs on one line from x 0, moving each by the previous advance plus a fixed
 * spacing and the font's pair kerning for the two characters.
 */
package evrivia.utility;

import com.lowagie.text.pdf.BaseFont;

import java.awt.Font;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.Point2D;

public class LCKerning {
	private String str;
	private GlyphVector glyphs;
	private Font f;
	double charSpacing;
	public LCKerning(String str, GlyphVector glyphs, Font f, double charSpacing){
		this.str = str;
		this.glyphs = glyphs;
		this.f = f;
		this.charSpacing = charSpacing;
	}
	private void init(){
		try{
			BaseFont bf = BaseFont.createFont(f.getFamily(), "Cp1252", false);
			double fontSize = f.getSize2D();
			double x = 0;
			int num = glyphs.getNumGlyphs();
			for(int i=0; i<num; i++){
				Point2D pos = glyphs.getGlyphPosition(i);
				GlyphMetrics gm = glyphs.getGlyphMetrics(i);
				pos.setLocation(x, pos.getY());
				glyphs.setGlyphPosition(i, pos);
				x += gm.getAdvance();
				// Taking into account the paddings
				if(i<num-1) x += charSpacing + (bf.getKerning(str.charAt(i), str.charAt(i+1)))*0.001F*fontSize;
			}
		} catch(Exception e){}
	}
}
