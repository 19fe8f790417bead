/*
 * Three parallel sets of private helpers, for double, Date and String arrays, each pair a
 * recursive partitioning pass with a finishing insertion sort, and every public sort overload runs
 * the two in that order over the whole array. The Date and String versions compare through after,
 * before and compareTo, so a null element throws NullPointerException.
 */
package com.obvivio.ereport.engine.lib;

import java.util.Date;

/**
 * Sorts arrays of doubles, dates and strings in ascending order: a
 * median-of-three quicksort leaves partitions of up to five elements
 * unsorted, and a final insertion sort finishes them.
 */
public class FastQSort {
	private static void QuickSort(double v[], int left, int right) {
		// Only ranges of six or more elements are partitioned; with left 0 and right 4, five
		// elements, nothing happens here and InsertionSort orders them later.
		if ((right - left) > 4) {
			double pivot;
			int i, j, mid;
			mid = (right + left) / 2;
			if (v[left] > v[mid])
				swap(v, left, mid);
			if (v[left] > v[right])
				swap(v, left, right);
			if (v[mid] > v[right])
				swap(v, mid, right);

			// After the three compares v[left] <= median <= v[right]; parking the median at
			// right-1 makes v[right-1] stop the upward scan and v[left] stop the downward one, so
			// neither needs a bounds check.
			swap(v, mid, (right - 1));
			i = left;
			j = (right - 1);
			pivot = v[(right - 1)];

			do {
				do {
					i++;
				} while (v[i] < pivot);

				do {
					j--;
				} while (v[j] > pivot);
				// Scans also stop on keys equal to the pivot, so runs of duplicates get swapped
				// and split rather than all landing on one side.
				if (j < i)
					break;
				swap(v, i, j);
			} while (true);

			// Puts the pivot into its final slot i, then recurses on left..j and i+1..right, which
			// leave out that slot.
			swap(v, i, (right - 1));
			QuickSort(v, left, j);
			QuickSort(v, i + 1, right);
		}
	}

	private static void swap(double v[], int i, int j) {
		double tmp;
		tmp = v[i];
		v[i] = v[j];
		v[j] = tmp;
	}

	private static void InsertionSort(double v[], int lo, int hi) {
		for (int i = lo + 1; i <= hi; i++) {
			double t = v[i];
			int j;
			for (j = i; j > lo && v[j - 1] > t; j--)
				v[j] = v[j - 1];
			v[j] = t;
		}

	}

	/**
	 * An empty array gives right = -1, so neither pass does anything.
	 */
	public static void sort(double v[]) {
		FastQSort.QuickSort(v, 0, v.length - 1);
		FastQSort.InsertionSort(v, 0, v.length - 1);
	}

	private static void QuickSort(Date v[], int left, int right) {
		if ((right - left) > 4) {
			Date pivot;
			int i, j, mid;
			mid = (right + left) / 2;
			if (v[left].after(v[mid]))
				swap(v, left, mid);
			if (v[left].after(v[right]))
				swap(v, left, right);
			if (v[mid].after(v[right]))
				swap(v, mid, right);

			swap(v, mid, (right - 1));
			i = left;
			j = (right - 1);
			pivot = v[(right - 1)];

			do {
				do {
					i++;
				} while (v[i].before(pivot));

				do {
					j--;
				} while (v[j].after(pivot));
				if (j < i)
					break;
				swap(v, i, j);
			} while (true);

			swap(v, i, (right - 1));
			QuickSort(v, left, j);
			QuickSort(v, i + 1, right);
		}
	}

	private static void swap(Date v[], int i, int j) {
		Date tmp;
		tmp = v[i];
		v[i] = v[j];
		v[j] = tmp;
	}

	private static void InsertionSort(Date v[], int lo, int hi) {
		for (int i = lo + 1; i <= hi; i++) {
			Date t = v[i];
			int j;
			for (j = i; j > lo && v[j - 1].after(t); j--)
				v[j] = v[j - 1];

			v[j] = t;
		}

	}

	public static void sort(Date v[]) {
		FastQSort.QuickSort(v, 0, v.length - 1);
		FastQSort.InsertionSort(v, 0, v.length - 1);
	}

	private static void QuickSort(String v[], int left, int right) {
		if ((right - left) > 4) {
			String pivot;
			int i, j, mid;
			mid = (right + left) / 2;
			if (v[left].compareTo(v[mid]) > 0)
				swap(v, left, mid);
			if (v[left].compareTo(v[right]) > 0)
				swap(v, left, right);
			if (v[mid].compareTo(v[right]) > 0)
				swap(v, mid, right);

			swap(v, mid, (right - 1));
			i = left;
			j = (right - 1);
			pivot = v[(right - 1)];

			do {
				do {
					i++;
				} while (v[i].compareTo(pivot) < 0);

				do {
					j--;
				} while (v[j].compareTo(pivot) > 0);
				if (j < i)
					break;
				swap(v, i, j);
			} while (true);

			swap(v, i, (right - 1));
			QuickSort(v, left, j);
			QuickSort(v, i + 1, right);
		}
	}

	private static void swap(String v[], int i, int j) {
		String tmp;
		tmp = v[i];
		v[i] = v[j];
		v[j] = tmp;
	}

	private static void InsertionSort(String v[], int lo, int hi) {
		for (int i = lo + 1; i <= hi; i++) {
			String t = v[i];
			int j;
			for (j = i; j > lo && v[j - 1].compareTo(t) > 0; j--)
				v[j] = v[j - 1];

			v[j] = t;
		}

	}

	public static void sort(String v[]) {
		FastQSort.QuickSort(v, 0, v.length - 1);
		FastQSort.InsertionSort(v, 0, v.length - 1);
	}
}
