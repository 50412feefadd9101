/*
 * Steps RecordTraceDialog's shared selectedIndex back by one, wrapping to the last entry, and
 * redraws the result. mode 0 pages through recordIndices with showTraceResult; any other mode
 * pages through total entries with showPositionResult. SlideNavigator's left swipe applies the
 * same rules.
 */
package com.priderex.android.missq.shell.dialog;

import android.view.View;
import android.view.View.OnClickListener;

final class PreviousClickListener implements OnClickListener {
	final RecordTraceDialog owner;

	PreviousClickListener(RecordTraceDialog _owner) {
		this.owner = _owner;
	}

	@Override
	public void onClick(View v) {
		if (null != RecordTraceDialog.recordData) {
			if (0 == RecordTraceDialog.mode) {
				// Wraps at the start. With five recordIndices, index 0 becomes 4 and index 3
				// becomes 2. With an empty list the result is -1, and the check below skips the
				// redraw.
				RecordTraceDialog.selectedIndex = RecordTraceDialog.selectedIndex <= 0 
						? RecordTraceDialog.recordIndices.size() - 1 
						: RecordTraceDialog.selectedIndex - 1;
				if (0 <= RecordTraceDialog.selectedIndex) {
					owner.showTraceResult(RecordTraceDialog.recordIndices, RecordTraceDialog.selectedIndex, RecordTraceDialog.recordData);
				}
			} else {
				// Same wrap over total entries. With total 3, index 0 becomes 2.
				RecordTraceDialog.selectedIndex = RecordTraceDialog.selectedIndex <= 0 
						? RecordTraceDialog.total - 1 
						: RecordTraceDialog.selectedIndex - 1;
				if (0 <= RecordTraceDialog.selectedIndex) {
					owner.showPositionResult(RecordTraceDialog.total, RecordTraceDialog.selectedIndex, RecordTraceDialog.recordData, RecordTraceDialog.tIndices, RecordTraceDialog.uIndices, RecordTraceDialog.handIndices, RecordTraceDialog.neckIndices);
				}
			}
		}
	}
}
