/*
 * Base activity that inflates the layout a subclass supplies, binds its views with ButterKnife,
 * and installs the bound toolbar as the action bar with a cancel-style up icon and no title.
 * Clicks on the toolbar's navigation icon go to the overridable onNavBack hook. A home menu item
 * finishes the activity.
 */
package com.system.essentials.problems.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.system.essentials.R;

public abstract class BaseToolbarActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Subclasses override this to supply their layout. That layout must contain a view with id
     * toolbar, because binding requires it.
     */
    public int getLayoutResId() {
        return 0;
    }

    protected void onNavBack() {
        Log.d("Optimizer", this.getClass().getSimpleName() + " nav back");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Binding must come after setContentView so the toolbar exists, and before
        // setSupportActionBar, which reads the bound field.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel_default);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's own navigation listener handles the up click, so each subclass decides
        // what back navigation does by overriding onNavBack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavBack();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so selections are never passed on to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
