/*
 * Dialog that shows a grid of share platforms and reports the tapped one to a listener supplied by
 * the caller. newInstance stores the platform list as a serializable argument, and onCreateView
 * builds the grid from that list with ShareDialogAdapter. A tap dismisses the dialog and passes
 * the chosen platform, together with a DefaultPlatformActionListener, to the
 * ShareBtnClickedListener. That listener is held only in a field, not in the arguments bundle, so
 * it must be set through setShareBtnClickedListener after creation.
 */
package com.renrilin.zaiganma.share;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.adapter.BaseListAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 分享平台选择Dialog
 */
public class ShareDialogFragment extends DialogFragment {

    private static final String SHARE_PLAT_FORM_LIST = "SHARE_PLAT_FORM_LIST";
    private GridView shareGridView;
    private ShareDialogAdapter shareAdapter;
    private ShareBtnClickedListener shareBtnClickedListener;
    private DefaultPlatformActionListener defaultPlatformActionListener;

    public static ShareDialogFragment newInstance(List<SharePlatform> sharePlatformList) {
        ShareDialogFragment scribeShareFragment = new ShareDialogFragment();

        Bundle args = new Bundle();
        // The cast requires a list implementation that is Serializable, such as the ArrayList from
        // SharePlatform.getPlatformListByType. SharePlatform is itself Serializable, so the
        // elements are stored too.
        args.putSerializable(SHARE_PLAT_FORM_LIST, (Serializable) sharePlatformList);
        scribeShareFragment.setArguments(args);

        return scribeShareFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created for each view with the host activity, which the listener casts to BaseActivity.
        defaultPlatformActionListener = new DefaultPlatformActionListener(getActivity());
        View view = inflater.inflate(R.layout.dialog_fragment_share, container, false);
        // The no-title feature must be requested before the dialog's content is set, so it is set
        // here, while the view is being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.white);
        shareGridView = (GridView) view.findViewById(R.id.share_dialog_grid);
        shareAdapter = new ShareDialogAdapter(getActivity());
        shareGridView.setAdapter(shareAdapter);
        shareAdapter.setDataList(getPlatformList());
        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // With no listener set, a tap only closes the dialog.
                if (shareBtnClickedListener != null) {
                    // The position indexes the argument list directly; this matches the grid
                    // because the adapter was filled from the same list.
                    SharePlatform share = getPlatformList().get(position);
                    shareBtnClickedListener.handle(share, defaultPlatformActionListener);
                }
            }
        });
         
        return view;
    }

    public void setShareBtnClickedListener(ShareBtnClickedListener shareBtnClickedListener) {
        this.shareBtnClickedListener = shareBtnClickedListener;
    }
    
    private List<SharePlatform> getPlatformList() {
    	return (List<SharePlatform>) getArguments().getSerializable(SHARE_PLAT_FORM_LIST);
    }

    public class ShareDialogAdapter extends BaseListAdapter<SharePlatform> {

        public ShareDialogAdapter(Context context) {
            super(context);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a parent, and a supplied convertView is reused.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_share, null);
            }
            SharePlatform share = getItem(position);
            
            ImageView shareIcon = (ImageView) convertView.findViewById(R.id.share_pic);
            shareIcon.setBackgroundResource(share.getIconResId());
            
            TextView shareText = (TextView) convertView.findViewById(R.id.share_text);
            shareText.setText(getActivity().getResources().getString(share.getNameResId()));
            
            return convertView;
        }
    }
}
