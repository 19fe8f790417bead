/*
 * Returns two fixed constants: a trial flag that is always true and a stored install-time value.
 */
package com.obvivio.ereport.common;

class AcTimeOut
{
    private static final boolean m_trial = true;
    private static final long m_installTime = 1033133405000L;

    boolean isTrial()
    {
        return m_trial;
    }

    long getInstallTime()
    {
        return m_installTime;
    }
}
