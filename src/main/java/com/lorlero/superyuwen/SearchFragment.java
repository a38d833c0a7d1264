/*
 * Home screen fragment that shows one recommended keyword, with its phrase, spelling, meaning and
 * story, and links to the keyword search and history-day article screens. On the first onResume it
 * shows the recommendation cached in preferences under "recommend_artical". It then requests a
 * fresh one, falling back to that cache when the reply has no result. Tapping the phrase or the
 * spelling plays the phrase's speech audio. A second query bar, queryRLHide, is repositioned on
 * every scroll and layout pass so it stays at the top once the original bar scrolls away.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.superyuwen.keyword.KeyWord;
import com.lorlero.superyuwen.keyword.KeyWordDataMan;
import com.lorlero.superyuwen.keyword.KeyWordList;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.view.MyScrollView;
import com.tormevex.ytool.book.data.AudioMgr;

public class SearchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MyScrollView.OnScrollListener {
	MyScrollView scrollView;
	private View queryRL, queryRLHide;
	private TextView queryEdit;
	private ImageView iconEntry;
	
	private boolean firstLoad = true;

	private TextView storyText;
    private TextView testText;
    
	private ImageView icon, spellIcon;
	private View spellContainer;
    TextView phraseText;
    private TextView spellText, meanText;
   
	
    @Override
    public void onDestroyView() {
        super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index, container, false);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		
		storyText = (TextView) view.findViewById(R.id.storyView);
		
		queryRL = view.findViewById(R.id.queryRL);
		queryRLHide = view.findViewById(R.id.queryRLHide);
		queryEdit = (TextView) view.findViewById(R.id.queryEdit);
		
		phraseText = (TextView) view.findViewById(R.id.phraseText);
		spellText = (TextView) view.findViewById(R.id.spellText);
		meanText = (TextView) view.findViewById(R.id.meanText);
		
		// Both the original bar and its floating copy open the keyword search screen, so a tap
		// works on whichever one is on top.
		queryRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForwardHelper.toSearchKeyWordActivity(getActivity());
			}
		});
		
		queryRLHide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForwardHelper.toSearchKeyWordActivity(getActivity());
			}
		});
		
		iconEntry = (ImageView) view.findViewById(R.id.icon_entry);
		iconEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForwardHelper.toHistoryDayArticleActivity(getActivity());
			}
		});
		
		phraseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The audio URL is built from the trimmed phrase currently shown, and the
                // callbacks ignore all playback events.
                AudioMgr.startPlayVoice(KeyWordDataMan.getKeyWordDataMan().getSpeakURL(phraseText.getText().toString().trim()), new AudioMgr.SuccessListener() {

                    @Override
                    public void success() {
                        
                    }

                    @Override
                    public void playover() {
                        
                    }

                    @Override
                    public void getDuration(long millis, MediaPlayer mediaPlayer) {
                        
                    }
                });
            }
        });
		
		spellContainer = view.findViewById(R.id.spellContainer);
		spellContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The spelling area plays the same phrase audio as the phrase itself; nothing is
                // derived from the spelling text.
                AudioMgr.startPlayVoice(KeyWordDataMan.getKeyWordDataMan().getSpeakURL(phraseText.getText().toString().trim()), new AudioMgr.SuccessListener() {

                    @Override
                    public void success() {
                        
                    }

                    @Override
                    public void playover() {
                        
                    }

                    @Override
                    public void getDuration(long millis, MediaPlayer mediaPlayer) {
                        
                    }
                });
            }
        });
		
		scrollView = (MyScrollView) view.findViewById(R.id.scrollView);
		scrollView.setOnScrollListener(this);
		// A layout pass would put queryRLHide back at its laid-out place, so this listener
		// re-applies the scroll-based position after every pass.
		view.findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                onScroll(scrollView.getScrollY());
            }
        });
		
		testText = (TextView) view.findViewById(R.id.testText);
		testText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ForwardHelper.toHistoryDayArticleActivity(getActivity());
            }
        });
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onScroll(int scrollY) {
	    // With barTop 300, scrollY 100 gives top 300, so the copy sits over the original bar.
	    // scrollY 500 gives top 500, so the copy follows the scroll offset. Width and height stay
	    // as measured; only the vertical position changes.
	    int barTop = queryRL.getTop();

        // keep the floating query bar pinned once the original one scrolls out of view
        int top = Math.max(scrollY,barTop);
        queryRLHide.layout(0,top,queryRLHide.getWidth(),top+queryRLHide.getHeight());
	}
	
	@SuppressLint("NewApi")
	private void showRecommend(KeyWordList keyWordList) {
		// Only the first KeyWord in the list is shown. A null list, an empty list or any other
		// exception ends in the catch and leaves the views as they were.
		try {
		    phraseText.setText(keyWordList.getDatas().get(0).getPhrase());
    		// The spelling container is hidden when the spelling is empty, and spellText is
    		// updated below only when the spelling is non-empty.
    		if(TextUtils.isEmpty(keyWordList.getDatas().get(0).getSpell())){
                spellContainer.setVisibility(View.GONE);
            }else{
                spellContainer.setVisibility(View.VISIBLE);
            }
    		meanText.setText(keyWordList.getDatas().get(0).getMeans());
    		
    		loadData(keyWordList.getDatas().get(0).getStory());
    		
    		String spell = keyWordList.getDatas().get(0).getSpell();
    		if(!TextUtils.isEmpty(spell)){
    			// Square brackets are stripped from the spelling, so "[ab]" becomes "ab".
    			spell = spell.replace("[", "");
    			spell = spell.replace("]", "");
    			spellText.setText(spell);
    		}
		}catch (Exception e) {
           
        }
	
	}
	
	private void loadRecommend() {
		KeyWordDataMan.getKeyWordDataMan().pullRecommendArtical(new HttpModuleHandleListener() {
			@Override
			public void onFail(Object object, String err) {
			    
			}
            @Override
			public void onComplete(Object object, Object result) {
				// A null result falls back to the cached JSON, the same path loadCachedRecommend
				// takes.
				String pref = "";
				KeyWordList recomm = null;
				if ( result != null ){
					recomm = (KeyWordList)result;
				}else{
					pref = KeyWordDataMan.getPref("recommend_artical", "");
					recomm = ETMan.getMananger().getGson().fromJson(pref, KeyWordList.class);
				}
				showRecommend(recomm);
			}
		});
	}
	
	
	
	public void loadData(final String storyText){
	    // The story is HTML and is shown as styled text.
	    this.storyText.setText(Html.fromHtml(storyText));
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // firstLoad limits loading to the first resume of this fragment instance. The cached copy
	    // is shown first so the screen has content while the request runs.
	    if(firstLoad){
	        firstLoad = false;
	        loadCachedRecommend();
	        loadRecommend();
	    }
		
	}
	
	private void loadCachedRecommend() {
            String pref = KeyWordDataMan.getPref("recommend_artical", "");
            KeyWordList bean = ETMan.getMananger().getGson()
                    .fromJson(pref, KeyWordList.class);
            // If parsing the cache gives null, showRecommend's catch leaves the views unchanged.
            showRecommend(bean);
        
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    // scrollView is null until onCreateView has run, and this hint can arrive before that.
	    // Once the fragment is visible with its views bound, the page scrolls to y = 20.
	    if(isVisibleToUser&&scrollView!=null){
	        scrollView.smoothScrollTo(0, 20);
	    }
	}

	
	@Override
	public void onPause() {
	    super.onPause();
	}
}
