/*
 * Stores keyframe points, each an integer time with a value, period and offset. It sorts them by
 * time in place and builds an interpolating CurveFit over them. All addPoint calls come before
 * build, which drops repeated times and scales times by 1/100. waveform turns a position into a
 * periodic shape chosen by the largest type passed to addPoint.
 */
package wave;

import androidx.constraintlayout.core.motion.utils.CurveFit;

import java.text.DecimalFormat;

public abstract class KeyframeCurve {

	protected long time;
	protected String name;
	protected CurveFit curve;
	protected int count;
	protected int waveType = 0;
	/**
	 * Capacity is ten points, and an eleventh addPoint throws ArrayIndexOutOfBoundsException. Each
	 * values row holds value, period and offset.
	 */
	protected int[] times = new int[10];
	protected float[][] values = new float[10][3];
	protected float[] scratch = new float[3];
	protected static float TWO_PI = (float) (2 * Math.PI);
	protected boolean built = false;
	protected float lastInput = Float.NaN;

	/**
	 * Sorts times ascending and swaps the values rows in step, so each row stays with its time.
	 */
	static protected class Sorter {
		// Iterative quicksort of the points by time
		static void sortPoints(int[] times, float[][] values, int lo,
				int hi) {
			// Pending ranges sit on this stack as hi, lo pairs with lo on top. After a split the
			// right part q+1..hi is popped first, then lo..q-1.
			int[] next = new int[times.length + 10];
			next[0] = hi;
			next[1] = lo;
			int pointer = 2;
			while (pointer > 0) {
				lo = next[--pointer];
				hi = next[--pointer];
				if (lo < hi) {
					int q = partition(times, values, lo, hi);
					next[pointer++] = q - 1;
					next[pointer++] = lo;
					next[pointer++] = hi;
					next[pointer++] = q + 1;
				}
			}

		}

		/**
		 * Partitions around times[hi]. For times 30, 10, 20 the pivot 20 lands at index 1, giving
		 * 10, 20, 30, and 1 is returned.
		 */
		private static int partition(int[] times, float[][] values, int lo,
				int hi) {
			int pivot = times[hi];
			int i = lo;
			for (int j = lo; j < hi; j++) {
				if (times[j] <= pivot) {
					swap(times, values, i, j);
					i++;
				}
			}
			swap(times, values, i, hi);
			return i;
		}

		private static void swap(int[] times, float[][] values, int lo, int hi) {
			int temp;
			temp = times[lo];
			times[lo] = times[hi];
			times[hi] = temp;

			float[] temp2 = values[lo];
			values[lo] = values[hi];
			values[hi] = temp2;
		}

	}

	/**
	 * Position counts cycles. The default is a sine; 1 gives the sign of position and 2 gives one
	 * minus its absolute value. 3 is a sawtooth (0.25 gives 0.5), and 4 inverts it (0.25 gives
	 * -0.5). 5 is a cosine, and 6 runs from 0 at position 0 to 1 at 0.25.
	 */
	protected float waveform(float position) {
		switch (waveType) {
		case 1:
			return Math.signum(position * TWO_PI);
		case 2:
			return 1 - Math.abs(position);
		case 3:
			return (position * 2 + 1) % 2 - 1;
		case 4:
			return 1 - (position * 2 + 1) % 2;
		case 5:
			return (float) Math.cos(TWO_PI * position);
		case 6:
			float x = 1 - Math.abs(position * 4 % 4 - 2);
			x = 1 - x * x;
			return x;

		}
		return (float) Math.sin(TWO_PI * position);
	}

	/**
	 * Appends without sorting. waveType only grows, so the highest type among all points wins.
	 */
	public void addPoint(int time, float value, float period, int type, float offset) {
		this.times[this.count] = time;
		this.values[this.count][0] = value;
		this.values[this.count][1] = period;
		this.values[this.count][2] = offset;
		waveType = Math.max(waveType, type);
		this.count++;
	}

	/**
	 * With no points it only prints an error. Otherwise it sorts, keeps one point per distinct
	 * time and passes times divided by 100 to CurveFit.get with the given type. For example,
	 * points at 50, 50 and 200 become times 0.5 and 2.0, and the first sorted point at 50 supplies
	 * that row.
	 */
	public void build(int type) {
		if (this.count == 0) {
			System.err.println("Error no points added to " + this.name);
			return;
		}
		Sorter.sortPoints(this.times, this.values, 0, count - 1);
		// compute distinct times
		int distinctTimeCount = 1; // count distinct
		for (int i = 1; i < this.count; i++) {
			if (this.times[i] != this.times[i - 1]) {
				distinctTimeCount++; // count different times
			}
		}
		if (distinctTimeCount == 0) {
			distinctTimeCount = 1;
		}
		double[] timePoint = new double[distinctTimeCount];
		double[][] val = new double[distinctTimeCount][3];
		// k counts kept rows and ends equal to distinctTimeCount.
		int k = 0;
		for (int i = 0; i < this.count; i++) {
			if (i > 0 && this.times[i] == this.times[i - 1]) {
				continue;
			}
			timePoint[k] = this.times[i] * (1 / 100.0); // put into distinct
														// times
			val[k][0] = this.values[i][0];
			val[k][1] = this.values[i][1];
			val[k][2] = this.values[i][2];
			k++; // increment the count of distinct times
		}
		curve = CurveFit.get(type, timePoint, val);

	}

	/**
	 * Lists the name, then each point as [time , value , period , offset] with at most two
	 * decimals. A null name prints as null when points exist.
	 */
	public String toString() {
		String ret = name;
		DecimalFormat df = new DecimalFormat("##.##");
		for (int l = 0; l < this.count; l++) {
			ret += "[" + this.times[l] + " , " + df.format(this.values[l][0]) + " , "
					+ df.format(this.values[l][1]) + " , " + df.format(this.values[l][2])
					+ "] ";
		}
		return ret;
	}

	protected void setTime(long time) {
		this.time = time;
	}

	public void setName(String name) {
		this.name = name;
	}

}
