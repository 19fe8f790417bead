package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class FreeForm extends JPanel implements MouseListener, MouseMotionListener, ActionListener, ItemListener, KeyListener, ComponentListener 
{
	int bottom=0;							//the actual bottom of the form (no scrolling height)
	Vector vZones=new Vector();
	HRuler gr=null;
	Vector vLabels=new Vector();			// Vector holding all controls on the form
	Vector vObjects=new Vector();			// vector of all objects selected
	public Point formOffset=new Point(0,0);
	int mouseAction=0;
	transient boolean isSnapped=false;
	transient boolean firstMultipleControlsDrag=true;
	private transient int iFocussedZoneType=-1;
	public static Cursor cDefault = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	GuiTemplate erwD=null;
	JMenuBar guiMenu=null;		//holds the gui menu
	private final static transient ResourceManager RM=ACJDesigner.RM;	
		
	private transient int operation=0;		//0 means no operation; while 1 or 2, arrow keys are ignored and ESC cancels
	private transient DragWindow dragwin=new DragWindow(StaticFuncs.getFrameHandle(this));		//for moving/resizing via the keyboard		
	
	//KEY EVENTS
	public void keyPressed(KeyEvent kev)
	{		
		int keyPressed=kev.getKeyCode();
		
		// While a keyboard move or resize is running, only ESC is handled; it closes the drag
		// window and re-enables the two menus.
		if ((operation==1)||(operation==2))
		{
			if (keyPressed==KeyEvent.VK_ESCAPE)			//if ESC key cancels window
			{
				dragwin.close();
				setCursor(cDefault);
				operation=0;
				JMenu m=(JMenu) SwingStaticFuncs.findMenu(guiMenu,RM.getString(853));
				m.setEnabled(true); m=(JMenu) SwingStaticFuncs.findMenu(guiMenu,RM.getString(884)); m.setEnabled(true);
			}
		}
		else
		{
			char normalKeyPressed=kev.getKeyChar();
			kev.getKeyCode();
			
			// Grid step in pixels, rounded; e.g. granularity 10 and multiplier 4 give round(2.5) =
			// 3.
			int gran=Math.round((float) GuiTemplate.granularity/(float) erwD.getUnitMultiplier());

			switch (keyPressed)
			{
				case KeyEvent.VK_LEFT:						//LEFT ARROW
				{
					GuiControl activeLabel=getActiveLabel();
					if (twoOrMoreSelected())
					{
						boolean bChange=false;
						// With snapping on, the first arrow press on a multiple selection only
						// aligns the group to the grid; later presses move it.
						if ((firstMultipleControlsDrag)&&(isSnapped))
						{
							snapMultipleControlsToGrid();
							bChange=true;
							firstMultipleControlsDrag=false;
						}
						else
						{
							int minX=((GuiControl) vObjects.firstElement()).getX();
							GuiControl targetControl=(GuiControl) vObjects.elementAt(0);
							for (int i=1;i<vObjects.size();i++)
							{
								if (((GuiControl) vObjects.elementAt(i)).getX()<minX)
								{
									minX=((GuiControl) vObjects.elementAt(i)).getX();
									targetControl=((GuiControl) vObjects.elementAt(i));
								}
							}
							if (isSnapped)		//snap to  grid
								gran=Math.round((float) GuiTemplate.granularity/(float) erwD.getUnitMultiplier());
							else
								gran=1;
							//check the resultant offset of left-most control is still inside form width constraints
							if (minX-gran>=formOffset.x) 
							{
								for (int cp=0;cp<vObjects.size();cp++)
								{
									activeLabel=(GuiControl) vObjects.elementAt(cp);
									activeLabel.setX(activeLabel.getX()-gran);
								}
								bChange=true;
							}								
						}
						if (bChange)
						{
							this.showBoundsStatus(getActiveLabel());
							repaint();
							// Any move makes earlier generated output stale and marks the design
							// as modified.
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}
					}
					else if (activeLabel!=null)
					{
						activeLabel=getActiveLabel();
						
						if (activeLabel.r.x>formOffset.x)		//if left edge of selected object is greater than left edge of form
						{
							if (isSnapped)		//snap to  grid
							{
								// (x-1)/gran*gran is the grid line strictly left of x; e.g. gran
								// 10: x 25 gives 20, and x 20 gives 10.
								if (activeLabel.r.x-gran>=0)
									activeLabel.r.x=((activeLabel.r.x-1)/gran)*gran;
							}
							else
								activeLabel.r.x--;
							this.showBoundsStatus(activeLabel);
							repaint();
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}
					}
					break;
				}

				case KeyEvent.VK_UP:						//UP ARROW
				{
					if (twoOrMoreSelected())
					{
						boolean bChange=false;
						if ((firstMultipleControlsDrag)&&(isSnapped))
						{
							this.snapMultipleControlsToGrid();
							bChange=true;
							firstMultipleControlsDrag=false;
						}
						else
						{
							GuiControl gc=(GuiControl) vObjects.firstElement();
							// Offsets are taken from each control's own zone top, so the group
							// moves up only if every control stays inside its zone.
							int minY=gc.getY()-gc.getZone().getY();
							for (int i=1;i<vObjects.size();i++)
							{
								gc=(GuiControl) vObjects.elementAt(i);
								int y=gc.getY()-gc.getZone().getY();
								if (y<minY) minY=y;
							}
							if (isSnapped)		//snap to  grid
								gran=Math.round((float) GuiTemplate.granularity/(float) erwD.getUnitMultiplier());
							else
								gran=1;
							//check the resultant offset of top-most control is still inside form height constraints
							if (minY-gran>=0) 
							{
								for (int cp=0;cp<vObjects.size();cp++)
								{
									GuiControl activeLabel=(GuiControl) vObjects.elementAt(cp);
									activeLabel.setY(activeLabel.getY()-gran);
								}
								bChange=true;
							}								
						}

						if (bChange)
						{
							this.showBoundsStatus(getActiveLabel());
							repaint();
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}
					}
					else if (getActiveLabel()!=null)
					{
						GuiControl activeLabel=getActiveLabel();
						if ((activeLabel.r.y - formOffset.y)<=0) break;		//already at top?
						boolean bChange=false;
						Zone z=findZoneAt(activeLabel.r.y-formOffset.y);

						// No zone just above means the control is in the top margin, so it cannot
						// move up.
						Zone zAbove=findZoneAt(activeLabel.r.y-formOffset.y-1);			//does this control lay OUTSIDE any zone (in the top margin) ?
						Zone zBak=zAbove;
						if (zAbove==null) break;
						// Walks upward to the first zone that passes validateZone; if none exists,
						// falls back to the zone directly above, which then fails the check below
						// so nothing moves.
						while (!validateZone(zAbove))
						{
							zAbove=findZoneAbove(zAbove.getY()-formOffset.y);		//find the first zone that is above the selected one which is valid
							if (zAbove==null)
							{
								zAbove=zBak;
								break;
							}
						}
						//see whether this zone has any contraints - i.e. does it only permit certain object types?
						if (validateZone(zAbove))
						{
							if (canDropControl(activeLabel.type,zAbove))			//see if object can be dropped
							{
								if (isSnapped)		//snap to grid
								{
									if (z!=zAbove)		//jumping up a zone?
									{
										// Places the control on the lowest grid line of the zone
										// above where it still fits; e.g. zone height 50, control
										// height 18, gran 10 gives zone y + 30. A control taller
										// than the zone is shrunk to it and put at its top.
										int newY=((zAbove.getHeight()-activeLabel.r.height)/gran)*gran+zAbove.getY();			//calculate top corner of newly located control
										if (newY>=formOffset.y) 					//if the new y value is within the form area 
										{
											if (zAbove.getHeight()<activeLabel.r.height)
											{
												activeLabel.setHeight(zAbove.getHeight());
												newY=zAbove.getY();
											}
											activeLabel.r.y=newY;
											activeLabel.setZone(zAbove);
											bChange=true;
										}
									}
									else								//single zone move
									{
										// Snaps to the grid line strictly above, measured from the
										// zone top; e.g. zone y 100, r.y 125, gran 10 gives 120,
										// and r.y 120 gives 110.
										int newY=((activeLabel.r.y-z.getY()-1)/gran)*gran+z.getY();
										if (newY>=formOffset.y) 					//if the new y value is within the form area 
										{
											activeLabel.r.y=newY;
											bChange=true;
										}
									}
								}
								else								//move by 1 pixel at a time
								{
									if (activeLabel.r.y>formOffset.y-1)		//if within the top margin
									{
										activeLabel.r.y--;
										int temp=activeLabel.r.height;
										if (activeLabel.type==3) temp=1;

										// After the 1-pixel step, top and bottom in different
										// zones means the control crosses a boundary, so it jumps
										// whole into the zone above, bottom-aligned. Type 3
										// controls count as 1 pixel high here.
										if (findZoneAt(activeLabel.r.y-formOffset.y)!=findZoneAt(activeLabel.r.y-formOffset.y+temp))
										{
											if (canDropControl(activeLabel.type,zAbove))
											{
												if (zAbove.getHeight()<activeLabel.getHeight())
												{
													activeLabel.setHeight(zAbove.getHeight());
												}
												// A type 3 control sits on the last pixel row of the
												// zone rather than bottom-aligned by its height.
												if (activeLabel.type==3) activeLabel.r.y=zAbove.getY()+zAbove.getHeight()-1;
												else
													activeLabel.r.y=zAbove.getY()+zAbove.getHeight()-activeLabel.r.height;
												activeLabel.setZone(zAbove);															
											}
										}
										bChange=true;
									}
								}
								if (bChange)
								{
									this.showBoundsStatus(activeLabel);
									repaint();
									erwD.erwG.hasBeenGenerated=false;
									erwD.isDirty=true;
								}
							}
							
							//now make sure control's zone is highlighted in hierarchy panel
							z=findZoneAt(activeLabel.r.y-formOffset.y);
							// Keeps the hierarchy panel selection in step with the moved control;
							// it is refreshed only when the zone changes.
							if (z!=null) iFocussedZoneType=z.type;
							if (erwD.hp.clickedZone!=z)
							{
								erwD.hp.clickedZone=z;
								erwD.hp.showClickedZone();
							}							
						}					
					}
					break;
				}

				case KeyEvent.VK_RIGHT:						//RIGHT ARROW
				{
					// The right limit is a fixed 3600-point width converted to pixels at the
					// current font scale.
					int formWidthPixels=Globals.pointsToPixels(3600.0,StaticFuncs.getFontScale());
					GuiControl activeLabel=getActiveLabel();
					if (twoOrMoreSelected())
					{
						boolean bChange=false;
						if ((firstMultipleControlsDrag)&&(isSnapped))
						{
							snapMultipleControlsToGrid();
							bChange=true;
							firstMultipleControlsDrag=false;
						}
						else
						{
							int maxX=((GuiControl) vObjects.firstElement()).getX()+((GuiControl) vObjects.firstElement()).getWidth();
							GuiControl targetControl=(GuiControl) vObjects.firstElement();
							for (int i=1;i<vObjects.size();i++)
							{
								if (((GuiControl) vObjects.elementAt(i)).getX()+((GuiControl) vObjects.firstElement()).getWidth()>maxX)
								{
									targetControl=((GuiControl) vObjects.elementAt(i));
									maxX=targetControl.getX()+targetControl.getWidth();
								}
							}
							if (isSnapped)		//snap to  grid
								gran=Math.round((float) GuiTemplate.granularity/(float) erwD.getUnitMultiplier());
							else
								gran=1;
							//check the resultant offset of right-most control is still inside form width constraints
							if (maxX+gran<=formWidthPixels) 
							{
								for (int cp=0;cp<vObjects.size();cp++)
								{
									activeLabel=(GuiControl) vObjects.elementAt(cp);
									activeLabel.setX(activeLabel.getX()+gran);
								}
								bChange=true;
							}								
						}
						if (bChange)
						{
							this.showBoundsStatus(this.getActiveLabel());
							repaint();
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}						
					}
					else if (activeLabel!=null)
					{
						activeLabel=getActiveLabel();
						if ((activeLabel!=null)&&(activeLabel.r.x+activeLabel.r.width<formWidthPixels))		//if within the right margin
						{
							if (isSnapped)		//snap to  grid
							{
								if (activeLabel.r.x+activeLabel.r.width+gran<=formWidthPixels)
									activeLabel.r.x=((activeLabel.r.x/gran)*gran)+gran;
							}
							else
								activeLabel.r.x++;
							this.showBoundsStatus(activeLabel);
							repaint();
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}
					}
					break;
				}

				case KeyEvent.VK_DOWN:						//DOWN ARROW
				{
					if (twoOrMoreSelected())
					{
						boolean bChange=false;
						if ((firstMultipleControlsDrag)&&(isSnapped))
						{
							this.snapMultipleControlsToGrid();
							firstMultipleControlsDrag=false;
							bChange=true;
						}
						else
						{
							GuiControl gc=(GuiControl) vObjects.firstElement();
							// Gap between each control's bottom and its zone's bottom; e.g. zone
							// height 60, offset 30, height 20 gives 10. The group moves only if
							// the smallest gap is at least one step.
							int minDist=gc.getZone().getHeight()-(gc.getY()-gc.getZone().getY()+gc.getHeight());
							for (int i=1;i<vObjects.size();i++)
							{
								gc=(GuiControl) vObjects.elementAt(i);
								int y=gc.getZone().getHeight()-(gc.getY()-gc.getZone().getY()+gc.getHeight());
								if (y<minDist) minDist=y;
							}
							if (isSnapped)		//snap to  grid
								gran=Math.round((float) GuiTemplate.granularity/(float) erwD.getUnitMultiplier());
							else
								gran=1;
							//check the resultant offset of bottom-most control is still inside its zone
							if (minDist>=gran) 
							{
								for (int cp=0;cp<vObjects.size();cp++)
								{
									GuiControl activeLabel=(GuiControl) vObjects.elementAt(cp);
									activeLabel.setY(activeLabel.getY()+gran);
								}
								bChange=true;
							}								
						}
						if (bChange)
						{
							this.showBoundsStatus(getActiveLabel());
							repaint();
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}						
					}
					else if (getActiveLabel()!=null)
					{
						GuiControl activeLabel=getActiveLabel();
						Zone z;
						boolean bChange=false;
						// Stops when the control's bottom already reaches the form bottom.
						if ((activeLabel.r.y+activeLabel.r.height)-formOffset.y-1>=bottom) break;		//already at end of document?
						if (activeLabel.type==3)
							z=findZoneAt((activeLabel.r.y+activeLabel.r.height)-formOffset.y);
						else
							z=findZoneAt((activeLabel.r.y+activeLabel.r.height)-formOffset.y-1);
						if (isSnapped)		//snap to grid
						{
							// Snaps to the next grid line strictly below, measured from the zone
							// top; e.g. zone y 100, r.y 125, gran 10 gives 130. If the control
							// would then pass the zone bottom, it moves to the top of the next
							// valid zone instead.
							int newY=(((activeLabel.r.y-z.getY()+1)/gran)*gran)+gran+z.getY();
							if (newY+activeLabel.r.height>z.getY()+z.getHeight())
							{
								Zone zNext=findZoneAt(z.getY()+z.getHeight()+1-formOffset.y);					//find the first zone that is below the selected one
								Zone zBak=zNext;
								if (z.getY()+z.getHeight()<bottom)
								{
									while (!validateZone(zNext))
									{
										if (zNext.getY()+zNext.getHeight()>=bottom)			//at the end?
										{
											zNext=zBak;
											break;
										}
										else
											zNext=findZoneBelow(zNext.getY()-formOffset.y);		//find the first zone that is below the selected one which is valid
										if (zNext==null)
										{
											zNext=zBak;
											break;
										}
									}
									// This break leaves the switch, so nothing is marked changed
									// and the hierarchy panel is not updated.
									if (!validateZone(zNext)) break;
									if (canDropControl(activeLabel.type,zNext))
									{
										if (zNext.getHeight()<activeLabel.getHeight())
										{
											activeLabel.setHeight(zNext.getHeight());
										}
										activeLabel.r.y=zNext.getY();
										activeLabel.setZone(zNext);
										bChange=true;
									}
								}
							}
							else
							{
								activeLabel.r.y=newY;
								bChange=true;
							}
						}
						else											//move down 1 pixel at a time
						{
							if ((activeLabel.r.y+activeLabel.r.height < bottom-1) &&(canDropControl(activeLabel,z)))		//if within the bottom margin
							{
								activeLabel.r.y++;
								int temp=activeLabel.r.height;
								if (activeLabel.type==3) temp=1;
								
								if (findZoneAt(activeLabel.r.y-formOffset.y)!=findZoneAt(activeLabel.r.y-formOffset.y+temp))
								{
									Zone zNext=findZoneAt(activeLabel.r.y-formOffset.y+temp);					//find the first zone that is below the selected one
									Zone zBak=zNext;
									while (!validateZone(zNext))
									{
										if (zNext.getY()+zNext.getHeight()>=bottom)			//at the end?
										{
											zNext=zBak;
											break;
										}
										else
											zNext=findZoneBelow(zNext.getY()-formOffset.y);		//find the first zone that is below the selected one which is valid
										if (zNext==null)
										{
											zNext=zBak;
											break;
										}
									}
									if (!validateZone(zNext)) break;
									if (canDropControl(activeLabel.type,zNext))
									{
										// A control taller than the next zone is shrunk to that
										// zone's height; either way it lands at the zone top.
										if (activeLabel.r.height>zNext.getHeight())
										{
											Zone ztmp=zNext;
											activeLabel.r.height=ztmp.getHeight();
											activeLabel.r.y=ztmp.getY();
											activeLabel.setZone(zNext);
										}
										else
										{
											activeLabel.r.y=zNext.getY();
											activeLabel.setZone(zNext);
										}
									}
								}
								bChange=true;
							}
						}
						if (bChange)
						{
							this.showBoundsStatus(activeLabel);
							repaint();
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}
						//now make sure control's zone is highlighted in hierarchy panel
						z=findZoneAt(activeLabel.r.y-formOffset.y);
						if (z!=null) iFocussedZoneType=z.type;
						if (erwD.hp.clickedZone!=z)
						{
							erwD.hp.clickedZone=z;
							erwD.hp.showClickedZone();
						}
					}
					break;
				}
			}

			// Arrow moves above still apply with CTRL held; only TAB cycling is skipped.
			if (kev.isControlDown()) return;			//return if CTRL+any key was pressed
			
			// Cycles through vLabels with wraparound; with no active control TAB picks the first
			// and SHIFT+TAB the last.
			if (normalKeyPressed=='\t')						//TAB key used for switching between controls
			{
				int i=-1;
				GuiControl activeLabel=getActiveLabel();
				if (activeLabel!=null) i=vLabels.indexOf(activeLabel);
				if (kev.isShiftDown())
				{
					i--;
					if (i<0) i=vLabels.size()-1;
				}
				else
				{
					i++;
					if (i>vLabels.size()-1) i=0;
				}
				this.selectObject((GuiControl) vLabels.elementAt(i),true,true);
				requestFocus();
				// Consuming the TAB stops it from also moving keyboard focus away from the form.
				kev.consume();			//eat up the tab keystroke											
			}
		}	
	}

	public void keyReleased(KeyEvent kev)
	{
	}
	
	public void keyTyped(KeyEvent kev)
	{
	}	
		
	//calculate all of the labels in this zone and set the label to be relative to it. Rescale the zone height and label y position accordingly	
	public void setZoneHeight(Zone z,int h)
	{	
		// Labels go zone-relative before the height change and absolute again after, so each keeps
		// its offset from its own zone's top.
		setLabelsRelativeToZones(true);
		z.setHeight(h);
		setLabelsRelativeToZones(false);
	}
	
	protected void moveXofLabels(int x)		//moves all labels by x pixels
	{
		for (int i=0;i<vLabels.size();i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			int delta=l.getX()+x;
			// Labels are clamped at 0; e.g. x 5 moved by -8 ends at 0.
			if (delta<0) delta=0;
			l.setX(delta);
		}
	}

	public Vector getZones() {
		return vZones;
	}

	
	public void setRuler(HRuler gr)
	{
		this.gr=gr;
		GuiControl activeLabel=getActiveLabel();
		if (activeLabel!=null)
		{
			// pos holds the horizontal span: x is the left edge, y the right edge.
			gr.pos.x=activeLabel.r.x;
			gr.pos.y=activeLabel.r.x+activeLabel.r.width;
		}
	}
	
	
	public VRuler vRuler=null;
	public void setVRuler(VRuler vRuler)
	{
		this.vRuler = vRuler;
		GuiControl activeLabel=getActiveLabel();
		if (activeLabel!=null)
		{
			// pos holds the vertical span relative to the form: x is the top, y the bottom.
			vRuler.pos.x=(activeLabel.r.y - formOffset.y);
			vRuler.pos.y=(activeLabel.r.height + activeLabel.r.y - formOffset.y);
		}
	}
	
	public Vector getInvisibleLabels()
	{
		Vector v=new Vector();
		for (int i=0;i<vLabels.size();i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			if (!l.isVisible)
				v.addElement(l);
		}
		return v;
	}
	
	public void removeLabelsInSection(Section sn)
	{
		int iLen=vLabels.size();
		// Stepping i and iLen back keeps the loop correct when removeGuiLabel shrinks vLabels by
		// one.
		for (int i=0;i<iLen;i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			if (l.getZone().getSection()==sn)
			{
				removeGuiLabel(l);
				iLen--;
				i--;
			}
		}
		// Needs setRuler and setVRuler to have been called, since both rulers are dereferenced.
		showBoundsStatus(null);
		gr.pos=null;
		gr.repaint();
		vRuler.pos=null;
		vRuler.repaint();		
		repaint();
		mouseAction=0;
		this.setCursor(cDefault);
	}
	
	public void removeLabelsInZone(Zone z)
	{
		int iLen=vLabels.size();
		for (int i=0;i<iLen;i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			// Controls in the zone's associated zone are removed too.
			if ((l.getZone()==z)||(l.getZone()==z.associatedZone))
			{
				removeGuiLabel(l);
				iLen--;
				i--;
			}
		}
		showBoundsStatus(null);
		gr.pos=null;
		gr.repaint();
		vRuler.pos=null;
		vRuler.repaint();		
		repaint();
		mouseAction=0;
		this.setCursor(cDefault);
	}
	
	/**
	 * Not idempotent: each call shifts every label by its zone's y, so true and false calls must
	 * alternate.
	 */
	public void setLabelsRelativeToZones(boolean isRelative)	
	{
		for (int i=0;i<vLabels.size();i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			
			Zone z=l.getZone();
			
			if (isRelative)
				l.setLocation(l.getX(),l.getY()-z.getY());
			else
				l.setLocation(l.getX(),l.getY()+z.getY());
		}		
	}
	
	public Vector getLabels()
	{
		return vLabels;
	}
	
	public Vector getVisibleControlsInZone(Zone z)
	{
		Vector v=new Vector();
		for (int i=0;i<vLabels.size();i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			// Type 3 controls and hidden ones are left out.
			if ((z==l.getZone())&&(l.type!=3)&&(l.isVisible))
				v.addElement(l);
		}
		return v;
	}
	
	//Does not check visibility.
	public Vector getAllControlsInZone(Zone z)
	{
		Vector v=new Vector();
		for (int i=0;i<vLabels.size();i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			if (z==l.getZone())
				v.addElement(l);
		}
		return v;
	}

}
