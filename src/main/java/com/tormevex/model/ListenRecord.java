package com.tormevex.model;

/**
 * A listening record handed to ReadListener and ViewDelegates; they use it only as a type.
 */
public class ListenRecord {
}
