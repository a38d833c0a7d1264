/*
 * Keyword search screen: typing in the box or pressing the query button sends the phrase to
 * KeyWordDataMan.pullSearchKeyWord, and the reply fills the related list, which replaces the
 * history list while the box holds text. Emptying the box swaps the history list back in. History
 * is reloaded on each onResume from a JSON string held by KeyWordDataMan, parsed with Gson and
 * shown in reverse of its stored order. The two adapters wrap the historyKeyWords and
 * relativeKeyWords fields, so every change clears or fills those lists in place and then calls
 * notifyDataSetChanged. onCreate must run initViews before initAdapters, because initAdapters sets
 * adapters on list views that initViews looks up.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lorlero.superyuwen.keyword.KeyWord;
import com.lorlero.superyuwen.keyword.KeyWordDataMan;
import com.lorlero.superyuwen.keyword.KeyWordList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormevex.base.ETActivity;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.stat.graph.StatGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchKeyWordActivity extends ETActivity {

    /**
     * Backing list for historyAdapter. It is only cleared and refilled, never reassigned, so the
     * reference handed over in initAdapters stays the one that loadSearchHistory and the clear
     * button change.
     */
    List<KeyWord> historyKeyWords=new ArrayList<KeyWord>();
    /**
     * Backing list for relativeAdapter, refilled only by showRelativeList.
     */
    private List<KeyWord> relativeKeyWords=new ArrayList<KeyWord>();
    EditText queryEdit;
    ListView historyListView;
    ListView relativeListView;
    RelativeKeyWordAdapter<KeyWord> relativeAdapter;
    HistoryKeyWordAdapter<KeyWord> historyAdapter;
    private Button clearHistoryButton;
    private SystemBarTintManager tintManager;
    
    private View createHeaderView(ViewGroup lv){
    		LayoutInflater inflater = LayoutInflater.from(this);
    		// The list is passed as parent only for layout params; attachToRoot is false because
    		// addHeaderView attaches the view itself.
    		return inflater.inflate(R.layout.history_search_header, lv, false);
    }
    
    private View createFooterView(ViewGroup lv){
    	LayoutInflater inflater = LayoutInflater.from(this);
		return inflater.inflate(R.layout.history_search_footer, lv, false);
    }
    
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search_key_word);
        // On KitKat the status bar is made translucent and tinted through SystemBarTintManager; on
        // Lollipop and later the window colour is set directly, so tintManager stays null there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                //兼容lollipop,透明状态栏颜色
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.main_color));
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintColor(getResources().getColor(R.color.main_color));
                tintManager.setStatusBarTintEnabled(true);
            }

        }
        
        initViews();
        initAdapters();
    }

    private void initViews() {
        queryEdit = (EditText) findViewById(R.id.queryEdit);
        queryEdit.addTextChangedListener(textWatcher);
        historyListView = (ListView) findViewById(R.id.historySearchListView);
        // Header and footer are added here, before initAdapters calls setAdapter; the header also
        // shifts every history row's position by one in the click listener below.
        historyListView.addHeaderView(createHeaderView(historyListView));
        historyListView.addFooterView(createFooterView(historyListView));
        relativeListView = (ListView) findViewById(R.id.relativeSearchListView);
        findViewById(R.id.btn_query).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryEdit.getText().toString().length()!=0){
                    // The button sends trimmed text, while the text watcher sends the raw text;
                    // onComplete accepts a reply for either form.
                    queryKeyWord(String.valueOf(queryEdit.getText().toString().trim()));
                }else {
                    ToastUtils.show("请输入查询内容");
                }
            }
        });

        relativeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A tapped related keyword is passed to saveSearchHistory before its detail
                    // page opens; any exception is swallowed, so a failed tap simply does nothing.
                    KeyWord item = relativeAdapter.getItem(position);
                    KeyWordDataMan.getKeyWordDataMan().saveSearchHistory(item);
                    ForwardHelper.toKeyWordDetailActivity(SearchKeyWordActivity.this,item.getPhrase());
                } catch (Exception e) {
                }
            }
        });

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                	// position-1,由于header的缘故
                    KeyWord item = historyAdapter.getItem(position-1);
                    // History taps open the detail page without calling saveSearchHistory again.
                    ForwardHelper.toKeyWordDetailActivity(SearchKeyWordActivity.this,item.getPhrase());
                } catch (Exception e) {
                }
            }
        });
        
        clearHistoryButton = (Button)findViewById(R.id.btn_clear_history);
        clearHistoryButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears both the stored copy through KeyWordDataMan and the in-memory list, then
				// refreshes the adapter so the rows disappear at once.
				KeyWordDataMan.getKeyWordDataMan().clearSearchHistory();
				historyKeyWords.clear();
				historyAdapter.notifyDataSetChanged();
			}
		});
        
    }

    private void initAdapters() {
        historyAdapter = new HistoryKeyWordAdapter<KeyWord>(this, historyKeyWords);
        historyListView.setAdapter(historyAdapter);
        relativeAdapter = new RelativeKeyWordAdapter<KeyWord>(this,relativeKeyWords);
        relativeListView.setAdapter(relativeAdapter);
    }

    /**
     * Replaces the related rows with the reply's data; a null reply or empty data still clears
     * them and shows an empty related list in place of history.
     */
    private void showRelativeList(KeyWordList list){
        relativeKeyWords.clear();
        if (list != null && list.getDatas() != null && !list.getDatas().isEmpty()){
            relativeKeyWords.addAll(list.getDatas());
        }
        historyListView.setVisibility(View.GONE);
        relativeListView.setVisibility(View.VISIBLE);
        relativeAdapter.notifyDataSetChanged();
    }

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit that leaves text starts a fresh request, so several can be in flight. For
            // example, typing "ab" sends "a" and then "ab"; if the "a" reply arrives after the box
            // reads "ab", onComplete does not show it.
            if (s.length()!=0) {
                    queryKeyWord(String.valueOf(s));
            }else {
                // An empty box sends no request and shows the history list again.
                historyListView.setVisibility(View.VISIBLE);
                relativeListView.setVisibility(View.GONE);
                historyAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * phrase is final so both callbacks can report it; onFail only logs and records a stat event,
     * leaving the shown list unchanged.
     */
    private void queryKeyWord(final String phrase){
        KeyWordDataMan.getKeyWordDataMan().pullSearchKeyWord(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object o, String s) {
            	Log.d("sp",s);
            	StatGraph.doPageStat(SearchKeyWordActivity.this, "query_word_keyword_bad",
    					phrase, new HashMap<String, String>());
            }

            @Override
            public void onComplete(Object o, Object result) {
                KeyWordList list= (KeyWordList) result;
                // a late reply for text no longer in the box is not shown
                if (phrase.equals(queryEdit.getText().toString()) || phrase.equals(queryEdit.getText().toString().trim())) {
                    showRelativeList(list);
                }
                // The empty-result stat is recorded even for a stale reply that was not shown.
                if (list==null||list.getDatas()==null||list.getDatas().size()<1){
                	StatGraph.doPageStat(SearchKeyWordActivity.this, "query_word_keyword_empty",
        					phrase, new HashMap<String, String>());
                }
            }
        },phrase);
    }

    private void loadSearchHistory(){
        // If getSearchHistory returns null, the current list is left as it is.
        if (KeyWordDataMan.getKeyWordDataMan().getSearchHistory()!=null){
        	if(!historyKeyWords.isEmpty()){
        		historyKeyWords.clear();
        	}
            String searchHistory = KeyWordDataMan.getKeyWordDataMan().getSearchHistory();
            Gson gson=ETMan.getMananger().getGson();
            List<KeyWord> keyWordList = gson.fromJson(searchHistory, new TypeToken<List<KeyWord>>(){}.getType());
            if (null!=keyWordList&&!keyWordList.isEmpty()) {
            	int size = keyWordList.size();
            	// newest entries first
            	for(int i=size;i>0;i--){
            		historyKeyWords.add(keyWordList.get(i-1));
            	}
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded each time the screen comes back, so changes made while it was hidden
        // show up.
        loadSearchHistory();
    }

}
