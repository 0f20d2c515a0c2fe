// Small working replacement of the PickerView library (com.contrarywind / com.bigkoo.pickerview),
// written for this project: only the members the app calls.
package com.contrarywind.interfaces;

/**
 * An item of an options picker that supplies its own text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
