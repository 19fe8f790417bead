package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;
import com.lowagie.text.pdf.FontDetails;
import com.lowagie.text.pdf.TrueTypeFontUnicode;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

public class OD_PDF implements IOutputFormat {

  private static final ResourceManager RM=ACJOutputProcessor.RM;
  Hashtable htOtherFont = new Hashtable();
  private RandomAccessFile fp = null;
  private OutputStream ostream = null;
  private Writer writer = null;
  private short outputdevice = 0;
  private ByteArrayOutputStream baosBuffer = null;
  private int bufferSize = 200;
  private Vector vpages = null;
  private long generation = 0;
  JmediaBox pageSize = null;
  private long xrefOffset = 0;
  private JpdfInfo info = null;
  private int lastObjectId = 3;  // highest object id handed out so far
  private boolean pageopen = false;
  FullTree ft = null;
  TOCElement jpr = new TOCElement();
  private int noOfOutlines = 0;
  private Vector vxref = null;
  private FileOutputStream fos = null;

  
  String ACJ523( Object pdfOutputDevice, boolean bZip) {
    if( pdfOutputDevice instanceof OutputStream)
      outputdevice = 2;
    else if( pdfOutputDevice instanceof String)
      outputdevice = 1;
    else if( pdfOutputDevice instanceof Writer)
      outputdevice = 3;
    else
      outputdevice = 0;
    if (outputdevice != 0 ) {
      // A second open while a target is still held returns an error message rather than starting
      // over.
      if ((fp != null) || (ostream != null) || (writer != null)) {
        return RM.getString(117);
      } else {
        vpages = new Vector();
        vxref = new Vector();
        int no;
        Enumeration enumOtherFonts = null;
        // Font use flags are cleared so fonts from an earlier document are not written again.
        for (no = 0; no < pdfBase14Fonts.length; no++) {
          pdfBase14Fonts[no].ACJ678(false);
          pdfBase14Fonts[no].ACJ677(false);
        }
        pdfUsedFonts cur = null;
        enumOtherFonts = htOtherFont.elements();
        while (enumOtherFonts.hasMoreElements()) {
          cur = (pdfUsedFonts) enumOtherFonts.nextElement();
          cur.ACJ678(false);
          cur.ACJ677(false);
        }
        pageSize = new JmediaBox(PageSize.A4);
        noOfOutlines = 0;
        baosBuffer = new ByteArrayOutputStream(bufferSize);
        ft.ACJ64();
        ft.addRoot(jpr);
        // Entry 0 heads the free list with generation 65535. With the "\n" added when written,
        // each xref line is 20 characters.
        vxref.addElement(new JpdfXref(0,new String("0000000000 65535 f ")));
        vxref.addElement(new JpdfXref(1));
        vxref.addElement(new JpdfXref(2));
        vxref.addElement(new JpdfXref(3));
        String filepath = "";
        if( outputdevice == 1) // String:Filename
        {
          filepath = (String) pdfOutputDevice;
          // For example, with separator "/", "/out/q1.xyz" gives the zip entry name "q1.pdf".
          int j = filepath.lastIndexOf(".");
          int x = filepath.lastIndexOf(File.separator) + 1;
          String filename = String.valueOf(filepath.substring(x, j)).concat(".pdf");
          try {
            if(bZip)
            {
                fos = new FileOutputStream( (String) pdfOutputDevice);
                ostream =   ACJOutputProcessor.instantiateZipStream( (OutputStream)fos);
                // After this, writes go to the zip stream, and the close step takes the zip
                // branch.
                outputdevice = 2;
                ACJOutputProcessor.putNewZipEntry(filename, (ZipOutputStream) ostream);
             }
            else
            {
                // The old file is deleted first because RandomAccessFile in "rw" mode does not
                // truncate, so stale bytes would be left at the end.
                StaticFuncs.deleteIfExists( filepath);
                fp = new RandomAccessFile(filepath, "rw");
            }
           } catch (Exception e) {
            // Errors come back as text. null means success.
            return e.toString();
          }
        } else if ( outputdevice == 3) { // Writer
          writer = ( (Writer) pdfOutputDevice);
        } else { // OutputStream
          try {
           if(bZip)
           {
            // A stream that is already a ZipOutputStream is used as is, and only the entry is
            // added.
            if(  pdfOutputDevice instanceof ZipOutputStream)
                ostream = (OutputStream) (pdfOutputDevice);
             else
                ostream =  ACJOutputProcessor.instantiateZipStream((OutputStream) pdfOutputDevice);
                ACJOutputProcessor.putNewZipEntry( "output.pdf", (ZipOutputStream) ostream);
            }
          else
                ostream = ( (OutputStream) pdfOutputDevice);
          } catch (Exception e) {
            return e.toString();
          }
        }
        // The xref line for object 1 is taken before "1 0 obj" is written, so it points at the
        // object's start. ACJ470 pads the ACJ515 value to ten characters with "0".
        if (!ACJ540())
          return RM.getString(109);
        ( (JpdfXref) vxref.elementAt(1)).ACJ800 = String.valueOf(ACJ470(String.
            valueOf(ACJ515()), 10, "0")).concat(" ").concat("00000 n ");
        pdfWriteFile("1");
        pdfWriteFile(" ");
        pdfWriteFile(Long.toString(generation));
        pdfWriteFile(" obj");
        pdfWriteFile("\n");
        pdfWriteFile("<<");
        pdfWriteFile("\n");
        pdfWriteFile(String.valueOf(new StringBuffer("/Author (").append(info.
            author).append(")")));
        pdfWriteFile("\n");
        pdfWriteFile(String.valueOf(new StringBuffer("/Subject (").append(info.subject).
                                    append(")")));
        pdfWriteFile("\n");
        pdfWriteFile(String.valueOf(new StringBuffer("/Producer (").append(info.producer).
                                    append(")")));
        pdfWriteFile("\n");
        pdfWriteFile(String.valueOf(new StringBuffer("/Title (").append(info.title).
                                    append(")")));
        pdfWriteFile("\n");
        pdfWriteFile(" >> ");
        pdfWriteFile("\n");
        pdfWriteFile("endobj");
        pdfWriteFile("\n");
      }

    }
    // null is also returned when the device type is not recognised, and in that case nothing is
    // written.
    return null;
  }

  
  /**
   * Finishes the document: page tree, used fonts, outlines, xref, and trailer. Nothing happens
   * while a page is open or when no device is set.
   */
  void ACJ507( boolean bZip) {
    if ((pageopen == false) && (outputdevice != 0)) {
      ( (JpdfXref) vxref.elementAt(2)).ACJ800 = String.valueOf(ACJ470(Long.
          toString(ACJ515()), 10, "0")).concat(" ").concat("00000 n ");
      pdfWriteFile("2");
      pdfWriteFile(" ");
      pdfWriteFile(Long.toString(generation));
      pdfWriteFile(" obj");
      pdfWriteFile("\n");
      pdfWriteFile("<<");
      pdfWriteFile("\n");
      pdfWriteFile("/Type /Pages");
      pdfWriteFile("\n");
      pdfWriteFile("/Count ");
      pdfWriteFile(String.valueOf(vpages.size()));
      pdfWriteFile("\n");
      pdfWriteFile("/Kids [ ");
      // Kids are listed in vpages order, which is the page order.
      for (int no = 0; no < vpages.size(); no++) {
        PageOid pg = (PageOid) vpages.elementAt(no);
        pdfWriteFile(String.valueOf(pg.oid));
        pdfWriteFile(" 0 R ");
      }
      pdfWriteFile("]");
      pdfWriteFile("\n");
      pdfWriteFile(" >> ");
      pdfWriteFile("\n");
      pdfWriteFile("endobj");
      pdfWriteFile("\n");
      // Only fonts flagged as used are written. getID() serves as the xref index, so that slot
      // must already exist.
      for (int no = 0; no < pdfBase14Fonts.length; no++) {
        if (pdfBase14Fonts[no].ACJ439()) {
          ( (JpdfXref) vxref.elementAt(pdfBase14Fonts[no].getID())).ACJ800 =
              String.valueOf(ACJ470(Long.toString(ACJ515()), 10, "0")).concat(" ").
              concat("00000 n ");
          pdfWriteFile(String.valueOf(pdfBase14Fonts[no].getID()));
          pdfWriteFile(" ");
          pdfWriteFile(Long.toString(generation));
          pdfWriteFile(" obj");
          pdfWriteFile("\n");
          pdfWriteFile("<<");
          pdfWriteFile("\n");
          pdfWriteFile("/Type /Font");
          pdfWriteFile("\n");
          pdfWriteFile("/Subtype /Type1");
          pdfWriteFile("\n");
          pdfWriteFile("/BaseFont /");
          pdfWriteFile(pdfBase14Fonts[no].getFontName());
          pdfWriteFile("\n");
          pdfWriteFile("/Encoding /WinAnsiEncoding");
          pdfWriteFile("\n");
          pdfWriteFile("/Name /Fnt");
          pdfWriteFile(Integer.toString(no));
          pdfWriteFile("\n");
          pdfWriteFile(" >> ");
          pdfWriteFile("\n");
          pdfWriteFile("endobj");
          pdfWriteFile("\n");
        }
      }
      pdfUsedFonts cur = null;
      Enumeration enumOtherFonts = null;
      // write other cid font details
      enumOtherFonts = htOtherFont.elements();
      while (enumOtherFonts.hasMoreElements()) {
        cur = (pdfUsedFonts) enumOtherFonts.nextElement();
        if (cur.ACJ439()) {
          int FontStreamBytesObjNum, FontDescriptorObjNum, CidFontType2ObjNum;
          // Three ids are reserved before writeFont runs, because the written objects refer to one
          // another by these ids.
          FontStreamBytesObjNum = ++lastObjectId;
          FontDescriptorObjNum = ++lastObjectId;
          CidFontType2ObjNum = ++lastObjectId;

          // begin create variables for itext writeFont
          ByteArrayOutputStream FontStreamBytes, FontDescriptionBytes,
              CidFontType2Bytes;
          FontStreamBytes = new ByteArrayOutputStream();
          FontDescriptionBytes = new ByteArrayOutputStream();
          CidFontType2Bytes = new ByteArrayOutputStream();

          String[] subsetFontName = new String[1];
          subsetFontName[0] = new String("");
          FontDetails fontDetails = cur.getFontDetails();
          HashMap fdlongTag = fontDetails.getLongTag();
          TrueTypeFontUnicode baseUni = fontDetails.getBaseFontAsUni();
          try {
            baseUni.writeFont(new Object[] {fdlongTag},
                              (OutputStream) FontStreamBytes,
                              (OutputStream) FontDescriptionBytes,
                              FontStreamBytesObjNum,
                              (OutputStream) CidFontType2Bytes,
                              FontDescriptorObjNum, (String[]) subsetFontName);
          } catch (Exception e1) {
            // A failure is only printed. The three objects are still written with whatever bytes
            // were produced.
            e1.printStackTrace();
          }
          // Each added JpdfXref must land at the index equal to its object id, because it is then
          // fetched by that id. This holds only while vxref.size() equals the id being added, so
          // object ids must stay contiguous with the xref list.
          vxref.addElement(new JpdfXref(FontStreamBytesObjNum));
          ( (JpdfXref) vxref.elementAt(FontStreamBytesObjNum)).ACJ800 =
              String.valueOf(ACJ470(String.valueOf(ACJ515()), 10, "0")).concat(" ").
              concat("00000 n ");

          //writing FontStreamBytes
          pdfWriteFile(String.valueOf(String.valueOf(FontStreamBytesObjNum).trim()).
                       concat(" 0 obj"));
          pdfWriteFile("\n");
          // The font program is written as raw bytes. The descriptor and CID font below go through
          // String.
          pdfWriteFile(FontStreamBytes.toByteArray());

          pdfWriteFile("\n");
          pdfWriteFile("endobj");
          pdfWriteFile("\n");

          vxref.addElement(new JpdfXref(FontDescriptorObjNum));
          ( (JpdfXref) vxref.elementAt(FontDescriptorObjNum)).ACJ800 =
              String.valueOf(ACJ470(String.valueOf(ACJ515()), 10, "0")).concat(" ").
              concat("00000 n ");

          //writing FontDescriptionBytes
          pdfWriteFile(String.valueOf(String.valueOf(FontDescriptorObjNum).
                                      trim()).concat(" 0 obj"));
          pdfWriteFile("\n");
          pdfWriteFile(new String(FontDescriptionBytes.toString()));

          pdfWriteFile("\n");
          pdfWriteFile("endobj");
          pdfWriteFile("\n");

          vxref.addElement(new JpdfXref(CidFontType2ObjNum));
          ( (JpdfXref) vxref.elementAt(CidFontType2ObjNum)).ACJ800 =
              String.valueOf(ACJ470(String.valueOf(ACJ515()), 10, "0")).concat(" ").
              concat("00000 n ");

          //writing CidFontType2Bytes
          pdfWriteFile(String.valueOf(String.valueOf(CidFontType2ObjNum).trim()).
                       concat(" 0 obj"));
          pdfWriteFile("\n");
          pdfWriteFile(new String(CidFontType2Bytes.toString()));

          pdfWriteFile("\n");
          pdfWriteFile("endobj");
          pdfWriteFile("\n");

          //write the Type0 parent font (last in the sequence)
          ( (JpdfXref) vxref.elementAt(cur.getID())).ACJ800 =
              String.valueOf(ACJ470(String.valueOf(ACJ515()), 10, "0")).concat(" ").
              concat("00000 n ");

          pdfWriteFile(String.valueOf(cur.getID()));
          pdfWriteFile(" ");
          pdfWriteFile(Long.toString(generation));
          pdfWriteFile(" obj");
          pdfWriteFile("\n");
          pdfWriteFile("<<");
          pdfWriteFile("\n");
          pdfWriteFile("/Type /Font");
          pdfWriteFile("\n");
          pdfWriteFile("/Subtype /Type0");
          pdfWriteFile("\n");
          pdfWriteFile("/BaseFont /");
          // The subset name is the one writeFont stored in subsetFontName[0].
          pdfWriteFile(subsetFontName[0]);
          pdfWriteFile("\n");
          pdfWriteFile("/Encoding /".concat(String.valueOf(cur.getFontEncoding())));
          pdfWriteFile("\n");
          pdfWriteFile("/Name /Fnt");
          pdfWriteFile(String.valueOf(cur.getFontId()));
          pdfWriteFile("\n");
          pdfWriteFile(String.valueOf(new StringBuffer("/DescendantFonts [").
                                      append(String.valueOf(CidFontType2ObjNum)).
                                      append(" 0 R]")));
          pdfWriteFile("\n");
          pdfWriteFile(" >> ");
          pdfWriteFile("\n");
          pdfWriteFile("endobj");
          pdfWriteFile("\n");
        }
      }
      // lastObjectId becomes whatever ACJ763 returns when given the current highest id.
      SubTree s = ft.ACJ196(jpr);
      if (s.hasChildren()) {
        lastObjectId = ft.ACJ763(lastObjectId);
        int count = ACJ541(s, s);
        // Only the outline root goes into vxref. The items get their xref lines through their TOC
        // group ids.
        vxref.addElement(new JpdfXref(s.getID(),
                                      String.valueOf(ACJ470(String.valueOf(
            ACJ515()), 10, "0")).concat(" ").concat("00000 n ")));
        pdfWriteFile(String.valueOf(s.getID()));
        pdfWriteFile(" 0 obj");
        pdfWriteFile("\n");
        pdfWriteFile("<<");
        pdfWriteFile("\n");
        pdfWriteFile("/Count ");
        pdfWriteFile(String.valueOf(count));
        pdfWriteFile("\n");
        pdfWriteFile("/First ");
        pdfWriteFile(String.valueOf(s.ACJ255().getID()));
        pdfWriteFile(" 0 R");
        pdfWriteFile("\n");
        pdfWriteFile("/Last ");
        pdfWriteFile(String.valueOf(s.getLastChild().getID()));
        pdfWriteFile(" 0 R");
        pdfWriteFile("\n");
        pdfWriteFile(" >> ");
        pdfWriteFile("\n");
        pdfWriteFile("endobj");
        pdfWriteFile("\n");
        noOfOutlines = count;
      }
      ACJ539();
      // xref
      xrefOffset = ACJ515();
      pdfWriteFile("xref");
      pdfWriteFile("\n");
      pdfWriteFile("0 ");
      // The count covers vxref plus outline items, whose xref lines are written after vxref by
      // pdfWriteOutlineXref. For example, 6 vxref entries and 3 outline items give "0 9".
      pdfWriteFile(String.valueOf(vxref.size() + noOfOutlines));
      pdfWriteFile("\n");
      JpdfXref jpd;
      for (int n = 0; n < vxref.size(); n++) {
        jpd = (JpdfXref) vxref.elementAt(n);
        pdfWriteFile(String.valueOf(jpd.ACJ800).concat("\n"));
      }
      pdfWriteOutlineXref(s, s);
      ACJ542(); // Trailer
      try {
        if (outputdevice == 1) { // FileName
          // Only a file opened here is closed. A caller's OutputStream or Writer is left open.
          fp.close();
        } else if (bZip)
        {
          ACJOutputProcessor.closeZipEntry((ZipOutputStream) ostream);
          ACJOutputProcessor.closeZipStream((ZipOutputStream) ostream);

          //Close the FileOutput stream maintained if Zip
          if (fos != null)
          {
              fos.flush();
              fos.close();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      fp = null;
      ostream = null;
      outputdevice = 0;
    }
  }

  
  /**
   * Writes every item below stRoot, children before their parent, because a parent's /Count is
   * known only after its children are counted. Returns all descendants. For example, a root with
   * child A, which has two children, gives A a count of 2 and returns 3. The root itself is never
   * written here.
   */
  int ACJ541( SubTree stFrom, SubTree stRoot) {
    StringBuffer sBuffOutLines = null;
    SubTree sChild;
    int i, count = 0;
    Vector v = null;
    TOCElement toc = (TOCElement) stFrom.getObject();
    if (stFrom != stRoot) {
      sBuffOutLines = new StringBuffer(String.valueOf(new StringBuffer(String.valueOf(String.
          valueOf(stFrom.getID()))).append(" 0 obj").append("\n").append("<<")));
      ft.ACJ125(TOCElement.class,"getValue",null);
      sBuffOutLines.append(String.valueOf(new StringBuffer("/Title (").append(
          stFrom.getString()).
                                          append(")").append("\n")));
      // Pages are numbered from 1, so page 1 maps to vpages element 0. A page of 0 or less gives
      // the item no destination.
      if (toc.getPage() > 0) {
        sBuffOutLines.append(String.valueOf(new StringBuffer("/Dest [ ").append(String.
            valueOf(
                ( (PageOid) vpages.elementAt(toc.getPage() - 1)).oid)).append(
                " 0 R ")));
        sBuffOutLines.append("/Fit ]\n");
      }
      sBuffOutLines.append(String.valueOf(new StringBuffer("/Parent ").append(
          String.valueOf(stFrom.getParent().getID())).append(" 0 R").append("\n")));
      if (stFrom.hasChildren()) {
        sBuffOutLines.append(String.valueOf(new StringBuffer("/First ").append(
            String.valueOf(stFrom.
                           ACJ255().getID())).append(" 0 R").append("\n")));
        sBuffOutLines.append(String.valueOf(new StringBuffer("/Last ").append(
            String.valueOf(
                stFrom.getLastChild().getID())).append(" 0 R").append("\n")));
      }
      SubTree st = stFrom.getPrevChild();
      if (st != null) {
        sBuffOutLines.append(String.valueOf(new StringBuffer("/Prev ").append(
            String.valueOf(st.getID())).append(" 0 R").append("\n")));
      }
      st = getNext(stFrom);
      if (st != null) {
        sBuffOutLines.append(String.valueOf(new StringBuffer("/Next ").append(
            String.valueOf(st.getID())).append(" 0 R").append("\n")));
      }
    }
    v = stFrom.getChildren();
    for (i = 0; i < v.size(); i++) {
      sChild = (SubTree) v.elementAt(i);
      count += ACJ541(sChild, stRoot);
    }
    count += v.size();
    if (stFrom != stRoot) {
      // A leaf item has no /Count entry.
      if (count > 0) {
        sBuffOutLines.append(String.valueOf(new StringBuffer("/Count ").append(
            String.valueOf(count)).append("\n")));
      }
    }
    if (stFrom != stRoot) {
      sBuffOutLines.append(" >> \nendobj\n");
      // The item's xref line is kept in its TOC group id, taken just before its bytes are written,
      // for pdfWriteOutlineXref to emit later.
      toc.setGroupID(String.valueOf(ACJ470(String.valueOf(ACJ515()), 10, "0")).
                     concat(" ").concat("00000 n "));
      pdfWriteFile(sBuffOutLines.toString());
    }
    return count;
  }

  
  public SubTree getNext(SubTree st) {
    SubTree stP = st.getParent();
    if (stP == null) {
      return null;
    }
    Vector v = stP.getChildren();
    int i = v.indexOf(st);
    if (i == v.size() - 1) {
      return null;
    }
    return (SubTree) v.elementAt(i + 1);
  }

  
  /**
   * Walks the tree depth first: first child, then next sibling, then the next parent. It stops at
   * a level-0 parent. Outline xref lines come out in this order, so it must match the order of the
   * ids the items were given.
   */
  private void pdfWriteOutlineXref(SubTree stFrom, SubTree stRoot) {
    if (stFrom != stRoot) {
      TOCElement toc = (TOCElement) stFrom.getObject();
      pdfWriteFile(String.valueOf(toc.getGroupID()).concat("\n"));
    }
    if (stFrom.ACJ255() != null) {
      pdfWriteOutlineXref(stFrom.ACJ255(), stRoot);
    } else if (stFrom.getNext() != null) {
      pdfWriteOutlineXref( (SubTree) stFrom.getNext(), stRoot);
    } else {
      SubTree stemp = (SubTree) stFrom.getNextParent2();
      if (stemp == null) {
        return;
      }
      if (stemp.getLevel() == 0) {
        return;
      }
      pdfWriteOutlineXref(stemp, stRoot);
    }
  }

  
  // PDF header followed by a comment line of high-bit bytes
  public boolean ACJ540() {
    pdfWriteFile("%");
    pdfWriteFile("PDF-1.4");
    pdfWriteFile("\r");
    pdfWriteFile("%");
    // These four characters, all above 127, mark the file as holding binary data.
    pdfWriteFile("\u00E0\u00E1\u00E2\u00E3");
    pdfWriteFile("\r\n");
    return true;
  }

}
