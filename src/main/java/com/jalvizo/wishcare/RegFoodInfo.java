/*
 * Reads the arguments into the return fields, then sets the amount box to the rounded base amount.
 * The text watcher is added first, so that setText already runs setDisplay with the loaded values.
 * Each edit rescales every value as value / returnA × amount, and save passes the same values,
 * unrounded, to the hosting RegFood.
 */
package com.jalvizo.wishcare;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.orhanobut.logger.Logger;

/**
 * Bottom sheet for the amount of one food. The arguments hold the name and the values a (g), b
 * (kcal) and c..e for amount a; the shown values are scaled to the amount typed.
 */
public class RegFoodInfo extends BottomSheetDialogFragment {
    TextView displayName, displayInfo;
    EditText amount;

    String returnName = "";
    /**
     * Base values for the amount returnA; every shown or saved value is scaled from them.
     */
    float returnA = 0, returnB = 0, returnC = 0, returnD = 0, returnE = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reg_food_info, container, false);

        displayName = view.findViewById(R.id.name);
        displayInfo = view.findViewById(R.id.info);
        amount = view.findViewById(R.id.amount);

        amount.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable s) { setDisplay(); }
        });

        view.findViewById(R.id.save).setOnClickListener(v -> {
            // getAmount returns at most 0 for an empty, unparsable, zero or negative amount, so
            // save is refused for all of them. With returnA 100 and returnB 250, an amount of 40
            // passes 250 / 100 × 40 = 100 ㎉, unrounded.
            float a = getAmount();
            if (a <= 0) {
                Toast.makeText(getActivity(), "양을 입력해 주세요.", Toast.LENGTH_SHORT).show();
            } else {
                // The hosting activity must be RegFood.
                dismiss();
                ((RegFood) getActivity()).addItem(returnName, a, returnB / returnA * a, returnC / returnA * a, returnD / returnA * a, returnE / returnA * a);
            }
        });

        try {
            // Missing arguments throw and are logged, leaving the name empty and every value 0.
            Bundle args = getArguments();
            returnName = args.getString("name");
            returnA = args.getFloat("a");
            returnB = args.getFloat("b");
            returnC = args.getFloat("c");
            returnD = args.getFloat("d");
            returnE = args.getFloat("e");

            displayName.setText(returnName);
            // Rounding means a base of 33.6 g starts the box at 34.
            amount.setText(String.valueOf(Math.round(returnA)));
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        return view;
    }

    private float getAmount() {
        try {
            return Float.parseFloat(amount.getText().toString().trim());
        } catch (Exception e) {
            // Any parse failure yields 0, which save rejects.
            return 0;
        }
    }

    /**
     * For example 210 g of a food with 100 g = 143 ㎉ shows "300 ㎉ (c / d / e)" scaled alike.
     */
    private void setDisplay() {
        float a = getAmount();
        String str = Math.round(returnB / returnA * a) + " ㎉ ("
                + Math.round(returnC / returnA * a) + " / "
                + Math.round(returnD / returnA * a) + " / "
                + Math.round(returnE / returnA * a) + ")";
        displayInfo.setText(str);
    }
}
