/*
 * Gathers the seven-value result of audio recording rounds and derives scores, ratios, a checksum
 * flag and an encoded status from it. start creates the shared AudioRecorder once, reports support
 * to the listener and launches RecordingTask on its own thread. That task writes currentHashes and
 * the five slot arrays, and stopRecording ends its loop through the recording and stoppable flags.
 * All state is static, so every instance and the static helpers share one measurement, and the
 * readers need the constructor to have run first so that the arrays exist.
 */
package com.priderex.android.missq.status;

import static com.priderex.android.missq.lib.IMissQLib.IMissQLibListener.UPDATE_SUPPORTED;
import static com.priderex.android.missq.lib.IMissQLib.IMissQLibListener.UPDATE_UNSUPPORTED;

import android.content.Context;
import android.os.Environment;

import com.priderex.android.audio.analysis.SoundSegmenter;
import com.priderex.android.device.audio.signal.analysis.capture.AudioRecorder;
import com.priderex.android.missq.analysis.score.HashScorer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * AudioRecorderから得た分析結果を集計してステータスを判定する
 */
public final class AudioFingerprint{
 private static Context appContext;
 static SoundSegmenter extractor = new SoundSegmenter();
 private static HashScorer scorer = new HashScorer();
 static AudioRecorder recorder = null;
 private static boolean cacheAvailable = true;
 /**
  * Read by RecordingTask before each round; clearing it lets the current round finish and then
  * ends the loop.
  */
 static volatile boolean recording = false;
 private static volatile Thread recordingThread = null;
 /**
  * Seven values: six measured bytes, then at index 6 a checksum equal to the low 8 bits of their
  * sum.
  */
 static int[] currentHashes = null;
 
 /**
  * One array per recording round, indexed by RecordingTask's countdown: the first round fills slot
  * 4 and the fifth fills slot 0.
  */
 static int[] slotHashes0 = null;
 static int[] slotHashes1 = null;
 static int[] slotHashes2 = null;
 static int[] slotHashes3 = null;
 static int[] slotHashes4 = null;
 
 static boolean slotValid0 = false;
 static boolean slotValid1 = false;
 static boolean slotValid2 = false;
 static boolean slotValid3 = false;
 static boolean slotValid4 = false;

 private static File cacheDir = null;
 
 /**
  * RecordingTask sets this false while the recorder runs and true again once it stops;
  * stopRecording only interrupts the thread while it is true.
  */
 static volatile boolean stoppable = true;
 
 /**
  * コンストラクタ
  * @param c アプリケーションコンテキスト
  */
 public AudioFingerprint(Context c){
     appContext = c;
     
     // Uses the external cache when external storage is mounted or built in, and the internal
     // cache otherwise; a null directory marks caching as unavailable, which makes start report
     // UPDATE_UNSUPPORTED.
     cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
             !Environment.isExternalStorageRemovable() ? c.getExternalCacheDir() : c.getCacheDir();
     cacheAvailable = cacheDir != null;
     // Reassigning the shared static arrays here discards any result left by an earlier instance.
     currentHashes = new int[7];
     slotHashes0 = new int[7];
     slotHashes1 = new int[7];
     slotHashes2 = new int[7];
     slotHashes3 = new int[7];
     slotHashes4 = new int[7];
     
     slotValid0 = false;
     slotValid1 = false;
     slotValid2 = false;
     slotValid3 = false;
     slotValid4 = false;
 }
 
 /**
  * スコアをクライアントサイドで求めるための計算メソッドです
  * @param skinType 肌タイプ
  * @param ageGroup 年齢層
  * @param level レベル
  * @return スコア算出結果
  */
 public static int[] computeScores(int skinType, int ageGroup, int level) {
  // sF reduces to 100·h1/h0; for h0=200 and h1=150 it is 75. sA does the same with h3 and h4.
  float sF = 100.0f*(1.0f-((float)currentHashes[0]-currentHashes[1])/(float)currentHashes[0]);
  float sA = 100.0f*(1.0f-((float)currentHashes[3]-currentHashes[4])/(float)currentHashes[3]);
  // F/Aのいずれかが外れ値
  if ( sF < 10.0f ) sF = 10.0f;
  // Values above 99 become 0 rather than 99, so a near-equal pair contributes nothing.
  if ( sF > 99.0f ) sF = 0.0f;
  if ( sA < 10.0f ) sA = 10.0f;
  if ( sA > 99.0f ) sA = 0.0f;
  float l = sF + sA;
  l = l / 8.0f;
  // Example: sF=75 and sA=50 give 125/8 = 15.625, then 55.625, which truncates to a pScore of 55;
  // if both terms are 0 the score stays 0.
  if( l != 0 ) l = 40.0f + l;

  int firmness = HashScorer.feature(skinType, ageGroup, level, 1);
  int oil = HashScorer.feature(skinType, ageGroup, level, 2);
  int skinAge = HashScorer.feature(skinType, ageGroup, level, 3);
  final int pScore = (int)l;

  // Output order is level, oil, firmness, skin age, pScore.
  final int[] scores = {level, oil, firmness, skinAge, pScore};
  return scores;
 }
 
 /**
  * 現在のハッシュからスコアを算出する
  * @return 計算結果
  */
 public static float getScore() {
     return HashScorer.scoreHashes(currentHashes);
 }

 /**
  * 録音を開始します
  * @param l 状態変更時に呼び出してもらうリスナ
  * @return 録音の開始を正常に行えたか
  */
 public final boolean start(UpdateListener l){
     boolean started = false;
     stoppable = true;
     
     // recorder is static, so it is created only on the first start while caching is available;
     // any failure while creating it turns caching off for all later calls.
     if (cacheAvailable && recorder == null) {
         try {
             recorder = new AudioRecorder((byte) 0);
         } catch (OutOfMemoryError e) {
             cacheAvailable = false;
         } catch (Exception e) {
             cacheAvailable = false;
         }
     }
     
     // キャッシュを使用できない場合
     if ( !cacheAvailable ) {
         // The checksum cannot match here (six 0xFF sum to a low byte of 0xFA), so isBadChecksum
         // reports true; the last value differs between the failure paths.
         currentHashes = new int[] { 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x10 };
         if ( l != null ) {
             l.onUpdate(UPDATE_UNSUPPORTED);
         }
         
         stoppable = true;
     } else {
         if ( AudioRecorder.isAvailable() == false ) {
             currentHashes = new int[] { 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x11 };
             if ( l != null ) {
                 l.onUpdate(UPDATE_UNSUPPORTED);
             }
             
             stoppable = true;
         } else {
             if ( l != null ) {
                 l.onUpdate(UPDATE_SUPPORTED);
             }
             
             stoppable = true;       
             recording = true;
             // Only this branch starts a thread and returns true; the task, not this method, sends
             // the later progress codes.
             recordingThread = new Thread(new RecordingTask(this,l), "AudioRecorder Thread");
             recordingThread.start();
             started = true;
         }
     }
     return started;
 }
  
  /**
   * 録音を停止します
   * @return 停止に成功したか
   */
  public static boolean stopRecording(){
      boolean result = true;
      // A refused stop still makes the round under way the last one.
      recording = false;
      if(stoppable){
          // Returns false while a round is recording. Otherwise returns true when no thread
          // exists or runs, or when the thread no longer shows the interrupt status right after
          // interrupt() (Java 14 and later keep that status on a finished thread).
          if( recordingThread == null ) return result;
          recording = false;
          recordingThread.interrupt();
          if(!recordingThread.isAlive() || !recordingThread.isInterrupted ()) return result;
      }
      result = false;
      return result;
  }
  
  /**
   * 録音完了後の結果一覧の取得 
   * 最後の要素はチェックサムが不正かどうかのフラグ
   * @return 録音完了後の結果一覧
   */
  public final int[] getResults(){
      // Passes the fixed first arguments 1 and 0, and the hash score in the place where
      // computeScores passes level. Firmness comes before oil in this result, unlike in
      // computeScores.
      float a = HashScorer.scoreHashes(currentHashes);
      int firmness = HashScorer.feature(1, 0, a, 1);
      int oil = HashScorer.feature(1, 0, a, 2);
      int checksum = HashScorer.checksum(a);
      int skinAge = HashScorer.feature(1, 0, a, 3);
      int badChecksum = 0;
      badChecksum = badChecksum | (isBadChecksum() ? 1 : 0);
      
      return new int[] { (int)a, firmness, oil, checksum, skinAge, badChecksum };
 }
 
 /**
  * 得られたハッシュから比率を算出します
  * @return 録音したハッシュから作られる比の一覧
  */
 public static float[] getRatios(){
     float a = currentHashes[0];
     float b = currentHashes[3];
     float c = currentHashes[5];
     
     float diff = Math.abs(currentHashes[0] - currentHashes[2]);
     // Example: h0=200 and h2=180 give 1 − 20/200 = 0.9; a zero h0 yields 0 instead of dividing.
     // The other two entries are h3 and h5 unchanged.
     if(a != 0){
         a = 1.0f - (diff / a);       
     }else{
         a = 0.0f;
     }
     
     return new float[] { a, b, c };
 }
 
 /**
  * ハッシュの0番目と2番目の差が閾値以内かを判定します
  * @return 差が閾値以内ならtrue
  */
 public static boolean isStable(){
     int a = currentHashes[0];
     int b = currentHashes[2];
 
     int diff = Math.abs(a - b);
     // The tolerance is h0/16 but never below 3: h0=100 allows a difference of 6, and h0=32 allows
     // 3.
     int threshold = (a / 16) >= 3 ? (a / 16) : 3;
 
     return diff <= threshold;
 }
 
 /**
  * Indicates incorrect checksum
  * @return チェックサムが不正ならtrue
  */
 public final boolean isBadChecksum(){
     return hasBadChecksum();
 }
 
 /**
  * 現在のステータスをBase64にエンコードして返す
  * @return ステータスをBase64にエンコードした文字列
  */
 public static String getEncodedStatus(){
     int a = currentHashes[0];
     int b = currentHashes[1];
     int c = currentHashes[2];
     int d = currentHashes[3];
     int e = currentHashes[4];
     int f = currentHashes[5];
     int g = currentHashes[6];
     
     // Each value becomes at least two uppercase hex digits; for example 10 becomes "0A".
     String a2 = String.format("%02X", a);
     String b2 = String.format("%02X", b);
     String c2 = String.format("%02X", c);
     String d2 = String.format("%02X", d);
     String e2 = String.format("%02X", e);
     String f2 = String.format("%02X", f);
     String g2 = String.format("%02X", g);
     
     ArrayList<String> ids = new ArrayList<String>(Arrays.asList("D_0_H", "D_1_H", "D_0_M", "D_1_M", "D_0_L", "D_1_L", "D_2_S"));
     // Values are paired with the ids in the order h0, h3, h1, h4, h2, h5, h6, not in array order.
     ArrayList<String> texts = new ArrayList<String>(Arrays.asList(a2, d2, b2, e2, c2, f2, g2));
     return new Base64JsonEncoder().encode(ids, texts);
 }
 
 private static boolean hasBadChecksum(){
     int a = currentHashes[6];
     // Example: the failure pattern of six 0xFF and 0x10 sums to 1530, whose low byte 0xFA differs
     // from 0x10, so it counts as bad.
     int b = currentHashes[0] + currentHashes[1] + currentHashes[2] + currentHashes[3] + currentHashes[4];
     b += currentHashes[5];
     b = b & 0xFF;
     return a != b;
 }
}
