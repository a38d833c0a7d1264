/*
 * Click listener whose handler does nothing; the owner reference is stored but never read.
 */
package com.lorlero.yuwen.book;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ChapterAdapter owner;

    EmptyClickListener(ChapterAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
