package com.tormevex.tbook.local;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the reader screen: sets the layout, then lets the subclass set itself up in a fixed
 * order.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, so the later steps can find their views. hideProgress runs
        // last, after the reader is set up.
        setContentView(getLayoutId());
        setStatusColor();
        initReader();
        bindListeners();
        hideProgress();
    }

    public abstract int getLayoutId();

    public abstract void setStatusColor();

    protected abstract void initReader();

    protected abstract void bindListeners();

    public abstract void hideProgress();
}
