/*
 * Circular locate button that shows a crosshair when idle or located, and a spinning arc while
 * locating. nowState selects what onDraw paints, and onSizeChanged rebuilds the background bitmap,
 * the centre point and the path for the current state. A touch down in NORMAL or LOCATION, or a
 * call to startLocation, switches to ROTATE and starts rotateAnimator. The animator's updates turn
 * the arc, and its end calls the LocationStateListener. Ending the spin does not change the state;
 * a caller sets NORMAL or LOCATION through setState or stopLocation.
 */
package com.zalmevex.mapbox.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LocationView extends View {

    /**
     * State codes held in nowState. onDraw paints a crosshair for NORMAL and LOCATION, an arc for
     * ROTATE, and only the background for any other value.
     */
    public static final int NORMAL = 1;
    public static final int MOVE = 2;
    public static final int ROTATE = 3;
    public static final int LOCATION = 4;
    private int nowState = NORMAL;
    private int width,height;
    private ValueAnimator rotateAnimator;
    private Bitmap bg;
    /**
     * Total spin time in milliseconds. init turns it into a repeat count of overTime/1000 = 2, so
     * the one-second animation plays 3 times, 3 seconds in all.
     */
    private int overTime = 2000;
    private int NORMAL_COLOR = Color.GRAY;
    private int SUCCESS_COLOR = Color.parseColor("#2e77e5");
    private Path normalPath = new Path();
    private Path rotatePath = new Path();
    private Paint paint = new Paint();
    private LocationStateListener locationStateListener;
    private int pointX;
    private int pointY;
    private int pointRadius;
    /**
     * Current animated fraction of a full turn, used as the arc's start offset.
     */
    @FloatRange(from = 0,to = 1)
    private float rotatePercent = 0.5f;

    public LocationView(Context context) {
        super(context);
        init();
    }

    public LocationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width =w;
        height = h;
        // The centre point must be computed before either path, since the paths read pointX,
        // pointY and pointRadius.
        createBackGround(w,h);
        createCenterPoint();
        if(nowState == NORMAL ||nowState == LOCATION){
            rotateAnimator.cancel();
            createNormalPath();
        }else if(nowState == ROTATE){
            createRotatePath();
            rotateAnimator.start();
        }
    }

    private void createBackGround(int w, int h) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setShadowLayer(5f,3,3, Color.GRAY);
        bg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);
        canvas.drawRoundRect(new RectF(5,5,w-5,h-5),5,5,paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the whole gesture. Taps during ROTATE are ignored, so the spin
        // is not restarted.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (nowState == NORMAL||nowState ==LOCATION){
                    startLocation();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is shared by all branches, so colour, style and stroke width are set again
        // before each draw.
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bg,0,0,paint);
        if(nowState == NORMAL||nowState ==LOCATION){
            if(nowState == NORMAL){
                paint.setColor(NORMAL_COLOR);
            }else {
                paint.setColor(SUCCESS_COLOR);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(3);
            canvas.drawCircle(pointX,pointY, pointRadius,paint);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(normalPath,paint);
        } else if(nowState == ROTATE) {
            paint.setColor(NORMAL_COLOR);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(rotatePath,paint);
        }
    }

    private void createCenterPoint() {
        pointX = width/2;
        pointY = height/2;
        // The radius is an eighth of the shorter side: a 200x160 view gives centre (100,80) and
        // radius 20.
        if(width>height){
            pointRadius = height/8;
        }else {
            pointRadius = width/8;
        }
    }

    /**
     * The crosshair is a ring at twice the dot radius plus four ticks running from the ring inward
     * to 0.8 of the ring radius. With a dot radius of 20, the ring radius is 40 and each tick
     * spans 40 to 32px from the centre.
     */
    private void createNormalPath() {
        normalPath.reset();
        int largeCircleRadius = pointRadius * 2;
        normalPath.addCircle(pointX,pointY,pointRadius*2, Path.Direction.CW);
        normalPath.moveTo(pointX-largeCircleRadius,pointY);
        normalPath.lineTo(pointX-(int)(largeCircleRadius *0.8),pointY);
        normalPath.moveTo(pointX,pointY-largeCircleRadius);
        normalPath.lineTo(pointX,pointY-(int)(largeCircleRadius *0.8));
        normalPath.moveTo(pointX+largeCircleRadius,pointY);
        normalPath.lineTo(pointX+(int)(largeCircleRadius *0.8),pointY);
        normalPath.moveTo(pointX,pointY+largeCircleRadius);
        normalPath.lineTo(pointX,pointY+(int)(largeCircleRadius *0.8));
    }

    private void createRotatePath() {
        rotatePath.reset();
        // The arc's box is inset by a quarter of each side. The 270-degree sweep starts at 270
        // degrees (straight up) plus the fraction of a turn; for example, 0.25 starts at 360, the
        // 3 o'clock point.
        rotatePath.addArc(new RectF(width/4,height/4,width-width/4,height-height/4),270+360*rotatePercent,270);
    }

    private void init(){
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        rotateAnimator = ValueAnimator.ofFloat(0,1);
        rotateAnimator.setDuration(1000);
        // A null interpolator makes ValueAnimator run linearly, so the arc turns at a constant
        // speed.
        rotateAnimator.setInterpolator(null);
        rotateAnimator.setRepeatCount(overTime/1000);
        rotateAnimator.addUpdateListener(animation -> {
            rotatePercent = (float) animation.getAnimatedValue();
            createRotatePath();
            invalidate();
        });
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so calling stopLocation
                // during a spin reports the end too.
                if(locationStateListener != null){
                    locationStateListener.onLocationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Only the state and the animator change here; the update listener rebuilds the arc path on
     * each frame.
     */
    public void startLocation(){
        nowState = ROTATE;
        rotateAnimator.start();
    }

    public void stopLocation(){
        nowState = NORMAL;
        rotateAnimator.cancel();
    }

    /**
     * Changes only which branch onDraw takes; it neither starts nor cancels the animator, nor
     * rebuilds any path.
     */
    public void setState(int state){
        nowState = state;
        invalidate();
    }

    public int getState(){
        return nowState;
    }

    public void setLocationStateListener(LocationStateListener locationStateListener) {
        this.locationStateListener = locationStateListener;
    }

    public interface LocationStateListener{
        void onLocationEnd();
    }
}
