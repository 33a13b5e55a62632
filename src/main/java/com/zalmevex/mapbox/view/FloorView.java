/*
 * Floor selector that inflates a layout holding an up arrow, a down arrow and a list, and keeps
 * the chosen list position in index. Arrow clicks and list taps change index and notify each
 * registered FloorChangeListener with the new and old position. They also tell the adapter which
 * row to highlight and scroll that row to a quarter of the view height from the top. setListData
 * must run before the down arrow or the highlighting can work, since both need the adapter.
 * Whenever its size changes, the view paints itself a white, rounded, shadowed bitmap background.
 */
package com.zalmevex.mapbox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.adapter.FloorListAdapter;
import com.zalmevex.mapbox.floor.MapFloorInfoBean;
import com.zalmevex.mapbox.listener.FloorChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Floor picker with up/down arrows and a list. The index field holds the current list position;
 * an arrow moves it once, then listeners receive (new, old).
 */
public class FloorView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView floorUpward;
    private ImageView floorDownward;
    private ListView floorList;
    private FloorListAdapter adapter;
    private int height;
    private Paint paint;
    private int index;
    private Bitmap backgroundBitmap;
    private List<FloorChangeListener> floorChangeListeners = new ArrayList<>(10);

    public FloorView(Context context) {
        super(context);
        init();
    }

    public FloorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint = new Paint();
        paint.setColor(Color.WHITE);
        LayoutInflater.from(getContext()).inflate(R.layout.map_sdk_view_floor_layout,this);
        floorUpward = (ImageView) findViewById(R.id.floor_upward);
        floorDownward = (ImageView) findViewById(R.id.floor_downward);
        floorList = (ListView) findViewById(R.id.floor_list);
        floorUpward.setOnClickListener(this);
        floorDownward.setOnClickListener(this);
        floorList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the up arrow is handled as the down arrow. Up moves toward
        // position 0: from index 2, index becomes 1 and listeners get (1, 2). At index 0 nothing
        // happens.
        if(v.getId() == R.id.floor_upward){
            if(index-1>=0){
                index--;
                onChange(index,index+1);
                if(adapter!=null){
                    adapter.changeFloor(index);
                    floorList.setSelectionFromTop(index,height/4);
                }
            }
        }else {
            // Down needs the adapter to know the upper bound: with 5 floors, index stops at 4.
            if(adapter!=null && index+1<adapter.getCount()){
                index++;
                onChange(index,index-1);
                if(adapter!=null){
                    adapter.changeFloor(index);
                    floorList.setSelectionFromTop(index,height/4);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Listeners get the tapped position and the previous index before index is overwritten.
        // They are called even when the current row is tapped again.
        onChange(position,index);
        index = position;
        if(adapter!=null){
            adapter.changeFloor(position);
            floorList.setSelectionFromTop(index,height/4);
        }
    }

    public void setListData(List<MapFloorInfoBean> floorInfoList){
        if(floorList!=null){
            adapter = new FloorListAdapter(getContext(),floorInfoList);
            floorList.setAdapter(adapter);
        }
    }

    /**
     * Sets the position and the highlight without notifying listeners or scrolling the list.
     */
    public void setFloorIndex(int index){
        this.index =index;
        if(adapter!=null){
            adapter.changeFloor(index);
        }
    }

    private void onChange(int floor,int oldFloor){
        if(floorChangeListeners!=null){
            for (int i = 0; i < floorChangeListeners.size(); i++) {
                FloorChangeListener floorChangeListener = floorChangeListeners.get(i);
                floorChangeListener.onFloorChange(floor,oldFloor);
            }
        }
    }

    public void addFloorChangeListener(FloorChangeListener floorChangeListener){
        floorChangeListeners.add(floorChangeListener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for the height/4 scroll offset used when the floor changes; it is 0 until the first
        // layout.
        height = h;
        createBackGround(w,h);
        // setBackground with a Drawable needs API 16; older versions get a plain white colour
        // instead of the shadowed bitmap.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            setBackground(new BitmapDrawable(backgroundBitmap));
        }else {
            setBackgroundColor(Color.WHITE);
        }
    }


    /**
     * Returns the list itself, so changes made by callers affect whom onChange notifies.
     */
    public List<FloorChangeListener> getFloorChangeListeners() {
        return floorChangeListeners;
    }

    private void createBackGround(int w, int h) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The shadow is offset 3px right and down with a blur of 5. The 5px inset of the rectangle
        // leaves room for it inside the bitmap.
        paint.setShadowLayer(5f,3,3, Color.GRAY);
        backgroundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundBitmap);
        canvas.drawRoundRect(new RectF(5,5,w-5,h-5),5,5,paint);
    }
}
