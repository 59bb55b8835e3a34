/*
 * Hosts a single web fragment for the address in the intent's "uri" extra, under a toolbar titled
 * from the "title" extra. When the "toolbarVisable" flag is true, the toolbar becomes the action
 * bar, with an up arrow that finishes the activity. Otherwise the toolbar is hidden.
 */
package com.ixrivo.androidframe.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class NoneTabActivity extends AppCompatActivity {

    private String uri = null;
    private String title = null;
    private boolean toolbarVisable = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_none_tab);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        uri = bundle.getString("uri");
        title = bundle.getString("title");
        // getBoolean yields false when the key is absent, so a caller that omits the flag gets no
        // toolbar.
        toolbarVisable = bundle.getBoolean("toolbarVisable");
        Toolbar toolbar = (Toolbar) findViewById(R.id.none_tab_toolbar);
        toolbar.setTitle(title);
        if(toolbarVisable){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }else{
            toolbar.setVisibility(View.GONE);
        }

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and adding again would put a second copy in the
        // container.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.none_tab_container, NoneTabWebViewFragment.newInstance(uri));
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        // The home (up) item finishes the activity; any other item falls through to the default
        // handling.
        switch (id){
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
