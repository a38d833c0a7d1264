/*
 * Lets an item carry a time as a string that can be set and read back.
 */
package com.lorlero.superyuwen;

public interface CollectInterface{
    public abstract void setTime(String time);
    public abstract String getTime();
}
