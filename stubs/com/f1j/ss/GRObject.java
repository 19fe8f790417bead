/*
 * Stand-in for com.f1j.ss.GRObject of the spreadsheet library behind output.FormulaOneWrapper
 * (not served by any registry): a drawing object (rectangle, line or picture) that
 * BookModelImpl.addObject / addPicture put on the sheet, handing on to an Apache POI HSSF shape.
 * Codes are those of FormulaOneWrapper's get*Const: pattern 0 none / 1 solid; line style
 * 255 none, 1 solid, 2 round dot, 4 dash; line weight in twips; colours are RGB ints.
 */
package com.f1j.ss;

import com.f1j.util.F1Exception;

import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;

public class GRObject
{
	private HSSFSimpleShape shape;

	GRObject(HSSFSimpleShape shape)
	{
		this.shape = shape;
	}

	public void setLineColor(int rgb)
	{
		shape.setLineStyleColor((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
	}

	public void setPattern(short pattern)
	{
		shape.setNoFill(pattern == 0);
	}

	public void setPatternFG(int rgb)
	{
		shape.setFillColor((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
	}

	public void setLineStyle(short style) throws F1Exception
	{
		switch (style) {
			case 255: shape.setLineStyle(HSSFShape.LINESTYLE_NONE); break;
			case 1: shape.setLineStyle(HSSFShape.LINESTYLE_SOLID); break;
			case 2: shape.setLineStyle(HSSFShape.LINESTYLE_DOTSYS); break;
			case 4: shape.setLineStyle(HSSFShape.LINESTYLE_DASHSYS); break;
			default: throw new F1Exception("Invalid line style: " + style);
		}
	}

	public void setLineWeight(short twips)
	{
		// 1 twip = 1/20 point = 635 EMU
		shape.setLineWidth(twips * 635);
	}

	/** A picture sized automatically takes its image's own size from its top left corner. */
	public void setAutoSize(boolean autoSize)
	{
		if (autoSize && shape instanceof HSSFPicture)
			((HSSFPicture)shape).resize();
	}
}
