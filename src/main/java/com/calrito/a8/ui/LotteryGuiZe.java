/*
 * Shows a rules page: the "code" extra sent by the caller is loaded as a URL into the WebView, an
 * optional "title" extra replaces the action bar title, and the back button closes the screen.
 */
package com.calrito.a8.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.ui.base.BaseActivity;

public class LotteryGuiZe extends BaseActivity{
    private WebView webView;
    private String code;// 规则页面的地址
    private TextView actionbar_title;// 标题栏标题
    private ImageButton uphome;// 返回
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guize);
        // findViewById also calls initView here, so the views are looked up before the extras are
        // applied to them.
        findViewById();
    }

    @Override
    protected void findViewById() {
        webView = (WebView) findViewById(R.id.webView);
        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        initView();
    }

    @Override
    protected void initView() {
        Intent getIntent = getIntent();
        code = getIntent.getStringExtra("code");
        String title = getIntent.getStringExtra("title");

        // Without a title extra the title from the layout stays as it is.
        if (title != null) {
            actionbar_title.setText(title);
        }
        webView.loadUrl(code);
        uphome = (ImageButton) findViewById(R.id.actionbar_uphome);
        uphome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
