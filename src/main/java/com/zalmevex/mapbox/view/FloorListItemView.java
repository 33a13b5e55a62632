/*
 * Draws one row of a floor list: centred text and, when selected, two bracket shapes filled in a
 * highlight colour at the left and right edges. The bracket outline is built from the view size in
 * onSizeChanged and reused by onDraw, so the path exists only after the first layout. setSelected
 * and setItemText store their value and call invalidate. onDraw then picks the colour from the
 * selected flag on every frame.
 */
package com.zalmevex.mapbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class FloorListItemView extends View {

    private boolean isSelected = false;
    @ColorInt
    private int normal_color = Color.GRAY;
    @ColorInt
    private int selected_color = Color.parseColor("#518ae1");
    private Paint paint;
    private Path path;
    private int width,height;
    private String itemText = "";

    public FloorListItemView(Context context) {
        super(context);
        init();
    }

    public FloorListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public FloorListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * One shared paint serves both the brackets and the text; centre alignment makes drawText's x
     * coordinate the middle of the string.
     */
    private void init(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
        paint.setTextSize(35f);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Each bracket is a strip inset 5px from the edge and a twentieth of the width wide, with
        // a point reaching a tenth of the width toward the middle. Example: w=200 and h=100 give a
        // left strip at x 5..15 with its point at (25,50), and the notch runs between y 40 and 60.
        // Integer division truncates these sizes.
        path = new Path();
        path.moveTo(5,0);
        path.lineTo(width/20+5,0);
        path.lineTo(width/20+5,height/2-height/10);
        path.lineTo(width/10+5,height/2);
        path.lineTo(width/20+5,height/2+height/10);
        path.lineTo(width/20+5,height);
        path.lineTo(5,height);
        path.lineTo(5,0);
        path.moveTo(width-5,0);
        path.lineTo(width-width/20-5,0);
        path.lineTo(width-width/20-5,height/2-height/10);
        path.lineTo(width-width/10-5,height/2);
        path.lineTo(width-width/20-5,height/2+height/10);
        path.lineTo(width-width/20-5,height);
        path.lineTo(width-5,height);
        path.lineTo(width-5,0);
        if(isSelected){
            paint.setColor(selected_color);
        }else {
            paint.setColor(normal_color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isSelected){
            paint.setColor(selected_color);
            canvas.drawPath(path,paint);
        }else {
            paint.setColor(normal_color);
        }
        char[] chars = itemText.toCharArray();
        // The text baseline, not the text's centre, sits at half the height.
        canvas.drawText(itemText,0,chars.length,width/2,height/2,paint);
    }

    @Override
    public void setSelected(boolean selected) {
        this.isSelected = selected;
        invalidate();
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
        invalidate();
    }
}
