/*
 * Turns raw touch events into swipe callbacks: onTouch hands each event to a GestureDetector, and
 * its inner listener checks each completed fling and calls one of four swipe hooks. The horizontal
 * hooks are instance methods for subclasses to override, while the vertical ones are static and
 * are called on the class.
 */
package com.priderex.android.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * スワイプジェスチャーを取得できるようにするコード
 * <example>
 * activityなどでこのクラスを継承して、下記を実行することで、オーバーライドしたonSwipeRightやonSwipeLeftでスワイプの処理ができる
 * myView.setOnTouchListener(new SwipeTouchListener(MainActivity.this) {
 *  public void onSwipeRight() {
 *   //何か処理
 *  }
 *  public void onSwipeLeft() {
 *   //何か処理
 *  }
 * });
 * </example>
 */
public class SwipeTouchListener implements View.OnTouchListener {
  /** ジェスチャーを検出するクラス */
  private GestureDetector gestureDetector;
 
  public SwipeTouchListener (Context context){
    /**gestureDetectorにセットさせるクラスである
    * クラスを編集したい場合はSwipeGestureListener内で */
    /**(Context,OnGestureListener)の型で定義 */
    gestureDetector = new GestureDetector (context, new SwipeGestureListener ());
  }
 
  /**
   * Returns what the detector reports, so the View learns whether this event was consumed.
   */
  public boolean onTouch (View v, MotionEvent event){
    /**レイアウトからタッチイベントをgestureDetectorに渡している */
    return gestureDetector.onTouchEvent (event);
  }
 
  private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener{
 
   @Override
   public final boolean onDown (MotionEvent e){
    // Reporting the down event as not handled makes onTouch return false for ACTION_DOWN.
    return false;
   }
 
   @Override
   public final boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
    boolean result = false;
    try{
     /**フリック開始のy座標と終了時のy座標の差をdiffYに */
     float diffY = e2.getY() - e1.getY();
     /**フリック開始のx座標と終了時のx座標の差をdiffXに */
     float diffX = e2.getX() - e1.getX();
 
     /**x方向の移動量の方が大きいときは横方向へのフリックと判定する */
      if (Math.abs(diffX) > Math.abs(diffY)) {
        // Both the distance and the fling speed in pixels per second must exceed 100; for example
        // dx=150, dy=-40, vx=800 calls onSwipeRight. A tie between |dx| and |dy| goes to the
        // vertical branch.
        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
          if (diffX > 0) {
            onSwipeRight();
          } else {
            onSwipeLeft();
          }
          result = true;
        }
      } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
        if (diffY > 0) {
          SwipeTouchListener.onSwipeDown();
        } else {
          SwipeTouchListener.onSwipeUp();
        }
     result = true;
      }
    }catch (Exception exception){
     // Any exception while reading the events leaves result false, so the fling is reported as
     // unhandled.
     exception.printStackTrace ();
    }
    return result;
   }
  }
 
  public void onSwipeRight (){
  }
 
  public void onSwipeLeft (){
  }
 
  public static void onSwipeUp (){
  }
 
  public static void onSwipeDown (){
  }
}
