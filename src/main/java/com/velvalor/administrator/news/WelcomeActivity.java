/*
 * Launch screen that picks the next screen. It reads a saved URL and checks connectivity, then
 * after two seconds fetches a JSON config for this package on a worker thread. If the config's
 * data has rflag "1" and a non-null rurl, that URL is saved under "URL" in the "FIRST" preferences
 * and opened in GameActivity. Otherwise setStartIntent opens GameActivity with the saved URL, or
 * LoginActivity when nothing is saved. A failed request, a non-200 status or an exception falls
 * back through starActivitys, so a URL saved on an earlier run still takes priority over the login
 * screen. Separately, onStart preloads chat conversations and groups when a chat login already
 * exists.
 */
package com.velvalor.administrator.news;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.velvalor.administrator.news.chatui.DemoHelper;
import com.velvalor.administrator.news.chatui.conference.ConferenceActivity;
import com.velvalor.administrator.news.chatui.ui.VideoCallActivity;
import com.velvalor.administrator.news.chatui.ui.VoiceCallActivity;
import com.velvalor.administrator.news.home.activity.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EasyUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    /**
     * Posts the delayed config request; onDestroy clears its queue so the request does not start
     * after the activity is gone.
     */
    private Handler handler;
    /**
     * Delay in milliseconds before the config request, and the minimum time the onStart thread
     * spends before ending.
     */
    private static final int sleepTime = 2000;
    /**
     * Connectivity code from NetUtil, compared against its NETWORK_WIFI, NETWORK_MOBILE and
     * NETWORK_NONE constants in isNetConnect.
     */
    private int networkState;
    private SharedPreferences setting;
    /**
     * URL saved by an earlier config; the empty-string default is what sends setStartIntent to the
     * login screen.
     */
    private String spUrl;
    /**
     * Parsed config; only assigned when a 200 response containing "uflag" is parsed, so the
     * failure paths pass null into starActivitys.
     */
    private InitializationBean goodBean;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        setting = getSharedPreferences("FIRST", Activity.MODE_PRIVATE);
        spUrl = setting.getString("URL","");
        // Runs before the delayed request is scheduled; with no network it already starts the next
        // screen through setStartIntent.
        inspectNet();

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                useHttpClientGetThread();
            }
        }, sleepTime);
    }

    private void useHttpClientGetThread() {
        // Android does not allow blocking network calls on the main thread, so the request runs on
        // its own thread; the startActivity and finish calls that follow it also run on that
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://app-config.example/v1/"+getPackageName();
                userHttpGet(url);
            }
        }).start();
    }

    private void userHttpGet(String url) {
        HttpClient getClient = new DefaultHttpClient();
        try {
            // Connect and read timeouts are both 15000 ms, so a stalled server can delay the
            // fallback by about 15 s while connecting and again while reading.
            getClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
            getClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
            HttpGet request = new HttpGet(url);
            HttpResponse response = getClient.execute(request);
            int code = response.getStatusLine().getStatusCode();
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                JSONObject json = HttpEntityUtils.GetHttpEntity(response);

                // Only a body whose JSON text contains "uflag" is parsed as a config; any other
                // 200 body skips parsing and goes straight to setStartIntent.
                if (json.toString().contains("uflag") && json != null) {

                    if ((!json.toString().contains("uflag") || json == null) && TextUtils.isEmpty(url) && !TextUtils.isEmpty(spUrl)) {
                        Intent intent = new Intent(this,GameActivity.class);
                        intent.putExtra("url",spUrl);
                        startActivity(intent);
                        finish();
                    } else {
                        // Gson maps the whole response onto InitializationBean; its data part
                        // carries the rflag and rurl that starActivitys reads.
                        goodBean = (InitializationBean) GsonUtils.parseTObject(json.toString(), null, new TypeToken<InitializationBean>() {
                        }.getType());

                        Log.i("devlog","请求服务器端成功请求状态码:"+code+"\n请求结果:\n"+goodBean);
                        starActivitys(goodBean);
                    }
                } else {
                    setStartIntent();
                }

            } else {
                Log.i("devlog","请求服务器端失败");
                // goodBean has not been assigned on this path, so starActivitys takes its
                // saved-URL branch.
                starActivitys(goodBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Timeouts, I/O errors and JSON errors all end here and fall back the same way as a
            // non-200 status.
            starActivitys(goodBean);
        } finally {
            // Releases the client's connections on every outcome; a new DefaultHttpClient is
            // created for each request.
            getClient.getConnectionManager().shutdown();
        }
    }

   /**
    * Chooses the next screen from a config. For example, data with rflag "1" and rurl set stores
    * rurl and opens it. rflag "0" goes to setStartIntent. A null bean or null data rereads the
    * saved URL and opens it if it is non-empty, or else calls setStartIntent.
    */
   private void starActivitys(InitializationBean goodBean){
       if (goodBean != null && goodBean.getData() != null) {
           if (("1".equals(goodBean.getData().getRflag()) && goodBean.getData().getRurl() != null )) {

               // Saving rurl means a later launch whose request fails still opens this URL through
               // the fallback branches.
               setting.edit().putString("URL",goodBean.getData().getRurl()).apply();
               Intent intents = new Intent(WelcomeActivity.this, GameActivity.class);
               intents.putExtra("url", goodBean.getData().getRurl());
               startActivity(intents);
               finish();
           } else {
               setStartIntent();
           }
       }else {
           // Rereads the preference instead of relying on the value loaded in onViewCreated.
           spUrl = setting.getString("URL", "");
           if (!TextUtils.isEmpty(spUrl)) {
               Intent intent = new Intent(this, GameActivity.class);
               intent.putExtra("url", spUrl);
               startActivity(intent);
               finish();
           }else {
               setStartIntent();
           }
       }
    }

    /**
     * Refreshes networkState and returns whether it is Wi-Fi or mobile.
     */
    public boolean inspectNet() {
        networkState = NetUtil.getNetWorkState(this);
        return isNetConnect();
    }


    /**
     * Returns true only for Wi-Fi or mobile. NETWORK_NONE also starts the next screen through
     * setStartIntent, and any other code just returns false.
     */
    public boolean isNetConnect() {
        boolean netState = false;
        if (networkState == NetUtil.NETWORK_WIFI) {
            netState = true;
        } else if (networkState == NetUtil.NETWORK_MOBILE) {
            netState = true;
        } else if (networkState == NetUtil.NETWORK_NONE) {
            setStartIntent();
            netState =false;
        } else {
            netState = false;
        }
        return netState;
    }

    /**
     * Fallback target: GameActivity with the saved URL when one exists, otherwise LoginActivity
     * with extra "type" set to 1. Both branches finish this activity, so Back does not return to
     * it.
     */
    private void setStartIntent() {
        if (TextUtils.isEmpty(spUrl)) {
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            intent.putExtra("type",1);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, GameActivity.class);
            intent.putExtra("url", spUrl);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        new Thread(new Runnable() {
            public void run() {
                // Runs only when a chat login is already stored. It loads local conversations and
                // groups, then sleeps so the thread lasts at least sleepTime; for example, a 500
                // ms load leaves a 1500 ms sleep.
                if (DemoHelper.getInstance().isLoggedIn()) {
                    // ** 免登陆情况 加载所有本地群和回话
                    long start = System.currentTimeMillis();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();
                    long costTime = System.currentTimeMillis() - start;
                    //wait
                    if (sleepTime - costTime > 0) {
                        try {
                            Thread.sleep(sleepTime - costTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    String topActivity = EasyUtils.getTopActivityName(EMClient.getInstance().getContext());
                    if (topActivity != null && (topActivity.equals(VideoCallActivity.class.getName()) || (topActivity.equals(VoiceCallActivity.class.getName())) ||
                            (topActivity.equals(ConferenceActivity.class.getName())))) {
                        // nop
                    }
                } else {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message queued on this handler, including the
        // delayed request if it has not fired yet.
        handler.removeCallbacksAndMessages(null);
    }
}
