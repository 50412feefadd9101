/*
 * Handles the three row start buttons. It finds which row was clicked, records that row in
 * selectedSlot, and starts a measurement only when canStart allows it. Clearing canStart first
 * blocks any further start until a handler sets it back.
 */
package com.priderex.android.missq.shell.dialog;

import android.view.View;

import com.priderex.missq.R;

 final class StartButtonListener implements android.view.View.OnClickListener { // 計測ボタン

    final AccessoryTestDialog owner;

    StartButtonListener(AccessoryTestDialog testDialog) {
        owner = testDialog;
    }

    @Override
    public final void onClick(View v) {
        // アクセサリ確認処理を開始
        if(v == AccessoryTestDialog.dialog.findViewById(R.id.start_btn_0))
        {
            AccessoryTestDialog.selectedSlot = 0;
        } else if(v == AccessoryTestDialog.dialog.findViewById(R.id.start_btn_1))
        {
            AccessoryTestDialog.selectedSlot = 1;
        } else if(v == AccessoryTestDialog.dialog.findViewById(R.id.start_btn_2))
        {
            AccessoryTestDialog.selectedSlot = 2;
        } else
        {
            // An unknown view sets selectedSlot to 3, which fails the range check below, so
            // nothing starts.
            AccessoryTestDialog.selectedSlot = AccessoryTestDialog.slots.length;
        }
        if(AccessoryTestDialog.selectedSlot < AccessoryTestDialog.slots.length && AccessoryTestDialog.canStart)
        {
            AccessoryTestDialog.canStart = false;
            AccessoryTestDialog.missQLib.start(AccessoryTestDialog.libListener);
        }

    }
}
