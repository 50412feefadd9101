package com.priderex.android.gesture;

import android.view.MotionEvent;

import java.util.Calendar;

/**
 * ジェスチャー方向を検知するコード
 * 
 * <example>
 * 下記を実行することで、横方向のスワイプと長押しを検知することができる
 * myView.setOnTouchListener(new OnTouchListener() {
 *  public boolean onTouch(View view, MotionEvent event) {
 *   switch(detector.getGestureType(event)) {
 *    case 2:
 *     //方向が右だったときの処理
 *     return true;
 *    case 3:
 *     //方向が左だったときの処理
 *     return true;
 *    case 4:
 *     //押しっぱなしの処理
 *     return true;
 *   }
 *  return true;
 *  }
 * });
 * </example>
 */
public final class SwipeDirectionDetector{

 private float startX=0;
 private float startY=0;
 private int threshold = 0; /**フリック判定の閾値 */
 private long startTime;
 private boolean pressed = false;
 
 /**
  * コンストラクタ
  * @param th フリック判定の閾値(0以上)
  */
 public SwipeDirectionDetector(int th) {
     threshold = th;
     startX=0;
     startY=0;
 }
 
 /**
  * 方向と押し続けたことを検知する関数
  * @param me MotionEvent
  * @return 0:該当なし 2:方向が右 3:方向が左 4:長押し
  */
 public final int getGestureType(MotionEvent me){
  // startTime is set only on the first down of a press, so a repeated down keeps the earlier time;
  // the start point is always refreshed.
  if ( me.getAction () == MotionEvent.ACTION_DOWN ){
   if (pressed == false) {
    pressed = true;
    startTime = (Calendar.getInstance()).getTimeInMillis();
   }
   startX=me.getX ();
   startY=me.getY ();
  }else if (me.getAction () == MotionEvent.ACTION_UP ){
   /**
    * 画面から指が離れたときにスワイプの方向を判定する.
    * 縦方向のスワイプは検知しない.
    */
  pressed = false;
  
  float x1 = startX;
  float y1 = startY;
  
  float x2 = me.getX();
  float y2 = me.getY();
  
  int direc = 0;
  
  int r = 45;
  
  // p is the angle from horizontal in degrees, 0 to 90. Example: diffX=100, diffY=50 gives 27, a
  // horizontal move. No movement gives 0/0, which Math.round turns into 0.
  float diffX = Math.abs(x2-x1);
  float diffY = Math.abs(y2-y1);
  
  /**移動方向の角度(度) */
  int p = Math.round((float)(Math.asin(diffY/Math.sqrt((diffX*diffX) + (diffY*diffY)))/Math.PI*180));
  
  /**縦方向のスワイプでない場合のみ判定する */
  if ( !(y2 < y1 && p > r) && !(y2 > y1 && p > r) ) {
   // Only angles up to 45 degrees get here, and the x move must also exceed threshold.
   if ( x2 + threshold < x1 && p <= r ) {
    /**左方向にスワイプ */
    direc = 3;
   }else if ( x2 > x1 + threshold && p <= r ) {
    /** 右方向にスワイプ*/
    direc = 2;
   }
  }
  
   return direc;
  }
  else if ( me.getAction () == MotionEvent.ACTION_MOVE && pressed == true ) {
  // 現在の時刻を取得
     long time = (Calendar.getInstance()).getTimeInMillis();
     
     // Reported once per press: pressed is cleared, so later moves return 0 until the next down.
     if ((time - startTime) >= 2000) {
      // 2sec以上ストップした判定とする
      pressed = false;
      return 4;
     }
  }
  return 0;
 }
}
