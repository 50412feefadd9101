package com.priderex.android.missq.shell.measure;

import android.content.Context;

import com.priderex.android.gesture.SwipeTouchListener;
import com.priderex.missq.R;

final class PreviousPageSwipeListener extends SwipeTouchListener {
    final RecordView owner;

    PreviousPageSwipeListener(RecordView rv, Context context) {
        super(context);
        owner = rv;
    }

    @Override
    public final void onSwipeRight() {
        // Below zero, adIndex wraps to the last ad: the last drawable plus one for each non-blank
        // URL in slots 0-2. Each adUrls row needs at least 3 entries.
        RecordView.adIndex--;
        if (RecordView.adIndex < 0) {
            RecordView.adIndex = RecordView.adDrawables[RecordView.level].length - 1;
            if (!RecordView.adUrls[RecordView.level][0].equals(RecordView.context.getResources().getString(R.string.blank)))
                RecordView.adIndex++;
            if (!RecordView.adUrls[RecordView.level][1].equals(RecordView.context.getResources().getString(R.string.blank)))
                RecordView.adIndex++;
            if (!RecordView.adUrls[RecordView.level][2].equals(RecordView.context.getResources().getString(R.string.blank)))
                RecordView.adIndex++;
        }
        owner.showAdLevel(RecordView.level);
    }

    @Override
    public final void onSwipeLeft() {
        // Advances one ad. The index is passed unchecked to showAdLevel.
        ++RecordView.adIndex;
        owner.showAdLevel(RecordView.level);
    }
}
