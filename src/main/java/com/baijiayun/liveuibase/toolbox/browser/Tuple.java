/*
 * Holds two strings and two ints as final public fields, set once in the constructor.
 */
package com.baijiayun.liveuibase.toolbox.browser;

/**
 * Four values sent together.
 */
public class Tuple {
    public final String first, second;
    public final int third, fourth;

    public Tuple(String first, String second, int third, int fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
