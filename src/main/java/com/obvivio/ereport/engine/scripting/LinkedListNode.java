/*
 * Singly linked list cell holding one object and a link to the next cell; Stack chains these from
 * its top.
 */
package com.obvivio.ereport.engine.scripting;

public class LinkedListNode {
    protected Object Data;

    protected LinkedListNode Next;

    public void setData(Object data) {
        Data = data;
    }

    public Object getData() {
        return Data;
    }

    public void setNext(LinkedListNode next) {
        Next = next;
    }

    public LinkedListNode getNext() {
        return Next;
    }
}
