// Stands in for Google Fit's RecordingClient: subscribing always succeeds.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class RecordingClient {

    public Task<Void> subscribe(DataType dataType) { return Tasks.forResult(null); }
}
