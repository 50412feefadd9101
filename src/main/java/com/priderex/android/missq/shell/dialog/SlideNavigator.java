/*
 * Swipe handler for RecordTraceDialog. A right swipe moves to the next entry, wrapping to the
 * first. A left swipe moves to the previous entry, wrapping to the last. mode 0 pages through
 * recordIndices with showTraceResult; other modes page through total entries with
 * showPositionResult. All of these read and write RecordTraceDialog's static selectedIndex, which
 * PreviousClickListener also changes.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.Context;

import com.priderex.android.gesture.SwipeTouchListener;

final class SlideNavigator extends SwipeTouchListener {
	final RecordTraceDialog owner;

	SlideNavigator(RecordTraceDialog _owner, Context _context) {
		super(_context);
		this.owner = _owner;
	}

	@Override
	public void onSwipeRight() {
		if (null != RecordTraceDialog.recordData) {
			if (0 == RecordTraceDialog.mode) {
				// Wraps forward. With five recordIndices, index 4 becomes 0 and index 2 becomes 3.
				RecordTraceDialog.selectedIndex = RecordTraceDialog.selectedIndex < RecordTraceDialog.recordIndices.size() - 1 
						? RecordTraceDialog.selectedIndex + 1 
						: 0;
				if (0 <= RecordTraceDialog.selectedIndex) {
					owner.showTraceResult(RecordTraceDialog.recordIndices, RecordTraceDialog.selectedIndex, RecordTraceDialog.recordData);
				}
			} else {
				// Same forward wrap over total. With total 3, index 2 becomes 0.
				RecordTraceDialog.selectedIndex = RecordTraceDialog.selectedIndex < RecordTraceDialog.total - 1 
						? RecordTraceDialog.selectedIndex + 1 
						: 0;
				if (0 <= RecordTraceDialog.selectedIndex) {
					owner.showPositionResult(RecordTraceDialog.total, RecordTraceDialog.selectedIndex, RecordTraceDialog.recordData, RecordTraceDialog.tIndices, RecordTraceDialog.uIndices, RecordTraceDialog.handIndices, RecordTraceDialog.neckIndices);
				}
			}
		}
	}

	@Override
	public void onSwipeLeft() {
		if (null != RecordTraceDialog.recordData) {
			if (0 == RecordTraceDialog.mode) {
				// Wraps backward. With five recordIndices, index 0 becomes 4.
				RecordTraceDialog.selectedIndex = RecordTraceDialog.selectedIndex <= 0 
						? RecordTraceDialog.recordIndices.size() - 1 
						: RecordTraceDialog.selectedIndex - 1;
				if (0 <= RecordTraceDialog.selectedIndex) {
					owner.showTraceResult(RecordTraceDialog.recordIndices, RecordTraceDialog.selectedIndex, RecordTraceDialog.recordData);
				}
			} else {
				// Backward wrap over total. With total 3, index 0 becomes 2. selectedIndex is
				// reached through the owner reference here.
				owner.selectedIndex = owner.selectedIndex <= 0 
						? RecordTraceDialog.total - 1 
						: RecordTraceDialog.selectedIndex - 1;
				if (0 <= RecordTraceDialog.selectedIndex) {
					owner.showPositionResult(RecordTraceDialog.total, RecordTraceDialog.selectedIndex, RecordTraceDialog.recordData, RecordTraceDialog.tIndices, RecordTraceDialog.uIndices, RecordTraceDialog.handIndices, RecordTraceDialog.neckIndices);
				}
			}
		}
	}
}
