/*
 * Shows the frequently asked questions in an expandable list. The top bar is configured as a title
 * with no right button. The question list is requested once from the API in onCreate, and the
 * adapter is built and attached only when the reply arrives, so the list is empty until then.
 * Analytics page start and end calls are paired in onResume and onPause.
 */
package com.renrilin.zaiganma.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.UmengPageLog;
import com.renrilin.zaiganma.adapter.QuestionAdapter;
import com.renrilin.zaiganma.api.APIResultList;
import com.renrilin.zaiganma.models.ZQuestion;
import com.renrilin.zaiganma.widgets.ZTopBar;

import java.util.List;

public class QuestionActivity extends BaseActivity {

    @InjectView(R.id.top_bar)
    ZTopBar topBar;

    private QuestionAdapter questionAdapter;
    private List<ZQuestion> questionList;
    private ExpandableListView questionListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.inject(this);
        topBar.setTitle(R.string.common_question);
        topBar.hideRightBtn();
        // The list view is found directly rather than injected, and it must be assigned before the
        // request is sent because the success callback uses it.
        questionListView = (ExpandableListView) findViewById(R.id.question_list);
        getAgent().getQAList(new DefaultListener<APIResultList<ZQuestion>>() {
            @Override
            void apiSuccess(APIResultList<ZQuestion> response) {
                // The adapter receives the response list together with the list view; on failure
                // no adapter is set and the default error listener takes over.
                questionList = response.getData();
                questionAdapter = new QuestionAdapter(getSelf(), questionList, questionListView);
                questionListView.setAdapter(questionAdapter);
            }
        }, getDefaultErrorListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause must stay paired so the FAQ page's time
        // is measured.
        MobclickAgent.onPageStart(UmengPageLog.FAQ);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPageLog.FAQ);
        MobclickAgent.onPause(this);
    }
}
