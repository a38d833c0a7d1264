/*
 * Lists the bookmarks of one book in the reader, one row per BookMark showing its chapter number
 * and its label with whitespace removed, colored for day or night mode. The marks live in this
 * adapter's own list instead of ArrayAdapter's storage, so getCount and getItem read from that
 * list. Each row's delete button hands its mark to BookMarkDeleteListener, which also uses the
 * bookId set through setBookId.
 */
package com.lorlero.yuwen.book;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.tormevex.ytool.book.data.BookMark;
import com.tormevex.ytool.book.data.SystemDataMan;

import java.util.List;

public class BookMarkAdapter<T> extends ArrayAdapter {

	List<BookMark> marks;
	String bookId;
	
	
	@Override
	public Object getItem(int position) {
		return getMark(position);
	}

	public BookMarkAdapter(Context activity, List<BookMark> marks) {
		// Resource id 0 is passed because getView inflates its own layout, and ArrayAdapter's
		// internal list stays empty.
		super(activity, 0);
		this.marks = marks;
	}
	
	/**
	 * This must be set before any delete button is tapped, because the delete listener passes this
	 * id to storage.
	 */
	public void setBookId(String bookId){
		this.bookId=bookId;
	}
	
	public int getCount() {
		return marks.size();
	}

	public BookMark getMark(int pos) {
		if (pos < 0 || pos > getCount()) {
			return null;
		}
		return marks.get(pos);
	}

	public View createRowView(int position, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		return inflater.inflate(R.layout.txtbook_bookmark_item, parent, false);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView=createRowView(position,parent);
			BookMarkViewHolder holder=new BookMarkViewHolder();
			holder.title=(TextView)convertView.findViewById(R.id.title);
			holder.subtitle=(TextView)convertView.findViewById(R.id.subtitle);
			holder.separator=convertView.findViewById(R.id.sep);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.deleteBtn);
			holder.time=(TextView)convertView.findViewById(com.tormevex.base.R.id.time);
			convertView.setTag(holder);
		}
		
		BookMark mark=getMark(position);
		
		if(convertView!=null){
			BookMarkViewHolder holder=(BookMarkViewHolder)convertView.getTag();
			String format=stripWhitespace(mark.getLabel());
			
			if (holder.title != null) {
				// The index is zero-based, so a mark at index 4 is labeled as chapter 5.
				holder.title.setText("第" + (mark.getIndex() + 1) + "章");
			}
			
			if(holder.subtitle!=null){
				holder.subtitle.setText(format);
			}
			
			// A day/night value of 1 selects the dark palette and any other value selects the
			// light one. In the light palette, selected and unselected rows look the same.
			int dayNight = SystemDataMan.getSystemDataMan().getDayNight();
			holder.title.setTextColor(0xff666666);

			if (dayNight == 1) {
				if (mark.isSelected()) {
					holder.title.setTextColor(Color.parseColor("#ff757a"));
					holder.subtitle
							.setTextColor(Color.parseColor("#ff757a"));
					convertView.setBackgroundColor(0xff28282a);
				} else {
					holder.title.setTextColor(Color.parseColor("#666666"));
					holder.subtitle
							.setTextColor(Color.parseColor("#aaaaaa"));
					convertView.setBackgroundColor(0xff28282a);
				}
				holder.separator.setBackgroundColor(0xff666666);
			} else {
				if (mark.isSelected()) {
					holder.title.setTextColor(Color.parseColor("#2d2d2d"));
					holder.subtitle
							.setTextColor(Color.parseColor("#888888"));
					convertView.setBackgroundColor(0xffffffff);
				} else {
					holder.title.setTextColor(Color.parseColor("#2d2d2d"));
					holder.subtitle
							.setTextColor(Color.parseColor("#888888"));
					convertView.setBackgroundColor(0xffffffff);
				}
				holder.separator.setBackgroundColor(0xffe1e1e1);
			}
			
			holder.deleteButton.setOnClickListener(new BookMarkDeleteListener(this, mark));
		}
		return convertView;
	}

	private String stripWhitespace(String str) {
		// Strips CR-LF pairs, tabs and spaces so that a label spanning several lines fits the
		// one-line subtitle. The label must not be null, since replace is called on it.
		str = str.replace("\r\n", "").replace("\t", "").replace("\t", "").replace("\u0020", "")
				.replace(" ", "");
		return str;
	}
	
	class BookMarkViewHolder {
		TextView title;
		TextView subtitle;
		TextView time;
		ImageView deleteButton;
		ImageView icon;
		View separator;
		TextView label;

	}
}
