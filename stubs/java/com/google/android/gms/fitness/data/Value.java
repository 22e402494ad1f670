// Stands in for Google Fit's Value: an int field value.
package com.google.android.gms.fitness.data;

public class Value {

    private final int value;

    Value(int value) { this.value = value; }

    public int asInt() { return value; }

    @Override
    public String toString() { return String.valueOf(value); }
}
