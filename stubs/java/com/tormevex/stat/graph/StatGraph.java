package com.tormevex.stat.graph;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the tormevex analytics library (page statistics), which can't be had here. It
 * records nothing.
 */
public class StatGraph {

    public static void doPageStat(Context context, String event, String label, Map<String, String> params) {
    }
}
