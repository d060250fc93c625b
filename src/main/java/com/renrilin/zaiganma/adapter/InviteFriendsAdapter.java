/*
 * Backs a list of invite candidates with two row layouts, picked by ZUser.isInviteByPhone(). Each
 * bind fills in the avatar, name and phone, colours the first match of the current search word in
 * app_main_color, and styles the invite button from the user's InviteState. WAIT_FOR_VERIFY and
 * ADDED show a plain grey status with no click listener. NOT_ADD and ACCEPT get a
 * white-on-background button that passes the user to the registered InviteFriendHandler.
 * Phone-invite rows read the search word's length, so setSearchWord must have set a non-null word
 * before those rows bind.
 */
package com.renrilin.zaiganma.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.models.ZUser;

import de.hdodenhof.circleimageview.CircleImageView;

public class InviteFriendsAdapter extends BaseListAdapter<ZUser> {

    /**
     * getViewTypeCount returns this value, so the type constants 0 and 1 must stay below it.
     */
    private static final int VIEW_TYPE = 2;
    private static final int INVITE_BY_PHONE_TYPE = 0;
    private static final int NORMAL_USER_TYPE = 1;
    private InviteFriendHandler handler;
    private String searchWord;
    private Context mContext;

    public InviteFriendsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The superclass result is discarded; the type depends only on isInviteByPhone.
        super.getItemViewType(position);
        ZUser user = getItem(position);
        return user.isInviteByPhone() ? INVITE_BY_PHONE_TYPE : NORMAL_USER_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int viewType = getItemViewType(position);
        // A new row is inflated only when there is no view to recycle, and the list recycles views
        // of the same type only, so the holder always matches the layout.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (viewType) {
                case INVITE_BY_PHONE_TYPE:
                    convertView = getInflater().inflate(R.layout.item_invite_by_phone, parent, false);
                    break;
                case NORMAL_USER_TYPE:
                    convertView = getInflater().inflate(R.layout.item_invite_friend, parent, false);
                    break;
            }

            // Both layouts use the same four lookups; an id a layout lacks leaves that holder
            // field null.
            holder.friendAvatar = (CircleImageView) convertView.findViewById(R.id.friend_avatar);
            holder.friendNameTv = (TextView) convertView.findViewById(R.id.friend_name);
            holder.friendPhoneTv = (TextView) convertView.findViewById(R.id.friend_phone);
            holder.inviteBtn = (TextView) convertView.findViewById(R.id.friend_invite_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        ZUser user = getItem(position);
        // A user's own avatar URL always wins. Without one, only normal users get the default
        // image; a phone-invite row keeps whatever image it had.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            aq.id(holder.friendAvatar).image(user.getAvatar(), true, true);
        } else if (!user.isInviteByPhone()) {
            aq.id(holder.friendAvatar).image("http://img.example/default_avatar.jpg", true, true);
        }
        //name
        if (user.isInviteByPhone()) {
            // The label embeds the search word cut to at most 19 characters and highlights that
            // same cut text.
            aq.id(holder.friendNameTv).text(getHighLight("添加手机号 " + getLimitLengthSearchWord() + " 的主人为好友", getLimitLengthSearchWord()));
        } else {
            aq.id(holder.friendNameTv).text(getHighLight(user.getNameOrFullName(), searchWord));
        }

        //phone
        if (!TextUtils.isEmpty(user.getPhone())) {
            aq.id(holder.friendPhoneTv).text(getHighLight(user.getPhone(), searchWord));
        } else {
            // A recycled row must not keep the previous user's phone.
            aq.id(holder.friendPhoneTv).text("");
        }
        //invite btn
        ZUser.InviteState inviteState = ZUser.InviteState.valueOf(user.getState());
        aq.id(holder.inviteBtn).text(inviteState.getStateDesc());
        // Each of the four handled states sets the background, text colour and click listener, so
        // a recycled button does not keep the previous row's handler.
        switch (inviteState) {
            case WAIT_FOR_VERIFY:
                showInviteStatus(holder.inviteBtn);
                break;
            case ADDED:
                showInviteStatus(holder.inviteBtn);
                break;
            case NOT_ADD:
                setInviteHandler(holder.inviteBtn, user);
                break;
            case ACCEPT:
                setInviteHandler(holder.inviteBtn, user);
                break;
        }

        return convertView;
    }

    /**
     * Only the first, case-sensitive match is coloured. For example, text "13800001234" with word
     * "0000" gives start 3 and a span from 3 to 7. A null or empty word, or no match, returns the
     * text unstyled.
     */
    public SpannableStringBuilder getHighLight(String text, String searchWord) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        if (!TextUtils.isEmpty(searchWord)) {
            int start = text.indexOf(searchWord);
            if (start > -1)
                stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_main_color)), start, start + searchWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    private void showInviteStatus(TextView inviteBtn) {
        // Clearing the listener stops a recycled button that was clickable from still inviting its
        // old user.
        inviteBtn.setBackgroundDrawable(null);
        inviteBtn.setTextColor(mContext.getResources().getColor(R.color.text_color_light_gray));
        inviteBtn.setOnClickListener(null);
    }

    private void setInviteHandler(TextView inviteBtn, final ZUser user) {
        inviteBtn.setBackgroundResource(R.drawable.friend_invite_btn_bg);
        inviteBtn.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets rows bind and be tapped before setHandler is called.
                if (handler != null) {
                    handler.invite(user);
                }
            }
        });
    }

    static class ViewHolder {
        CircleImageView friendAvatar;
        TextView friendNameTv;
        TextView friendPhoneTv;
        TextView inviteBtn;
    }

    public interface InviteFriendHandler {
        void invite(ZUser user);
    }

    public void setHandler(InviteFriendHandler handler) {
        this.handler = handler;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public String getLimitLengthSearchWord() {
        // Words longer than 20 characters are cut to their first 19. A 25-character word gives 19
        // characters, while a word of exactly 20 stays whole.
        return searchWord.length() > 20 ? searchWord.substring(0, 19) : searchWord;
    }
}
