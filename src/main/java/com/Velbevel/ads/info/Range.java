/*
 * Holds a pair of ints, min and max, both 0 unless given.
 */
package com.Velbevel.ads.info;

public class Range {
    private int min = 0;
    private int max = 0;

    public Range() {
        this.min = 0;
        this.max = 0;
    }

    public Range(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return this.min;
    }

    public int getMax() {
        return this.max;
    }

    /**
     * Valid only when max is strictly greater than min, so the default 0..0 and any pair of equal
     * bounds are invalid.
     */
    public boolean isValid() {
        return this.max > this.min;
    }
}
