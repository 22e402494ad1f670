// Stands in for Google Fit's Fitness entry point; putSteps (stand-in only) gives the step counts that reads return.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.TreeMap;

public class Fitness {

    static final TreeMap<Long, Integer> steps = new TreeMap<>();

    public static RecordingClient getRecordingClient(Context context, GoogleSignInAccount account) { return new RecordingClient(); }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) { return new HistoryClient(); }

    /** Records the step count of the day that starts at dayStartMillis (local midnight). */
    public static void putSteps(long dayStartMillis, int steps) {
        synchronized (Fitness.steps) { Fitness.steps.put(dayStartMillis, steps); }
    }
}
