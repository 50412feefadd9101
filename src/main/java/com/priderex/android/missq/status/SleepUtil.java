/*
 * Sleeps v milliseconds; an interrupt ends the sleep early and is printed instead of thrown, which
 * leaves the interrupt status cleared.
 */
package com.priderex.android.missq.status;

/**
 *　スレッドスリープ用のユーティリティクラス
 */
public final class SleepUtil{

 /**
  *  Thread.sleep用のユーティリティメソッド
  *  InterruptedExceptionを補足する
  *  @param v スリープするミリ秒数
  */
 public static void sleep(int v){
     try{
         Thread.sleep(v);
     }
     catch(InterruptedException e){
         e.printStackTrace();
     }
 }
}
