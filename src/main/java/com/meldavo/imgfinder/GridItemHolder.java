/*
 * Holds a grid cell's views. They are found once at inflation and then reused through the cell's
 * tag in SelectableGridAdapter.getView.
 */
package com.meldavo.imgfinder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GridItemHolder {
    ImageView cover;
    TextView title;
    RelativeLayout root;
    ImageView checkedIcon;
    ImageView topIcon;
    final SelectableGridAdapter adapter;
    GridItemHolder(SelectableGridAdapter adapter) {
        this.adapter = adapter;
    }
}
