package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Response wrapper of a book's table of contents: datas lists novels, each with its description
 * (subtitle) and its sections.
 */
public class NovelsList {
    /**
     * Starts empty, so a reply without datas gives an empty list.
     */
    @Expose
    private List<Novel> datas = new ArrayList<Novel>();

    public List<Novel> getDatas() {
        return datas;
    }

    /**
     * Static, so Gson can create it without an outer NovelsList.
     */
    public static class Novel {
        @Expose
        private String subtitle;

        @Expose
        private List<NovelSection> sections = new ArrayList<NovelSection>();

        public String getSubtitle() {
            return subtitle;
        }

        public List<NovelSection> getSections() {
            return sections;
        }
    }
}
