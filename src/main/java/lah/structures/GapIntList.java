/*
 * Keeps an ascending int sequence in a gap array. Values after the gap are stored minus offset,
 * and get adds offset back. findIndex binary-searches whichever side of the gap can hold a value,
 * insert writes at gapStart and doubles the array when the gap is full, and moveGap relocates the
 * gap. When values cross the gap, moveGap converts them between stored and real form so both sides
 * stay consistent with offset.
 */
package lah.structures;

import java.util.Arrays;

public class GapIntList {
	public int[] data;
	public int gapStart;
	public int count;
	public int gapEnd;
	public int offset;

	/**
	 * The minimum of 4 keeps the doubling in insert from starting at 0.
	 */
	public GapIntList(int length) {
		if (length < 4) {
			length = 4;
		}
		data = new int[length];
		gapStart = 0;
		count = 0;
		gapEnd = length;
	}

	public int findIndex(int value) {
		// The head is searched only when its last value is at least the target; otherwise the tail
		// is searched with the target converted to stored form. A miss returns the insertion
		// point: head [2,5,9] with target 6 gives 2.
		if (gapStart > 0 && data[gapStart - 1] >= value) {
			int index = Arrays.binarySearch(data, 0, gapStart, value);
			return index < 0 ? (-1 - index) : index;
		} else {
			int index = Arrays.binarySearch(data, gapEnd, data.length, value
					- offset);
			index = index < 0 ? (-1 - index) : index;
			// Turns the array index into a logical one by closing the gap, so array index gapEnd
			// becomes logical index gapStart.
			return index - gapEnd + gapStart;
		}
	}

	public void clear() {
		gapStart = 0;
		count = 0;
		gapEnd = data.length;
		offset = 0;
	}

	public void insert(int index, int value) {
		if (gapStart == gapEnd) { // need to resize
			int[] newData = new int[data.length << 1];
			System.arraycopy(data, 0, newData, 0, gapStart);

			// copy the end bit
			int endBitSize = data.length - gapEnd;
			int newGapEnd = newData.length - endBitSize;
			System.arraycopy(data, gapEnd, newData, newGapEnd, endBitSize);

			gapEnd = newGapEnd;
			data = newData;
		}

		if (index == gapStart) {
			data[gapStart] = value;
			gapStart++;
		} else if (index < gapStart) {
			System.out.println("Something undesirable: " + index + " != "
					+ gapStart);
		} else {
			System.out.println("Something undesirable: " + index + " != "
					+ gapStart);
		}

		count++;
	}

	public int size() {
		return count;
	}

	public int get(int index) {
		if (index < 0) {
			return -1;
		}

		if (index < gapStart) {
			return data[index];
		} else {
			int remapped = index - gapStart + gapEnd;
			// Indexes past the tail return -1, as negative ones do above. Tail values have offset
			// added back.
			return remapped < data.length ? data[remapped] + offset : -1;
		}
	}

	public void moveGap(int start, int end) {
		if (start < gapStart && end >= gapStart) {
			// lies inside the old gap, so do nothing but adjust endpoint
			gapEnd += end - gapStart;
		} else if (end < gapStart) {
			// shove stuff up
			int diff = gapStart - end;

			System.arraycopy(data, end, data, gapEnd - diff, diff);
			// Values moving from the head into the tail are turned into stored form by subtracting
			// offset. The opposite move below adds it back.
			if (offset != 0) {
				for (int i = gapEnd - diff; i < gapEnd; i++) {
					data[i] -= offset;
				}
			}

			gapEnd -= diff;
		} else {
			// shove stuff down
			int diff = start - gapStart;
			System.arraycopy(data, gapEnd, data, gapStart, diff);
			if (offset != 0) {
				for (int i = gapStart; i < start; i++) {
					data[i] += offset;
				}
			}
			gapEnd += end - gapStart;
		}
		gapStart = start;
		// Size is recomputed from the new gap ends as head length plus tail length, so moving
		// gapEnd through end changes it.
		count = gapStart + data.length - gapEnd;
	}

}
