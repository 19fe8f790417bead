package com.obvivio.ereport.output;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.ClassifiedObject;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.HyperLink;
import com.obvivio.ereport.common.ImageControl;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.uiswing.GifWriter;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.readers.imagereaders.BmpLoader;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * provides facilities to generate a PDF file.
 */
public class OD_PDF implements IOutputFormat{
	private static final ResourceManager RM = ACJOutputProcessor.RM;
	
	JmediaBox pageSize = null;
	private Bounds pageMargins = new Bounds();
	private JpdfInfo info = null;
	/**
	 * Object numbers are handed out by incrementing this counter first, so the next object gets
	 * lastObjectId + 1.
	 */
	private int lastObjectId = 3;

	FullTree ft = null;
	TOCElement jpr = new TOCElement();
	private Vector vxref=null;
	private ImageGIF igif=null;
	private int defaultMagnification = 0;
	private int zoomPercent = 100; //initial zoom factor
	private boolean bShowURL=true;
	boolean imageHasDoubleBorder = false;
	
	int iWallPaperPatternObjectID = -1;
	boolean bTiledWallPaper =false;

	int sp  = 0;
	
	/**
	 * Writes the selected pages of the virtual output as a PDF document,
	 * with optional page-on-demand navigation links, a tiled wallpaper and outlines.
	 */
	 Object Generate(VirtualOutput vo,ProgressInterface pi,Properties properties ) throws Exception 
	{
		
		Object outputDesc ;
		boolean isTOC ;
		ft = new FullTree(false);
		ft.addRoot(jpr);
		short pageNo=0;
		
		int bufSize;

		// Each property read here must be present with the cast type. A missing Boolean or Integer
		// key throws NullPointerException when it is unboxed.
		outputDesc = properties.get("PDF_OUTPUTDESCRIPTOR");
		isTOC = ((Boolean)(properties.get("PDF_SHOW_TOC"))).booleanValue();
		bufSize = ((Integer)(properties.get("PDF_BUFFERSIZE"))).intValue();
		
		boolean bZip = ((Boolean)(properties.get("PDF_ZIPPED_OUTPUT"))).booleanValue(); 

		ACJ528(bufSize);
		info = new JpdfInfo();
		info.setTitle((String)properties.get("ALL_REPORTTITLE"));
		info.setAuthor((String)properties.get("ALL_AUTHOR"));
		info.setSubject((String)properties.get("PDF_SUBJECT"));	
		
		info.setProducer(RM.getString(324));
		
		// page magnification at the time the PDF is opened
		defaultMagnification = ((Integer)properties.get("PDF_MAGNIFICATION")).intValue();
		// zoom percentage used with the page magnification
		zoomPercent = ((Integer)properties.get("PDF_MAGNIFICATION_PERCENT")).intValue();
		
		bShowURL = ((Boolean)properties.get("PDF_SHOW_URL")).booleanValue();
			
		//selected Pages to generate
		Vector pagesToGenerate = (Vector)properties.get("PDF_PAGES");
		
		String linkToURLForPage = (String)properties.get("PDF_PAGEONDEMAND_URL");
		int firstPageOnDemand = ((Integer)properties.get("PDF_FIRST_PAGEONDEMAND")).intValue();
		int prevPageOnDemand = ((Integer)properties.get("PDF_PREV_PAGEONDEMAND")).intValue();
		int nextPageOnDemand = ((Integer)properties.get("PDF_NEXT_PAGEONDEMAND")).intValue();
		int lastPageOnDemand = ((Integer)properties.get("PDF_LAST_PAGEONDEMAND")).intValue();
		
        progressMessage(pi,RM.getString(287));
		String sErr =  ACJ523(outputDesc, bZip);
		// Any non-null message from opening the output aborts generation before any page is
		// written.
		if (sErr != null){
			throw new RuntimeException(MessageFormat.format(RM.getString(93),new Object[]{sErr}));
		}
        
        int totalPages = vo.ACJ87();

		boolean generateAll=false;
		// With no page selection and at least one page, the whole report becomes one range, for
		// example "1 - 12" for 12 pages. This range is added to the caller's vector. Only this
		// case sets generateAll, which later allows outlines.
		if ((pagesToGenerate.size()==0) && (totalPages >= 1)){
			pagesToGenerate.addElement("1 - " + String.valueOf(totalPages));
			generateAll=true;
		}

		// An empty selection on an empty report returns without writing pages.
		if(pagesToGenerate.size()==0){
			return null;
		}

		LinkList arcv = null;
		if (isTOC){
			arcv = vo.getTOC();
		}
		
		//set the pageSize
		ACJ535((long)vo.getPageWidth(),(long)vo.getPageHeight());
		//retrieve the margins
		pageMargins=(Bounds)vo.getPageMargins();				

		// write the wallpaper pattern if the wallpaper is tiled
		final String sWallPaperURL = vo.getBGImageURL();
		if ((sWallPaperURL != null) && (!"".equals(sWallPaperURL))){
			
			
			String sTempWallPaperURL =  new String(sWallPaperURL);
			if ((sTempWallPaperURL.indexOf("file://") == -1) && 
					(sTempWallPaperURL.indexOf("http://")==-1) && 
					(sTempWallPaperURL.indexOf("ftp://")==-1)){
				sTempWallPaperURL = "file:///" + sTempWallPaperURL;
			}
			
			boolean isBMP = StaticFuncs.isBmpImage(sTempWallPaperURL);
			
			final String sWallPaperStyle = vo.getBGImageStyle();
			if((sWallPaperStyle!=null)&&(sWallPaperStyle.equals("IMG_TILED"))){

				this.bTiledWallPaper = true;
				byte[] bimage;
				Image img;
				URL u = new URL(sTempWallPaperURL);
				
				URLConnection uc = u.openConnection();
				
				InputStream is=uc.getInputStream();
				
				bimage = readStream(is);
				
				if (isBMP){
					if (StaticFuncs.checkBmpStructure(bimage) != 3){
						BmpLoader bmp = new BmpLoader();
						
						img = bmp.LoadFromURL(u);
						int w=bmp.getWidth();
						int h=bmp.getHeight();
						GifWriter gf=new GifWriter(img,w,h); 
						String gifName = StaticFuncs.getUniqueFile(RM.getString(321)); 
						gf.ACJ743(gifName);  
						pdfGenerateImageObject(gifName);			
					}
				}
				else{
					pdfGenerateImageObject(bimage);
				}
				// The pattern gets its own object number right after the image object, and it is
				// entered in the xref list before it is written.
				if(bTiledWallPaper){
					this.lastObjectId++;
					this.iWallPaperPatternObjectID=this.lastObjectId;
					this.vxref.addElement(new JpdfXref(this.iWallPaperPatternObjectID));
					pdfWriteWallPaperPattern();					
				}
			}
		}

		boolean bIsFirstTime = true;

		for(int n=0;n<pagesToGenerate.size();n++){			
			String pages = (String)pagesToGenerate.elementAt(n);
			// Ranges are 1-based and inclusive. The start is moved to 0-based and the end is used
			// as an exclusive bound, so "3 - 5" gives p = 2, 3 and 4.
			int startPage = getStartingPageNumber(pages)-1;
			int generateToPage = getEndingPageNumber(pages);

			for (int p = startPage; p<generateToPage;p++) {
				int totalSubpages = vo.ACJ86(p);
				for (int sp=0;sp<totalSubpages;sp++){
					String pmsg = MessageFormat.format(RM.getString(278), new Object[] {new Integer(p+1),new Integer(totalPages)});
					if (totalSubpages > 1){
						pmsg = MessageFormat.format(RM.getString(279), new Object[] {new Integer(p+1),new Integer(totalPages),new Integer(sp+1),new Integer(totalSubpages)});
					}
					progressMessage(pi,pmsg);

					ACJ505();
				
					// fill the page with the wallpaper pattern when it is tiled
					if(this.bTiledWallPaper){
						// The whole page is filled with pattern P1 in colour space CS1 before any
						// control is drawn, so the wallpaper lies behind the page content.
						pdfWriteFile("/CS1 cs /P1 scn\r\n");
						ACJ525((long)0,(long)0,(long)vo.getPageWidth(),(long)vo.getPageHeight());
						pdfWriteFile("f\r\n");
						
					}
					if(
							(linkToURLForPage != null) && 
							(!vo.getNoLinksInServerOutput()) && 
							(linkToURLForPage.trim().length() > 0) &&
							bIsFirstTime
					){
						// The links sit side by side along the top edge, 0.5 wide each, and only
						// the enabled ones take space. With only First and Next enabled, First is
						// at 0 and Next is at 0.5.
						double navigationX = 0;
						if(firstPageOnDemand > 0) {
							String url = linkToURLForPage + "?pdfFetchPage=" + firstPageOnDemand + "&bDemandPages=true" + "&moreResults=true";
							ACJ536("First",new FontExt("Dialog",Font.PLAIN,11),Color.blue,null,0,null,new Bounds(navigationX,0,0.5,0.25),96,3,false,true);
							pdfInsertHyperLink(url,new Bounds(navigationX,0,0.5,0.25));
							navigationX += 0.5;
						}
						if(prevPageOnDemand > 0) {
							String url = linkToURLForPage + "?pdfFetchPage=" + prevPageOnDemand + "&bDemandPages=true" + "&moreResults=true";
							ACJ536("Prev",new FontExt("Dialog",Font.PLAIN,11),Color.blue,null,0,null,new Bounds(navigationX,0,0.5,0.25),96,3,false,true);
							pdfInsertHyperLink(url,new Bounds(navigationX,0,0.5,0.25));
							navigationX += 0.5;
						}
						if(nextPageOnDemand > 0) {
							String url = linkToURLForPage + "?pdfFetchPage=" + nextPageOnDemand + "&bDemandPages=true" + "&moreResults=true";
							ACJ536("Next",new FontExt("Dialog",Font.PLAIN,11),Color.blue,null,0,null,new Bounds(navigationX,0,0.5,0.25),96,3,false,true);
							pdfInsertHyperLink(url,new Bounds(navigationX,0,0.5,0.25));
							navigationX += 0.5;
						}
						if(lastPageOnDemand > 0) {
							String url = linkToURLForPage + "?pdfFetchPage=" + lastPageOnDemand + "&bDemandPages=true" + "&moreResults=true";
							ACJ536("Last",new FontExt("Dialog",Font.PLAIN,11),Color.blue,null,0,null,new Bounds(navigationX,0,0.5,0.25),96,3,false,true);
							pdfInsertHyperLink(url,new Bounds(navigationX,0,0.5,0.25));
							navigationX += 0.5;
						}
						if(vo.getCurrentPageOnDemand()>-1) {
							// Page -1 asks the server for the entire report.
							String url = linkToURLForPage + "?pdfFetchPage=" + (-1) + "&bDemandPages=true" + "&moreResults=true";							
							ACJ536("Entire Report",new FontExt("Dialog",Font.PLAIN,11),Color.blue,null,0,null,new Bounds(navigationX,0,1,0.25),96,3,false,true);
							pdfInsertHyperLink(url,new Bounds(navigationX,0,1,0.25));
						}
					}
					// navigation links are written on the first generated page only
					bIsFirstTime= false;
					ACJ527();
					// The margins are read as x = left, y = right, width = top, height = bottom.
					// The clip box grows by 1 to 2 units. With page width 850 and left and right
					// margins of 50, the box starts at 49 and is 752 wide.
					ACJ525((long)pageMargins.x-1,(long)pageMargins.width-1,(long)(vo.getPageWidth()-pageMargins.x-pageMargins.y+2),(long)(vo.getPageHeight()-pageMargins.width-pageMargins.height+1));

					ACJ506();

					ACJ522();

					Vector v = vo.getPage(p,sp);
					if(!v.isEmpty()){
						// The end pointer comes from the last control whose pointer is not -1,
						// found by scanning backwards.
						long startPtr = ((Control)v.firstElement()).ACJ320();
						int iSize = v.size() - 1;
						long lastPtr = -1;
						if (iSize>=0){
							int i = iSize;
							while(lastPtr == -1){
								lastPtr = ((Control)v.elementAt(i)).ACJ320();
								i--;
							}
						}
						pdfSetPageNo(arcv,pageNo,startPtr,lastPtr);
					}
					// Every subpage counts as a separate PDF page for the TOC page numbers.
					pageNo++;
					Bounds bn1;
					// Each control adds an equal share of 100; with 4 controls each adds 25. An
					// empty page gives an infinite share, but the loop then never runs.
					double dProgressMinor = (double)100 / v.size();
					for(int i=0;i<v.size();i++){
						
						Control c = (Control)v.elementAt(i);
						// Controls of type 4 are never rendered and do not advance the progress
						// value.
						if(c.getType() == 4){
							
							continue;
						}
						bn1 = new Bounds(c.getBounds());
						
						// on a horizontal subpage, shift the control left by the printable width of the preceding subpages
						if(c.getType() != 1){
							if(sp>0){
								// With page width 850, margins of 50 and 50, and subpage 2, the
								// control moves left by 750 * 2 = 1500.
								bn1.x -= (vo.getPageWidth()-vo.getPageMargins().x-vo.getPageMargins().y)*sp;
							}
						}
						
						// a zone starting left of the page is widened up to the right margin
						if(c.isZone() && (bn1.x<0) && (((vo.getPageWidth()-vo.getPageMargins().y)-bn1.x)> bn1.width)){
							bn1.width = (vo.getPageWidth()-vo.getPageMargins().y)-bn1.x; 
						}
						
						final Object o = c.getObject();
						if (o != null && o instanceof ClassifiedObject){
							final ClassifiedObject co = (ClassifiedObject)o;

							if (co.getType() == 1){
								// draw the chart only if it lies on the page
								if ((bn1.x > 0) && (bn1.x < this.pageSize.getWidth())) {
									final ChartToPDF chart_to_pdf = new ChartToPDF(this);
									chart_to_pdf.importChartInfo(c.ci);
									final Hashtable htChartData = (Hashtable)co.getContents();
									final Rectangle r = boundsToRect(bn1);
									// A failing chart is only traced, and rendering goes on with
									// the next control.
									try{
										chart_to_pdf.ACJ181(htChartData);
										switch(c.ci.getChartType()){
											case 1: { 
												chart_to_pdf.ACJ153(r);
											} break;
											case 2: {
												chart_to_pdf.D2drawVertComparisonHistogram(r);
											} break;
											case 3: {
												chart_to_pdf.D2drawVertStackedHistogram(r);
											} break;
											case 4: {
												chart_to_pdf.ACJ154(r);
											} break;
											case 5: {
												chart_to_pdf.D2drawHorzComparisonHistogram(r);
											} break;
											case 6: {
												chart_to_pdf.D2drawHorzStackedHistogram(r);
											} break;
											case 7: {
												chart_to_pdf.D3drawVertComparisonHistogram(r);
											} break;
											case 8: {
												chart_to_pdf.D3drawVertStackedHistogram(r);
											} break;
											case 9: {
												chart_to_pdf.D3drawHorzComparisonHistogram(r);
											} break;
											case 10: {
												chart_to_pdf.D3drawHorzStackedHistogram(r);
											} break;
											case 11: { 
												chart_to_pdf.draw2DPieChart(r); 
											} break;
											default:
												break;
										}//end switch
									}//end try
									catch(Exception e){ Globals.traceError(e); }
								}
							}
						
							else if (co.getType() == 2){
								imageHasDoubleBorder = (c.getBorderStyle() == 2);
								// use the size of the scaled image when there is one
								if(c.dimOfScaledImage != null){
									// The scaled-image size is divided by the font scale to bring
									// it back into page units.
									bn1.width = (int)(c.dimOfScaledImage.width/StaticFuncs.getFontScale());
									bn1.height = (int)(c.dimOfScaledImage.height/StaticFuncs.getFontScale());
								}
								if ((bn1.x > 0) && (bn1.x < this.pageSize.getWidth())) {
									final ImageControl imgControl=(ImageControl)co.getContents(); 	
									// A continue here also skips the progress update for this
									// control.
									if(imgControl == null) continue;
									final Object contents = (Object)imgControl.getData();

									if(contents == null || c.getType() == 3) continue; //nothing to draw

									switch(imgControl.getType()){
		
										case 1:
										case 2:
											ACJ516((byte[])contents, bn1,imgControl.isScaled(),imgControl.isClipped());
											ACJ536(null,c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.a,c.u, c.s, c.w);
											continue;
										case 0: {	
											String url=(String)contents;
							
											try{
												java.net.URL u=new java.net.URL(url);
												java.net.URLConnection uc=u.openConnection();
								
												InputStream is=uc.getInputStream();
								
												final byte[] bimage = readStream(is);
								
												if(c.getType() == 3){
													// tile the image over the printable area
													long curx = (long)pageMargins.x;
													long cury = (long)pageMargins.width;
													long endx = (long)(vo.getPageWidth() - pageMargins.x - pageMargins.y);
													long endy = (long)(vo.getPageHeight() - pageMargins.width - pageMargins.height);
													bn1.x = pageMargins.x;
													bn1.y = pageMargins.width;
													while(cury<endy){
														while(curx<endx){
															ACJ516(bimage, bn1,imgControl.isScaled(),imgControl.isClipped());
															ACJ536(null,c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.a,c.u, c.s, c.w);
															bn1.x += igif.width * pdfGetScaleFactor();
															curx+= igif.width * pdfGetScaleFactor();
														}
														bn1.y += igif.height * pdfGetScaleFactor();
														bn1.x = pageMargins.x;
														cury+= igif.height * pdfGetScaleFactor();
														curx = (long)pageMargins.x;
													}
												} else{
													ACJ516(bimage, bn1,imgControl.isScaled(),imgControl.isClipped());
													ACJ536(null,c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.a,c.u, c.s, c.w);
												}									
											}
											catch(Exception t){
												java.io.File newfile=new java.io.File(url);
												if(newfile.isFile())
												{
													ACJ516(url, bn1,imgControl.isScaled(),imgControl.isClipped());
							
												}
												else
												{
													if (this.bShowURL){
														ACJ536(url,c.getFont(),Color.blue,c.getBackground(),c.bs,c.bc,bn1,c.a,3,c.s,true);
														this.pdfInsertHyperLink(url,bn1);
													}
												}
											}
											continue;
										}

										case 3: {
											int w=0;
											int h=0;
											int[] pixels = null;
											if(contents instanceof String){
												BmpLoader bmp = new BmpLoader();
												java.net.URL url = new java.net.URL((String)contents);
												java.net.URLConnection uc=url.openConnection();
												uc.connect();
								
												InputStream is=uc.getInputStream();
												byte[] bImage = readStream(is);
												is.close();
												if (StaticFuncs.checkBmpStructure(bImage) != 3){
													Image img;
													img = bmp.LoadFromURL(url);
													w=bmp.getWidth();
													h=bmp.getHeight();
													GifWriter gf=new GifWriter(img,w,h);
													String gifName = StaticFuncs.getUniqueFile(RM.getString(321));
													gf.ACJ743(gifName);
													ACJ516(gifName, bn1,imgControl.isScaled(),imgControl.isClipped());
													// The temporary GIF is deleted right after the call
													// that took its file name.
													new File(gifName).delete();
									
													ACJ536(null,c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.a,c.u, c.s, c.w);
												}
											}else{
												final int[] pixelsArrayInsideControl = (int[])contents;
	
												// GifWriter receives a copy, so the control's own
												// pixel array is not handed to it.
												pixels = new int[pixelsArrayInsideControl.length];
								
												System.arraycopy(pixelsArrayInsideControl, 0, pixels, 0, pixelsArrayInsideControl.length);

												// the first two entries hold the width and the height
												w = pixels[0];
												h = pixels[1];
								
												GifWriter gf=new GifWriter(pixels,w,h,ColorModel.getRGBdefault());
												String gifName = StaticFuncs.getUniqueFile(RM.getString(321));
												gf.ACJ743(gifName);
												ACJ516(gifName, bn1,imgControl.isScaled(),imgControl.isClipped());
												new File(gifName).delete();

												ACJ536(null,c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.a,c.u, c.s, c.w);
											}
							
											continue;
										}
										default:
											continue;
									}
								}
							}
							else if (co.getType() == 3) {
								final AsyncGrid ag = (AsyncGrid)co.getContents();
								final Bounds bn2 = c.getBounds();
									
								double leftMargin =vo.getPageMargins().x;

								final Rectangle rmargins = boundsToRect(pageMargins,true);
									
								// shift the grid left by the printable width of the preceding subpages
								int shiftGrid = (int)((pageSize.getWidth()-rmargins.x-rmargins.y)*sp);
									
								// The grid origin is the left margin minus the shift for the
								// current subpage. The sp passed here is the subpage index of the
								// loop.
								ACJ593(ag,bn2.y,bn2.height,bn2.x,new Point((int)leftMargin-shiftGrid,0),sp);
							}
							else if(co.getType() == 5){
								renderFormattedText(c,bn1);
							}
							else if(co.getType() == 6){
								final HyperLink hlink = (HyperLink)co.getContents(); 
								pdfInsertHyperLink(hlink.getLink(),bn1);
								ACJ536(hlink.getCaption(),c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.a,c.u, c.s, c.w);
							}
						}
						else{ 
							// Any non-classified content is cast to String and drawn as plain
							// text.
							ACJ536((String)o,c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.a,c.u, c.s, c.w);	//write the text out here
						}					
						progressValue(pi,dProgressMinor*(i+1));
					}
					ACJ526();
					ACJ512();
				}	//for subpages
			}	//for pages to be generated ends here 
		}	//for all selections
		// Outlines are written only for a whole-report run with the TOC requested, since arcv is
		// fetched only when isTOC is set.
		if ((generateAll) && (isTOC)){
			pdfGenerateOutlines(null,arcv.getRoot(),0);
		}

		// The output is finished only after all pages and outlines have been written. Generate
		// always returns null.
		ACJ507(bZip);
		return null;
	}

	/**
	 * Reads the given stream up to its end and returns the bytes read.
	 */
	private static byte[] readStream(InputStream is) throws IOException {
		// The stream is read to its end but not closed, so closing it is left to the caller.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int count;
		while ((count = is.read(chunk)) != -1) {
			out.write(chunk, 0, count);
		}
		return out.toByteArray();
	}
	
}
