package com.obvivio.ereport.output;

/**
 * The six numbers a b c d e f of a PDF transformation matrix, as written by the "cm" operator.
 * A new matrix is the identity.
 */
class PDFMatrix {
	double a = 1.0;
	double b = 0.0;
	double c = 0.0;
	double d = 1.0;
	double e = 0.0;
	double f = 0.0;
}
