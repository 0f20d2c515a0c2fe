/*
 * Builds search result text in which every non-overlapping match of the keyword is styled with a
 * SearchStyleSpan. The pieces are joined in order, so all characters of the content are kept.
 */
package com.talmevik.firefly.util.search;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;

public class SearchColorUtils {
    /**
     * 更改搜索结果文本样式
     */
    public static SpannableStringBuilder changeSearchContentStyle(String content, String keyword) {
        // ------------------------ 改变搜索匹配字眼高亮 ------------------------
        SpannableStringBuilder result = new SpannableStringBuilder();
        String text = content;
        // An empty keyword skips the loop and returns the content unstyled. Matches are consumed
        // left to right without overlap, so "aaa" with "aa" styles the first two characters and
        // appends "a" plain.
        while (!keyword.isEmpty() && text.contains(keyword)) {
            int start = text.indexOf(keyword);
            // Each chunk ends right after its match. For example, "abcab" with "ab" gives the
            // chunks "ab" and then "cab", and then the empty rest is appended.
            SpannableStringBuilder colorSpannable = getColorSpannable(text.substring(0, start + keyword.length()), keyword);
            result.append(colorSpannable);
            text = text.substring(start + keyword.length());
        }
        result.append(text);
        return result;
    }

    /**
     * 获取颜色属性的Spannable
     */
    private static SpannableStringBuilder getColorSpannable(String str, String keyword) {
        Log.d("subContent:", str);
        int start = str.indexOf(keyword); //起始点 位置
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
        stringBuilder.setSpan(new SearchStyleSpan(Typeface.NORMAL),
                start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }
}
