package com.obvivio.ereport.engine;

public class TmplMgr
{
	public TmplMgr( ACJEngine erw )
	{
	}
}
