/*
 * Base fragment that forwards requests to its host activity, cast to BaseActivity; the status-list
 * and invite-dialog calls do nothing while the fragment is detached.
 */
package com.renrilin.zaiganma.fragment;

import android.support.v4.app.Fragment;

import com.renrilin.zaiganma.activity.BaseActivity;
import com.renrilin.zaiganma.api.APIAgent;
import com.renrilin.zaiganma.models.ZUser;

public class BaseFragment extends Fragment {




    /**
     * Needs an attached BaseActivity host, because there is no null check here.
     */
    public APIAgent getAgent(){
        return getBaseActivity().getAgent();
    }

    private BaseActivity getBaseActivity(){
        return (BaseActivity) getActivity();
    }

    public void getStatusList(){
        if (getBaseActivity()!=null){
            getBaseActivity().getStatusList();
        }
    }

    public void showFriendInviteDialog(ZUser user, long statusId){
        if (getBaseActivity()!=null){
            getBaseActivity().showAcceptInviteDialog(user,statusId);
        }
    }
}
