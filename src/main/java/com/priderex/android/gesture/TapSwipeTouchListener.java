/*
 * Classifies flings the same way as SwipeTouchListener: the longer axis wins, and both distance
 * and velocity must be above 100. Here, though, onDown consumes the down event so the detector
 * keeps receiving the gesture, and onFling never reports a fling as handled.
 */
package com.priderex.android.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * タップとスワイプジェスチャーを取得できるようにするコード
 */
public class TapSwipeTouchListener implements View.OnTouchListener {
  private GestureDetector gestureDetector;
 
  public TapSwipeTouchListener(Context context){
    gestureDetector = new GestureDetector(context, new TapSwipeGestureListener());
  }
 
  public boolean onTouch (View v, MotionEvent event){
    return gestureDetector.onTouchEvent (event);
  }
 
  private final class TapSwipeGestureListener extends GestureDetector.SimpleOnGestureListener{
 
    @Override
    public final boolean onDown (MotionEvent e){
      // Returning true makes onTouch consume ACTION_DOWN, so the View keeps delivering the move
      // and up events that the detector needs to recognise a fling.
      return true;
    }
 
    @Override
    public final boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
      try{
          float diffY = e2.getY() - e1.getY();
          float diffX = e2.getX() - e1.getX();
 
          if (Math.abs(diffX) > Math.abs(diffY)) {
              if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                  if (diffX > 0) {
                       onSwipeRight();
                  } else {
                       onSwipeLeft();
                  }
              }
          } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                if (diffY > 0) {
                    TapSwipeTouchListener.onSwipeDown();
                } else {
                    TapSwipeTouchListener.onSwipeUp();
                }
          }
      }catch (Exception exception){
          exception.printStackTrace ();
      }
      // Always false, even after a swipe hook ran, so onTouch returns false for the event that
      // ended the fling.
      return false;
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
