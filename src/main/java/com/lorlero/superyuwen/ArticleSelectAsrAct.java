/*
 * Lets the user pick which paragraphs of a passed Article to recite, then opens ArticleAsrActivity
 * with them. parseContent splits the article text into paragraphs and fills selectedMap with one
 * false entry per index. The list rows, the header's select-all toggle and the start button all
 * read or write that shared map. The header also plays an earlier recording, found by title under
 * ArticleAsrActivity.mSamplePath, through an AsrRecorder whose handler reports state changes back
 * to the icon. initAsr must run before the header is built, because the header loads that
 * recording into asrRecorder.
 */
package com.lorlero.superyuwen;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlero.superyuwen.asr.AsrConfig;
import com.lorlero.superyuwen.asr.AsrFileUtils;
import com.lorlero.superyuwen.asr.AsrRecorder;
import com.lorlero.superyuwen.article.Article;
import com.lorlero.yuwen.book.BaseListAdapter;
import com.lorlero.yuwen.book.TxtUtils;
import com.tormevex.base.ETActivity;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleSelectAsrAct extends ETActivity {
    Article article;

    private ListView listView;
    List<String> sentences;
    Map<Integer, Boolean> selectedMap;
    private ImageView startButton;
    private SelectedAdapter adapter;
    /**
     * Mirrors the header toggle; while it is true, the start button sends every paragraph.
     */
    boolean selectAll = false;

    AsrRecorder asrRecorder;
    private Handler handler;
    ImageView existFileView;
    boolean playing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an article there is nothing to list, so the activity closes before any view or
        // recorder is set up.
        this.article = (Article) this.getIntent().getSerializableExtra("article");
        if (this.article == null) {
            this.finish();
            return;
        }

        initAsr();
        setContentView(R.layout.activity_asr_select_layout);

        parseContent();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        asrRecorder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // asrRecorder is null when onCreate finished early for want of an article.
        if (asrRecorder != null) {
            asrRecorder.release();
        }
    }

    private void initAsr() {
        // Created in onCreate, so it is bound to the main thread's looper and can change the icon
        // directly from state messages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // playback state change; obj holds the new state (1: idle, 2: playing)
                    case AsrRecorder.MSG_STATE:
                        int state = (Integer) msg.obj;
                        switch (state) {
                            // Going idle clears playing, so the next tap on the icon plays instead
                            // of pausing.
                            case AsrRecorder.STATE_IDLE:
                                existFileView.setBackgroundResource(R.drawable.icon_asr_file);
                                playing = false;
                                break;
                            case AsrRecorder.STATE_PLAYING:
                                existFileView.setBackgroundResource(R.drawable.detail_player_hover);
                                break;
                        }
                        break;
                }
            }
        };

        asrRecorder = new AsrRecorder(handler);
        AsrConfig asrConfig = AsrFileUtils.createConfig();
        asrRecorder.setConfig(asrConfig);
    }

    private void parseContent() {
        // Raw "\n" is stripped before formatting, so the "\r\n" split below only finds breaks that
        // are present after TxtUtils.formatParagraphs.
        String content = article.getContent().replace("\n", "");
        content = TxtUtils.formatParagraphs(content);
        // The non-greedy patterns drop each bracketed note on its own, half-width first and then
        // full-width: "a(b)c(d)e" becomes "ace", where a greedy pattern would give "ae".
        content = content.replaceAll("\\(.*?\\)", "");
        content = content.replaceAll("（.*?）", "");
        // String.split drops trailing empty strings, so a final break adds no empty paragraph.
        String[] result = content.split("\r\n");

        int length = result.length;
        sentences = new ArrayList<String>(length);
        selectedMap = new HashMap<Integer, Boolean>(length);

        // Keys run from 0 to length-1, matching sentence indices; setAllSelected and the start
        // button rely on this.
        for (int i = 0; i < length; i++) {
            sentences.add(result[i]);
            selectedMap.put(new Integer(i), new Boolean(false));
        }
    }

    private View createHeaderView() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.article_select_header_layout, listView, false);

        final ImageView selectedIcon = (ImageView) inflate.findViewById(R.id.selected_img);
        final TextView titleText = (TextView) inflate.findViewById(R.id.title_text);
        titleText.setText(article.getTitle());

        existFileView = (ImageView) inflate.findViewById(R.id.is_exist_file);
        // Same folder and title that ArticleAsrActivity hands to its recognition params.
        final File f = new File(ArticleAsrActivity.mSamplePath + "/" + article.getTitle() + ".pcm");
        // The recording is loaded and prepared once, when the header is built; the click handler
        // below only plays or pauses it.
        if (f.exists()) {
            byte[] inArray = AsrFileUtils.readFile(f);
            asrRecorder.setData(inArray);
            asrRecorder.prepare();
            existFileView.setBackgroundResource(R.drawable.icon_asr_file);
        }
        existFileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (f.exists()) {
                    // The playing flag tracks the play/pause toggle; it is cleared, and the icon
                    // updated, by the case 16 messages when playback goes idle.
                    if (playing) {
                        asrRecorder.pause();
                        playing = false;
                    } else {
                        asrRecorder.play();
                        playing = true;
                    }
                } else {
                    Toast.makeText(ArticleSelectAsrAct.this, "无录音", Toast.LENGTH_SHORT).show();
                }
            }
        });

        final TextView authorText = (TextView) inflate.findViewById(R.id.author_text);
        authorText.setText(this.article.getDynasty() + "：" + this.article.getAuthor());

        // A tap anywhere on the header flips selectAll and writes it to every paragraph. A later
        // tap on a single row changes only the map and leaves selectAll as it is.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAll) {
                    selectedIcon.setBackgroundResource(R.drawable.bg_oval_unselected);
                    selectAll = false;
                } else {
                    selectedIcon.setBackgroundResource(R.drawable.bg_oval_selected);
                    selectAll = true;
                }
                setAllSelected(selectAll);
            }
        });

        return inflate;
    }

    /**
     * Relies on the keys being 0..size-1; notifyDataSetChanged makes the adapter redraw every row
     * from the map.
     */
    final void setAllSelected(boolean selected) {
        for (int i = 0; i < selectedMap.size(); i++) {
            selectedMap.put(i, selected);
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.content_list);
        adapter = new SelectedAdapter(this, sentences, selectedMap);

        // The header is added before setAdapter, which older Android versions require for
        // addHeaderView.
        listView.addHeaderView(createHeaderView());

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses id rather than position because position counts the header row, and the
                // containsKey check skips any id that is not a paragraph index. The tapped row's
                // views are updated directly and the map is changed in place, with no full
                // refresh.
                ImageView selectedIcon = ((ImageView) view.findViewById(R.id.selected_img));
                TextView selectedContent = ((TextView) view.findViewById(R.id.selected_content));

                if (selectedMap.containsKey((int) id)) {
                    if (selectedMap.get(new Integer((int) id)).booleanValue()) {
                        selectedMap.put(new Integer((int) id), new Boolean(false));
                        selectedIcon.setBackgroundResource(R.drawable.bg_oval_unselected);
                        selectedContent.setTextColor(Color.parseColor("#333333"));
                    } else {
                        selectedMap.put(new Integer((int) id), new Boolean(true));
                        selectedIcon.setBackgroundResource(R.drawable.bg_oval_selected);
                        selectedContent.setTextColor(getResources().getColor(R.color.main_color));
                    }
                }
            }
        });

        startButton = (ImageView) findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recitation is blocked without a network, so this check comes before anything
                // else.
                if (!AndroidUtils.isNetworkConnected(ArticleSelectAsrAct.this)) {
                    ToastUtils.show("当前无网络，此功能不可用");
                    return;
                }

                List<String> usedSentences;

                // With selectAll set, every paragraph is sent whatever the per-row map says.
                // Otherwise the selected ones are gathered in paragraph order: for example, map
                // {0:true, 1:false, 2:true} sends sentences 0 and 2.
                if (!selectAll) {
                    usedSentences = new ArrayList();
                    for (int i = 0; i < sentences.size(); i++) {
                        if (selectedMap.get(i)) {
                            usedSentences.add(sentences.get(i));
                        }
                    }
                } else {
                    usedSentences = sentences;
                }

                if (usedSentences.size() == 0) {
                    ToastUtils.show("请选择背诵段落");
                    return;
                }

                // Both branches yield an ArrayList, so the cast holds. The author argument carries
                // "dynasty：author", as the header shows it.
                ForwardHelper.toArticleAsrActivity(ArticleSelectAsrAct.this, (ArrayList<String>) usedSentences, article.getTitle(),
                        article.getDynasty() + "：" + article.getAuthor());
            }
        });
    }

    /**
     * Shares the activity's selectedMap by reference, so each bind reflects the current selection
     * by paragraph index.
     */
    public static class SelectedAdapter extends BaseListAdapter<String> {
        private Map<Integer, Boolean> selectedMap;

        public SelectedAdapter(Context context, List<String> list, Map<Integer, Boolean> selectedMap) {
            super(context, list);
            this.selectedMap = selectedMap;
        }

        public View createView(int position, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            return inflater.inflate(R.layout.article_select_item_layout, parent, false);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cellView = convertView;
            // A new row gets a ViewHolder tag, so later binds of the recycled row skip the
            // findViewById lookups.
            if (cellView == null) {
                cellView = createView(position, parent);
                ViewHolder viewHolder = new ViewHolder();
                if (cellView != null) {
                    viewHolder.icon = (ImageView) cellView.findViewById(R.id.selected_img);
                    viewHolder.label = (TextView) cellView.findViewById(R.id.selected_content);
                    cellView.setTag(viewHolder);
                }
            }

            if (cellView != null) {
                ViewHolder viewHolder = (ViewHolder) cellView.getTag();
                if (viewHolder.label != null) {
                    viewHolder.label.setText(this.items.get(position));
                }
                // Icon and text colour are set on every bind, in both states, because a recycled
                // row still shows the previous paragraph's state. position here excludes the
                // header, so it matches the map's keys.
                if (selectedMap.get(position)) {
                    viewHolder.icon.setBackgroundResource(R.drawable.bg_oval_selected);
                    viewHolder.label.setTextColor(getContext().getResources().getColor(R.color.main_color));
                } else {
                    viewHolder.icon.setBackgroundResource(R.drawable.bg_oval_unselected);
                    viewHolder.label.setTextColor(Color.parseColor("#333333"));
                }
            }
            return cellView;
        }

        class ViewHolder {
            ImageView icon;
            TextView label;
        }
    }
}
