// A stand-in for the tormevex analytics library (event statistics), which can't be had here.
// It records nothing.
package com.tormevex.stat;

import java.util.Map;

public class Stats {

    public static void doStatistics(String event, String label, Map<String, String> params) {
    }
}
