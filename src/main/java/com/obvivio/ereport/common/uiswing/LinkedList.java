/*
 * A FIFO queue whose head and count are static, so every instance shares one queue: add walks from
 * First to append at the tail, and delete takes from the head.
 */
package com.obvivio.ereport.common.uiswing;

class LinkedList {

    private static LinkedList First = null;

    private static LinkedList current = null;

    private Object ob = null;

    private LinkedList Next = null;

    public static int count = 0;

    LinkedList() {

        if (First == null) {
            First = this;
        }

        current = this;
    }

    public void add(Object o) {

        if (First == null) {
            First = new LinkedList();
        }

        // An empty head node, made by the constructor or just above, is filled rather than
        // appended to.
        if (First.ob == null) {
            First.ob = o;
            count++;
            return;
        }

        count++;

        LinkedList temp = First;

        while (temp.Next != null) {
            temp = temp.Next;
        }

        temp.Next = new LinkedList();

        temp.Next.ob = o;
    }

    public Object delete() {

        if (First == null) {
            return null;
        }

        LinkedList temp = First;

        First = First.Next;

        count--;

        return temp.ob;
    }
}
