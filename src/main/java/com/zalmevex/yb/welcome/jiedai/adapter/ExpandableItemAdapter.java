/*
 * Binds a two-level list for the reception screen. Headers are Level1Item entries showing a
 * category. Child rows are Person entries showing a title, a distance and content. The distance is
 * computed at bind time from the person's coordinate string and the caller's shared coordinate
 * array. A tap on a row's R.id.na view hands the person back through OnClickImg. The holder's view
 * type decides which cast is made, so each entity must report the type that matches its class.
 */
package com.zalmevex.yb.welcome.jiedai.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalmevex.mapbox.utils.MapUtils;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.welcome.jiedai.bean.Level1Item;
import com.zalmevex.yb.welcome.jiedai.bean.Person;

import java.util.List;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
        {

    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    private static final String TAG = ExpandableItemAdapter.class.getSimpleName();

    /**
     * Same array the activity writes fixes into: [longitude, latitude], read fresh on every bind.
     */
    private double[] sLonlat;

    public ExpandableItemAdapter(List<MultiItemEntity> data, double[] sLonlat) {
        super(data);
        // Each item's reported type picks one of these two layouts.
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_lv1);
        this.sLonlat = sLonlat;
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity multiItemEntity) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final Level1Item lv0 = (Level1Item) multiItemEntity;
                // Only the header at position 0 hides R.id.view; a reused holder shows it again.
                holder.setVisible(R.id.view, holder.getAdapterPosition() != 0);
                holder.setText(R.id.title, lv0.category);
                break;
            case TYPE_LEVEL_1:
                final Person person = (Person) multiItemEntity;
                holder.setText(R.id.title, person.getTitle())
                        .setText(R.id.number, MapUtils.GetDistance(MapUtils.strToDoubule(person.getLonlat())[1],
                                MapUtils.strToDoubule(person.getLonlat())[0], sLonlat[1], sLonlat[0]))
                        .setText(R.id.text, person.getContent());
                // Set on every bind, so a reused holder always reports the person it currently
                // shows.
                holder.getView(R.id.na).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickImg.onClick(person);
                    }
                });
                break;
        }
    }

    private OnClickImg onClickImg;
    public void setOnClickImg(OnClickImg onClickImg){
        this.onClickImg = onClickImg;
    }

    public interface OnClickImg{
        void onClick(Person person);
    }
}
