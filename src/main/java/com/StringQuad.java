/*
 * Mutable holder for four strings, all null until set. Only first, second and fourth have getters;
 * third can be set but can be read only from inside the package.
 */
package com;

public class StringQuad {
    String first, second, third,fourth;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getFourth() {
        return fourth;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

}
