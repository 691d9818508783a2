/*
 * Wires a layout's minus and plus buttons, found by fixed ids under root, so that pressing or
 * holding them steps a value. One constructor drives a single number field that can optionally go
 * negative. The other drives a minutes and seconds pair and picks the field by focus. Each step
 * writes the new text, runs changeListener and focuses the edited field.
 */
package app.sets.editor;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kg.app.calmeria.R;

import app.util.AppUtils;
import app.util.RepeatTouchListener;
import app.util.ViewHelpers;

/**
 * Binds the minus and plus buttons either to one number field or to a minutes/seconds pair.
 */
public class StepperControls {
    private View root;
    private Context context;
    /**
     * Only read by the single-field stepper; the time constructor sets it to false.
     */
    private boolean allowNegative;
    private AppUtils.VoidAction changeListener;

    public StepperControls(Context context, View root, TextView input, boolean allowNegative, AppUtils.VoidAction changeListener) {
        this.context = context;
        this.root = root;
        this.changeListener = changeListener;
        this.allowNegative = allowNegative;

        View minusBtn = root.findViewById(R.id.minusButton);
        bindStepper(minusBtn, input, false);
        View plusBtn = root.findViewById(R.id.plusButton);
        bindStepper(plusBtn, input, true);
    }

    public StepperControls(Context context, View root, View timeView, AppUtils.VoidAction changeListener) {
        this.context = context;
        this.root = root;
        this.changeListener = changeListener;
        this.allowNegative = false;

        View minusBtn = root.findViewById(R.id.minusButton);
        bindTimeStepper(minusBtn, timeView, false);
        View plusBtn = root.findViewById(R.id.plusButton);
        bindTimeStepper(plusBtn, timeView, true);
    }

    private void bindStepper(View btn, TextView input, boolean isPlus) {
        // bind increase/decrease btns with input
        btn.setOnTouchListener(new RepeatTouchListener(400, 50, v -> {
            // set input value
            float value = 0f;
            // If the text does not parse, for example when it is empty, value stays 0 and the
            // field is reset to 0.
            try {
                float f = Float.parseFloat(input.getText().toString());
                // Steps land on whole numbers: plus truncates and then adds one (2.5 becomes 3, 3
                // becomes 4), while minus drops the fraction if there is one and otherwise
                // subtracts one (2.5 becomes 2, 3 becomes 2).
                value = isPlus ? (int) f + 1 : f > (int) f ? (int) f : (int) f - 1;
            } catch (Exception ignore) {
            }
            // Without allowNegative the result is clamped to 0, so minus on 0 stays 0.
            value = allowNegative ? value : (value < 0 ? 0 : value);
            input.setText(AppUtils.formatDecimal(value));
            if (changeListener != null) changeListener.run();
            // A plain TextView is updated but gets no focus or keyboard.
            if (input instanceof EditText)
                ViewHelpers.focusAndShowKeyboard(context, (EditText) input);
        }));
    }

    /**
     * timeView is the layout that holds the minutes and seconds fields.
     */
    private void bindTimeStepper(View btn, View timeView, boolean isPlus) {
        // bind stepper to minutes and seconds inputs
        EditText minutesField = timeView.findViewById(R.id.field_min);
        EditText secondsField = timeView.findViewById(R.id.field_sec);

        btn.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener() {
            public void onClick(View view2) {
                // Steps seconds only while that field has focus; otherwise it steps minutes.
                EditText input = secondsField.hasFocus() ? secondsField : minutesField;

                float value = 0f;
                try {
                    float f = Float.parseFloat(input.getText().toString());
                    // Unlike the single-field stepper, the raw value moves by exactly one; only
                    // the lower bound is enforced, so 59 seconds steps to 60.
                    value = f + (isPlus ? 1 : -1);
                } catch (Exception ignore) {
                }
                // Time never goes below 0, whatever allowNegative is.
                value = value < 0 ? 0 : value;
                // The value is rounded to a whole number before twoDigits formats it.
                input.setText(AppUtils.twoDigits(Math.round(value)));
                if (changeListener != null) changeListener.run();
                // Refocusing the stepped field keeps later presses on it: seconds stays focused,
                // and minutes gaining focus changes nothing, since only focus on seconds selects
                // seconds.
                ViewHelpers.focusAndShowKeyboard(context, input);
            }
        }));
    }
}
