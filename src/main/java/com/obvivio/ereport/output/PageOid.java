/*
 * Wraps one page object number in a public field.
 */
package com.obvivio.ereport.output;

class PageOid {
    public int oid;

    PageOid(int n) {
        oid = 0;
        oid = n;
    }
}
