/*
 * Bundles the options for picking media (kind, minimum and maximum count, request code and a list
 * of MediaModel items) so they can travel between components as a Parcelable. The option methods
 * return this, so they chain, as in new PickerMediaParameter().video().min(1).max(9).
 */
package com.galnovan.length.measurement.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 相册选择参数
 */
public class PickerMediaParameter implements Parcelable {

    /**
     * Possible values of type: picture() sets the first, video() the second and audio() the third,
     * and a new instance starts as picture.
     */
    public static final int TYPE_PICTURE = 0x01;
    public static final int TYPE_VIDEO = 0x02;
    public static final int TYPE_AUDIO = 0x03;

    public static final int DEFAULT_REQUEST_CODE = 0x3E9;

    public static final int RESULT_OK = 1000;

    public static final String PICKER_MEDIA = "PickerMediaOptions";
    public static final String PICKER_MEDIA_DATA = "PickerMedia";




    private int type = TYPE_PICTURE;

    private int min = 1;
    private int max = 1;

    private int requestCode = DEFAULT_REQUEST_CODE;

    /**
     * Final and owned by this object: pickerData(...) refills it in place and getPickerData()
     * hands out this same list, so changes made through either show up in writeToParcel.
     */
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    /**
     * Reads the four ints and then the list in exactly the order writeToParcel writes them;
     * reordering either side shifts every later value.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
        requestCode = in.readInt();
        in.readTypedList(pickerData, MediaModel.CREATOR);
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getType() {
        return type;
    }

    public PickerMediaParameter() {
    }



    public PickerMediaParameter audio() {
        this.type = TYPE_AUDIO;
        return this;
    }


    public PickerMediaParameter max(int maxCount) {
        this.max = maxCount;
        return this;
    }


    public PickerMediaParameter min(int minCount) {
        this.min = minCount;
        return this;
    }

    /**
     * Clears before copying, so the given items replace any earlier ones rather than being
     * appended to them.
     */
    public PickerMediaParameter pickerData(List<MediaModel> list) {
        this.pickerData.clear();
        this.pickerData.addAll(list);
        return this;
    }


    public PickerMediaParameter picture() {
        this.type = TYPE_PICTURE;
        return this;
    }


    public PickerMediaParameter requestCode(int code) {
        this.requestCode = code;
        return this;
    }

    public PickerMediaParameter video() {
        this.type = TYPE_VIDEO;
        return this;
    }



    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(requestCode);
        dest.writeTypedList(pickerData);
    }
}
