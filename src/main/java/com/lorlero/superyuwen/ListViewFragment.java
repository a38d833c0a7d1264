/*
 * Acts as one page of the collection screen. The type in its arguments chooses which collection's
 * findAll fills items. Loading goes through ThreadHelper: getInput fetches the items, and onResult
 * groups them by date with SaveTime header rows, shows an empty-state hint, and passes the list to
 * the adapter. Item clicks open the word, article or author detail screen that matches the type.
 */
package com.lorlero.superyuwen;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlero.superyuwen.article.Article;
import com.lorlero.superyuwen.collect.ArticleCollection;
import com.lorlero.superyuwen.collect.AuthorCollection;
import com.lorlero.superyuwen.collect.WordCollection;
import com.lorlero.superyuwen.keyword.KeyWord;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.ytool.book.data.Author;
import com.tormevex.ytool.book.data.SaveTime;

import java.util.ArrayList;
import java.util.List;

public class ListViewFragment extends Fragment {

    public static final int TYPE_COLLECT_WORD = 0;
    public static final int TYPE_COLLECT_ARTICLE = 1;
    public static final int TYPE_COLLECT_AUTHOR = 2;
    private ListView listView;
    CollectListAdapter adapter;

    /**
     * After groupByDate this list also holds SaveTime header rows, added through a raw list. A
     * list position can therefore point at a header instead of a collected item.
     */
    List<CollectInterface> items;
    TextView hintText;

    int type;

    /**
     * The type is stored in the arguments Bundle rather than a field, so it survives when the
     * system recreates the fragment through the no-argument constructor.
     */
    public static ListViewFragment newInstance(int type) {
        ListViewFragment fragment = new ListViewFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    // The system recreates the fragment with this constructor; the type comes back with the arguments.
    public ListViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must have been set, as newInstance does. Otherwise getArguments returns null
        // and this line throws.
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.collection_fragment_layout, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        hintText = (TextView) view.findViewById(R.id.hint_text);
        items = new ArrayList<CollectInterface>();
        // The adapter starts on an empty list; loadData replaces items and hands the new list over
        // in onResult.
        adapter = new CollectListAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (type) {

                    case TYPE_COLLECT_WORD: {
                        // The instanceof check ignores taps on date header rows and on items of an
                        // unexpected class.
                        CollectInterface ci = items.get(position);
                        if (ci instanceof KeyWord) {
                            ForwardHelper.toKeyWordDetailActivity(getActivity(), ((KeyWord) ci).getPhrase());
                        }
                        break;
                    }
                    case TYPE_COLLECT_ARTICLE:
                        // This ci is declared at switch scope, so the author case below reuses the
                        // same variable without redeclaring it.
                        CollectInterface ci = items.get(position);
                        if (ci instanceof Article) {
                            ForwardHelper.toArticleDetailActivity(getActivity(), ((Article) ci).getTitle());
                        }
                        break;
                    case TYPE_COLLECT_AUTHOR:
                        ci = items.get(position);
                        if (ci instanceof Author) {
                            ForwardHelper.toAuthorDetailActivity(getActivity(), ((Author) ci).getName());
                        }
                        break;
                }

            }
        });

        loadData();
        return view;
    }

    private void loadData() {
        // getInput assigns items and returns them. onResult then works on that same list. The
        // Handler passed here is bound to the thread running onCreateView.
        ThreadHelper.run(new ThreadHelper.ThreadListener() {

            @Override
            public void onResult(Object obj) {
                // Grouping runs before the emptiness check. An empty collection stays empty after
                // grouping, so the hint for the current type is shown.
                groupByDate();
                switch (type) {
                    case TYPE_COLLECT_WORD:
                        if (items == null || items.size() == 0) {
                            hintText.setText("您还未收藏任何字词");
                            hintText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case TYPE_COLLECT_ARTICLE:
                        if (items == null || items.size() == 0) {
                            hintText.setText("您还未收藏任何古诗文");
                            hintText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case TYPE_COLLECT_AUTHOR:
                        if (items == null || items.size() == 0) {
                            hintText.setText("您还未收藏任何作者");
                            hintText.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                adapter.updateTailNews(items);
            }

            @Override
            public Object getInput() {
                switch (type) {
                    case TYPE_COLLECT_WORD:
                        items = WordCollection.getInstance().findAll();
                        break;
                    case TYPE_COLLECT_ARTICLE:
                        items = ArticleCollection.getInstance().findAll();
                        break;
                    case TYPE_COLLECT_AUTHOR:
                        items = AuthorCollection.getInstance().findAll();
                        break;
                }

                return items;
            }
        }, new Handler());
    }

    /**
     * 按照时间分组。 时间相同的给予分割
     */
    final void groupByDate() {
        // Raw type because the list mixes SaveTime header rows with CollectInterface items.
        List list = new ArrayList();
        String previousDate = "";
        // A header is added whenever an item's date differs from the previous item's date, so only
        // neighbouring items are grouped. Example: dates A, A, B give header A, item, item, header
        // B, item, while A, B, A give three headers.
        for (CollectInterface ci : items) {

            // list.add(ci) is inside the try. An item whose time cannot be parsed as a long is
            // therefore dropped from the displayed list, not just left without a header.
            try {
                String date = TimeUtil.getDate(Long.parseLong(ci.getTime()));

                if (!previousDate.equalsIgnoreCase(date)) {
                    SaveTime time = new SaveTime();
                    time.setTime(date);
                    list.add(time);
                    previousDate = date;
                }
                list.add(ci);

            } catch (Exception e) {

            }


        }

        // Rebuilt in place, so items remains the same list object that getInput returned.
        items.clear();
        items.addAll(list);
    }

}
