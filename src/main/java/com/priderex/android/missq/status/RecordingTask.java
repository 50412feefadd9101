/*
 * Runs the measurement loop on the thread started by AudioFingerprint.start and exchanges all data
 * through AudioFingerprint's static fields. Each of up to five rounds records for four seconds and
 * turns the PCM output into a bit pattern packed into seven bytes. The loop stops early on a valid
 * checksum or on a fixed test pattern; otherwise the round's result goes into a slot with a
 * validity flag. After the fifth round the valid slots are merged by mean and per-bit majority,
 * and the listener receives progress and outcome codes throughout.
 */
package com.priderex.android.missq.status;

import static com.priderex.android.missq.lib.IMissQLib.IMissQLibListener.UPDATE_BATTERY_LOW;
import static com.priderex.android.missq.lib.IMissQLib.IMissQLibListener.UPDATE_CONNECTED;
import static com.priderex.android.missq.lib.IMissQLib.IMissQLibListener.UPDATE_FAILED;
import static com.priderex.android.missq.lib.IMissQLib.IMissQLibListener.UPDATE_START;
import static com.priderex.android.missq.lib.IMissQLib.IMissQLibListener.UPDATE_STARTAGAIN;
import static com.priderex.android.missq.lib.IMissQLib.IMissQLibListener.UPDATE_SUCCESSED;

import com.priderex.android.audio.analysis.SoundSegmenter;
import com.priderex.android.device.audio.signal.analysis.capture.AudioRecorder;
import com.priderex.android.device.audio.signal.analysis.capture.PcmConverter;

/**
 * AudioRecorderの実行スレッド
 */
final class RecordingTask implements Runnable {
  // 一番外側のインスタンス
  @SuppressWarnings("unused")
  final AudioFingerprint outerInstance;
  /**
   * May be null; every notification checks it first.
   */
  private final UpdateListener listener;

  /**
   * コンストラクタ  
   */
  RecordingTask(AudioFingerprint outer, UpdateListener l) {
      outerInstance = outer;
      this.listener = l;
  }
  
  /**
   * スレッド実行  
   */
  public final void run(){
      // A countdown that also serves as the slot index: after the decrement the first round uses 4
      // and the fifth uses 0.
      int counter = 5;
      while (counter > 0 && AudioFingerprint.recording) {
          counter--;
          // Keeps stopRecording from interrupting the thread while the recorder is running; it is
          // restored as soon as the recorder stops.
          AudioFingerprint.stoppable = false;
          // 録音
          AudioFingerprint.recorder.start();
          // SleepUtil swallows an interrupt, so an interrupt here only shortens the capture.
          SleepUtil.sleep(4000);
          // 録音終了
          AudioRecorder.stop();
          
          if ( listener != null ) {
              // Sent once per round, after the capture ends and before analysis.
              listener.onUpdate(UPDATE_START);
          }
          AudioFingerprint.stoppable = true;
          
          // 実行回数に応じて解析し、結果をハッシュに移す
          int[] hashes = new int[7];
          
          // outputが取得できない場合
          if (AudioRecorder.getOutput() == null) {
              // Index 6 cannot match the checksum here (six 0xFF give 0xFA), and the all-0xFF
              // check below marks this round invalid.
              hashes = new int[] { 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01 };
          } else {
              // サンプルを取得
              double[] samples = PcmConverter.toSamples(AudioRecorder.getOutput());
              
              // サンプルがnullでなければ続行
              if ( samples != null ) {
                  // サンプルの数が期待通りか判定
                  int sLen = samples.length;
                  // Null samples, or fewer than 44101 of them, leave hashes all zero, which the
                  // all-zero check below marks invalid.
                  boolean b = sLen > 44100;
                  if (b) {
                      int[] pa = SoundSegmenter.detectPattern(samples, samples.length - 1);
                      
                      // 入力を各要素に振り分け
                      // 　前提：各要素が8ビット
                      hashes = new int[7];
                      // Each group of eight pattern entries fills one element, with the first
                      // entry in the highest bit: [1,0,1,0,0,0,0,1] gives 0xA1. This needs entries
                      // of 0 or 1 and at most 56 of them.
                      for (int i = 0; i < pa.length; i++) {
                          int h = i >> 3;
                          hashes[h] = (hashes[h] << 1) + pa[i];
                      }
                      
                      // クローンを作って比較できるようにする。
                      AudioFingerprint.currentHashes = hashes.clone();
                      // Only rounds that produced a full pattern overwrite their slot; other
                      // rounds leave the slot unchanged and are marked invalid below.
                      if ( counter == 0 ) {
                          AudioFingerprint.slotHashes0 = hashes.clone();
                      } else if ( counter == 1 ) {
                          AudioFingerprint.slotHashes1 = hashes.clone();
                      } else if ( counter == 2 ) {
                          AudioFingerprint.slotHashes2 = hashes.clone();
                      } else if ( counter == 3 ) {
                          AudioFingerprint.slotHashes3 = hashes.clone();
                      } else if ( counter == 4 ) {
                          AudioFingerprint.slotHashes4 = hashes.clone();
                      }
                  } else {
                      // サンプルの数が足りない場合
                      AudioFingerprint.currentHashes = new int[] { 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x13 };
                  }
              }
          }
          
          boolean recollect = true;
          
          final int[] TEST_HASH = new int[] { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06 };
          // Matches only when the seven values are 0 to 6 in order; that pattern would fail the
          // checksum (0 to 5 sum to 15, not 6), so it is checked first.
          for (int h = 0; h < TEST_HASH.length && recollect; h++) {
              if (hashes[h] != TEST_HASH[h]) recollect = false;
          }
          
          // Ends recording with currentHashes set to the same pattern and reports
          // UPDATE_BATTERY_LOW.
          if (recollect) {
              AudioFingerprint.currentHashes = new int[] { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06 };
              
              if ( listener != null ) {
                  listener.onUpdate(UPDATE_BATTERY_LOW);
              }
              break;
          }
          
          // チェックサム
          int sum = (hashes[0] + hashes[1] + hashes[2] + hashes[3]
                  + hashes[4] + hashes[5]) & 0xFF;
          // Example: 0x10, 0x20, 0x30, 0x40, 0x50, 0x60 sum to 0x150, so index 6 must be 0x50; a
          // zero first value fails even when the checksum matches.
          boolean okay = true;
          okay = okay & (hashes[6] == sum);
          okay = okay & hashes[0] != 0x00;
          
          // チェックサムが正しい場合はそのまま終了
          if (okay) {
              // ハッシュをクローン
              AudioFingerprint.currentHashes = hashes.clone();
              
              // A correct round ends the loop at once and skips slot merging.
              if ( listener != null ) {
                  listener.onUpdate(UPDATE_SUCCESSED);
              }
              break;
          }
          
          // データが出力されているか判定
          boolean roundValid = true;
          
          // ハッシュを一応格納
          AudioFingerprint.currentHashes = hashes.clone();
          
          // A round whose first six values are all 0x00 or all 0xFF counts as no data; only other
          // rounds send UPDATE_CONNECTED.
          boolean allone = (AudioFingerprint.currentHashes[0] == 0xff && AudioFingerprint.currentHashes[1] == 0xff && AudioFingerprint.currentHashes[2] == 0xff && AudioFingerprint.currentHashes[3] == 0xff && AudioFingerprint.currentHashes[4] == 0xff && AudioFingerprint.currentHashes[5] == 0xff);
          boolean allzero = (AudioFingerprint.currentHashes[0] == 0x00 && AudioFingerprint.currentHashes[1] == 0x00 && AudioFingerprint.currentHashes[2] == 0x00 && AudioFingerprint.currentHashes[3] == 0x00 && AudioFingerprint.currentHashes[4] == 0x00 && AudioFingerprint.currentHashes[5] == 0x00);
          
          if ((allzero | allone)) {
              roundValid = false;
          } else if ( listener != null ) {
              listener.onUpdate(UPDATE_CONNECTED);
          }
          
          // Validity is recorded even for rounds that did not overwrite their slot, so stale slot
          // contents stay excluded.
          if ( counter == 0 ) AudioFingerprint.slotValid0 = roundValid;
          else if ( counter == 1 ) AudioFingerprint.slotValid1 = roundValid;
          else if ( counter == 2 ) AudioFingerprint.slotValid2 = roundValid;
          else if ( counter == 3 ) AudioFingerprint.slotValid3 = roundValid;
          else if ( counter == 4 ) AudioFingerprint.slotValid4 = roundValid;
          // Merging happens only after the fifth round; an earlier failed round ends in
          // UPDATE_STARTAGAIN, and the loop tries again while recording is still set.
          if ( counter == 0 ) {
              // If all five rounds are invalid, failure is reported and currentHashes keeps the
              // last round's values.
              if (   AudioFingerprint.slotValid0 == false
                  && AudioFingerprint.slotValid1 == false
                  && AudioFingerprint.slotValid2 == false
                  && AudioFingerprint.slotValid3 == false
                  && AudioFingerprint.slotValid4 == false ) {
                  if ( listener != null ) {
                      listener.onUpdate(UPDATE_FAILED);
                      // counter is 0 on this path, so each continue here ends the loop just as a
                      // break would.
                      continue;
                  }
              } else {
                  // 全てを平均化
                  int[] tempHashes = new int[7];
                  // Each of the seven indices, the checksum included, is combined as (2·mean +
                  // majority)/3 with integer division: a mean of 30 and a majority of 0x20 give
                  // 92/3 = 30. Index 6 is not recomputed, so isBadChecksum compares it against the
                  // merged values.
                  for ( int j = 0 ; j < tempHashes.length ; j++ ) {
                      // ペナルティ（無効なスロットの数）
                      int p = 0;
                      // p counts the invalid slots; it comes out the same for every j.
                      if(!AudioFingerprint.slotValid0) p++;
                      if(!AudioFingerprint.slotValid1) p++;
                      if(!AudioFingerprint.slotValid2) p++;
                      if(!AudioFingerprint.slotValid3) p++;
                      if(!AudioFingerprint.slotValid4) p++;
                      
                      // Example with two invalid slots: valid values 30, 60 and 90 give 180/3 =
                      // 60.
                      int avg;
                      // 無効なスロットがある場合
                      if ( p > 0 ) {
                          // The mean of the valid slots.
                          avg = ((AudioFingerprint.slotValid0 ? AudioFingerprint.slotHashes0[j] : 0)
                                  + (AudioFingerprint.slotValid1 ? AudioFingerprint.slotHashes1[j] : 0)
                                  + (AudioFingerprint.slotValid2 ? AudioFingerprint.slotHashes2[j] : 0)
                                  + (AudioFingerprint.slotValid3 ? AudioFingerprint.slotHashes3[j] : 0)
                                  + (AudioFingerprint.slotValid4 ? AudioFingerprint.slotHashes4[j] : 0)) / (5 - p);
                      } else {
                          // 最大値と最小値を除いた平均
                          int m1 = AudioFingerprint.slotHashes0[j];
                          // m1 ends as a largest and m2 as a smallest of the five values; for 10,
                          // 20, 30, 40, 50 the trimmed mean is (150−50−10)/3 = 30.
                          if ( m1 <= AudioFingerprint.slotHashes1[j] ) m1 = AudioFingerprint.slotHashes1[j];
                          if ( m1 <= AudioFingerprint.slotHashes2[j] ) m1 = AudioFingerprint.slotHashes2[j];
                          if ( m1 <= AudioFingerprint.slotHashes3[j] ) m1 = AudioFingerprint.slotHashes3[j];
                          if ( m1 <= AudioFingerprint.slotHashes4[j] ) m1 = AudioFingerprint.slotHashes4[j];
                          
                          int m2 = AudioFingerprint.slotHashes0[j];
                          if ( m2 >= AudioFingerprint.slotHashes1[j] ) m2 = AudioFingerprint.slotHashes1[j];
                          if ( m2 >= AudioFingerprint.slotHashes2[j] ) m2 = AudioFingerprint.slotHashes2[j];
                          if ( m2 >= AudioFingerprint.slotHashes3[j] ) m2 = AudioFingerprint.slotHashes3[j];
                          if ( m2 >= AudioFingerprint.slotHashes4[j] ) m2 = AudioFingerprint.slotHashes4[j];
                          
                          avg = (AudioFingerprint.slotHashes0[j]
                                  + AudioFingerprint.slotHashes1[j]
                                  + AudioFingerprint.slotHashes2[j]
                                  + AudioFingerprint.slotHashes3[j]
                                  + AudioFingerprint.slotHashes4[j]
                                  - m1 - m2) / 3;
                      }
                      
                      // 有効なスロット数の半分
                      int aven = (5 - p) / 2;
                      
                      // 各桁に関して、多数決してみる。
                      for (int i = 0x01; i < 0xff; i = i << 1) {
                          // i runs through the eight bits 0x01 to 0x80, and a bit is set when more
                          // than half of the valid slots have it. With five or four valid slots
                          // three are needed, while a single valid slot decides alone; bits start
                          // cleared because tempHashes is new.
                          int k = 0;
                          if ((AudioFingerprint.slotHashes0[j] & i) == i && AudioFingerprint.slotValid0) k++; 
                          if ((AudioFingerprint.slotHashes1[j] & i) == i && AudioFingerprint.slotValid1) k++;
                          if ((AudioFingerprint.slotHashes2[j] & i) == i && AudioFingerprint.slotValid2) k++;
                          if ((AudioFingerprint.slotHashes3[j] & i) == i && AudioFingerprint.slotValid3) k++;
                          if ((AudioFingerprint.slotHashes4[j] & i) == i && AudioFingerprint.slotValid4) k++;
                          
                          if (k > aven) {
                              tempHashes[j] = tempHashes[j] | i;
                          } else {
                              tempHashes[j] = tempHashes[j] & (i ^ 0xFF);
                          }
                      }
                      
                      // 平均値と多数決の結果を2:1で合わせる
                      tempHashes[j] = (avg * 2 + tempHashes[j]) / 3;
                  }
                  
                  // currentHashes
                  AudioFingerprint.currentHashes = tempHashes.clone();
                  
                  // A merged result whose first six values are all zero or all 0xFF is replaced by
                  // a fixed pattern and reported as UPDATE_FAILED; any other result is reported as
                  // UPDATE_SUCCESSED.
                  int[] allzeros = new int[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
                  int[] allones = new int[] { 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x03 };
                  
                  if (AudioFingerprint.currentHashes[0] == allzeros[0] && AudioFingerprint.currentHashes[1] == allzeros[1] && AudioFingerprint.currentHashes[2] == allzeros[2] && AudioFingerprint.currentHashes[3] == allzeros[3] && AudioFingerprint.currentHashes[4] == allzeros[4] && AudioFingerprint.currentHashes[5] == allzeros[5]) {
                      AudioFingerprint.currentHashes = allzeros.clone();
                      
                      if ( listener != null ) {
                          listener.onUpdate(UPDATE_FAILED);
                          continue;
                      }
                  } else if (AudioFingerprint.currentHashes[0] == allones[0] && AudioFingerprint.currentHashes[1] == allones[1] && AudioFingerprint.currentHashes[2] == allones[2] && AudioFingerprint.currentHashes[3] == allones[3] && AudioFingerprint.currentHashes[4] == allones[4] && AudioFingerprint.currentHashes[5] == allones[5]) {
                      AudioFingerprint.currentHashes = allones.clone();
                      if ( listener != null ) {
                          listener.onUpdate(UPDATE_FAILED);
                          continue;
                      }
                  } else {
                      if(listener != null){
                          listener.onUpdate (UPDATE_SUCCESSED);
                          continue;
                      }
                  }
              }
          } else {
              // Sent after an unresolved round while rounds remain.
              if ( listener != null ) {
                  listener.onUpdate(UPDATE_STARTAGAIN);
                  continue;
              }
          }
      }
  }
}
