// Stand-in for Android-PickerView's OnItemSelectedListener (com.contrarywind.listener), which Maven
// Central does not serve: told the index a WheelView moved to.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
