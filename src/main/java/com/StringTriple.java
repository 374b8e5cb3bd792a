/*
 * Holds three strings fixed at construction; there are no setters, though code in the package can
 * still assign the package-private fields.
 */
package com;

public class StringTriple {
    String first,second,third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }
}
