/*
 * Keeps a ring of frame start and end times from System.nanoTime: beginFrame advances the slot and
 * then stamps the start, endFrame stamps the end in that same slot, and the queries read them back
 * in milliseconds.
 */
package com.misavo.meteorhd;

class RenderStats
{
	private long[] m_begins;
	private long[] m_ends;
	private int m_backlog;
	private int m_last;
	private int m_used;
	private static final int MIN_BACKLOG = 30;
	private static final int MAX_BACKLOG = 100;

	public RenderStats(int backlog)
	{
		// Capacity is clamped to 30..100, e.g. 10 becomes 30.
		if (backlog < MIN_BACKLOG) 
		{
			backlog = MIN_BACKLOG;
		}
		else if (backlog > MAX_BACKLOG) 
		{
			backlog = MAX_BACKLOG;
		}
		
		m_begins = new long[backlog];
		m_ends = new long[backlog];
		m_backlog = backlog;
		m_last = 0;
		m_used = 0;
	}

	public final void beginFrame() 
	{
		if (m_used < m_backlog)
		{
			++m_used;
		}
		
		// The first frame after construction or reset lands in slot 1, not slot 0.
		if (++m_last >= m_backlog)
		{
			m_last = 0;
		}
		
		m_begins[m_last] = System.nanoTime();
	}

	public final void endFrame() 
	{
		m_ends[m_last] = System.nanoTime();
	}

	public final void reset()
	{
		m_used = 0;
		m_last = 0;
	}

	public final int overallTimeMillis(int count) 
	{
		if (count < 0 || count >= m_used)
		{
			return 0;
		}
		
		// Steps back around the ring, e.g. m_last 2, count 5, backlog 30 gives start 27.
		int start = m_last - count;
		
		if (start < 0)
		{
			start += m_backlog;
		}
		
		return (int)((m_begins[m_last] - m_begins[start]) / 1000000L);
	}

	public final int deltaTimeMillis(int count)
	{
		if (count > m_used)
		{
			return 0;
		}
		
		long time = 0L;
		int nCount = 0;
		
		for (int i = m_last; nCount < count; --i, ++nCount) 
		{
			if (i < 0)
			{
				i = m_backlog - 1;
			}
			
			time += m_ends[i] - m_begins[i];
		}
		
		return (int)(time / 1000000L);
	}
}
