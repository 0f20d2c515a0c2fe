// Small working replacement of the PickerView library (com.bigkoo.pickerview),
// written for this project: only the members the app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of options. An item's text is getPickerViewText() for an IPickerViewData, otherwise
 * its toString().
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> items = new ArrayList<>();
    private int selected;
    private NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    /**
     * The position the wheel starts on when shown next.
     */
    public void setSelectOptions(int option1) {
        selected = option1;
    }

    @Override
    public void show() {
        if (items == null || items.isEmpty()) {
            return;
        }
        super.show();
    }

    @Override
    protected void addWheels(LinearLayout row) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel = newWheel(row.getContext());
        wheel.setMinValue(0);
        wheel.setDisplayedValues(texts);
        wheel.setMaxValue(texts.length - 1);
        wheel.setWrapSelectorWheel(options.cyclic);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        row.addView(wheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onSubmit(View v) {
        selected = wheel.getValue();
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(selected, 0, 0, v);
        }
    }
}
