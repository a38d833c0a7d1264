/*
 * Shows one Article from the launching intent's "article" extra: its title, its dynasty and
 * author, and its HTML content rendered as styled text. Two buttons lead on from the article. One
 * opens the sentence test with the parsed content, and the other opens the speech recognition
 * selection screen with the whole Article. Without the extra, the screen shows a toast and closes.
 */
package com.lorlero.superyuwen;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lorlero.superyuwen.article.Article;
import com.lorlero.yuwen.util.TextUtil;
import com.tormevex.base.ETActivity;
import com.tormevex.base.util.ToastUtils;

public class GuideTestActivity extends ETActivity {

    Article article;

    private TextView titleText, authorText, contentText, sentenceBtn, placeholderText, asrBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_test_guide_layout);

        article = (Article) getIntent().getSerializableExtra("article");

        // The return after finish is what stops initViews from reading a null article.
        if (article == null) {
            ToastUtils.show("获取数据失败");
            finish();
            return;
        }

        initViews();

    }

    private void initViews() {

        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(article.getTitle());


        authorText = (TextView) findViewById(R.id.author_text);
        // Shown as dynasty, a full-width colon, then author.
        authorText.setText(article.getDynasty() + "：" + article.getAuthor());

        contentText = (TextView) findViewById(R.id.content_text);
        contentText.setText(Html.fromHtml(article.getContent()));

        sentenceBtn = (TextView) findViewById(R.id.btn_sentence);
        sentenceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both buttons need API 15 or later. On older systems they only show a "not
                // supported on this version" toast. The content handed on is the raw HTML string
                // after TextUtil.parseContent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                    ForwardHelper.toArticleTestActivity(GuideTestActivity.this, TextUtil.parseContent(article.getContent()));
                } else {
                    ToastUtils.show("当前系统版本无法使用该功能");
                }

            }
        });

        asrBtn = (TextView) findViewById(R.id.btn_asr);
        asrBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    ForwardHelper.toSelectAsrActivity(GuideTestActivity.this, article);
                } else {
                    ToastUtils.show("当前系统版本无法使用该功能");
                }

            }
        });


    }

}
