/*
 * List adapter that draws each category as one row: a heading, three panels for the first three
 * books, and two detail slots for the fourth and fifth; any further books are not shown. getView
 * inflates a row once, keeps its looked-up views in a ViewHolder stored in the view's tag, and on
 * every bind fills or hides each of the five positions. Tapping the row opens a category query by
 * type; tapping a book opens either an article detail, also recording read history, or a novel
 * detail, depending on isBook. addBooks replaces the whole contents and redraws.
 */
package com.lorlero.superyuwen;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.superyuwen.database.ReadHistoryManager;
import com.lorlero.yuwen.book.ActivityNavigator;
import com.lorlero.yuwen.book.BaseListAdapter;
import com.lorlero.yuwen.view.VerticalTextView;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookMallCategory;

import java.util.List;

public class GuwenTopAdapter <T> extends BaseListAdapter<BookMallCategory> {
    public GuwenTopAdapter(Context context, List<BookMallCategory> topics) {
        super(context, topics);
    }

    public View createView(int i, ViewGroup parent) {
        LayoutInflater factory = LayoutInflater.from(getContext());
        return factory.inflate(R.layout.yuwen_bookmall_smallitem, parent, false);
    }

    /**
     * Every row uses the same layout, so any recycled view can be rebound with the holder stored
     * in its tag.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    private boolean isSectionHeader(BookMallCategory category) {
        return (category.getShowType() != null) && category.getBookIds().size() == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // The views are looked up only when a row is first inflated; an id absent from the layout
        // leaves its holder field null, which is why every later use checks for null.
        if (v == null) {
            v = createView(position, parent);
            holder = new ViewHolder();
            if (v != null) {
                holder.category = (TextView) v.findViewById(R.id.category);
                holder.title1 = (VerticalTextView) v.findViewById(R.id.title);
                holder.mainImage1 = (ImageView) v.findViewById(R.id.mainimage);

                holder.title2 = (VerticalTextView) v.findViewById(R.id.title2);
                holder.mainImage2 = (ImageView) v.findViewById(R.id.mainimage2);

                holder.title3 = (VerticalTextView) v.findViewById(R.id.title3);
                holder.mainImage3 = (ImageView) v.findViewById(R.id.mainimage3);

                holder.panel1 = v.findViewById(R.id.p1);
                holder.panel2 = v.findViewById(R.id.p2);
                holder.panel3 = v.findViewById(R.id.p3);

                holder.author1 = (TextView) v.findViewById(R.id.author);
                holder.author2 = (TextView) v.findViewById(R.id.author2);
                holder.author3 = (TextView) v.findViewById(R.id.author3);

                holder.item = v.findViewById(R.id.item);

                holder.bookCover1 = (ImageView) v.findViewById(R.id.book_cover1);
                holder.bookTitle1 = (TextView) v.findViewById(R.id.book_title1);
                holder.bookDetail1 = (TextView) v.findViewById(R.id.book_detail1);
                holder.bookAuthor1 = (TextView) v.findViewById(R.id.book_author1);

                holder.bookCover2 = (ImageView) v.findViewById(R.id.book_cover2);
                holder.bookTitle2 = (TextView) v.findViewById(R.id.book_title2);
                holder.bookDetail2 = (TextView) v.findViewById(R.id.book_detail2);
                holder.bookAuthor2 = (TextView) v.findViewById(R.id.book_author2);

                holder.bookCoverAuthor1 = (TextView) v.findViewById(R.id.book_cover_author1);
                holder.bookCoverAuthor2 = (TextView) v.findViewById(R.id.book_cover_author2);

                holder.bookCoverTitle1 = (VerticalTextView) v.findViewById(R.id.book_cover_title1);
                holder.bookCoverTitle2 = (VerticalTextView) v.findViewById(R.id.book_cover_title2);

                holder.slot1 = v.findViewById(R.id.d1);
                holder.slot2 = v.findViewById(R.id.d2);

                v.setTag(holder);
            }
        }

        // The category for this row; the click listeners below capture it and its books, so each
        // tap acts on the category bound last.
        final BookMallCategory item = getItem(position);
        if (v != null) {
            holder = (ViewHolder) v.getTag();
            final Book book;
            // Books are taken by index, and missing ones become null; for example, a category with
            // 4 books shows all three panels and slot1, while slot2 is hidden.
            if (item.getBookIds().size() > 0) {
                book = item.getBookIds().get(0);
            } else {
                book = null;
            }

            final Book book1;
            if (item.getBookIds().size() > 1) {
                book1 = item.getBookIds().get(1);
            } else {
                book1 = null;
            }

            final Book book2;
            if (item.getBookIds().size() > 2) {
                book2 = item.getBookIds().get(2);
            } else {
                book2 = null;
            }

            final Book book3;
            if (item.getBookIds().size() > 3) {
                book3 = item.getBookIds().get(3);
            } else {
                book3 = null;
            }

            final Book book4;
            if (item.getBookIds().size() > 4) {
                book4 = item.getBookIds().get(4);
            } else {
                book4 = null;
            }

            if (holder.item != null) {
                // Replaced on every bind so that a recycled row opens the query for its current
                // category and not the previous one.
                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The query is started with the category's type and its showType value;
                        // getContext() is cast to Activity, so the adapter must be built with an
                        // Activity.
                        ActivityNavigator.startQueryCategoryBookActivity((Activity) getContext(), item.getType(), item.showType());
                    }
                });
            }

            if (holder.category != null) {
                if (item.getShowType() != null){
                    holder.category.setText(item.getShowType());
                } else {
                    // Cleared explicitly so that a recycled row without a show type does not keep
                    // the previous heading.
                    holder.category.setText("");
                }
            }

            if (book != null) {
                if (holder.panel1 != null) {
                    holder.panel1.setVisibility(View.VISIBLE);
                    holder.panel1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!book.isBook()) {
                                ForwardHelper.toArticleDetailActivity((Activity) getContext(), book.getTitle());
                                // Read history is recorded only on the article path; opening a
                                // novel detail adds nothing here.
                                ReadHistoryManager.getInstance().add(book);
                            } else {
                                ActivityNavigator.startNovelDetailActivity((Activity) getContext(), book);
                            }
                        }
                    });
                }

                if (holder.title1 != null) holder.title1.setText(book.getTitle());
                if (holder.author1 != null) holder.author1.setText(book.getAuthor());
            } else {
                if (holder.panel1 != null) {
                    // Panels use INVISIBLE, so an empty panel keeps its space and the remaining
                    // panels stay in their columns.
                    holder.panel1.setVisibility(View.INVISIBLE);
                }
            }

            if (book1 != null) {
                if (holder.panel2 != null) {
                    holder.panel2.setVisibility(View.VISIBLE);
                    holder.panel2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!book1.isBook()) {
                                ForwardHelper.toArticleDetailActivity((Activity) getContext(), book1.getTitle());
                                ReadHistoryManager.getInstance().add(book1);
                            } else {
                                ActivityNavigator.startNovelDetailActivity((Activity) getContext(), book1);
                            }
                        }
                    });
                }

                if (holder.author2 != null) holder.author2.setText(book1.getAuthor());
                if (holder.title2 != null) holder.title2.setText(book1.getTitle());
            } else {
                if (holder.panel2 != null) {
                    holder.panel2.setVisibility(View.INVISIBLE);
                }
            }

            if (book2 != null) {
                if (holder.panel3 != null) {
                    holder.panel3.setVisibility(View.VISIBLE);
                    holder.panel3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!book2.isBook()) {
                                ForwardHelper.toArticleDetailActivity((Activity) getContext(), book2.getTitle());
                                ReadHistoryManager.getInstance().add(book2);
                            } else {
                                ActivityNavigator.startNovelDetailActivity((Activity) getContext(), book2);
                            }
                        }
                    });
                }

                if (holder.author3 != null) holder.author3.setText(book2.getAuthor());
                if (holder.title3 != null) {
                    holder.title3.setText(book2.getTitle());
                    // Only the third title asks for a new layout pass after its text changes; the
                    // other two titles just set their text.
                    holder.title3.requestLayout();
                }
            } else {
                if (holder.panel3 != null) {
                    holder.panel3.setVisibility(View.INVISIBLE);
                }
            }

            if (book3 != null) {
                // Everything for the fourth book, including its texts, is bound only when slot1
                // exists in the layout.
                if (holder.slot1 != null) {
                    holder.slot1.setVisibility(View.VISIBLE);
                    holder.slot1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!book3.isBook()) {
                                ForwardHelper.toArticleDetailActivity((Activity) getContext(), book3.getTitle());
                                ReadHistoryManager.getInstance().add(book3);
                            } else {
                                ActivityNavigator.startNovelDetailActivity((Activity) getContext(), book3);
                            }
                        }
                    });

                    if (holder.bookTitle1 != null) holder.bookTitle1.setText(book3.getTitle());

                    if (holder.bookCoverTitle1 != null) holder.bookCoverTitle1.setText(book3.getTitle());
                    if (holder.bookCoverAuthor1 != null) holder.bookCoverAuthor1.setText(book3.getAuthor());
                    if (holder.bookAuthor1 != null) holder.bookAuthor1.setText(book3.getAuthor());
                    if (holder.bookDetail1 != null) {
                        // A missing subtitle shows as empty text, and a present one is trimmed so
                        // that surrounding whitespace is not displayed.
                        String string = book3.getSubtitle();
                        String detail = string == null ? "" : string.trim();
                        holder.bookDetail1.setText(detail);
                    }
                }
            } else {
                if (holder.slot1 != null) {
                    // Slots use GONE, unlike the panels, so an empty detail slot takes no room and
                    // the row becomes shorter.
                    holder.slot1.setVisibility(View.GONE);
                }
            }

            if (book4 != null) {
                // The fifth book fills slot2 the same way the fourth fills slot1, with the title,
                // author and trimmed subtitle.
                if (holder.slot2 != null) {
                    holder.slot2.setVisibility(View.VISIBLE);
                    holder.slot2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!book4.isBook()) {
                                ForwardHelper.toArticleDetailActivity((Activity) getContext(), book4.getTitle());
                                ReadHistoryManager.getInstance().add(book4);
                            } else {
                                ActivityNavigator.startNovelDetailActivity((Activity) getContext(), book4);
                            }
                        }
                    });

                    if (holder.bookTitle2 != null) holder.bookTitle2.setText(book4.getTitle());

                    if (holder.bookCoverTitle2 != null) holder.bookCoverTitle2.setText(book4.getTitle());
                    if (holder.bookCoverAuthor2 != null) holder.bookCoverAuthor2.setText(book4.getAuthor());
                    if (holder.bookAuthor2 != null) holder.bookAuthor2.setText(book4.getAuthor());
                    if (holder.bookDetail2 != null) {
                        String string = book4.getSubtitle();
                        String detail = string == null ? "" : string.trim();
                        holder.bookDetail2.setText(detail);
                    }
                }

            } else {
                if (holder.slot2 != null) {
                    holder.slot2.setVisibility(View.GONE);
                }
            }
        }
        return v;
    }

    /**
     * Views found once per inflated row and reused on every later bind; any field may be null if
     * the layout lacks that id.
     */
    class ViewHolder {
        TextView category;

        VerticalTextView title1;
        ImageView mainImage1;

        VerticalTextView title2;
        ImageView mainImage2;

        VerticalTextView title3;
        ImageView mainImage3;

        View panel1;
        View panel2;
        View panel3;
        View item;

        TextView author1;
        TextView author2;
        TextView author3;

        ImageView bookCover1;
        TextView bookTitle1;
        TextView bookAuthor1;
        TextView bookDetail1;

        ImageView bookCover2;
        TextView bookTitle2;
        TextView bookDetail2;
        TextView bookAuthor2;

        VerticalTextView bookCoverTitle1;
        VerticalTextView bookCoverTitle2;
        TextView bookCoverAuthor1;
        TextView bookCoverAuthor2;

        View slot1;
        View slot2;
    }

    /**
     * Replaces all rows with the given categories and redraws; passing null leaves the list empty.
     */
    public void addBooks(List<BookMallCategory> ids) {
        items.clear();
        if (ids != null) {
            items.addAll(ids);
        }
        this.notifyDataSetChanged();
    }
}
