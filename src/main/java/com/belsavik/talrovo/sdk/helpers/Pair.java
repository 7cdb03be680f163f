/*
 * Holds two values of any types; both are set once at construction and may be null, since nothing
 * checks them.
 */
package com.belsavik.talrovo.sdk.helpers;

/**
 * Two values held together.
 */
public class Pair<F, S> {

    private final F first;
    private final S second;

    public Pair(final F first, final S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }
}
