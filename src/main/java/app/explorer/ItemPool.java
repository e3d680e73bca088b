/*
 * Recycles StructureSpan objects on a last-in, first-out stack and hands out arrays cached by size
 * bucket.
 */
package app.explorer;

import java.util.ArrayList;
import java.util.Arrays;

class ItemPool
{
	private static final StructureSpan[] EMPTY = new StructureSpan[0];
	
	/**
	 * Tracks the pool size, so acquire takes the last added item.
	 */
	private int count = 0;
	private StructureSpan[][] buckets = new StructureSpan[32][];
	private ArrayList pool = new ArrayList();
	
	public StructureSpan acquire()
	{
		if (count > 0)
		{
			count--;
			return (StructureSpan) pool.remove(count);
		}
		else return new StructureSpan();
	}
	
	public void release(StructureSpan item)
	{
		if (item != null)
		{
			pool.add(item);
			count++;
		}
	}
	
	public StructureSpan[] arrayFor(int n)
	{
		if (n == 0) return EMPTY;
		
		// bucket index is the bit length of n
		int x = 0;
		int y = n;
		while (y > 0)
		{
			y >>= 1;
			x++;
		}
		// Arrays are built once per bucket and then reused, so every n of the same bit length gets
		// the same shared array. For example, n = 5 gives x = 3 and a length of 2 << 3 = 16.
		if (buckets[x] == null)
		{
			int l = 2 << x;
			buckets[x] = new StructureSpan[l];
			if (StructureSpan.NONE != null)
			{
				// Unused slots hold NONE rather than null when NONE is set.
				Arrays.fill(buckets[x], StructureSpan.NONE);
			}
		}
		
		return buckets[x];
	}
}
