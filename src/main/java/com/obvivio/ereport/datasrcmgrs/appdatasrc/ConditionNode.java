/*
 * Holds one condition item: either a gate built from a gate code, or an expression carrying a kind
 * code. toString and getNodeAsString render a gate as AND or OR and an expression with its kind
 * label.
 */
package com.obvivio.ereport.datasrcmgrs.appdatasrc;

public class ConditionNode {

    boolean isGate = false, isDisabled = false;
    int type = 0, gateType = 0;
    String sExpr = null;
    Boolean bResult = null;

    ConditionNode(int gateType) {
	this.gateType = gateType;
	isGate = true;
    }

    ConditionNode(String sExpr) {
	this.sExpr = sExpr;
    }

    ConditionNode(String sExpr, int type) {
	this.sExpr = sExpr;
	this.type = type;
    }
    
    void setExpression(String sExpr) {
	this.sExpr = sExpr;
    }

    public String getExpression() {
	return sExpr;
    }
    
    int getGate() {
	return gateType;
    }

    void setType(int type) {
	this.type = type;
    }

    int getType() {
	return type;
    }

    /**
     * An expression of kind 3 with text A.X gives (FILTER): A.X, and an AND gate gives <AND>.
     */
    public String toString() {
	if (!isGate) {
	    return String.valueOf(new StringBuffer("(").append(
		    getConditionString()).append("): ").append(sExpr));
	} else
	    return String.valueOf(new StringBuffer("<")
		    .append(getNodeAsString()).append(">"));
    }

    
    public String getNodeAsString() {
	if (!isGate) {
	    return getExpression();
	}

	// gate type 32 is the AND gate
	if (getGate() == 32)
	    return new String("AND");
	else
	    return new String("OR");
    }

    /**
     * Maps the kind code to a label: 1 is JOIN, 2 is SELFJOIN and 3 is FILTER. Code 0, the default
     * from the one-argument expression constructor, and any other code give UNDEFINED.
     */
    String getConditionString() {
	switch (type) {
	case 1:
	    return "JOIN";
	case 2:
	    return "SELFJOIN";
	case 3:
	    return "FILTER";
	default:
	    return "UNDEFINED";
	}
    }

}
