/*
 * Evaluates an expression string against one tuple by tokenising it and reducing the tokens.
 */
package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import java.util.Vector;

class ExprEval {

    static String evaluate(String sExpr, TupleDescriptor tdCurr) throws
    Exception {
	Vector vT = LexicalAnalyser.getTokens(sExpr);
	Evaluator ev = new Evaluator(vT, tdCurr);
	return ev.evaluate();
    }

}
