/*
 * Search screen for dictionary phrases. The search button or the Enter key calls search(), which
 * sends the keyword through ListenArticleDataMan. SearchResultListener then fills PhraseAdapter
 * and sets noResultView and descText. The listener classes hold this activity and read its package
 * fields adapter, noResultView and descText.
 */
package com.tormevex.ytool.dict;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.tormevex.base.ETActivity;
import com.tormevex.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryPhraseActivity extends ETActivity {
    private EditText queryText;
    Handler searchHandler = new Handler();
    private ListView resultList;
    PhraseAdapter adapter;
    View noResultView;
    TextView descText;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.query_phrase);
        this.noResultView = this.findViewById(R.id.noListViewBtn);
        this.descText = (TextView) this.findViewById(R.id.desc);
        // Used to hide the keyboard when a search starts.
        this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.queryText = (EditText) this.findViewById(R.id.queryText);
        this.resultList = (ListView) this.findViewById(R.id.xListView);
        // Starts with a new empty list, which setItems later fills in place.
        this.adapter = new PhraseAdapter(this, new ArrayList<ListenArticle>());
        this.resultList.setAdapter(this.adapter);
        this.findViewById(R.id.indexRightBtn).setOnClickListener(new SearchClickListener(this));
        this.queryText.setOnKeyListener(new SearchKeyListener(this));
        this.resultList.setOnItemClickListener(new ResultItemClickListener(this));
        // Sets the text that the empty view shows before any search.
        this.descText.setText("\u5f53\u524d\u5217\u8868\u6ca1\u6709\u5185\u5bb9");
    }

    @Override
    public void onResume() {
        super.onResume();
    }



	@Override
	public void loginBack(View view) {
		finish();
	}
	
	
	/**
	 * Public entry point that runs search.
	 */
	public void doSearch() {
		search();
	}

    /**
     * Hides the keyboard, shows the loading text in the empty view, then searches. An empty
     * keyword only gets a toast, so the loading text stays shown.
     */
    final void search() {
        this.inputMethodManager.hideSoftInputFromWindow(this.queryText.getWindowToken(), 0);
        this.descText.setText("\u6b63\u5728\u52a0\u8f7d...");
        this.noResultView.setVisibility(View.VISIBLE);
        String keyword = this.queryText.getText().toString();
        if(TextUtils.isEmpty(keyword)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u5b57");
        } else {
            ListenArticleDataMan dataMan = ListenArticleDataMan.getInstance();
            dataMan.searchByKeyword(keyword, new SearchResultListener(this));
        }

    }

    public void clearResults() {
        // Clears the rows by replacing the contents with an empty list.
        this.adapter.setItems(new ArrayList<ListenArticle>());
        this.adapter.notifyDataSetChanged();
    }

    public void showResults(List<ListenArticle> list) {
        // A null list leaves the rows unchanged.
        if(list != null) {
            if(list.size() > 0) {
                // SearchResultListener.onComplete hides this view right after this call whenever
                // the list has items.
                this.noResultView.setVisibility(View.VISIBLE);
            }

            this.adapter.setItems(list);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
