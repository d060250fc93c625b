/*
 * Shows the about screen: the version status, a user-protocol link and a manual update check.
 * onCreate sets up the top bar and then calls checkVersion. checkVersion shows any cached version
 * info at once, then asks the server for the latest version and caches and shows the reply.
 * setUserProtocol replaces the text's URL spans with spans that open UserProtocolActivity. The
 * update button hands off to the Umeng update agent.
 */
package com.renrilin.zaiganma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.update.UmengUpdateAgent;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.models.ZVersion;
import com.renrilin.zaiganma.utils.CacheUtils;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.utils.ResourceReader;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class AboutActivity extends BaseActivity {

    @InjectView(R.id.top_bar)
    ZTopBar topBar;

    @InjectView(R.id.version_info)
    TextView versionInfo;

    @InjectView(R.id.user_protocol)
    TextView userProtocolTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.inject(this);
        topBar.setLeftBtnImageSrc(R.drawable.top_bar_back);
        topBar.setTitle(R.string.about);
        topBar.hideRightBtn();
        checkVersion();
        setUserProtocol();
    }

    /**
     * If the text is not Spannable, it keeps its spans and only the movement method changes.
     * LinkMovementMethod is what lets a ClickableSpan receive taps at all.
     */
    public void setUserProtocol() {
        userProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = userProtocolTv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) userProtocolTv.getText();
            // The link ranges are read from the original spans before anything is cleared, because
            // clearSpans on the copy would otherwise lose them.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes every span on the copy, styling included. Only the click spans
            // added below remain.
            style.clearSpans();
            for (URLSpan url : urls) {
                MyTextViewOnclickSpan myTextViewOnclickSpan = new MyTextViewOnclickSpan();
                style.setSpan(myTextViewOnclickSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            userProtocolTv.setText(style);
        }
    }

    public void checkVersion() {
        // The cached copy gives an immediate answer when one exists. The server reply then
        // overwrites both the cache file and the label under the same VERSION_INFO key.
        ZVersion versionCache = CacheUtils.getCachedObject("VERSION_INFO", ZVersion.class);
        if (versionCache != null) {
            updateVersionTextView(versionCache);
        }
        getAgent().getLastVersionCode(new DefaultListener<APIResult<ZVersion>>() {
            @Override
            void apiSuccess(APIResult<ZVersion> response) {
                CacheUtils.save2CacheFile("VERSION_INFO", response.getData());
                updateVersionTextView(response.getData());
            }
        }, null);
    }

    public void updateVersionTextView(ZVersion version) {
        int localVersionCode = ResourceReader.readAppVersionCode(getSelf());
        String localVersionName = ResourceReader.readAppVersion(getSelf());

        // Example: a local code of 911 against a server code of 912 shows the upgrade text with
        // the server's version name. A local code of 912 or higher shows the up-to-date text with
        // the local name.
        if (localVersionCode >= version.getAndroid_num()) {
            versionInfo.setText("已经是最新版 " + localVersionName);
        } else {
            versionInfo.setText("可升级至 " + version.getAndroid());
        }
    }

    @OnClick(R.id.check_update_btn)
    public void checkUpdate(View view) {
        ELog.d("友盟版本更新");
        // Allows the update check on any network, not only Wi-Fi, before asking the agent to run
        // it.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(getSelf());
    }

    /**
     * Every converted link opens the same protocol screen, whatever URL it had before.
     */
    private class MyTextViewOnclickSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getSelf(), UserProtocolActivity.class);
            startActivity(intent);
        }
    }
}
