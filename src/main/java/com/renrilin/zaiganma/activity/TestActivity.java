/*
 * Shows the test layout. test1 splits a five-item list at index 3 with subList: the first view
 * holds aaa, bbb and ccc, and the second holds eee and fff. Each is logged in turn, with a
 * separator line printed between them.
 */
package com.renrilin.zaiganma.activity;

import android.os.Bundle;
import android.view.View;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.utils.ELog;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    public void test1(View view){
        List<String> letterList = new ArrayList<>();
        letterList.add("aaa");
        letterList.add("bbb");
        letterList.add("ccc");
        letterList.add("eee");
        letterList.add("fff");

        List<String> letterSubList1 = letterList.subList(0, 3);
        List<String> letterSubList2 = letterList.subList(3, letterList.size());

        ELog.list(letterSubList1);

        System.out.println("======>");

        ELog.list(letterSubList2);

    }
}
