package com.lorlero.yuwen.view;

/**
 * The test pages of ArticleTestPagerAdapter, whose answers can also come from speech recognition.
 */
public class SentenceTestAdapter extends ArticleTestPagerAdapter {

    public void check(int position) {
        // Same check as checkItem.
        checkItem(position);
    }

    /** Typing into the page's answer is turned on or off. */
    public void setEditable(int position, boolean editable) {
        Page page = pages.get(position);
        if (page != null) {
            // A disabled answer can still be filled through setAnswer.
            page.answer.setEnabled(editable);
        }
    }

    public void setAnswer(int position, String answer) {
        // No page when that position was never shown; the answer is then dropped.
        Page page = pages.get(position);
        if (page != null) {
            page.answer.setText(answer);
        }
    }
}
