/*
 * Holds depth-first visit state for one node: a WHITE, GRAY or BLACK colour and two times, where
 * setTime records the start time only while the node is still WHITE and updates the finish time on
 * every call.
 */
package com.obvivio.ereport.engine.expreval;

/**
  
 A node is implemented as an object for visiting purposes.
 */

class Node
{
    int initTime = 0, finTime = 0;
    int state = WHITE;
    public static int WHITE = 0;
    public static int GRAY = 1;
    public static int BLACK = 2;
    
    public void setTime(int time)
    {
        if(state == WHITE) initTime = time;
        finTime = time;
    }
    
    public int getTime()
    {
        return finTime;
    }
    
    public int getState()
    {
        return state;
    }
    
    public void setState(int state)
    {
        this.state = state;
    }
    
}
