/*
 * Shows a list of keyword entries from the history-article feed and opens a keyword's detail page
 * when a row is tapped. On the first onResume it starts a network pull, and on every onResume it
 * refills the list from the JSON cached under the "history_articles" preference. A successful pull
 * replaces the list with its result and writes that result back to the same preference. The shown
 * list, articles, is the list handed to the adapter in setupAdapter.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lorlero.superyuwen.keyword.KeyWord;
import com.lorlero.superyuwen.keyword.KeyWordDataMan;
import com.lorlero.superyuwen.keyword.KeyWordList;
import com.tormevex.base.ETActivity;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryDayArticalActivity extends ETActivity{
    HistoryDayArticalAdapter<KeyWord> adapter;
    private ListView articleListView;
    boolean needsLoad = true;
    List<KeyWord> articles = new ArrayList<KeyWord>();
    private SystemBarTintManager tintManager;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below KitKat the status bar keeps its default color. Lollipop and up can color it
        // directly, while KitKat needs a translucent status bar with a tinted view drawn behind
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.main_color));
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintColor(getResources().getColor(R.color.main_color));
                // 启用状态栏着色
                tintManager.setStatusBarTintEnabled(true);
            }
        }
        setContentView(R.layout.history_day_artical);

        articleListView = (ListView)findViewById(R.id.historyArticleList);

        articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                KeyWord keyWord = adapter.getItem(position);
                if(keyWord != null){
                    ForwardHelper.toKeyWordDetailActivity(HistoryDayArticalActivity.this,keyWord.getPhrase());
                }
            }
        });

        setupAdapter();

    }

    private void setupAdapter() {
        adapter = new HistoryDayArticalAdapter<KeyWord>(this, articles);
        articleListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needsLoad limits the network pull to once per activity instance, so later resumes read
        // only the cache.
        if(needsLoad){
            fetchHistoryArticles();
            needsLoad = false;
        }

        // This runs right after the pull is started, on every resume; whichever of the two fills
        // articles last decides what is shown.
        loadLocalHistory();
    }


    private void loadLocalHistory(){
        articles.clear();

        String json = KeyWordDataMan.getPref("history_articles","");

        // With nothing cached, the key yields the empty default; if that parses to null, articles
        // stays cleared and the adapter is not notified.
        KeyWordList keyWordList = ETMan.getMananger().getGson().fromJson(json, KeyWordList.class);
        if(keyWordList != null){
            articles.addAll(keyWordList.getDatas());
            adapter.notifyDataSetChanged();
        }

    }
    private void fetchHistoryArticles() {

        KeyWordDataMan.getKeyWordDataMan().pullHistoryArtical(new HttpModuleHandleListener(){


            // On failure nothing changes, so the list keeps whatever loadLocalHistory put there.
            @Override
            public void onFail(Object key, String why) {
            }

            @Override
            public void onComplete(Object key, Object result) {

                articles.clear();

                // The result is cast to KeyWordList, shown, and then serialized back to JSON, so
                // the next loadLocalHistory reads the same entries.
                KeyWordList keyWordList = (KeyWordList)result;
                articles.addAll(keyWordList.getDatas());
                adapter.notifyDataSetChanged();

                String v = ETMan.getMananger().getGson().toJson(keyWordList);
                Log.d("sp","historyArticle:"+v);
                KeyWordDataMan.savePref("history_articles",v);
            }


        });

    }


}
