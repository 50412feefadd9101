package com.priderex.android.missq.status;

/**
 * ステータスマネージャーに変更があったことを通知するリスナ
 * 現在の所属するステータスや、現在動作中の状態を識別する
 * 識別子(requestId)を受け取ることができる
 */
public interface UpdateListener{
 /**
  * ステータス変更時に呼び出される
  * @param requestId 現在動作中の状態識別子
  */
 public void onUpdate(int requestId);
}
