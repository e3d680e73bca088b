/*
 * Stores ints in an array with a gap from gapStart to gapEnd. Logical positions before gapStart
 * map directly, and later ones are shifted by gapLength. insert writes at the gap's start and
 * doubles the array when the gap is full. moveGap sets a new gapStart, moves gapEnd according to
 * its end argument, and recomputes count as head length plus tail length.
 */
package lah.structures;

public class GapBuffer {
	public int[] data;
	public int gapStart;
	public int count;
	public int gapLength;
	public int gapEnd;

	/**
	 * Lengths under 4 are raised to 4, so doubling in insert never starts from an empty array.
	 */
	public GapBuffer(int length) {
		if (length < 4)
			length = 4;
		data = new int[length];
		gapStart = 0;
		count = 0;
		gapEnd = length;
		gapLength = length;
	}

	public int get(int pos) {
		if (pos < 0 || pos >= count) {
			return -1;
		}

		if (pos < gapStart) {
			return data[pos];
		} else {
			// Positions past the head skip the gap. With gapStart 2 and gapLength 3, position 2
			// reads data[5], the first slot at gapEnd.
			return data[gapLength + pos];
		}
	}

	public void clear() {
		gapStart = 0;
		count = 0;
		gapEnd = data.length;
		gapLength = gapEnd - gapStart;
	}

	public void insert(int pos, int value) {
		if (gapStart == gapEnd) {// need to resize
			// The tail keeps its distance from the array end, so the new gap opens in the middle.
			// For example, length 4 with gapStart and gapEnd both 2 gives length 8, and the
			// 2-value tail moves to index 6.
			int[] newData = new int[data.length << 1];
			System.arraycopy(data, 0, newData, 0, gapStart);

			// copy the end bit
			int endBitSize = data.length - gapEnd;
			int newGapEnd = newData.length - endBitSize;
			System.arraycopy(data, gapEnd, newData, newGapEnd, endBitSize);

			gapEnd = newGapEnd;
			data = newData;
		}

		if (pos == gapStart) {
			data[gapStart] = value;
			gapStart++;
		} else if (pos < gapStart) {
			System.out.println("Something undesirable");
		} else {
			System.out.println("Something undesirable");
		}

		count++;
		gapLength = gapEnd - gapStart;

	}

	public void moveGap(int start, int end) {
		if (start < gapStart && end >= gapStart) {
			// lies inside the old gap, so do nothing but adjust endpoint
			gapEnd += end - gapStart;
		} else if (end < gapStart) {
			// shove stuff up
			int off = gapStart - end;
			System.arraycopy(data, end, data, gapEnd - off, off);
			gapEnd -= off;
		} else {
			// shove stuff down
			int off = start - gapStart;
			System.arraycopy(data, gapEnd, data, gapStart, off);
			gapEnd += end - gapStart;
		}

		gapStart = start;
		count = gapStart + (data.length - gapEnd);
		gapLength = gapEnd - gapStart;
	}

}
