/*
 * Carries media picked for one request back to the caller, tagged with the request code fixed when
 * the object is built.
 */
package com.galnovan.length.measurement.entity;

import java.util.ArrayList;

public class PickerMediaResutl {

    private final ArrayList<MediaModel> resultData = new ArrayList<>();
    private final int requestCode;
    /**
     * Becomes true on the first addData call, even when the list passed in is empty.
     */
    private boolean isPicker = false;


    /**
     * Replaces any earlier results instead of appending to them.
     */
    public void addData(ArrayList<MediaModel> data) {
        isPicker = true;
        resultData.clear();
        resultData.addAll(data);
    }

    public PickerMediaResutl(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getResultData() {
        // Returns the live internal list, not a copy.
        return resultData;
    }

    public boolean isPicker() {
        return isPicker;
    }
}
