/*
 * Turns app intents into fetch requests against the site and sends the fetched replies back to a
 * NewsView. enqueue reads an intent's action and extras, builds a request URL (some actions get
 * encoded registration fields appended), and picks a content type of json, bitmap or txt. If the
 * URL and type pass its checks, enqueue records the request in the queue under a time-based token
 * and starts a FetchTask with this object as the callback. onResult finds the queued item by
 * token, removes it, and passes a copy of its intent with the reply to routeResponse.
 * routeResponse parses the reply for that action and reports to the listener as a new intent, a
 * set of feed paths or stored suggestion items. The queue and listener are static, so every
 * instance shares them.
 */
package com.priderex.android.missq.news;

import android.content.Intent;

import com.priderex.android.missq.regcode.FieldKeys;
import com.priderex.android.missq.regcode.RegCodeJson;
import com.priderex.android.missq.regcode.RegFieldKeys;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.UnicodeUnescape;
import com.priderex.missq.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultCallback so that FetchTask can report each finished fetch back through onResult
 * with the token it was started with.
 */
public final class IntentRouter implements ResultCallback {
    /**
     * Static and overwritten by every constructor, so the view given to the most recent instance
     * gets all results, including results for fetches that an earlier instance started.
     */
    private static NewsView listener;
    /**
     * Static list of fetches still waiting for a reply. Each constructor replaces it with an empty
     * list, so replies to fetches queued before that point find no item in onResult and are
     * dropped.
     */
    private static ArrayList<QueueItem> queue;
    /**
     * Suggestion items filled only by the second-stage skinrecord reply in routeResponse.
     * getSuggestions hands this same list out.
     */
    private ArrayList<NewsItem> suggestions = new ArrayList<>();

    public IntentRouter(NewsView newsView) {
        queue = new ArrayList<>();
        listener = newsView;
    }

    /**
     * Handles one fetched reply for the copied intent of its queue item. Returns true when
     * something was sent to the listener. Returns false when the action is null or unhandled
     * (customerinfo, suggestion, .json), or when the reply fails a branch's checks. str must not
     * be null, because most branches call methods on it directly.
     */
    private boolean routeResponse(Intent intent, String str) {
        String action = intent.getAction();
        if (action != null) {
            // For the registration2 action the reply text is never examined; the original intent
            // goes straight back to the listener.
            if (action.equals("http://www.skincare.example/cgi-bin/registration2.cgi?")) {
                listener.openExternal(intent);
                return true;
            }
            if (action.equals("http://www.skincare.example/cgi-bin/customerinfo.cgi?")) {
                // The reply is not used.
            } else if (action.equals("http://www.skincare.example/cgi-bin/registration.cgi?")) {
                // Sub-variants of the registration action are told apart by which extra the
                // original intent carries. The order here (address, txt 4 and 5, then png 4, 5, 1,
                // 2, 3) differs from enqueue's, so with several keys set the first non-null key
                // below decides how the reply is labelled.
                if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
                    String desc = "";
                    String status = "";
                    // A parse failure leaves desc and status at their initial values. A missing
                    // Desc key throws before Status is read, so Status is then never taken from
                    // the reply.
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        desc = jSONObject.getString("Desc");
                        status = jSONObject.getString("Status");
                    } catch (Exception unused) {
                    }
                    if (status != null) {
                        Intent intent2 = new Intent();
                        intent2.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
                        // Desc equal to messages[0] is labelled Success, messages[4] is labelled
                        // Failure, and any other Desc is labelled Error. The label is stored under
                        // the registration action key on a fresh intent.
                        if (desc.equals(RegMessages.messages[0])) {
                            intent2.putExtra("http://www.skincare.example/cgi-bin/registration.cgi?", "Success");
                        } else if (desc.equals(RegMessages.messages[4])) {
                            intent2.putExtra("http://www.skincare.example/cgi-bin/registration.cgi?", "Failure");
                        } else {
                            intent2.putExtra("http://www.skincare.example/cgi-bin/registration.cgi?", "Error");
                        }
                        listener.openExternal(intent2);
                        return true;
                    }
                    Intent intent2 = new Intent();
                    intent2.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
                    intent2.putExtra("http://www.skincare.example/cgi-bin/registration.cgi?", "Error");
                    listener.openExternal(intent2);
                    return true;
                }
                // For the txt variants, a reply equal to the literal Exception is labelled Error.
                // Otherwise the reply is unescaped first, and it is forwarded only if the
                // unescaped result is longer than 4 characters. For example, an unescaped result
                // of abcde is passed on, while abcd becomes Error.
                if (intent.getStringExtra("/resource/img/ui/ui_4.txt") != null) {
                    Intent intent2 = new Intent("http://www.skincare.example/cgi-bin/registration.cgi?");
                    intent2.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
                    if (str.equals("Exception")) {
                        intent2.putExtra("/resource/img/ui/ui_4.txt", "Error");
                    } else if (UnicodeUnescape.unescape(str).length() > 4) {
                        intent2.putExtra("/resource/img/ui/ui_4.txt", UnicodeUnescape.unescape(str));
                    } else {
                        intent2.putExtra("/resource/img/ui/ui_4.txt", "Error");
                    }
                    listener.openExternal(intent2);
                    return true;
                }
                if (intent.getStringExtra("/resource/img/ui/ui_5.txt") != null) {
                    Intent intent2 = new Intent("http://www.skincare.example/cgi-bin/registration.cgi?");
                    intent2.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
                    if (str.equals("Exception")) {
                        intent2.putExtra("/resource/img/ui/ui_5.txt", "Error");
                    } else if (UnicodeUnescape.unescape(str).length() > 4) {
                        intent2.putExtra("/resource/img/ui/ui_5.txt", UnicodeUnescape.unescape(str));
                    } else {
                        intent2.putExtra("/resource/img/ui/ui_5.txt", "Error");
                    }
                    listener.openExternal(intent2);
                    return true;
                }
                // The png variants use the same Exception and length rule as the txt ones, but
                // they measure and forward the raw reply without unescaping it.
                if (intent.getStringExtra("/resource/img/ui/ui_4.png") != null) {
                    Intent intent2 = new Intent("http://www.skincare.example/cgi-bin/registration.cgi?");
                    intent2.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
                    if (str.equals("Exception")) {
                        intent2.putExtra("/resource/img/ui/ui_4.png", "Error");
                    } else if (str.length() > 4) {
                        intent2.putExtra("/resource/img/ui/ui_4.png", str);
                    } else {
                        intent2.putExtra("/resource/img/ui/ui_4.png", "Error");
                    }
                    listener.openExternal(intent2);
                    return true;
                }
                if (intent.getStringExtra("/resource/img/ui/ui_5.png") != null) {
                    Intent intent2 = new Intent();
                    intent2.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
                    if (str.equals("Exception")) {
                        intent2.putExtra("/resource/img/ui/ui_5.png", "Error");
                    } else if (str.length() > 4) {
                        intent2.putExtra("/resource/img/ui/ui_5.png", str);
                    } else {
                        intent2.putExtra("/resource/img/ui/ui_5.png", "Error");
                    }
                    listener.openExternal(intent2);
                    return true;
                }
                if (intent.getStringExtra("/resource/img/ui/ui_1.png") != null) {
                    Intent intent2 = new Intent();
                    intent2.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
                    if (str.equals("Exception")) {
                        intent2.putExtra("/resource/img/ui/ui_1.png", "Error");
                    } else if (str.length() > 4) {
                        intent2.putExtra("/resource/img/ui/ui_1.png", str);
                    } else {
                        intent2.putExtra("/resource/img/ui/ui_1.png", "Error");
                    }
                    listener.openExternal(intent2);
                    return true;
                }
                if (intent.getStringExtra("/resource/img/ui/ui_2.png") != null) {
                    Intent intent2 = new Intent();
                    intent2.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
                    if (str.equals("Exception")) {
                        intent2.putExtra("/resource/img/ui/ui_2.png", "Error");
                    } else if (str.length() > 4) {
                        intent2.putExtra("/resource/img/ui/ui_2.png", str);
                    } else {
                        intent2.putExtra("/resource/img/ui/ui_2.png", "Error");
                    }
                    listener.openExternal(intent2);
                    return true;
                }
                if (intent.getStringExtra("/resource/img/ui/ui_3.png") != null) {
                    Intent intent2 = new Intent();
                    intent2.setAction("http://www.skincare.example/cgi-bin/registration.cgi?");
                    if (str.equals("Exception")) {
                        intent2.putExtra("/resource/img/ui/ui_3.png", "Error");
                    } else if (str.length() > 4) {
                        intent2.putExtra("/resource/img/ui/ui_3.png", str);
                    } else {
                        intent2.putExtra("/resource/img/ui/ui_3.png", "Error");
                    }
                    listener.openExternal(intent2);
                    return true;
                }
            } else if (action.equals("http://www.skincare.example/cgi-bin/servicelink.cgi?")) {
                // The servicelink reply must be JSON with a Status and four feed paths. showItems
                // receives the paths in a fixed order: delasPath, activityPath, newsPath, imPath.
                if (intent.getStringExtra("http://www.skincare.example/cgi-bin/servicelink.cgi?") != null) {
                    String status = "";
                    String[] feedPaths = new String[]{"", "", "", ""};
                    // Keys are read one after another, so a missing key stops the reads at that
                    // point and the later slots keep their initial values. Those values do not end
                    // in .json, so they fail the check below.
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        status = jSONObject.getString("Status");
                        feedPaths[0] = jSONObject.getString("delasPath");
                        feedPaths[1] = jSONObject.getString("activityPath");
                        feedPaths[2] = jSONObject.getString("newsPath");
                        feedPaths[3] = jSONObject.getString("imPath");
                    } catch (Exception unused) {
                    }
                    // All five checks must pass before anything is shown. For example, a reply
                    // whose Status equals statusNames[1] but whose imPath ends in .txt returns
                    // false and shows nothing.
                    if (status != null && status.equals(RegMessages.statusNames[1]) && feedPaths[0].endsWith(".json")
                            && feedPaths[1].endsWith(".json") && feedPaths[2].endsWith(".json")
                            && feedPaths[3].endsWith(".json")) {
                        listener.showItems(feedPaths);
                        return true;
                    }
                }
            } else if (action.equals("http://www.skincare.example/cgi-bin/suggestion.cgi?")) {
                if (intent.getStringExtra("http://www.skincare.example/cgi-bin/suggestion.cgi?") != null) {
                    // The reply is not used.
                }
            } else if (action.equals("http://www.skincare.example/cgi-bin/sharelink.cgi?")) {
                // The sharelink reply is labelled Success unless Status equals statusNames[0] or
                // statusNames[2]. Any other status value counts as Success.
                if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
                    String status = null;
                    String sharePath = "";
                    // status starts as null here, so a reply that is not JSON, or that lacks
                    // Status, takes the Error path below. If Status is present but sharePath is
                    // missing, the label is still computed from Status and no address is attached.
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        status = jSONObject.getString("Status");
                        sharePath = jSONObject.getString("sharePath");
                    } catch (Exception unused) {
                    }
                    if (status != null) {
                        Intent intent3 = new Intent();
                        intent3.setAction("http://www.skincare.example/cgi-bin/sharelink.cgi?");
                        intent3.putExtra("http://www.skincare.example/cgi-bin/sharelink.cgi?",
                                !status.equals(RegMessages.statusNames[0]) && !status.equals(RegMessages.statusNames[2])
                                        ? "Success" : "Failure");
                        // The address extra is attached only when the reply gave a non-empty
                        // sharePath, so receivers may get this intent without that key.
                        if (!sharePath.equals("")) {
                            intent3.putExtra("EXTRA_URL_ADDRESS", sharePath);
                        }
                        listener.openExternal(intent3);
                        return true;
                    }
                    // Unlike the branch above, the Error intent always carries the address key,
                    // set to an empty string.
                    Intent intent3 = new Intent();
                    intent3.setAction("http://www.skincare.example/cgi-bin/sharelink.cgi?");
                    intent3.putExtra("http://www.skincare.example/cgi-bin/sharelink.cgi?", "Error");
                    intent3.putExtra("EXTRA_URL_ADDRESS", "");
                    listener.openExternal(intent3);
                    return true;
                }
            } else if (action.equals("/resource/img/share/img2-1.jpg")) {
                // Both share-image branches forward the reply itself as the address when it is
                // longer than 4 characters, copying the JPEG index across. In this first branch
                // the index extra is absent, so the copied index is null. A reply of 4 characters
                // or fewer fails both branches and returns false.
                if (intent.getStringExtra("URL_PROMOTION_JPEG_INDEX") == null) {
                    try {
                        new JSONObject(str).getString("have user define").equals("yes");
                    } catch (Exception unused) {
                    }
                    String index = intent.getStringExtra("URL_PROMOTION_JPEG_INDEX");
                    if (str.length() > 4) {
                        Intent intent2 = new Intent();
                        intent2.setAction("/resource/img/share/img2-1.jpg");
                        intent2.putExtra("EXTRA_URL_ADDRESS", str);
                        intent2.putExtra("URL_PROMOTION_JPEG_INDEX", index);
                        listener.openExternal(intent2);
                        return true;
                    }
                }
                if (intent.getStringExtra("URL_PROMOTION_JPEG_INDEX") != null) {
                    String index = intent.getStringExtra("URL_PROMOTION_JPEG_INDEX");
                    if (str.length() > 4) {
                        Intent intent2 = new Intent();
                        intent2.setAction("/resource/img/share/img2-1.jpg");
                        intent2.putExtra("EXTRA_URL_ADDRESS", str);
                        intent2.putExtra("URL_PROMOTION_JPEG_INDEX", index);
                        listener.openExternal(intent2);
                        return true;
                    }
                }
            } else if (action.equals(".jpg")) {
                // For the .jpg action the original intent goes back unchanged, and the reply text
                // is not examined.
                listener.openExternal(intent);
                return true;
            } else if (action.equals("http://www.skincare.example/cgi-bin/skinrecord.cgi?")) {
                // skinrecord runs in two stages. In the first stage the skinrecord extra is set,
                // and a JSON reply whose Status equals statusNames[1] and whose Suggestion ends in
                // .json produces a skinrecord intent that carries only the address. If that intent
                // is passed to enqueue, it takes the second-stage address branch there.
                if (intent.getStringExtra("http://www.skincare.example/cgi-bin/skinrecord.cgi?") != null) {
                    String status = "";
                    String suggestion = "";
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        status = jSONObject.getString("Status");
                        suggestion = jSONObject.getString("Suggestion");
                    } catch (Exception unused) {
                    }
                    if (status != null && status.equals(RegMessages.statusNames[1]) && suggestion.endsWith(".json")) {
                        Intent intent2 = new Intent();
                        intent2.setAction("http://www.skincare.example/cgi-bin/skinrecord.cgi?");
                        intent2.putExtra("EXTRA_URL_ADDRESS", suggestion);
                        listener.openExternal(intent2);
                        return true;
                    }
                }
                // Second stage: suggestions is cleared first, so afterwards it holds only this
                // reply's items, and it is left empty when the reply yields none.
                if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
                    String address = intent.getStringExtra("EXTRA_URL_ADDRESS");
                    this.suggestions.clear();
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        // Only a have suggestion value of yes is read further; any other value
                        // leaves the list empty and the method returns false.
                        if (jSONObject.getString("have suggestion").equals("yes")) {
                            JSONObject jSONObject2 = jSONObject.getJSONObject("suggestion items");
                            if (jSONObject2 != null) {
                                // Products are read as Product1 to Product10 in order. A missing
                                // product or field throws JSONException, which ends the loop but
                                // keeps the items added before it; with Product1 to Product3
                                // present, for example, three items can be kept.
                                for (int i = 1; i <= 10; i++) {
                                    JSONObject product = jSONObject2.getJSONObject(String.format("Product%d", new Object[]{Integer.valueOf(i)}));
                                    if (product != null) {
                                        String imgPath = product.getString("imgPath");
                                        String desc = product.getString("desc");
                                        String link = product.getString("link");
                                        // An item is kept only when imgPath and desc are each
                                        // longer than 4 characters; link is stored without any
                                        // check. The first NewsItem argument is always an empty
                                        // string.
                                        if (imgPath.length() > 4 && desc.length() > 4) {
                                            this.suggestions.add(new NewsItem("", imgPath, link, desc));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException unused) {
                    }
                    // The listener receives a .json intent with the same address only when at
                    // least one item was kept; otherwise the method falls through and returns
                    // false.
                    if (this.suggestions.size() > 0) {
                        Intent intent2 = new Intent();
                        intent2.setAction(".json");
                        intent2.putExtra("EXTRA_URL_ADDRESS", address);
                        listener.openExternal(intent2);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Requires the site prefix including its trailing slash. This is stricter than the prefix
     * tests in enqueue's type selection, which use the prefix without the slash.
     */
    private static boolean isSiteUrl(String url) {
        return url != null && url.startsWith("http://www.skincare.example/");
    }

    /**
     * Removes only the first queued item whose token matches. Returns true in every case,
     * including a null item, a null queue or no match.
     */
    private static boolean removeFromQueue(QueueItem queueItem) {
        if (!(queueItem == null || queue == null)) {
            for (int i = 0; i < queue.size(); i++) {
                if (queueItem.token.equals(queue.get(i).token)) {
                    queue.remove(i);
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Empties the suggestions and the shared static queue. Fetches that are still running then
     * find no item in onResult, and their replies are ignored.
     */
    public final void clear() {
        this.suggestions.clear();
        queue.clear();
    }

    // enqueue 方法：接收 Intent，進行解析並發起非同步任務
    public final void enqueue(Intent intent) {
        // When intent is not null, its action must not be null either, because both action chains
        // below call equals on it. A null intent leaves url empty, so nothing is queued.
        RegCodeJson regCodeJson = new RegCodeJson();
        // 取得偏好設定中的註冊值，填入各組欄位的第一個位置
        String regValue = Prefs.getStringById(R.string.preference_reg);
        // These writes must come before any encodeFields call below, so that every encoded query
        // carries the current preference value. The lists are static, so the value stays in slot 0
        // after this call returns.
        FieldKeys.idKeys.set(0, regValue);
        FieldKeys.profileKeys.set(0, regValue);
        FieldKeys.regKeys.set(0, regValue);
        FieldKeys.statusKeys.set(0, regValue);
        FieldKeys.codeKeys.set(0, regValue);

        // 初始化變數 url 為空字串，後續根據 intent 資訊更新
        String url = "";
        // 判斷 intent 是否不為 null
        if (intent != null) {
            // 取得 Intent 的 action 字串
            String action = intent.getAction();
            // 根據不同 action 執行對應邏輯
            if (action.equals("http://www.skincare.example/cgi-bin/registration2.cgi?")) {
                // The request URL is the extra followed by the encoded idKeys fields. The type
                // check further down looks only at the extra, not at this combined URL.
                if (intent.getStringExtra("http://www.skincare.example/cgi-bin/registration2.cgi?") != null) {
                    // 取得額外附加的 url
                    String extraUrl = intent.getStringExtra("http://www.skincare.example/cgi-bin/registration2.cgi?");
                    // 以 idKeys 與對應值產生參數字串
                    String encodedId = regCodeJson.encodeFields(RegFieldKeys.idKeys, FieldKeys.idKeys);
                    // 將參數拼接到 url 後面
                    url = extraUrl + encodedId;
                }
            }
            else if (action.equals(".json")) {
                // The .json and .jpg actions fetch the given address as it is, with no fields
                // appended.
                if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
                    // 直接取得 url，不做其他變動
                    url = intent.getStringExtra("EXTRA_URL_ADDRESS");
                }
            }
            // 若 action 為 JPEG 圖片
            else if (action.equals(".jpg")) {
                if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
                    // 取得 JPEG 的完整 url
                    url = intent.getStringExtra("EXTRA_URL_ADDRESS");
                }
            }
            else if (action.equals("http://www.skincare.example/cgi-bin/registration.cgi?")) {
                // 判斷是否有額外 URL
                if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
                    // 取得額外附加的 url
                    String extraUrl = intent.getStringExtra("EXTRA_URL_ADDRESS");
                    // 以 idKeys 與對應值產生參數字串
                    String encodedId = regCodeJson.encodeFields(RegFieldKeys.idKeys, FieldKeys.idKeys);
                    // 將參數拼接到 url 後面
                    url = extraUrl + encodedId;
                }
                // 檢查額外的 /resource/img/ui/ui_4.png ... 各種資源 url
                else if (intent.getStringExtra("/resource/img/ui/ui_4.png") != null) {
                    // 取得 ui_4.png 的完整 url
                    url = intent.getStringExtra("/resource/img/ui/ui_4.png");
                }
                else if (intent.getStringExtra("/resource/img/ui/ui_5.png") != null) {
                    // 取得 ui_5.png 的完整 url
                    url = intent.getStringExtra("/resource/img/ui/ui_5.png");
                }
                else if (intent.getStringExtra("/resource/img/ui/ui_1.png") != null) {
                    // 取得 ui_1.png 的完整 url
                    url = intent.getStringExtra("/resource/img/ui/ui_1.png");
                }
                else if (intent.getStringExtra("/resource/img/ui/ui_2.png") != null) {
                    // 取得 ui_2.png 的完整 url
                    url = intent.getStringExtra("/resource/img/ui/ui_2.png");
                }
                else if (intent.getStringExtra("/resource/img/ui/ui_3.png") != null) {
                    // 取得 ui_3.png 的完整 url
                    url = intent.getStringExtra("/resource/img/ui/ui_3.png");
                }
                else if (intent.getStringExtra("/resource/img/ui/ui_4.txt") != null) {
                    // 取得 ui_4.txt 的完整 url
                    url = intent.getStringExtra("/resource/img/ui/ui_4.txt");
                }
                else if (intent.getStringExtra("/resource/img/ui/ui_5.txt") != null) {
                    // 取得 ui_5.txt 的完整 url
                    url = intent.getStringExtra("/resource/img/ui/ui_5.txt");
                }
            }
            else if (action.equals("http://www.skincare.example/cgi-bin/customerinfo.cgi?")) {
                // customerinfo appends the profileKeys fields to the URL taken from its
                // action-named extra.
                if (intent.getStringExtra("http://www.skincare.example/cgi-bin/customerinfo.cgi?") != null) {
                    // 取得目標 url
                    String baseUrl = intent.getStringExtra("http://www.skincare.example/cgi-bin/customerinfo.cgi?");
                    // 以 profileKeys 與對應值產生參數字串
                    String encodedProfile = regCodeJson.encodeFields(RegFieldKeys.profileKeys, FieldKeys.profileKeys);
                    // 將參數拼接到 url 後面
                    url = baseUrl + encodedProfile;
                }
            }
            else if (action.equals("http://www.skincare.example/cgi-bin/skinrecord.cgi?")) {
                // In the first skinrecord stage the statusKeys fields are appended. In the second
                // stage, where only the address extra is present, that address is fetched as it
                // is.
                if (intent.getStringExtra("http://www.skincare.example/cgi-bin/skinrecord.cgi?") != null) {
                    // 取得目標 url
                    String baseUrl = intent.getStringExtra("http://www.skincare.example/cgi-bin/skinrecord.cgi?");
                    // 以 statusKeys 與對應值產生參數字串
                    String encodedStatus = regCodeJson.encodeFields(RegFieldKeys.statusKeys, FieldKeys.statusKeys);
                    // 將參數拼接到 url 後面
                    url = baseUrl + encodedStatus;
                }
                // 若無目標 url，則檢查是否有額外的 URL_ADDRESS
                else if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
                    // 取得額外附加的 url
                    url = intent.getStringExtra("EXTRA_URL_ADDRESS");
                }
            }
            else if (action.equals("http://www.skincare.example/cgi-bin/sharelink.cgi?")) {
                // sharelink takes its base from the address extra rather than an action-named
                // extra, then appends the regKeys fields.
                if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
                    // 取得現有的 url
                    String baseUrl = intent.getStringExtra("EXTRA_URL_ADDRESS");
                    // 以 regKeys 與對應值產生參數字串
                    String encodedReg = regCodeJson.encodeFields(RegFieldKeys.regKeys, FieldKeys.regKeys);
                    // 將參數拼接到 url 後面
                    url = baseUrl + encodedReg;
                }
            }
            else if (action.equals("http://www.skincare.example/cgi-bin/servicelink.cgi?")) {
                // servicelink appends the codeKeys fields to the URL taken from its action-named
                // extra.
                if (intent.getStringExtra("http://www.skincare.example/cgi-bin/servicelink.cgi?") != null) {
                    // 取得現有的 url
                    String baseUrl = intent.getStringExtra("http://www.skincare.example/cgi-bin/servicelink.cgi?");
                    // 以 codeKeys 與對應值產生參數字串
                    String encodedCode = regCodeJson.encodeFields(RegFieldKeys.codeKeys, FieldKeys.codeKeys);
                    // 將參數拼接到 url 後面
                    url = baseUrl + encodedCode;
                }
            }
            // 若 action 為分享圖片
            else if (action.equals("/resource/img/share/img2-1.jpg")) {
                // url is set only for addresses under the site prefix that end in .json or .jpg.
                // Any other address leaves url empty, so the length check below blocks it.
                if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
                    String jpegUrl = intent.getStringExtra("EXTRA_URL_ADDRESS");
                    // 以站台網址開頭並以 .json 結尾
                    if(jpegUrl.startsWith("http://www.skincare.example") && jpegUrl.endsWith(".json") ){
                        url = intent.getStringExtra("EXTRA_URL_ADDRESS");
                    }
                    // 以站台網址開頭並以 .jpg 結尾
                    else if(jpegUrl.startsWith("http://www.skincare.example") && jpegUrl.endsWith(".jpg") ){
                        url = intent.getStringExtra("EXTRA_URL_ADDRESS");
                    }
                }
            }
        }

        // 宣告一個字串變數，用來存放內容類型（"json", "bitmap", "txt" 或 "unknown"）
        String type = "unknown";
        // A second pass over the same action chain chooses the content type. An action whose
        // expected extra is absent keeps the initial unknown value and is never queued.
        if (intent != null) { // 檢查傳入的 Intent 是否不為 null
            // 取得 Intent 的 Action 字串
            String action = intent.getAction();
            // Where fields get appended, the extra must itself end with the action string. For
            // example, an extra equal to the action string is typed json, and the request URL
            // becomes that string plus the encoded fields.
            if (action.equals("http://www.skincare.example/cgi-bin/registration2.cgi?")) {
                // 檢查 Intent 中是否有包含特定的額外網址資料
                if (intent.getStringExtra("http://www.skincare.example/cgi-bin/registration2.cgi?") != null) {
                    // 取出額外的網址字串值
                    String extra = intent.getStringExtra("http://www.skincare.example/cgi-bin/registration2.cgi?");
                    // 若字串以站台網址開頭且以服務網址結尾，則設定 type 為 "json"
                    if (extra.startsWith("http://www.skincare.example") && extra.endsWith("http://www.skincare.example/cgi-bin/registration2.cgi?")) {
                        type = "json";  // 表示這是一個 JSON 資料類型
                    } else {
                        type = "unknown"; // 其他情況則將 type 設為 unknown
                    }
                }
            }
            else if (action.equals("http://www.skincare.example/cgi-bin/customerinfo.cgi?")) {
                // 檢查是否有特定的額外資料存在
                if (intent.getStringExtra("http://www.skincare.example/cgi-bin/customerinfo.cgi?") != null) {
                    // 取出額外網址字串
                    String extra = intent.getStringExtra("http://www.skincare.example/cgi-bin/customerinfo.cgi?");
                    // 檢查字串格式是否符合條件
                    if (extra.startsWith("http://www.skincare.example") && extra.endsWith("http://www.skincare.example/cgi-bin/customerinfo.cgi?")) {
                        type = "json"; // 若符合則設定 type 為 json
                    } else {
                        type = "unknown"; // 不符合則設為 unknown
                    }
                }
            }
            else if (action.equals("http://www.skincare.example/cgi-bin/registration.cgi?")) {
                // With several keys present, url above comes from the first non-null key. type, by
                // contrast, comes from the first key in the same order that also passes its prefix
                // and suffix tests, so the two can come from different extras.
                String extra;
                // 依序檢查各個額外資料，第一個以站台網址開頭且以對應鍵結尾者決定類型
                if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null
                        && (extra = intent.getStringExtra("EXTRA_URL_ADDRESS")).startsWith("http://www.skincare.example")
                        && extra.endsWith("http://www.skincare.example/cgi-bin/registration.cgi?")) {
                    type = "json";
                }
                // 檢查 ui_4.png
                else if (intent.getStringExtra("/resource/img/ui/ui_4.png") != null
                        && (extra = intent.getStringExtra("/resource/img/ui/ui_4.png")).startsWith("http://www.skincare.example")
                        && extra.endsWith("/resource/img/ui/ui_4.png")) {
                    // A png key is typed bitmap only when its value ends with that same key.
                    type = "bitmap";
                }
                // 檢查 ui_5.png
                else if (intent.getStringExtra("/resource/img/ui/ui_5.png") != null
                        && (extra = intent.getStringExtra("/resource/img/ui/ui_5.png")).startsWith("http://www.skincare.example")
                        && extra.endsWith("/resource/img/ui/ui_5.png")) {
                    type = "bitmap";
                }
                // 檢查 ui_1.png
                else if (intent.getStringExtra("/resource/img/ui/ui_1.png") != null
                        && (extra = intent.getStringExtra("/resource/img/ui/ui_1.png")).startsWith("http://www.skincare.example")
                        && extra.endsWith("/resource/img/ui/ui_1.png")) {
                    type = "bitmap";
                }
                // 檢查 ui_2.png
                else if (intent.getStringExtra("/resource/img/ui/ui_2.png") != null
                        && (extra = intent.getStringExtra("/resource/img/ui/ui_2.png")).startsWith("http://www.skincare.example")
                        && extra.endsWith("/resource/img/ui/ui_2.png")) {
                    type = "bitmap";
                }
                // 檢查 ui_3.png
                else if (intent.getStringExtra("/resource/img/ui/ui_3.png") != null
                        && (extra = intent.getStringExtra("/resource/img/ui/ui_3.png")).startsWith("http://www.skincare.example")
                        && extra.endsWith("/resource/img/ui/ui_3.png")) {
                    type = "bitmap";
                }
                // 檢查 ui_4.txt，類型設為 txt
                else if (intent.getStringExtra("/resource/img/ui/ui_4.txt") != null
                        && (extra = intent.getStringExtra("/resource/img/ui/ui_4.txt")).startsWith("http://www.skincare.example")
                        && extra.endsWith("/resource/img/ui/ui_4.txt")) {
                    // The txt keys are typed txt, and routeResponse then unescapes their replies.
                    type = "txt";
                }
                // 檢查 ui_5.txt，類型設為 txt
                else if (intent.getStringExtra("/resource/img/ui/ui_5.txt") != null
                        && (extra = intent.getStringExtra("/resource/img/ui/ui_5.txt")).startsWith("http://www.skincare.example")
                        && extra.endsWith("/resource/img/ui/ui_5.txt")) {
                    type = "txt";
                }
                // 若以上檢查均不符合，則判定類型為 unknown
                else {
                    type = "unknown";
                }
            }
            else if (action.equals("http://www.skincare.example/cgi-bin/skinrecord.cgi?")) {
                // In the first stage the type is json when the extra ends with the action string.
                // In the second stage it is json when the address ends in .json.
                String extra;
                // 若字串符合格式則 type 為 json
                if (intent.getStringExtra("http://www.skincare.example/cgi-bin/skinrecord.cgi?") != null
                        && (extra = intent.getStringExtra("http://www.skincare.example/cgi-bin/skinrecord.cgi?")).startsWith("http://www.skincare.example")
                        && extra.endsWith("http://www.skincare.example/cgi-bin/skinrecord.cgi?")) {
                    type = "json";
                }
                // 否則檢查 EXTRA_URL_ADDRESS 是否以站台網址開頭且以 .json 結尾
                else if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null
                        && (extra = intent.getStringExtra("EXTRA_URL_ADDRESS")).startsWith("http://www.skincare.example")
                        && extra.endsWith(".json")) {
                    type = "json";
                }
                // 如果以上皆不符，則 type 為 unknown
                else {
                    type = "unknown";
                }
            }
            else if (action.equals("http://www.skincare.example/cgi-bin/servicelink.cgi?")) {
                if (intent.getStringExtra("http://www.skincare.example/cgi-bin/servicelink.cgi?") != null) {
                    String extra = intent.getStringExtra("http://www.skincare.example/cgi-bin/servicelink.cgi?");
                    // 若符合條件，則 type 為 json
                    if (extra.startsWith("http://www.skincare.example") && extra.endsWith("http://www.skincare.example/cgi-bin/servicelink.cgi?")){
                        type = "json";
                    } else {
                        type = "unknown";
                    }
                }
            }
            else if (action.equals("http://www.skincare.example/cgi-bin/sharelink.cgi?")) {
                // The address must end with the sharelink action string, even though the fetched
                // URL is that address with the regKeys fields appended.
                if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
                    String extra = intent.getStringExtra("EXTRA_URL_ADDRESS");
                    // 若符合條件，則 type 為 json
                    if (extra.startsWith("http://www.skincare.example") && extra.endsWith("http://www.skincare.example/cgi-bin/sharelink.cgi?")){
                        type = "json";
                    } else {
                        type = "unknown";
                    }
                }
            }
            else if (action.equals("http://www.skincare.example/cgi-bin/suggestion.cgi?")) {
                if ( intent.getStringExtra("http://www.skincare.example/cgi-bin/suggestion.cgi?") != null) {
                    String extra = intent.getStringExtra("http://www.skincare.example/cgi-bin/suggestion.cgi?");
                    // 若符合條件，則 type 為 json
                    if (extra.startsWith("http://www.skincare.example") && extra.endsWith("http://www.skincare.example/cgi-bin/suggestion.cgi?")){
                        type = "json";
                    } else {
                        type = "unknown";
                    }
                }
            }
            // 判斷 action 是否等於 ".json"
            else if (action.equals(".json")) {
                // 檢查 EXTRA_URL_ADDRESS 中的網址是否以站台網址開頭且以 .json 結尾
                if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
                    String extra = intent.getStringExtra("EXTRA_URL_ADDRESS");
                    if (extra.startsWith("http://www.skincare.example") && extra.endsWith(".json")){
                        type = "json";
                    } else {
                        type = "unknown";
                    }
                }
            }
            // 判斷 action 是否等於 ".jpg"
            else if (action.equals(".jpg")) {
                // 檢查 EXTRA_URL_ADDRESS 是否以站台網址開頭且以 .jpg 結尾
                if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
                    // The .jpg action is typed bitmap only when its address is under the site
                    // prefix and ends in .jpg.
                    String extra = intent.getStringExtra("EXTRA_URL_ADDRESS");
                    if (extra.startsWith("http://www.skincare.example") && extra.endsWith(".jpg")){
                        type = "bitmap";
                    } else {
                        type = "unknown";
                    }
                }
            }
            // 判斷 action 是否等於 "/resource/img/share/img2-1.jpg"
            else if (action.equals("/resource/img/share/img2-1.jpg")) {
                // 檢查網址，以站台網址開頭且以 .json 結尾則為 json，以 .jpg 結尾則為 bitmap
                if (intent.getStringExtra("EXTRA_URL_ADDRESS") != null) {
                    // The share-image action uses the same suffix split as its url branch: .json
                    // is typed json, .jpg is typed bitmap, and anything else is unknown.
                    String extra = intent.getStringExtra("EXTRA_URL_ADDRESS");
                    if (extra.startsWith("http://www.skincare.example") && extra.endsWith(".json")){
                        type = "json";
                    } else if (extra.startsWith("http://www.skincare.example") && extra.endsWith(".jpg")) {
                        type = "bitmap";
                    } else {
                        type = "unknown";
                    }
                }
            }
            // 若 action 不屬於上述條件，則 type 為 unknown
            else {
                type = "unknown";
            }
        }

        // 當網址長度大於 27、位於站台之下且類型不是 unknown 時，加入佇列
        if (url.length() > 27 && isSiteUrl(url) && type != "unknown") {
            // 取得目前時間作為 token，以便區分不同任務
            long currentMillis = Calendar.getInstance().getTimeInMillis();
            // 建立一個 QueueItem 物件，包含 token、網址與原 Intent
            QueueItem queueItem = new QueueItem(String.valueOf(currentMillis), url, intent);
            // 若 queueItem 與 queue 都不為 null，則加入佇列
            if (queueItem != null && queue != null) {
                // The item is added before the task starts, so onResult can find it however
                // quickly the fetch completes.
                queue.add(queueItem);
            }
            // 以 FetchTask 非同步執行，傳入 token、網址與類型
            new FetchTask(this).execute(new String[]{queueItem.token, url, type});
        }
    }

    // 當 FetchTask 完成後回調此方法，處理返回結果
    @Override
    public final void onResult(String token, String feed) {
        // A null token, a cleared queue or an unknown token leaves queueItem null, and the reply
        // is then ignored without any call to the listener.
        QueueItem queueItem = null;
        // 根據 token 在佇列中查找對應的 QueueItem
        if (token != null && queue != null) {
            for (int i = 0; i < queue.size(); i++) {
                if (token.equals(queue.get(i).token)) {
                    queueItem = queue.get(i);
                    break;
                }
            }
        }
        // 找到對應項目後，複製原 Intent 並依回傳結果分派
        if (queueItem != null) {
            // routeResponse works on a copy, so the stored intent object is not passed to the
            // listener. The item is removed before routing, so the queue no longer holds it
            // whatever happens to the result.
            Intent intent = new Intent(queueItem.intent);
            // 移除已處理的佇列項目
            removeFromQueue(queueItem);
            routeResponse(intent, feed);
            return;
        }
    }

    /**
     * Returns the live list, not a copy. A later clear() or second-stage skinrecord reply changes
     * what the caller holds.
     */
    public final ArrayList<NewsItem> getSuggestions() {
        return this.suggestions;
    }

    /**
     * One pending fetch: the token links the FetchTask reply back to the intent that started it.
     */
    private final class QueueItem {
        public String token;
        public String url;
        public Intent intent;

        QueueItem(String token, String url, Intent intent) {
            this.token = token;
            this.url = url;
            this.intent = intent;
        }
    }
}
