/*
 * Draws a spinning loader of eight half-ovals, four turning one way and four the other. The first
 * onDraw at a nonzero size builds the shapes and starts a thread that adds 5 degrees to rotate
 * about every 20 ms and requests a redraw. setColors may be called before or after the shapes
 * exist, and detaching and attaching stop and restart the thread.
 */
package com.zalmevex.yb.hkxy.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class ProgressView extends View{
	int[] changeColor1;
	int[] changeColor2; 
	float rotate; 
	int width=0;
	int height=0;
	boolean stop=true;
	ArrayList<Item> items=new ArrayList<>();
	ArrayList<Item> itemsr=new ArrayList<>();
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ProgressView(Context context) {
		super(context);
	}
	class Item{
		Path path;
		int color;
	}
	/**
	 * colors1为顺时针转动的各段颜色
	 * colors2为逆时针转动的各段颜色
	 * 路径尚未创建时先保存，创建后再应用
	 */
	public void setColors(int[] colors1,int[] colors2) {
		// Before createPath runs, both lists are empty, so the colors are kept for createPath to
		// apply and the loops below change nothing.
		if(items.size()==0||itemsr.size()==0){
			changeColor1=colors1;
			changeColor2=colors2;
		}
		if(colors1!=null){
			int len=colors1.length;
			// Extra colors are ignored and missing ones keep the current color: two colors on four
			// shapes recolor only the first two.
			if(len>=items.size()){
				len=items.size();
			}
			for(int i=0;i<len;i++) {
				items.get(i).color=colors1[i];
			}
		}
		if(colors2!=null){
			int len=colors2.length;
			if(len>=itemsr.size()){
				len=itemsr.size();
			}
			for(int i=0;i<len;i++) {
				itemsr.get(i).color=colors2[i];
			}
		}
	}
	public void stop(){
		stop=true;
	}
	/**
	 * A detached view stops its spin thread, which would otherwise keep it and its screen alive;
	 * it spins again when attached once more.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// items is filled only by createPath, so a view that has never drawn at a real size starts
		// nothing here.
		if(items.size()!=0){
			start();
		}
	}
	private void start(){
		// The flag keeps a second thread from starting while one runs; the do-while steps and
		// redraws at least once even if stop is set meanwhile.
		if(stop){
			stop=false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					do{
						rotate=rotate+5;
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						postInvalidate();
					}while(stop==false);
				}
			}).start();
		}
	}
	private void createPath(){
		// For a 200 by 200 view, w=h=100, so the top rectangle is (-50,-100,50,0); the four ovals
		// sit above, right of, below and left of the center.
		float w=width/2;float h=height/2;
		RectF rcfs[]={new RectF(-w/2,-h,w/2,0),
				new RectF(0,-h/2,w,h/2),
				new RectF(-w/2,0,w/2,h),
				new RectF(-w,-h/2,0,h/2),};
		int colors[]={0x7fff0000,0x7f0000ff,0x7f00ff00,0x7f888888};
		float angle[]={90,180,270,0};
		for(int i=0;i<4;i++){
			Path path=new Path();
			Item item=new Item();
			// Each oval gives two opposite 180-degree arcs, one per direction; a filled arc path
			// closes along its chord, drawing a half-oval.
			path.addArc(rcfs[i],angle[i],-180);
			item.path=path;
			item.color=colors[i];
			items.add(item);
			path=new Path();
			item=new Item();
			path.addArc(rcfs[i],angle[i],180);
			item.path=path;
			item.color=colors[i];
			itemsr.add(item);
		} 
		setColors(changeColor1,changeColor2);
		start();
	}
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Size is read only once, so later resizes do not rebuild the shapes.
		if(width==0||height==0){
			width=getWidth();
			height=getHeight();
			if(width==0||height==0){
				return;
			}
			createPath();
		}
		int cx=width/2;//当前绘图中心点X坐标
		int cy=height/2;//当前绘图中心点Y坐标
		Paint paint=new Paint();
		canvas.drawColor(Color.TRANSPARENT);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		canvas.translate(cx,cy);
		canvas.rotate(rotate);
		for(int i=0;i<items.size();i++){
			paint.setColor(items.get(i).color);
			canvas.drawPath(items.get(i).path,paint);
		}
		// This undoes the first turn and turns the other way: with rotate at 30, the first set
		// sits at 30 degrees and the second at -30.
		canvas.rotate(-rotate*2);
		for(int i=0;i<itemsr.size();i++){
			paint.setColor(itemsr.get(i).color);
			canvas.drawPath(itemsr.get(i).path,paint);
		}
	}
}
