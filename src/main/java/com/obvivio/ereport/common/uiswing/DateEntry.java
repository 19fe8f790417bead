/*
 * Provides a date picker made of a day spinner, a month combo box of three-letter names and a year
 * spinner, initialised through an RDate. A change of month selection calls itemStateChanged, which
 * caps the day spinner at that month's length for the current year; the constructor and setDate
 * call it directly too. getDate builds a new RDate from the three controls and returns its
 * java.util.Date.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.ResourceManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class DateEntry extends JPanel implements ItemListener
{
	private final static transient ResourceManager RM = ToolBar.RM;

	SpinControl spDay = new SpinControl("00");
	SpinControl spYear = new SpinControl("0000");
	JComboBox chMonth = new JComboBox();
	RDate rd=null;

	public DateEntry() {
		this(new java.util.Date() );
	}

	/**
	 * @param b
	 */
	public void setEnabled(boolean b) {
		// JPanel does not pass enabling on to its children, so each control is set here.
		super.setEnabled(b);
		spDay.setEnabled( b );
		spYear.setEnabled( b );
		chMonth.setEnabled( b );
	}

	/**
	 * @param d
	 */
	public DateEntry(java.util.Date d) {
		rd=new RDate(d);
	
		spDay.setFormat( ResourceManager.getDecimalFormat( 0, 0, 2, 0, false ) );
		spYear.setFormat( ResourceManager.getDecimalFormat( 0, 0, 4, 0, false ) );

		spDay.setMinimum( 1 );
		spYear.setMaximum( 9999 );

		setLayout( new FlowLayout( FlowLayout.LEFT, 1, 1 ) );
		String[] months=RDate.getMonthStrings();
		for(int i=0;i<months.length;i++)
			chMonth.addItem(months[i].substring(0,3));
		chMonth.setSelectedIndex(rd.getMonth());
		chMonth.addItemListener(this);
		spDay.setValue(rd.getDayOfMonth());
		spYear.setValue(rd.getYear());
		
		add(spDay);
		add(chMonth);
		add(spYear);	
		
		itemStateChanged(null);
	}
	
	public Dimension getpreferredSize() {
		return new Dimension( 200, 35 );
	}

	public Dimension getPreferredSize() {
		return getpreferredSize();
	}

	public void itemStateChanged(ItemEvent ev) {
		int m=chMonth.getSelectedIndex();
		int max=RDate.getMaxDaysInMonth(m,spYear.getValue());
		int d=spDay.getValue();
		// Example: day 31 in a 30-day month is lowered to 30, then the spinner's maximum becomes
		// 30.
		if (d>max)
			spDay.setValue(max);
		spDay.setMaximum(max);
	}

	public void paint(Graphics g) {
		if(g==null)
			return;
		super.paint(g);
		Dimension d=getSize();
		g.setColor(getBackground());
		g.drawRect(0,0,d.width-1,d.height-1);

	}

	
	public java.util.Date getDate() {
		rd=new RDate();
		rd.setYear(spYear.getValue());
		rd.setMonth(chMonth.getSelectedIndex());
		rd.setDayOfMonth(spDay.getValue());
		return rd.getJavaDate();
	}

	public void setDate(java.util.Date d) {
		rd=new RDate(d);
		// The year and month are set first, and the day limit is updated before the day is set.
		spYear.setValue(rd.getYear());
		chMonth.setSelectedIndex(rd.getMonth());
		itemStateChanged(null);
		spDay.setValue(rd.getDayOfMonth());

	}

	public int getDay() {
		return spDay.getValue();
	}

	public int getMonth() {
		return chMonth.getSelectedIndex();
	}

	public int getYear() {
		return spYear.getValue();
	}

}
