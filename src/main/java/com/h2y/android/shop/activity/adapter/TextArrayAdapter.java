/*
 * Spinner adapter over a string array. The closed view uses the platform simple_spinner_item, and
 * the drop-down rows use simple_spinner_dropdown_item restyled to 14 sp in an app gray color.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;

public class TextArrayAdapter extends ArrayAdapter<String> {
    private Context context;
    private String[] mStringArray;

    public TextArrayAdapter(Context context, String[] stringArray) {
        super(context, android.R.layout.simple_spinner_item, stringArray);
        this.context = context;
        mStringArray = stringArray;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated against the parent without attaching, so the row gets the parent's layout
            // params. Recycled rows skip this step.
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        // Reads from the array passed to the constructor, so the position must be within that
        // array's length.
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(mStringArray[position]);
        // A one-argument setTextSize is in scaled pixels, so this is 14 sp.
        tv.setTextSize(14);
        tv.setTextColor(context.getResources().getColor(R.color.rgb_70_70_70));
        return convertView;
    }
}
