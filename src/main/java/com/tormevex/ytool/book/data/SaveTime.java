package com.tormevex.ytool.book.data;

import com.lorlero.superyuwen.CollectInterface;

/**
 * A date header row in the collection lists.
 */
public class SaveTime implements CollectInterface {
    /**
     * Shares CollectInterface with Author so a date header can sit in the same list as its
     * entries.
     */
    private String time;

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
