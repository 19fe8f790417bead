package com.obvivio.ereport.output.chartrender;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Resource table for ChartRender. ChartRender asks for its texts by number only, so the keys are
 * the positions in the table built by init(), 0 to 22.
 */
public class R_chartrender extends ResourceManager
{
	protected void init()
	{
		Object[] oaValues = new Object[]
		{
			/*  0 default title */			"ECS - Sales For 1997",
			/*  1 default X caption */		"Months",
			/*  2 sample X labels */		new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug" },
			/*  3 sample series names */	new String[] { "Series 1", "Series 2", "Series 3" },
			/*  4 default Y caption */		"Volume",
			/*  5 */	"Insufficient height",
			/*  6 */	"Insufficient width",
			/*  7 */	"No data found",
			/*  8 */	"\nChartModule : Graph/Chart Y-axis data is NOT numerical. A parsing error occurred.\n",
			/*  9 */	"\nChartModule : Null data along X-axis for graph/chart\n",
			/* 10 */	"\nChartModule : Null data along X-axis for graph/chart\n {0} \n",
			/* 11 */	"\nChartModule : Inconsistent data encountered. Instead of {0}, data value(s) being passed for SERIES No. {1} Only {2} data value(s) was/were provided.\n",
			/* 12 */	"\nChartModule : Inconsistent data encountered. Instead of {0}, data value(s) being passed for SERIES No. Only {1} data value(s) was/were provided.\n",
			/* 13 */	"\nChartModule : No series found in ChartDescription\n",
			/* 14 */	"\nChartModule : Null series found in ChartDescription\n",
			/* 15 X axis key of the chart data */	"XAXIS",
			/* 16 */	"Error! Max value should be more than Min value.",
			/* 17 */	"Error! Max value should be more than Min value. \nMinimum value found in data is {0,number,#.##}, \nSo Maximum value should be more than {0,number,#.##}",
			/* 18 */	"Error! Min value should be less than Max value. \nMaximum value found in data is {0,number,#.##}, \nSo Minimum value should be less than {0,number,#.##}",
			/* 19 */	"Insufficient Height. Reduce the FontSize or increase the chart's height.",
			/* 20 */	"Insufficient Width. Reduce the FontSize or increase the chart's width.",
			/* 21 */	"Insufficient Height. Reduce FontSize of Ruler or \nincrease Y axis scale value or increase Chart's height.",
			/* 22 */	"Insufficient Width. Reduce FontSize of Ruler or \nincrease X axis scale value or increase Chart's width."
		};

		setResourceTable( oaValues );
	}
}
