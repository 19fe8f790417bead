package com.obvivio.ereport.output;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.LoadAFMFont;
import com.obvivio.ereport.common.PDFFont;
import com.obvivio.ereport.common.afmreader.AFMFont;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

public class OD_PDF implements IOutputFormat
{
    JmediaBox pageSize = null;
    private int lastObjectId = 3;// max objectno used in the pdf.
    private boolean pageopen = false;
    private Vector vusedimages = null;
    private Vector vxref = null;
    private int contentObjectId = -1;
    private int contentlenObjectId = -1;
    private int lengthOfContents = 0;
    private Vector vContentNo = null;
    private int lastImageNo = -1;
    private ImageGIF igif = null;
    private long contentStartOffset = 0;
    // when true, the clip rectangle of an image is shrunk by 2 in width and height.
    boolean imageHasDoubleBorder = false;
    boolean bTiledWallPaper = false;
    double dWallPaperImageHeight = -1;
    double dWallPaperImageWidth = -1;
    String sWallPaperImageID = "";
    String sWallPaperImageObjNum = "";
    String sWallPaperImageBorC = "";

    /**
     * Draw text cell
     */
    void ACJ536(String s, Rectangle r, Color foregroundColor,
            Color backgroundColor, Color borderColor, int borderStyle,
            int underlineStyle, boolean isStrikethrough, boolean isWrapped,
            int alignment, FontExt ef) throws Exception
    {
        if (s != null)
        {
            // Backslashes are doubled first. Otherwise the backslashes added later when escaping
            // parentheses would be doubled again.
            s = StaticFuncs.searchAndReplace(s, "\\", "\\\\");
        }
        int noOfBorders = 2;
        PDFFont pdfFont = null;
        FontMetrics fmS = null;
        byte[] baFontMetrics = null;
        if (ef != null)
        {
            pdfFont = loadPDFFont(ef);
        }
        /* Check the border style and set the corresponding properties */
        if (borderStyle == 3
                || borderStyle == 4)
        {
            ACJ533(borderStyle);
            if (borderStyle == 4)
            {
                noOfBorders = 4;
                ACJ534(2);
            } else
            {
                ACJ534(1);
            }
            ACJ532(0);
        } else if (borderStyle == 1)
        {
            ACJ533(borderStyle);
            ACJ534(1);
            ACJ532(3);
        } else if (borderStyle == 5)
        {
            ACJ533(borderStyle);
            ACJ534(1);
            ACJ532(1);
        } else if (borderStyle == 6)
        {
            ACJ533(borderStyle);
            ACJ534(1);
            ACJ532(2);
        } else if (borderStyle == 2
                || borderStyle == 7)
        {
            ACJ534(1);
            ACJ533(borderStyle);
            ACJ532(0);
            if (r.height > 0 && r.width > 0)
            {
                noOfBorders = 6;
            }

        } else if (borderStyle == 0)
        {
            noOfBorders = 0;
            ACJ534(1);
            ACJ533(borderStyle);
            ACJ532(0);
        }

        if (pageopen)
        {
            if (r.width == 0 || r.height == 0)
            {
                // A cell with zero width or height takes no text. Dropping the font means at most
                // a line is drawn.
                ef = null;		// Font is to be removed from font stack
            }
            if (ef != null)
            {
                ACJ527(); //q
            }

            if (backgroundColor != null)
            {
                ACJ529(backgroundColor); //rg
            }
            if (borderColor != null)
            {
                ACJ531(borderColor); //RG
            }
            if (ef != null)
            {
                ACJ530(ef);
            }
            if (borderStyle == 0
                    && backgroundColor != null && r.width > 0 && r.height > 0)
            {
                // With no border but a background, stroking in the background colour hides the
                // outline of the filled rectangle.
                ACJ531(backgroundColor); //RG   
            }
            if (r.width > 0 && r.height > 0)
            {
                ACJ525(r.x, r.y, r.width, r.height); //re  -- path
            } else if (ef == null && borderStyle == 0)
            {
                // A degenerate, borderless cell with no font draws nothing further.
                return;
            } else
            {
                // A cell with zero width or height is drawn as one line from (x, y - 3) to (x +
                // width, y + height - 3). The font is then cleared, so no text follows.
                ACJ517(r.x, r.y - 3, r.x + r.width, r.y + r.height - 3);
                ef = null;
            }
            if (ef != null)
            {
                ACJ506(); //W n
            }

            if (backgroundColor != null)
            {
                // With a background the path is filled and stroked. Without one it is stroked only
                // when there is a border.
                ACJ513(); //b
            } else
            {
                if (borderStyle != 0)
                {
                    ACJ537(); //S
                } else
                {
                    ACJ522();
                }
            }
            if (borderStyle == 4)
            {
                // Restores width 1 after the width-2 border of style 4, so strike and underline
                // strokes are not drawn at width 2.
                ACJ534(1);
            }
            if (ef == null)
            {
                return;
            }

            if (s == null)
            {
                ACJ526(); //Q
                return;
            }

            //put text in buffer
            if (ef != null)	//If font is valid
            {
                if (foregroundColor != null)
                {
                    ACJ529(foregroundColor); // rg
                    ACJ531(foregroundColor); //RG
                }

                Insets tins = Globals.getControlInsets();
                if (borderStyle == 2)
                {
                    // Style 2 ignores the global control insets.
                    tins = new Insets(4, 4, 4, 4);
                }
                // Insets are scaled to three quarters with integer division. For example, 4
                // becomes 3 and 2 becomes 1.
                Insets ins = new Insets(tins.top * 3 / 4, tins.left * 3 / 4, tins.bottom * 3
                        / 4, tins.right * 3 / 4);
                Vector v = new Vector();
                if (!isWrapped)
                {
                    s = StaticFuncs.searchAndReplace(s, "\\n", "\n");
                    int lastPoint = 0;
                    String str = new String(s);
                    int x = 0;
                    while (true)
                    {
                        // indexOf returns -1 when no newline remains. That is below lastPoint, so
                        // the loop ends.
                        x = str.indexOf('\n', lastPoint); //line feed 
                        if (x < lastPoint)
                        {
                            break;
                        }
                        String temp = new String(str.substring(lastPoint, x));
                        lastPoint = x + 1;
                        v.addElement(temp);
                    }
                    // The text after the last newline is added only when it is non-empty. "a\n"
                    // gives one line, "a\n\nb" gives three, and an empty string gives none, so no
                    // text is drawn.
                    if (lastPoint != str.length())
                    {
                        String temp = new String(str.substring(lastPoint, str.length()));
                        v.addElement(temp);

                    }
                } else
                {
                    v = FontGenerator.ACJ741(s, r.width, ef, isWrapped, false);
                }
                int xpos = r.x + ins.left;
                double dDescent = pdfFont.getDescent();
                double dHeight = pdfFont.getHeight();
                int fontHeight = ef.getSize();
                // Baseline of the first line is the cell top plus font height and top inset, less
                // the descent.
                double ypos = r.y + dHeight + ins.top - dDescent;
                if ((alignment & 0x20) == 0x20) // vertical middle
                {
                    // Example: y 100, height 40, top inset 3, three lines of size 10, descent 2.
                    // The midpoint is 120, and the first baseline is 3 + 120 - 10 + 2 = 115.
                    int midPoint = r.y + (r.height / 2);
                    ypos = (ins.top + midPoint)
                            - ((v.size() - 1) * fontHeight / 2)
                            + dDescent;
                }
                if ((alignment & 8) == 8) // vertical bottom
                {
                    // Raises the first baseline by the rounded-up font height once per extra line,
                    // so the last line sits 2 plus the bottom inset above the cell bottom.
                    ypos = r.y + r.height - 2 - ins.bottom
                            - Math.ceil(dHeight) * (v.size() - 1);

                }
                for (int n = 0; n < v.size(); n++)
                {
                    int ulstlen = pdfFont.stringWidth((String) v.elementAt(n));
                    if ((alignment & 0x40) == 0x40) // center
                    {
                        // Example: width 100, insets 3 and 3, text width 40. That gives x + (47 -
                        // 20) + 3 = x + 30, with integer halves rounded down.
                        xpos = r.x + ((r.width - ins.left - ins.right) / 2 - ulstlen / 2)
                                + ins.left;
                    }
                    if ((alignment & 2) == 2) // right
                    {
                        // This is tested after centring, so right alignment wins when both bits
                        // are set.
                        xpos = r.x + r.width - ulstlen - ins.right - 1;
                    }

                    String arcstr = (String) v.elementAt(n);
                    // Parentheses are escaped per line after the width was measured, so the escape
                    // characters do not count toward the alignment width.
                    arcstr = StaticFuncs.searchAndReplace(arcstr, "(", "\\(");
                    arcstr = StaticFuncs.searchAndReplace(arcstr, ")", "\\)");

                    if (underlineStyle == 4
                            || underlineStyle == 2)
                    {
                        // ypos carries over from line to line, so this lift of 2 is applied again
                        // on every line.
                        ypos -= 2;
                    }
                    ACJ504(xpos, (int) ypos, arcstr, ef); //Tj
                    if (isStrikethrough)
                    {
                        ACJ533(3);
                        ACJ534(1);
                        ACJ532(0);
                        ACJ517(
                                xpos,
                                (int) (ypos - (dHeight - dDescent) / 2 - 2),
                                xpos + ulstlen,
                                (int) (ypos - (dHeight - dDescent) / 2 - 2)); //m,l
                        ACJ537(); //S
                    }
                    switch (underlineStyle)
                    {

                        // Style 2 falls through into style 1 and draws lines at ypos and ypos - 2.
                        // Style 4 falls into style 3 and draws lines at ypos + descent - 1 and
                        // ypos + descent - 3.
                        case 2:
                            ACJ534(1);
                            ACJ532(0);
                            ACJ533(3);
                            ACJ517(xpos, (int) ypos, xpos + ulstlen, (int) ypos); //m,l
                            ACJ537(); //S
                        case 1:
                            ACJ534(1);
                            ACJ532(0);
                            ACJ533(3);
                            ACJ517(xpos, (int) (ypos - 2), xpos + ulstlen, (int) (ypos - 2));
                            ACJ537(); //S

                            break;
                        case 4:
                            ACJ534(1);
                            ACJ532(0);
                            ACJ533(3);
                            ACJ517(xpos, (int) (ypos + dDescent - 1), xpos
                                    + ulstlen, (int) (ypos + dDescent - 1)); //m,l
                            ACJ537(); //S
                        case 3:
                            ACJ534(1);
                            ACJ532(0);
                            ACJ533(3);
                            ACJ517(xpos, (int) (ypos + dDescent - 3), xpos + ulstlen, (int) (ypos
                                    + dDescent - 3));
                            ACJ537();
                            break;
                        default:
                            break;
                    }
                    // Lines advance by the font size, not by the measured font height.
                    ypos += fontHeight;
                }
                // Closes the state saved before the cell only after all lines and decorations are
                // drawn.
                ACJ526(); //Q
            }
        }
    }

    AFMFont loadAFMOrTTFFont(FontExt ef) throws Exception
    {
        BaseFont passBaseFont = null;
        String passTtfFile = null;


        // Only fonts outside the base 14 are registered. Base-14 fonts reach the loader with a
        // null BaseFont and font file.
        if (getBase14Font(ef) == -1)
        {
            pdfUsedFonts temp = registerAndGetFont(ef);
            passBaseFont = temp.getBaseFont();
            passTtfFile = temp.getFontFile();


        }
        AFMFont afmFont = LoadAFMFont.loadAFMFont(ef, passBaseFont, passTtfFile);

        return afmFont;

    }

    /* registers the font if it is not one of the base 14 fonts
    and returns a pdf font for it.
    */
    public PDFFont loadPDFFont(FontExt ef) throws Exception
    {
        BaseFont passBaseFont = null;
        String passTtfFile = null;


        if (getBase14Font(ef) == -1)
        {
            registerAndGetFont(ef);
        }
        PDFFont pdfFont = new PDFFont(ef);

        return pdfFont;

    }

    double pdfGetScaleFactor()
    {
        // Reciprocal of the font scale. Image sizes are multiplied by it.
        return ((1 / (StaticFuncs.getFontScale())));
    }

    public void ACJ516(String imageFileName, Bounds b,
            boolean bToScale, boolean bToClip) throws Exception
    {
        Rectangle r = boundsToRect(b);
        ACJ524(imageFileName, r.x, r.y,
                pdfGetScaleFactor(), pdfGetScaleFactor(), r.width, r.height, bToScale, bToClip);
    }

    void ACJ516(byte[] data, Bounds b, boolean bToScale,
            boolean bToClip) throws Exception
    {
        Rectangle r = boundsToRect(b);
        ACJ524(data, r.x, r.y,
                pdfGetScaleFactor(), pdfGetScaleFactor(), r.width, r.height, bToScale, bToClip);
    }

    void ACJ516(byte[] data, Bounds b, double scalex, double scaley,
            boolean bToScale, boolean bToClip) throws Exception
    {
        Rectangle r = boundsToRect(b);
        ACJ524(data, r.x, r.y,
                scalex * pdfGetScaleFactor(), scaley * pdfGetScaleFactor(), r.width, r.height, bToScale, bToClip);
    }

    private void doForClipping(long x1, long y1, long rWidth, long rHeight)
    {
        // The state saved here must be closed by ACJ526 after the image is drawn. Callers do this
        // whenever bToClip is set.
        ACJ527(); //q
        if (imageHasDoubleBorder)
        {
            rWidth -= 2;
            rHeight -= 2;
        }
        ACJ525(x1, y1, rWidth, rHeight); //re  -- path   	
        ACJ506(); //W n
        ACJ522();
    }

    void ACJ524(String imageFileName, double x1, double y1, double scalex,
            double scaley, int rWidth, int rHeight, boolean bToScale,
            boolean bToClip) throws Exception
    {

        if (pageopen)
        {
            if (openGIF(imageFileName))
            {
                // A GIF always takes two object ids: colour map first, then image. vusedimages
                // records the image id.
                lastImageNo++;
                igif.name = "/Im" + String.valueOf(lastImageNo);

                lastObjectId++;
                igif.colorMapObjectId = lastObjectId;
                // Object ids and vxref positions must stay in step.
                // vxref.elementAt(contentlenObjectId) below expects the entry for object n at
                // index n, so every id is added in order with no gaps.
                vxref.addElement(new JpdfXref(lastObjectId));

                lastObjectId++;
                igif.imageObjectId = lastObjectId;
                vxref.addElement(new JpdfXref(lastObjectId));
                vusedimages.addElement(igif.name + " " + String.valueOf(lastObjectId));

                if (bToClip)
                {
                    doForClipping((long) x1, (long) y1, rWidth, rHeight);
                }

                // PDF measures y from the bottom of the page, so y1 is subtracted from the page
                // height.
                pdfExecuteImage(igif, x1, pageSize.getHeight() - y1, scalex, scaley, rWidth,
                        rHeight, bToScale);
                if (bToClip)
                {
                    ACJ526(); //Q
                }

                // An object cannot be written inside an open stream. So the current content stream
                // is closed, its length is written as the object that /Length refers to, the image
                // is written, and a new content stream is opened.
                long contentEndOffset = ACJ515();

                //close the current content stream
                pdfWriteFile("endstream");
                pdfWriteFile("\n");
                pdfWriteFile("endobj");
                pdfWriteFile("\n");
                ((JpdfXref) vxref.elementAt(contentlenObjectId)).ACJ800 =
                        (ACJ470(String.valueOf(ACJ515()), 10L, "0") + " 00000 n ");

                //end of stream object
                pdfWriteFile(String.valueOf(contentlenObjectId));
                pdfWriteFile(" 0 obj");
                pdfWriteFile("\n");
                // The stream length is the difference between the two offsets. For example, 1200 -
                // 950 = 250 bytes.
                pdfWriteFile(String.valueOf((contentEndOffset - contentStartOffset)) + " ");
                pdfWriteFile("\n");
                pdfWriteFile("endobj");
                pdfWriteFile("\n");

                PDFPutImage();
                lengthOfContents = 0;

                lastObjectId++;
                contentObjectId = lastObjectId;
                vContentNo.addElement(new Integer(contentObjectId));
                vxref.addElement(new JpdfXref(contentObjectId, (ACJ470(String
                        .valueOf(ACJ515()), 10L, "0") + " 00000 n ")));
                //Start of new obj for content
                pdfWriteFile(String.valueOf(contentObjectId));
                pdfWriteFile(" 0 obj");
                pdfWriteFile("\n");
                pdfWriteFile("<<");
                pdfWriteFile("\n");
                pdfWriteFile("/Length ");
                // The length is unknown when the stream opens, so /Length refers to the next
                // object id. That object is written only when this stream is closed.
                lastObjectId++;
                contentlenObjectId = lastObjectId;

                pdfWriteFile(String.valueOf(contentlenObjectId));
                pdfWriteFile(" 0 R");
                pdfWriteFile("\n");
                pdfWriteFile(" >> ");
                pdfWriteFile("\n");
                pdfWriteFile("stream");
                pdfWriteFile("\n");
                contentStartOffset = ACJ515();
                // The length object's xref entry is added now to hold its index. Its offset is
                // filled in when the stream is closed.
                vxref.addElement(new JpdfXref(contentlenObjectId));

            } else if (PDFOpenJPEG(imageFileName))
            {
                lastImageNo++;
                igif.name = "/Im" + String.valueOf(lastImageNo);
                if (igif.indexed)
                {
                    lastObjectId++;
                    igif.colorMapObjectId = lastObjectId;
                    vxref.addElement(new JpdfXref(lastObjectId));
                }
                lastObjectId++;
                igif.imageObjectId = lastObjectId;
                vxref.addElement(new JpdfXref(lastObjectId));
                vusedimages.addElement(igif.name + " " + String.valueOf(lastObjectId));


                if (bToClip)
                {
                    doForClipping((long) x1, (long) y1, rWidth, rHeight);
                }

                pdfExecuteImage(igif, x1, pageSize.getHeight() - y1, scalex, scaley, rWidth,
                        rHeight, bToScale);

                if (bToClip)
                {
                    ACJ526(); //Q
                }

                // The end offset is read before "endstream" is written, so the length counts only
                // the stream data.
                long contentEndOffset = ACJ515();


                //close the current content stream
                pdfWriteFile("endstream");
                pdfWriteFile("\n");
                pdfWriteFile("endobj");
                pdfWriteFile("\n");
                ((JpdfXref) vxref.elementAt(contentlenObjectId)).ACJ800 =
                        (ACJ470(String.valueOf(ACJ515()), 10L, "0") + " 00000 n ");

                //end of stream object
                pdfWriteFile(String.valueOf(contentlenObjectId));
                pdfWriteFile(" 0 obj");
                pdfWriteFile("\n");
                pdfWriteFile(String.valueOf((contentEndOffset - contentStartOffset)) + " ");
                pdfWriteFile("\n");
                pdfWriteFile("endobj");
                pdfWriteFile("\n");

                PDFPutImage();
                lengthOfContents = 0;
                lastObjectId++;
                contentObjectId = lastObjectId;
                vContentNo.addElement(new Integer(contentObjectId));
                vxref.addElement(new JpdfXref(contentObjectId, (ACJ470(String
                        .valueOf(ACJ515()), 10L, "0") + " 00000 n ")));
                //Start of new obj for content
                pdfWriteFile(String.valueOf(contentObjectId));
                pdfWriteFile(" 0 obj");
                pdfWriteFile("\n");
                pdfWriteFile("<<");
                pdfWriteFile("\n");
                pdfWriteFile("/Length ");
                lastObjectId++;
                contentlenObjectId = lastObjectId;

                pdfWriteFile(String.valueOf(contentlenObjectId));
                pdfWriteFile(" 0 R");
                pdfWriteFile("\n");
                pdfWriteFile(" >> ");
                pdfWriteFile("\n");
                pdfWriteFile("stream");
                pdfWriteFile("\n");
                contentStartOffset = ACJ515();
                vxref.addElement(new JpdfXref(contentlenObjectId));
            }
        }
    }

    void pdfGenerateImageObject(Object oBytesOrFileName) throws Exception
    {
        boolean bGifOrJpeg = false;
        String sGifOrJpeg = "";
        if (oBytesOrFileName instanceof String)
        {
            String sFileName = (String) oBytesOrFileName;
            if (openGIF(sFileName))
            {
                sGifOrJpeg = "G";
            } else if (PDFOpenJPEG(sFileName))
            {
                sGifOrJpeg = "J";
            }

        } else
        {
            byte[] bImage = (byte[]) oBytesOrFileName;
            if (openGIF(bImage))
            {
                sGifOrJpeg = "G";
            } else if (PDFOpenJPEG(bImage))
            {
                sGifOrJpeg = "J";
            }

        }

        if ("".equals(sGifOrJpeg))
        {
            // Neither GIF nor JPEG: tiling is turned off and no object ids are used.
            bTiledWallPaper = false;
            return;
        }

        if ("G".equals(sGifOrJpeg))
        {
            bGifOrJpeg = true; // opened by openGIF
            lastImageNo++;
            igif.name = "/Im" + String.valueOf(lastImageNo);

            lastObjectId++;
            igif.colorMapObjectId = lastObjectId;
            vxref.addElement(new JpdfXref(lastObjectId));

            lastObjectId++;
            igif.imageObjectId = lastObjectId;
            vxref.addElement(new JpdfXref(lastObjectId));
            // The wallpaper image is written as a standalone object. It is not drawn into the
            // content stream or added to vusedimages.
            PDFPutImage();
        } else //"J"
        {
            bGifOrJpeg = true; // opened by PDFOpenJPEG

            lastImageNo++;

            igif.name = "/Im" + String.valueOf(lastImageNo);
            if (igif.indexed)
            {
                lastObjectId++;
                igif.colorMapObjectId = lastObjectId;
                vxref.addElement(new JpdfXref(lastObjectId));
            }
            lastObjectId++;
            igif.imageObjectId = lastObjectId;
            vxref.addElement(new JpdfXref(lastObjectId));
            PDFPutImage();
        }

        double dScaleFactor = pdfGetScaleFactor();

        dWallPaperImageHeight = igif.height * dScaleFactor;
        dWallPaperImageWidth = igif.width * dScaleFactor;

        sWallPaperImageID = igif.name;
        // lastObjectId is the image object id here, because it was allocated last.
        sWallPaperImageObjNum = String.valueOf(lastObjectId);
        // ImageC marks colour or indexed images; all others use ImageB.
        if (igif.components == 3 || igif.indexed) // 3 = rgb
        {
            sWallPaperImageBorC = "ImageC";
        } else
        {
            sWallPaperImageBorC = "ImageB";
        }
    }
}
