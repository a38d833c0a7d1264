package com.tormevex.stat;

import java.util.Map;

/**
 * Stand-in for the tormevex analytics library (event statistics), which can't be had here. It
 * records nothing.
 */
public class Stats {

    public static void doStatistics(String event, String label, Map<String, String> params) {
    }
}
