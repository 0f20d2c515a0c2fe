/*
 * Renders a chat conversation, mapping each ChatMessage's item type to a layout. Types 1 to 6 are
 * text, image and link bubbles in *_right and *_left layouts, and type 100 is a notice whose
 * "@@"-delimited parts are partly coloured. convert first fills the views for the row's type. For
 * types 1, 3 and 5 it also shows a sending spinner or a failure icon from getSending(). It then
 * shows or hides the sender name for types below 7 and shows the time string on every row that has
 * one. Image bubbles are sized asynchronously by setImageSize from the loaded bitmap's aspect
 * ratio.
 */
package com.talmevik.firefly.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ChatMessage;

import java.util.Arrays;
import java.util.List;

public class ChatMessageAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {

    private static final String TAG = ChatMessageAdapter.class.getName();

    /**
     * Fixed at construction; when true, rows of types 1 to 6 show the sender's name.
     */
    private boolean isGroup;

    /**
     * Default constructor with data.
     */
    public ChatMessageAdapter(List<ChatMessage> data, boolean isGroup) {
        super(data);
        this.isGroup = isGroup;
        // BaseMultiItemQuickAdapter picks the layout by the item type each ChatMessage reports, so
        // these numbers must match it. The name handling below relies on the bubble types staying
        // below 7 and the notice type staying above.
        addItemType(1, R.layout.item_chat_text_right);
        addItemType(2, R.layout.item_chat_text_left);
        addItemType(3, R.layout.item_chat_image_right);
        addItemType(4, R.layout.item_chat_image_left);
        addItemType(5, R.layout.item_chat_link_right);
        addItemType(6, R.layout.item_chat_link_left);

        addItemType(100, R.layout.item_chat_other_drjy);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatMessage chatMessage) {
        switch (baseViewHolder.getItemViewType()) {
            // Handles type 1 and any type not listed below the same way, so every such layout must
            // contain the head, content, spinner and failure views used here.
            default:
                GlideTools.loadCircleImageNoAnim(baseViewHolder.itemView.getContext(), chatMessage.getSend().getImg(), baseViewHolder.getView(R.id.iv_chat_head));
                baseViewHolder.setText(R.id.tv_chat_content, chatMessage.getContent().getMsg());

                // A sending value of 1 shows the spinner, -1 shows the failure icon, and any other
                // value hides both. Both views are always set because rows are recycled across
                // messages in different states.
                if (chatMessage.getContent().getSending() == 1) {
                    baseViewHolder.setGone(R.id.pb_chat_sending, false);
                    baseViewHolder.setGone(R.id.iv_chat_fail, true);
                } else if (chatMessage.getContent().getSending() == -1) {
                    baseViewHolder.setGone(R.id.pb_chat_sending, true);
                    baseViewHolder.setGone(R.id.iv_chat_fail, false);
                } else {
                    baseViewHolder.setGone(R.id.pb_chat_sending, true);
                    baseViewHolder.setGone(R.id.iv_chat_fail, true);
                }
                break;
            // Incoming text has no sending state, so only the avatar and text are filled.
            case 2:
                GlideTools.loadCircleImageNoAnim(baseViewHolder.itemView.getContext(), chatMessage.getSend().getImg(), baseViewHolder.getView(R.id.iv_chat_head));
                baseViewHolder.setText(R.id.tv_chat_content, chatMessage.getContent().getMsg());
                break;
            case 3:
                GlideTools.loadCircleImageNoAnim(baseViewHolder.itemView.getContext(), chatMessage.getSend().getImg(), baseViewHolder.getView(R.id.iv_chat_head));
                // The bubble's size is set later, when the bitmap has loaded, not here.
                setImageSize(baseViewHolder.itemView.getContext(), chatMessage.getContent().getImg(), baseViewHolder.getView(R.id.iv_chat_content));

                if (chatMessage.getContent().getSending() == 1) {
                    baseViewHolder.setGone(R.id.pb_chat_sending, false);
                    baseViewHolder.setGone(R.id.iv_chat_fail, true);
                } else if (chatMessage.getContent().getSending() == -1) {
                    baseViewHolder.setGone(R.id.pb_chat_sending, true);
                    baseViewHolder.setGone(R.id.iv_chat_fail, false);
                } else {
                    baseViewHolder.setGone(R.id.pb_chat_sending, true);
                    baseViewHolder.setGone(R.id.iv_chat_fail, true);
                }
                break;
            case 4:
                GlideTools.loadCircleImageNoAnim(baseViewHolder.itemView.getContext(), chatMessage.getSend().getImg(), baseViewHolder.getView(R.id.iv_chat_head));
                setImageSize(baseViewHolder.itemView.getContext(), chatMessage.getContent().getImg(), baseViewHolder.getView(R.id.iv_chat_content));
                break;
            case 5:
                GlideTools.loadCircleImageNoAnim(baseViewHolder.itemView.getContext(), chatMessage.getSend().getImg(), baseViewHolder.getView(R.id.iv_chat_head));
                // The link preview image gets 4 dp rounded corners, converted to pixels.
                GlideTools.loadRoundImageNoAnim(baseViewHolder.itemView.getContext(), chatMessage.getContent().getImg(), baseViewHolder.getView(R.id.iv_chat_link), ConvertUtils.dp2px(4));
                baseViewHolder.setText(R.id.tv_chat_content_title, chatMessage.getContent().getName());
                baseViewHolder.setText(R.id.tv_chat_content_content, chatMessage.getContent().getMsg());

                if (chatMessage.getContent().getSending() == 1) {
                    baseViewHolder.setGone(R.id.pb_chat_sending, false);
                    baseViewHolder.setGone(R.id.iv_chat_fail, true);
                } else if (chatMessage.getContent().getSending() == -1) {
                    baseViewHolder.setGone(R.id.pb_chat_sending, true);
                    baseViewHolder.setGone(R.id.iv_chat_fail, false);
                } else {
                    baseViewHolder.setGone(R.id.pb_chat_sending, true);
                    baseViewHolder.setGone(R.id.iv_chat_fail, true);
                }
                break;
            case 6:
                GlideTools.loadCircleImageNoAnim(baseViewHolder.itemView.getContext(), chatMessage.getSend().getImg(), baseViewHolder.getView(R.id.iv_chat_head));
                GlideTools.loadRoundImageNoAnim(baseViewHolder.itemView.getContext(), chatMessage.getContent().getImg(), baseViewHolder.getView(R.id.iv_chat_link), ConvertUtils.dp2px(4));
                baseViewHolder.setText(R.id.tv_chat_content_title, chatMessage.getContent().getName());
                baseViewHolder.setText(R.id.tv_chat_content_content, chatMessage.getContent().getMsg());
                break;
            // 提示消息：以 "@@" 分隔，第 2、4 段高亮
            case 100:
                String notice = chatMessage.getContent().getMsg();
                if (!TextUtils.isEmpty(notice) && notice.contains("@@")) {
                    List<String> contentList = Arrays.asList(notice.split("@@"));
                    // Four or more parts colour both the second and fourth parts, e.g.
                    // "a@@b@@c@@d@@e" shows "abcde" with "b" and "d" coloured.
                    if (contentList.size() > 3) {
                        StringBuilder contentNew = new StringBuilder();
                        for (int i = 0; i < contentList.size(); i++) {
                            contentNew.append(contentList.get(i));
                        }
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.color_305DD9));
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentNew);
                        // The second part starts after part one, and the fourth starts after parts
                        // one to three. For "ab@@cd@@e@@fg" the joined text is "abcdefg", with
                        // spans 2 to 4 ("cd") and 5 to 7 ("fg").
                        spannableStringBuilder.setSpan(foregroundColorSpan, contentList.get(0).length(), contentList.get(0).length() + contentList.get(1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.color_305DD9)), contentList.get(0).length() + contentList.get(1).length() + contentList.get(2).length(), contentList.get(0).length() + contentList.get(1).length() + contentList.get(2).length() + contentList.get(3).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        baseViewHolder.setText(R.id.tv_chat_content, spannableStringBuilder);
                    } else if (contentList.size() > 2) {
                        StringBuilder contentNew = new StringBuilder();
                        for (int i = 0; i < contentList.size(); i++) {
                            contentNew.append(contentList.get(i));
                        }
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.color_305DD9));
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentNew);
                        spannableStringBuilder.setSpan(foregroundColorSpan, contentList.get(0).length(), contentList.get(0).length() + contentList.get(1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        baseViewHolder.setText(R.id.tv_chat_content, spannableStringBuilder);
                    } else {
                        baseViewHolder.setText(R.id.tv_chat_content, notice);
                    }
                } else {
                    baseViewHolder.setText(R.id.tv_chat_content, notice);
                }
                break;
        }

        // Only the bubble layouts have a name view, so type 100 skips this block. In a group the
        // name is shown and filled, otherwise it is hidden.
        if (baseViewHolder.getItemViewType() < 7) {
            if (isGroup) {
                baseViewHolder.setGone(R.id.tv_chat_name, false);
                baseViewHolder.setText(R.id.tv_chat_name, chatMessage.getSend().getName());
            } else {
                baseViewHolder.setGone(R.id.tv_chat_name, true);
            }
        }

        // Every layout, including the notice, must contain tv_chat_time. A null or empty time
        // string hides it, and otherwise the view is shown again because the row may be recycled.
        TextView tvTime = baseViewHolder.getView(R.id.tv_chat_time);
        if (TextUtils.isEmpty(chatMessage.getContent().getTimeStr())) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(chatMessage.getContent().getTimeStr());
        }
    }

    /**
     * Loads the image as a bitmap with Glide into the given view. When the bitmap arrives, the
     * view is resized by the image's width-to-height ratio, and the bitmap is then shown with
     * rounded corners.
     */
    private void setImageSize(Context context, String imgUrl, ImageView ivItem) {
        Glide.with(context).asBitmap()
                .load(imgUrl).into(new ImageViewTarget<Bitmap>(ivItem) {

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            protected void setResource(Bitmap resource) {
                if (null != resource) {
                    float width = 0;
                    float height = 0;
                    float maxWidth = 510;
                    float maxHeight = 405;
                    float minWidth = 204;
                    float minHeight = 204;
                    float currentWidth = resource.getWidth();
                    float currentHeight = resource.getHeight();
                    // scale is width over height, and the branches below map it to a view size in
                    // pixels. For 300x1000 (0.3) the size is 204x510, and for 450x1000 (0.45) it
                    // is 204x453. For 800x1000 (0.8) it is 324x405, for 1500x1000 (1.5) it is
                    // 405x270, and for 2200x1000 (2.2) it is 448x204. Anything at 2.5 or above,
                    // including a zero height (Infinity), gives 510x204. A 0x0 bitmap gives NaN,
                    // which matches no branch, so it leaves the size at 0x0.
                    float scale = currentWidth / currentHeight;
                    if (scale < 0.4) {
                        width = minWidth;
                        height = maxWidth;
                    } else if (scale >= 0.4 && scale <= 0.5) {
                        width = minWidth;
                        height = minWidth / scale;
                    } else if (scale > 0.5 && scale < 1) {
                        width = maxHeight * scale;
                        height = maxHeight;
                    } else if (scale >= 1 && scale < 2) {
                        width = maxHeight;
                        height = 1 / scale * maxHeight;
                    } else if (scale >= 2 && scale < 2.5) {
                        width = minHeight / (1 / scale);
                        height = minHeight;
                    } else if (scale >= 2.5) {
                        width = maxWidth;
                        height = minHeight;
                    }
                    // The float sizes are truncated to whole pixels, for example 453.3 becomes
                    // 453.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, (int) height);
                    ivItem.setLayoutParams(layoutParams);

                    ivItem.setImageBitmap(resource);

                    // The corner radius is 10 px. The rounded drawable replaces the plain bitmap
                    // set on the line above.
                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    roundedBitmapDrawable.setCornerRadius(10);
                    ivItem.setImageDrawable(roundedBitmapDrawable);
                }
            }
        });
    }
}
