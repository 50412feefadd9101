/*
 * Each click advances the shared ad index by one and redisplays the ad for the current RecordView
 * level.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
    final RecordView recordView;
    
    RefreshClickListener(final RecordView recordView) {
        super();
        this.recordView = recordView;
    }
    
    public final void onClick(final View view) {
        // The index is incremented before showAdLevel reads it.
        ++RecordView.adIndex;
        RecordView.showAdLevel(RecordView.level);
    }
}
