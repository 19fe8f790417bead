/*
 * A holder for one style node. It has an int type, fixed when the node is built, and format,
 * locale, reset, target and component-id strings with setters and getters. Every field is an int
 * or a String, so the copy constructor yields a copy that does not share mutable state with its
 * source. The locale defaults to "Report"; the other strings start empty.
 */
package com.obvivio.ereport.designer.rteditor;

class StyleNodeInfo {
	int type = 0;
	String sFormat = "";
	String sLocale = "Report";
	String sReset = "";
	String sTarget = "";
	String sComponentId = "";

	StyleNodeInfo(int mType) {
		type = mType;
	}

	StyleNodeInfo(StyleNodeInfo sni) {
		type = sni.type;
		sFormat = sni.sFormat;
		sLocale = sni.sLocale;
		sReset = sni.sReset;
		sTarget = sni.sTarget;
		sComponentId = sni.sComponentId;
	}

	public void setComponentId(String sId) {
		sComponentId = sId;
	}

	public void setLocaleAsString(String sLoc) {
		sLocale = sLoc;
	}

	public void setReset(String sR) {
		sReset = sR;
	}

	public void setFormat(String sF) {
		sFormat = sF;
	}

	public void setTarget(String sT) {
		sTarget = sT;
	}

	public int getType() {
		return type;
	}

	public String getReset() {
		return sReset;
	}

	public String getFormat() {
		// Only this getter turns a null value, set through setFormat, into an empty string. The
		// others return null as it is.
		return sFormat != null ? sFormat : "";
	}

	public String getLocaleAsString() {
		return sLocale;
	}

	public String getTarget() {
		return sTarget;
	}

	public String getComponentId() {
		return sComponentId;
	}

	public String toString() {
		return "StyleNodeInfo, Debug: " + getType();
	}

}
