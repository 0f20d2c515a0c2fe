// Small working replacement of the PickerView library (com.bigkoo.pickerview),
// written for this project: only the members the app calls.
package com.bigkoo.pickerview.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Wheels for year, month, day, hour, minute and second; setType chooses which are shown. The
 * wheels stay inside the range given to setRangDate. A hidden wheel holds its lowest value, so a
 * year-and-month picker reports the 1st of the month at 00:00:00.
 */
public class TimePickerView extends BasePickerView {

    private Calendar date = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    /**
     * The date the wheels start on when shown next.
     */
    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    @Override
    protected void addWheels(LinearLayout row) {
        Calendar start = options.startDate;
        Calendar end = options.endDate;
        Calendar shown = (Calendar) date.clone();
        if (shown.before(start)) {
            shown = (Calendar) start.clone();
        } else if (shown.after(end)) {
            shown = (Calendar) end.clone();
        }
        int[] values = {shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1, shown.get(Calendar.DAY_OF_MONTH),
                shown.get(Calendar.HOUR_OF_DAY), shown.get(Calendar.MINUTE), shown.get(Calendar.SECOND)};

        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = newWheel(row.getContext());
            final String label = options.labels[i];
            if (!TextUtils.isEmpty(label)) {
                wheel.setFormatter(value -> value + label);
            }
            wheels[i] = wheel;
            if (options.type[i]) {
                row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        setRange(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        setRange(1, 1, 12);
        setRange(2, 1, 31);
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
        for (int i = 0; i < wheels.length; i++) {
            if (options.type[i]) {
                wheels[i].setValue(values[i]);
            }
        }
        updateBounds();
        NumberPicker.OnValueChangeListener boundsListener = (picker, oldVal, newVal) -> updateBounds();
        wheels[0].setOnValueChangedListener(boundsListener);
        wheels[1].setOnValueChangedListener(boundsListener);
    }

    /**
     * Narrows the month and day wheels to the chosen year and month and to the range ends.
     */
    private void updateBounds() {
        Calendar start = options.startDate;
        Calendar end = options.endDate;
        int year = wheels[0].getValue();
        boolean startYear = year == start.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        setRange(1, startYear ? start.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12);

        int month = wheels[1].getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int dayMin = startYear && month == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int dayMax = endYear && month == end.get(Calendar.MONTH) + 1
                ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(2, dayMin, dayMax);
    }

    private void setRange(int index, int min, int max) {
        NumberPicker wheel = wheels[index];
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setWrapSelectorWheel(options.cyclic);
        if (!options.type[index]) {
            wheel.setValue(min);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (options.timeSelectListener == null) {
            return;
        }
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        options.timeSelectListener.onTimeSelect(chosen.getTime(), v);
    }
}
