// Stands in for Google Fit's FitnessOptions: the Google Sign-In extension asking for the activity scope.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.Collections;
import java.util.List;

public class FitnessOptions implements GoogleSignInOptionsExtension {

    public static Builder builder() { return new Builder(); }

    @Override
    public int getExtensionType() { return FITNESS; }

    @Override
    public Bundle toBundle() { return new Bundle(); }

    @Override
    public List<Scope> getImpliedScopes() {
        return Collections.singletonList(new Scope("https://www.googleapis.com/auth/fitness.activity.read"));
    }

    public static class Builder {
        /**
         * Ignores the type: scopes stay activity-read, while Google Fit derives scopes from the
         * added types.
         */
        public Builder addDataType(DataType dataType) { return this; }

        public FitnessOptions build() { return new FitnessOptions(); }
    }
}
