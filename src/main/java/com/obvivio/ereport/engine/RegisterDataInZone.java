package com.obvivio.ereport.engine;

import java.util.Vector;

/**
 * Interface RegisterDataInZone
 */
interface RegisterDataInZone {
	/**
	 * Method RegisterDataInZone.
	 * @param	zone			Object
	 * @param	data			Vector
	 * @param	labels			Vector
	 * @param	dataTypeIndex	Vector
	 */
	public void RegisterDataInZone(
			Object zone,
			Vector data,
			Vector labels,
			Vector dataTypeIndex);
}
