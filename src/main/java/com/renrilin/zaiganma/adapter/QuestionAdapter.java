/*
 * Shows each ZQuestion as a group whose single child row is its answer. A group row shows the
 * question, with an arrow turned 90 degrees while the group is open. onGroupExpanded collapses
 * every other group through the ExpandableListView handed in, so at most one answer is open.
 */
package com.renrilin.zaiganma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.models.ZQuestion;

import java.util.List;

/**
 * 常见问题列表：每个问题是一组，展开后显示答案；同一时间只展开一个问题
 */
public class QuestionAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final List<ZQuestion> questionList;
    private final ExpandableListView listView;

    public QuestionAdapter(Context context, List<ZQuestion> questionList, ExpandableListView listView) {
        this.inflater = LayoutInflater.from(context);
        this.questionList = questionList;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        // A null list shows as empty.
        return questionList == null ? 0 : questionList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every question has exactly one child, the answer text.
        return 1;
    }

    @Override
    public ZQuestion getGroup(int groupPosition) {
        return questionList.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getAnswer();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they aren't stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one. The title and arrow are always reset, since a
        // recycled row may carry another question's state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_parent, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.question_title)).setText(getGroup(groupPosition).getQuestion());
        ((ImageView) convertView.findViewById(R.id.question_arrow_icon)).setRotation(isExpanded ? 90 : 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.question_info)).setText(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows don't take clicks.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Collapsing a group that isn't open does nothing, so every other index is collapsed
        // without checking. With groups 0 to 3 and group 2 just opened, groups 0, 1 and 3 are
        // collapsed.
        for (int i = 0; i < getGroupCount(); i++) {
            if (i != groupPosition) {
                listView.collapseGroup(i);
            }
        }
    }
}
