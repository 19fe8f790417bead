/*
 * Last-in first-out stack built from LinkedListNode cells, with tos pointing at the newest. push
 * prepends a cell and pop unlinks it. On an empty stack, pop and peek throw an Exception carrying
 * the ERR_STACK_UNDERFLOW message from Expression.RM.
 */
package com.obvivio.ereport.engine.scripting;

import com.obvivio.ereport.common.ResourceManager;

class Stack {
    private static ResourceManager RM = Expression.RM;

    LinkedListNode tos; // top of stack

    public void push(Object s) {
        LinkedListNode newtos = new LinkedListNode();
        newtos.setData(s);
        newtos.setNext(tos);
        tos = newtos;
    }

    public Object pop() throws Exception {
        if (tos == null)
            throw new Exception(RM.getString(R_scripting.ERR_STACK_UNDERFLOW));

        Object retValue = tos.getData();
        tos = tos.getNext();

        return retValue;
    }

    public Object peek() throws Exception {
        if (tos == null)
            throw new Exception(RM.getString(R_scripting.ERR_STACK_UNDERFLOW));

        return tos.getData();
    }
}
