/*
 * Wraps a translation response and marks up source text with term explanations. fanyi looks up the
 * article entry for a news id. For each listed term, replaceAll inserts "((explain))" right after
 * the term's end offset in the source. When the response is null, the text comes back unchanged.
 */
package com.tormevex.ytool.book.data;

import org.json.JSONArray;
import org.json.JSONObject;

public class FanyiResult{
    private JSONObject json;

    public FanyiResult(JSONObject json) {
        this.json = json;
    }

    public String fanyi(String sourceStr, Long newsId){
        if(isSuccess()){
            return replaceAll(String.valueOf(newsId), sourceStr);
        }else{
            return sourceStr;
        }
    }

    public boolean isSuccess() {
        return json != null;
    }

    public String replaceAll(String eid, String source) {
        try {
            // Explanations are applied only when both errorCode and data are present and non-null.
            // Otherwise the source is returned unchanged.
            if (!json.isNull("errorCode") && !json.isNull("data")) {
                JSONObject data = json.getJSONObject("data");
                if (!data.isNull(eid)) {
                    JSONArray article = data.getJSONArray(eid);

                    if (article != null) {
                        // Offsets refer to the original text, so add holds the length of all
                        // insertions so far. This works only when the terms are listed in
                        // ascending order of end offset.
                        int add = 0;
                        for (int i = 0; i < article.length(); i++) {
                            JSONObject term = article.getJSONObject(i);

                            int pos = term.getInt("end") + add;
                            String word = term.getString("word");
                            String explain = term.getString("explain");

                            explain = "((" + explain + "))";

                            // An offset past the end of the text throws. The catch below returns
                            // the text with whatever insertions were already made.
                            source = source.substring(0, pos) + explain + source.substring(pos);
                            add += explain.length();
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
        return source;
    }


}
