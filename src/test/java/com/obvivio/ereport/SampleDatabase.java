package com.obvivio.ereport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * The tests' JDBC data: an HSQLDB database in memory (no server), kept open for the whole test JVM.
 * DEPT(ID, NAME) and EMP(ID, NAME, DEPTID, SAL, HIRED), EMP.DEPTID referring to DEPT.ID, and the
 * procedure EMPS_OF(IN DEPT INT) that returns one result set: NAME and SAL of the department's
 * employees, by ID, and the procedure SAL_OF(IN DEPT INT, OUT TOTAL DOUBLE) that sets TOTAL to
 * the department's summed SAL.
 */
public final class SampleDatabase
{
	public static final String DRIVER = "org.hsqldb.jdbc.JDBCDriver";
	public static final String USER = "sa";
	public static final String PASSWORD = "";

	static final Object[][] DEPTS = { {1, "Sales"}, {2, "Admin"}, {3, "Research"} };
	static final Object[][] EMPS = {
		{1, "Ann", 1, 1200.0, "2001-03-01"}, {2, "Bob", 1, 1800.0, "2001-05-11"},
		{3, "Cid", 2, 900.0, "2002-01-21"}, {4, "Dee", 3, 2500.0, "1999-10-02"},
		{5, "Eve", 3, 2100.0, "2000-07-15"}, {6, "Fay", 1, 1500.0, "2002-02-28"} };

	private SampleDatabase()
	{
	}

	/** Creates (once per name) and fills the database, and returns its JDBC URL. */
	public static synchronized String url(String name) throws Exception
	{
		String url = "jdbc:hsqldb:mem:" + name;
		Class.forName(DRIVER);
		try (Connection c = DriverManager.getConnection(url, USER, PASSWORD); Statement s = c.createStatement())
		{
			s.execute("CREATE TABLE IF NOT EXISTS DEPT (ID INT NOT NULL PRIMARY KEY, NAME VARCHAR(20))");
			s.execute("CREATE TABLE IF NOT EXISTS EMP (ID INT NOT NULL PRIMARY KEY, NAME VARCHAR(20), DEPTID INT REFERENCES DEPT(ID), SAL DOUBLE, HIRED DATE)");
			s.execute("DELETE FROM EMP");
			s.execute("DELETE FROM DEPT");
			s.execute("DROP PROCEDURE IF EXISTS EMPS_OF");
			s.execute("CREATE PROCEDURE EMPS_OF(IN DEPT INT) READS SQL DATA DYNAMIC RESULT SETS 1 BEGIN ATOMIC"
				+ " DECLARE R CURSOR WITH RETURN FOR SELECT NAME, SAL FROM EMP WHERE DEPTID = DEPT ORDER BY ID; OPEN R; END");
			s.execute("DROP PROCEDURE IF EXISTS SAL_OF");
			s.execute("CREATE PROCEDURE SAL_OF(IN DEPT INT, OUT TOTAL DOUBLE) READS SQL DATA BEGIN ATOMIC"
				+ " SELECT SUM(SAL) INTO TOTAL FROM EMP WHERE DEPTID = DEPT; END");
			try (PreparedStatement p = c.prepareStatement("INSERT INTO DEPT VALUES (?, ?)"))
			{
				for (Object[] d : DEPTS)
				{
					p.setObject(1, d[0]);
					p.setObject(2, d[1]);
					p.executeUpdate();
				}
			}
			try (PreparedStatement p = c.prepareStatement("INSERT INTO EMP VALUES (?, ?, ?, ?, ?)"))
			{
				for (Object[] e : EMPS)
				{
					for (int i = 0; i < 4; i++)
						p.setObject(i + 1, e[i]);
					p.setDate(5, java.sql.Date.valueOf((String) e[4]));
					p.executeUpdate();
				}
			}
		}
		return url;
	}
}
