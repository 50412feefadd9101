/*
 * Holds one load of rows as parallel string lists, one per column, so that index i of times,
 * waters, oils, cells, positions and extras describes the same row; scores is kept as a separate
 * integer list.
 */
package com.priderex.android.database;

import java.util.ArrayList;

/**
 * One load of MeasureData: a list per column, row by row, and the scores that RecordView
 * computes from them.
 */
public final class RecordData {
	public final ArrayList<String> times = new ArrayList<String>();
	public final ArrayList<String> waters = new ArrayList<String>();
	public final ArrayList<String> oils = new ArrayList<String>();
	public final ArrayList<String> cells = new ArrayList<String>();
	public final ArrayList<String> positions = new ArrayList<String>();
	public final ArrayList<String> extras = new ArrayList<String>();
	public final ArrayList<Integer> scores = new ArrayList<Integer>();
}
