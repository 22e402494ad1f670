// Stands in for Google Fit's DataType: the two step-count types, each with the steps field.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType();
    public static final DataType TYPE_STEP_COUNT_CUMULATIVE = new DataType();

    public List<Field> getFields() { return Collections.singletonList(Field.FIELD_STEPS); }
}
