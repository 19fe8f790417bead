package com.obvivio.ereport.datasrcmgrs.appdatasrc;

/**
 * <p>
 * A simple class to hold the ordering information for the Query Order
 * </p>
 */
class QueryOrderData
{	
	/**
	 * Constants used by this class to denote the possible values an object can take.
	 */
	public static final int INTERSECT = 1;
	/**
	 * The field defaults below are literals that equal these values: joinType starts as UNION (2),
	 * and LHSType and RHSType start as NORMAL (3). Changing a constant does not change those
	 * defaults.
	 */
	public static final int UNION = 2;
	public static final int NORMAL = 3;
	public static final int RESULTSET = 4;
	
	/**
	 * Contains the left-hand side of the operation (either a <code>ResultSet</code>
	 * or a <i>Join</i>
	 */
	String LHS = null;

	/**
	 * Contains the type of the left-hand-side
	 */
	int LHSType = 3;
	
	/**
	 * Contains the type of join between LHS and RHS.
	 * The initial value is UNION.
	 */
	int joinType = 2;
	
	/**
	 * Contains the right-hand value.
	 */
	String RHS = null;

	/**
	 * Contains the type of the right-hand-side
	 */
	int RHSType = 3;

	/**
	 * Specifies if the results should be pushed onto the stack
	 */
	boolean stack = false;

	/**
	 * Contains a unified ID to map the process back to the filter/selfjoin
	 */
	int id = 0;
	
	/**
	 * Set the LHS of the ordering information
	 * 
	 * @param lhs The Left-hand side string
	 */
	public void setLHS( String lhs )
	{
		LHS = lhs;
	}
	
	/**
	 * Get the LHS of the ordering information
	 * 
	 * @return The Left-hand side string
	 */
	public String getLHS()
	{
		return LHS;
	}
	
	/**
	 * Set the type of LHS of the ordering information
	 * 
	 * @param type The Left-hand side string type
	 */
	public void setLHSType( int type )
	{
		LHSType = type;
	}
	
	/**
	 * Get the LHS type of the ordering information
	 * 
	 * @return The Left-hand type
	 */
	public int getLHSType()
	{
		return LHSType;
	}
	
	/**
	 * Set the type of join of the ordering information
	 * 
	 * @param jointype The type of join (NORMAL/UNION/INTERSECT)
	 */
	public void setJoinType( int jointype )
	{
		// No check is made here; any int is stored, not only NORMAL, UNION or INTERSECT.
		joinType = jointype;
	}
	
	/**
	 * Get the type of join of the ordering information
	 * 
	 * @return The type of join
	 */
	public int getJoinType()
	{
		return joinType;
	}
	
	/**
	 * Set the RHS of the ordering information
	 * 
	 * @param rhs The RHS of the join
	 */
	public void setRHS( String rhs )
	{
		RHS = rhs;
	}
	
	/**
	 * Get the RHS of the ordering information
	 * 
	 * @return The RHS of the join
	 */
	public String getRHS()
	{
		return RHS;
	}
	
	/**
	 * Set the type of RHS of the ordering information
	 * 
	 * @param type The RHS type
	 */
	public void setRHSType( int type )
	{
		RHSType = type;
	}
	
	/**
	 * Get the RHS type of the ordering information
	 * 
	 * @return The RHS type
	 */
	public int getRHSType()
	{
		return RHSType;
	}
	
	/**
	 * Set the Stack of the ordering information
	 * 
	 * @param stack Set if the results of the operation has to be pushed onto the stack
	 */
	public void setStack( boolean stack )
	{
		this.stack = stack;
	}
	
	/**
	 * Get the stack of the ordering information
	 * 
	 * @return True if the results of the operation has to be pushed onto the stack
	 */
	public boolean getStack()
	{
		return stack;
	}
	
	/**
	 * Set the ID of the ordering information
	 * 
	 * @param id The ID
	 */
	public void setId( int id )
	{
		// The id stays 0 until it is set.
		this.id = id;
	}
	
	/**
	 * Get the ID of the ordering information
	 * 
	 * @return The ID
	 */
	public int getId()
	{
		return id;
	}
}// End of QueryOrderData Class
