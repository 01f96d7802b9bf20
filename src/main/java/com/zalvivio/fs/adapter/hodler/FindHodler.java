/*
 * Holds the title text and logo image of one find item. The constructor has ButterKnife fill the
 * two @Bind fields from the item view, and the getters then return them.
 */
package com.zalvivio.fs.adapter.hodler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.BaseViewHodler;

public class FindHodler extends BaseViewHodler {
    @Bind(R.id.tv_find_name)
    TextView tvTitle;
    @Bind(R.id.iv_find_logo)
    ImageView img;

    public FindHodler(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ImageView getImg() {
        return img;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

}
