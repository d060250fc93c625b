/*
 * Backs a list of ZStatus entries with two layouts, chosen by whether the status has an image URL.
 * Image rows load a P6-resized picture into a ProgressBarImageView and switch all three texts to
 * white with a black shadow. Text-only rows use black and grey text. Both layouts show the update
 * time, text, like-and-comment count and a like icon whose drawable depends on the liked state and
 * on whether an image is present. Text shorter than 100 characters is centred.
 */
package com.renrilin.zaiganma.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.models.ZStatus;
import com.renrilin.zaiganma.utils.DateTimeUtils;
import com.renrilin.zaiganma.utils.PicResizeUtils;
import com.renrilin.zaiganma.widgets.ProgressBarImageView;

public class MyStatusAdapter extends BaseListAdapter<ZStatus> {

    private Context mContext;

    /**
     * getViewTypeCount returns this value, and it must cover HAS_IMAGE 0 and NO_IMAGE 1.
     */
    private static final int VIEW_TYPE = 2;
    private static final int HAS_IMAGE = 0;
    private static final int NO_IMAGE = 1;

    public MyStatusAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        ZStatus status = getItem(position);
        String imageUrl = status.getImageUrl();
        // This is the same empty-URL test getView uses for styling, so the chosen layout and its
        // colours always agree.
        return (TextUtils.isEmpty(imageUrl) ? NO_IMAGE : HAS_IMAGE);
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final int viewType = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            switch (viewType) {
                case HAS_IMAGE:
                    convertView = getInflater().inflate(R.layout.item_my_status, null);
                    // Only image rows look up these views; text-only holders leave them null and
                    // never reach the branch that uses them.
                    holder.progressBarImageView = (ProgressBarImageView) convertView.findViewById(R.id.person_imp_image);
                    holder.personImpImageViewMasking = (ImageView) convertView.findViewById(R.id.person_imp_image_masking);
                    break;
                case NO_IMAGE:
                    convertView = getInflater().inflate(R.layout.item_my_status_no_image, null);
                    break;
            }
            holder.publishTime = (TextView) convertView.findViewById(R.id.publish_time);
            holder.statusTextTv = (TextView) convertView.findViewById(R.id.status_text_tv);
            holder.supportAndCommentNumTv = (TextView) convertView.findViewById(R.id.support_and_comment_num);
            holder.likeNumIconIv = (ImageView) convertView.findViewById(R.id.like_num_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ZStatus status = getItem(position);
        holder.statusTextTv.setText(status.getText());
        aq.id(holder.supportAndCommentNumTv).text(status.getLikeAndCommentNum());
        aq.id(holder.publishTime).text(DateTimeUtils.converTime2(status.getUpdated_at()));
        String imageUrl = status.getImageUrl();
        // Shadows are set only on image rows. Because recycling keeps view types apart, text-only
        // rows never inherit them.
        if (TextUtils.isEmpty(imageUrl)) {
            aq.id(holder.statusTextTv).textColor(mContext.getResources().getColor(R.color.text_color_black));
            aq.id(holder.publishTime).textColor(mContext.getResources().getColor(R.color.text_color_gray));
            aq.id(holder.supportAndCommentNumTv).textColor(mContext.getResources().getColor(R.color.text_color_gray));
        } else {
            // imageUrl is replaced by the resized URL, and the like-icon check below reads this
            // new value.
            imageUrl = PicResizeUtils.getUrl(PicResizeUtils.Level.P6, imageUrl);
            holder.progressBarImageView.displayImage(imageUrl);

            aq.id(holder.publishTime).textColor(mContext.getResources().getColor(R.color.text_color_white));
            aq.id(holder.statusTextTv).textColor(mContext.getResources().getColor(R.color.text_color_white));
            aq.id(holder.supportAndCommentNumTv).textColor(mContext.getResources().getColor(R.color.text_color_white));

            int shadowColor = mContext.getResources().getColor(R.color.black);
            holder.publishTime.setShadowLayer(4, 0, 2, shadowColor);
            holder.statusTextTv.setShadowLayer(4, 0, 2, shadowColor);
            holder.supportAndCommentNumTv.setShadowLayer(4, 0, 2, shadowColor);
        }


        // The liked drawable is the same for both layouts. An unliked icon is dark on text-only
        // rows and white over images.
        if (status.isLiked()) {
            aq.id(holder.likeNumIconIv).image(R.drawable.comment_supported);
        } else {
            if (TextUtils.isEmpty(imageUrl)) {
                aq.id(holder.likeNumIconIv).image(R.drawable.comment_support);
            } else {
                aq.id(holder.likeNumIconIv).image(R.drawable.comment_support_white);
            }
        }

        // A 99-character text is centred, while a 100-character or empty text is aligned to the
        // top left.
        if (!TextUtils.isEmpty(status.getText()) && status.getText().length() < 100) {
            holder.statusTextTv.setGravity(Gravity.CENTER);
        } else {
            holder.statusTextTv.setGravity(Gravity.LEFT | Gravity.TOP);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView publishTime, statusTextTv, supportAndCommentNumTv;
        ProgressBarImageView progressBarImageView;
        ImageView personImpImageViewMasking, likeNumIconIv;
    }

}
