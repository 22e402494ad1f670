// Stands in for Google Fit's Field: a named value of a data point.
package com.google.android.gms.fitness.data;

public class Field {

    public static final Field FIELD_STEPS = new Field("steps");

    private final String name;

    Field(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
