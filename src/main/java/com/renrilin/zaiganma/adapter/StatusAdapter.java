/*
 * Backs a ZStatus feed with four row layouts, chosen in priority order: invite, add-friend, plain
 * status, then status with image. Each bind fills in the name, text, creation time, a P4-resized
 * status image, the avatar and the red-spot visibility. Plain image statuses also get a text
 * shadow. Every bind registers a one-shot layout listener that sets the text's alignment from its
 * line count once the row has been laid out.
 */
package com.renrilin.zaiganma.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.models.ZStatus;
import com.renrilin.zaiganma.utils.DateTimeUtils;
import com.renrilin.zaiganma.utils.PicResizeUtils;

public class StatusAdapter extends BaseListAdapter<ZStatus> {

    /**
     * ListView needs every type value from getItemViewType to lie between 0 and this count minus
     * one; the four constants use 0 to 3.
     */
    private static final int VIEW_TYPE = 4;
    private static final int STATUS_TYPE = 0;
    private static final int ADD_FRIEND_TYPE = 3;
    private static final int INVITE_TYPE = 2;
    private static final int STATUS_IMAGE_TYPE = 1;
    private Context mContext;

    public StatusAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        ZStatus status = getItem(position);
        // Invite beats add-friend, which beats the image test. For example, an invite status that
        // also has an image URL still gets INVITE_TYPE.
        return (status.isInviteType() ? INVITE_TYPE :
                (status.isAddFriendType() ? ADD_FRIEND_TYPE :
                        (TextUtils.isEmpty(status.getImageUrl()) ? STATUS_TYPE : STATUS_IMAGE_TYPE)));
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            switch (viewType) {
                case STATUS_TYPE:
                    convertView = getInflater().inflate(R.layout.item_zstatus, parent, false);
                    break;
                case ADD_FRIEND_TYPE:
                    convertView = getInflater().inflate(R.layout.item_zstatus_add_friend, parent, false);
                    break;
                case INVITE_TYPE:
                    convertView = getInflater().inflate(R.layout.item_zstatus_invite, parent, false);
                    break;
                case STATUS_IMAGE_TYPE:
                    convertView = getInflater().inflate(R.layout.item_zstatus_image, parent, false);
                    break;
            }
            // All four layouts use the same lookups; an id a layout lacks leaves that holder field
            // null.
            holder.userNameTv = (TextView) convertView.findViewById(R.id.user_name);
            holder.publishTimeTv = (TextView) convertView.findViewById(R.id.publish_time);
            holder.statusTextTv = (TextView) convertView.findViewById(R.id.status_text);
            holder.statusIv = (ImageView) convertView.findViewById(R.id.status_image);
            holder.userAvatarIv = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.redPointIv = (ImageView) convertView.findViewById(R.id.red_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZStatus status = getItem(position);
        aq.id(holder.userNameTv).text(status.getUsername());
        aq.id(holder.statusTextTv).text(status.getText());
        // Seconds are turned into milliseconds with a long literal, so the product is computed as
        // a long. For example, 1,500,000,000 × 1000 is far beyond the int range.
        aq.id(holder.publishTimeTv).text(DateTimeUtils.converTime(status.getCreated_at() * 1000L));
        String statusImageUrl = status.getImageUrl();
        if (!TextUtils.isEmpty(statusImageUrl)) {
            statusImageUrl = PicResizeUtils.getUrl(PicResizeUtils.Level.P4, statusImageUrl);
            aq.id(holder.statusIv).image(statusImageUrl, true, true);
        }
        aq.id(holder.userAvatarIv).image(status.getAvatar(), true, true);

        // These checks select exactly the rows typed STATUS_IMAGE_TYPE, so only the image layout
        // gets shadows.
        if (!status.isAddFriendType() && !status.isInviteType()) {
            if (!TextUtils.isEmpty(status.getImageUrl())) {
                int shadowColor = mContext.getResources().getColor(R.color.black);
                holder.statusTextTv.setShadowLayer(4, 0, 2, shadowColor);
                holder.userNameTv.setShadowLayer(2, 0, 1, shadowColor);
                holder.publishTimeTv.setShadowLayer(2, 0, 1, shadowColor);
            }
        }

        // The red point is set both ways so a recycled row does not keep the previous status's
        // marker.
        if (status.hasRedSpot()) {
            aq.id(holder.redPointIv).visible();
        } else {
            aq.id(holder.redPointIv).gone();
        }

        // Each bind adds a fresh listener, which removes itself after its first layout pass.
        addStatusTextTreeObserver(holder.statusTextTv);
        return convertView;
    }

    private void addStatusTextTreeObserver(final TextView statusTextTv) {
        // Skips holders whose layout has no status_text view.
        if (statusTextTv != null) {
            ViewTreeObserver vto = statusTextTv.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once for this bind; a rebind adds its own listener.
                    statusTextTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // multi-line text is left aligned, single line is centered
                    if (statusTextTv.getLineCount() > 1) {
                        statusTextTv.setGravity(Gravity.LEFT | Gravity.CENTER);
                    } else {
                        statusTextTv.setGravity(Gravity.CENTER);
                    }
                }
            });
        }
    }

    static class ViewHolder {
        TextView userNameTv;
        TextView publishTimeTv;
        TextView statusTextTv;
        ImageView statusIv;
        ImageView userAvatarIv;
        ImageView redPointIv;
    }
}
