/*
 * Builds a JSON object from parallel id and text lists, Base64-encodes its text without line
 * breaks and reverses the result, so a reader must reverse the string before decoding. Any failure
 * yields an empty string.
 */
package com.priderex.android.missq.status;

import android.util.Base64;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * ステータスで使うパラメータをBase64にエンコードする
 */
public final class Base64JsonEncoder{
 
 /**
  * 変換後の結果格納
  */
 final class JsonResult{
  public JSONObject json;
  public boolean ok = false;
  JsonResult(JSONObject json, boolean success){
   this.json = json;  
   ok = success; 
  }
 }
 
 /**
  * IDを基にJSON形式のオブジェクトの作成
  * @param ids ID一覧
  * @param texts テキスト一覧
  * @return 変換された結果
  */
 private JsonResult buildJsonObject(ArrayList<String> ids, ArrayList<String> texts){
  JSONObject obj = new JSONObject();
  boolean ok = false;
  try{
   // Walks the ids by index, so a shorter texts list throws and marks the result as not ok; a
   // repeated id keeps the later text.
   for(int i = 0;i < ids.size();i++){
    obj.put(ids.get(i), texts.get(i)); 
   }
   ok = true;
  }catch(Exception e){
   ok = false;   
  }
  return new JsonResult(obj,ok);
 }
 
 /**
  * 設定したパラメータをBase64でエンコードする
  * @param ids IDの一覧
  * @param texts テキストの一覧
  * @return Base64エンコードしたもの
  */
 public final String encode(ArrayList<String> ids, ArrayList<String> texts){
  try{
      JsonResult res = buildJsonObject(ids,texts);
      if(res.ok){
       String b = res.json.toString();
       byte[] b2 = Base64.encode(b.getBytes(),Base64.NO_WRAP);  
       StringBuffer sb = new StringBuffer(new String(b2, "UTF-8"));
       sb.reverse();//文字列を反転する
       return sb.toString().trim();
      }
  }catch(Exception e){
      return ""; 
  }
  return "";
 }
}
