package com.tormevex.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base for the activities that host support fragments.
 */
public class ETFragmentActivity extends FragmentActivity {
}
