package com.obvivio.ereport.datasrcmgrs.appdatasrc;

/**
 * This interface allows for compare operators other than the ones defined in
 * the AppDataSource class to be used.
 * The invoker can evaluate the operator that is returned by getOperator
 */
public interface IExtendedOperator {
    
    /**
     * Returns whether the two operands satisfy the operator named by getOperator.
     */
    public boolean evaluate(Object Op1,Object Op2);
    
    public String getOperator();
}
