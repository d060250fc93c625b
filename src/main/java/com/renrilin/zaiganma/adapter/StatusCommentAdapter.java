/*
 * Binds a list of ZComment items to list rows of two kinds: a placeholder row when the comment
 * reports isEmpty, and a full comment row otherwise. getItemViewType picks the kind, and getView
 * inflates the matching layout only when no recycled view is passed in, caching its child views in
 * a ViewHolder through setTag. The placeholder can carry a hint whose button saves a preference
 * and clears the showRememberCommentEmptyDesc field, which is shared by every later getView call.
 * Taps on the like icon go to the Callback given at construction, and replies get both names
 * through setReplyName.
 */
package com.renrilin.zaiganma.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.renrilin.zaiganma.Constants;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.models.ZComment;
import com.renrilin.zaiganma.utils.ResourceReader;
import com.renrilin.zaiganma.utils.ResourceWrite;

import de.hdodenhof.circleimageview.CircleImageView;

public class StatusCommentAdapter extends BaseListAdapter<ZComment> {

    /**
     * Row kinds returned by getItemViewType; they must stay in the range 0 to VIEW_TYPE - 1 so the
     * list can recycle views by type.
     */
    private static final int EMPTY = 0;
    private static final int NOT_EMPTY = 1;
    private static final int VIEW_TYPE = 2;
    private Callback callback;
    /**
     * True until the user taps the hint button; starts as the negation of the stored preference,
     * so once it is saved the hint is skipped in new adapters too.
     */
    private boolean showRememberCommentEmptyDesc = false;
    private Context mContext;

    public StatusCommentAdapter(Context context,Callback callback) {
        super(context);
        mContext = context;
        this.callback = callback;
        showRememberCommentEmptyDesc = !ResourceReader.readBoolean(Constants.REMEMBER_COMMENT_EMPTY_DESC);
    }

    @Override
    public int getItemViewType(int position) {
        // The superclass result is discarded; the type comes only from comment.isEmpty().
        super.getItemViewType(position);

        ZComment comment = getItem(position);
        return comment.isEmpty() ? EMPTY : NOT_EMPTY;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        final int viewType = getItemViewType(position);

        // The layout is chosen only at inflation, so a recycled placeholder keeps whichever layout
        // the flag selected when it was first built.
        if (convertView == null) {
            holder = new ViewHolder();

            switch (viewType) {
                case EMPTY:
                    if (showRememberCommentEmptyDesc) {
                        convertView = getInflater().inflate(R.layout.layout_comment_empty_list_view, null);
                        holder.rememberBtn = (Button) convertView.findViewById(R.id.remember_btn);
                        holder.rememberLayout = convertView.findViewById(R.id.remember_layout);
                    } else {
                        convertView = getInflater().inflate(R.layout.empty_list_view_view, null);
                    }
                    break;
                case NOT_EMPTY:
                    convertView = getInflater().inflate(R.layout.item_status_comment, null);
                    holder.writerNameTv = (TextView) convertView.findViewById(R.id.writer_name_tv);
                    holder.commentContentTv = (EmojiconTextView) convertView.findViewById(R.id.comment_content_tv);
                    holder.commentInfoTv = (TextView) convertView.findViewById(R.id.comment_info_tv);
                    holder.writerAvatarIv = (CircleImageView) convertView.findViewById(R.id.writer_avatar);
                    holder.likedIv = (ImageView) convertView.findViewById(R.id.is_liked_iv);
                    holder.commentContentTv.setCursorVisible(false);
                    break;
            }
            // Because recycling is per view type, a reused view's holder always has the fields
            // filled for its own kind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ZComment comment = getItem(position);

        if (comment.isEmpty()) {
            // Only the hint layout has rememberBtn, so the listener is attached only while the
            // flag that selected that layout is still set.
            if (showRememberCommentEmptyDesc) {
                final ViewHolder holder1 = holder;
                aq.id(holder.rememberBtn).clicked(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Persisting true makes later adapters start with the flag off; hiding
                        // rememberLayout removes the hint from this row at once.
                        ResourceWrite.write2sp(Constants.REMEMBER_COMMENT_EMPTY_DESC, true);
                        showRememberCommentEmptyDesc = false;
                        aq.id(holder1.rememberLayout).gone();
                    }
                });
            }
        } else {
            showTextOrGone(comment.getText(), holder.commentContentTv);

            // A positive at_user_id marks the comment as a reply to another user.
            if (comment.getAt_user_id() > 0) {
                setReplyName(comment, holder.writerNameTv);
            } else {
                showTextOrGone(comment.getName(), holder.writerNameTv);
            }

            aq.id(holder.writerAvatarIv).image(comment.getAvatar(), true, true);

            boolean liked = comment.isLiked();
            if (liked) {
                holder.likedIv.setImageResource(R.drawable.comment_supported);
            } else {
                holder.likedIv.setImageResource(R.drawable.comment_support);
            }
            // Without a callback no like listener is set, so taps on the icon do nothing.
            if (callback != null) {
                final ViewHolder holder1 = holder;
                holder.likedIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        callback.likeBtnClick(position, comment, holder1.likedIv, holder1.commentInfoTv);
                    }
                });
            }
            String commentInfo = comment.getCommentPublishTimeAndLikeNum(position);
            holder.commentInfoTv.setText(commentInfo);
        }

        return convertView;
    }

    /**
     * Shows both names when both are non-empty; otherwise the writer name alone, as for a comment.
     */
    private void setReplyName(ZComment comment, TextView textView) {
        if (!TextUtils.isEmpty(comment.getAt_user_name()) && !TextUtils.isEmpty(comment.getName())) {
            String replyName = comment.getName() + "\u56de\u590d" + comment.getAt_user_name();
            SpannableStringBuilder style = new SpannableStringBuilder(replyName);
            // The gray span starts at the end of the writer name and covers the next two
            // characters, the separator; for a writer name of 3 characters it runs from index 3 to
            // 5, leaving both names in the default color.
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_gray)),comment.getName().length(),comment.getName().length()+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(style);
            textView.setVisibility(View.VISIBLE);
        } else {
            showTextOrGone(comment.getName(), textView);
        }
    }

    static class ViewHolder {

        CircleImageView writerAvatarIv;
        EmojiconTextView commentContentTv;
        TextView commentInfoTv;
        TextView writerNameTv;
        ImageView likedIv;

        TextView rememberBtn;
        View rememberLayout;

    }

    /**
     * Gives the receiver the row position, the comment and that row's like icon and info text, so
     * it can update them in place.
     */
    public interface Callback {
        public void likeBtnClick(int position, ZComment comment, ImageView imageView, TextView textView);
    }
}
