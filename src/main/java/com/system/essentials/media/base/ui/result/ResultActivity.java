/*
 * Shows the outcome of cleaning one scan type. onCreate resolves the type from the launching
 * intent, fills in the icon and title, then sets up the toolbar, ads, view model and loading
 * screen. The view model deletes that type's results and reports the freed size, which is saved
 * and triggers an interstitial. onFinished then swaps the loading layout for the result layout and
 * shows the size. Views are looked up once and kept in a cache.
 */
package com.system.essentials.media.base.ui.result;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.system.essentials.R;
import com.system.essentials.scan.ScanTypeRegistry;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.media.util.FileUtils;

import org.fentavik.ads.BannerAdController;
import org.fentavik.ads.BannerListener;
import org.fentavik.ads.FinishListener;
import org.fentavik.ads.services.InterstitialServiceConnection;

import java.util.HashMap;

public final class ResultActivity extends AppCompatActivity implements FinishListener
{
    /**
     * Tag for log messages, also passed to the banner controller.
     */
    private final String logTag = "EssentialsMc-Result";
    private ResultViewModel viewModel;
    /**
     * Stays null until the view model reports a deleted size; showResult prints nothing while it
     * is null.
     */
    private Long resultSize;
    private InterstitialServiceConnection adService;
    private MediaEntry dataType;
    /**
     * Maps view ids to views and is created on first use by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Static accessors that the anonymous observer uses to reach the activity's fields.
     */
    public static final InterstitialServiceConnection getAdService( ResultActivity activity )
    {
        return activity.adService;
    }

    public static final void setResultSize( ResultActivity activity, Long size )
    {
        activity.resultSize = size;
    }

    private void setupAds()
    {
        adService = new InterstitialServiceConnection( this, true );
        new BannerAdController( this, logTag, getResources().getColor(R.color.colorPrimary), AdSize.MEDIUM_RECTANGLE, "CleanerResultBanner", new BannerListener()
        {

            @Override
            public final void onBannerShown( AdView adView )
            {
                // A null banner is ignored, leaving the ad frame empty.
                if ( adView == null ) return;
                // The banner keeps its own size and is centred in its frame.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
                params.gravity = Gravity.CENTER;
                ( (FrameLayout) findCachedView( R.id.layout_ads ) ).addView( adView, params );
                adView.setVisibility( View.VISIBLE );
            }

        } );
    }

    private void setupToolbar()
    {
        setSupportActionBar( (Toolbar) findCachedView( R.id.toolbar ) );
        getSupportActionBar().setHomeAsUpIndicator( R.drawable.ic_back_navigation );
        getSupportActionBar().setHomeButtonEnabled( true );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setDisplayShowTitleEnabled( false );
    }

    private void setupLoading()
    {
        ConstraintLayout layout = (ConstraintLayout) findCachedView( R.id.loading_layout );
        layout.setVisibility( View.VISIBLE );
        layout = (ConstraintLayout) findCachedView( R.id.main_layout );
        layout.setVisibility( View.GONE );
        LottieAnimationView animationView = (LottieAnimationView) findCachedView( R.id.anim_success );
        animationView.setOnClickListener( new View.OnClickListener() {

            @Override
            public final void onClick( View view )
            {
                // Tapping the success animation leaves the screen the same way as the back button.
                ResultActivity.this.onBackPressed();
            }
        } );
    }

    private void setupViewModel()
    {
        ViewModel model = new ViewModelProvider( this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()) ).get( ResultViewModel.class );
        viewModel = (ResultViewModel) model;
        // Deletion starts as soon as the view model is ready.
        viewModel.deleteByType( dataType );
        viewModel.getDeletedCount().observe( this, new Observer<Long>() {
            @Override
            public final void onChanged( Long size ) {
                // A null count is skipped, so no size is stored and no interstitial is requested.
                if ( size != null ) {
                    long sizeValue = size;
                    ResultActivity.setResultSize( ResultActivity.this, sizeValue );
                    ResultActivity.getAdService( ResultActivity.this ).showAd( "CleanerResultInterstitial", 1000 );
                }
            }
        } );
    }

    private void loadAppIcon( String packageName )
    {
        Drawable icon;
        try
        {
            icon = getPackageManager().getApplicationIcon( packageName );
            ( (ImageView) this.findCachedView( R.id.iv_app_icon ) ).setImageDrawable( icon );
        }
        catch ( PackageManager.NameNotFoundException e )
        {
            // An unknown package falls back to a generic drawable instead of failing.
            Log.w( logTag, "icon for package " + packageName + " not found");
            ( (ImageView) findCachedView( R.id.iv_app_icon ) ).setImageResource( R.drawable.message );
       }
    }

    private void showResult()
    {
        ConstraintLayout layout = (ConstraintLayout) findCachedView( R.id.loading_layout );
        layout.setVisibility( View.GONE );
        layout = (ConstraintLayout) findCachedView( R.id.main_layout );
        layout.setVisibility( View.VISIBLE );
        // The success animation starts half a second after the layouts switch.
        new Handler( Looper.getMainLooper() ).postDelayed( new Runnable() {
            @Override
            public final void run()
            {
               ( (LottieAnimationView) findCachedView( R.id.anim_success ) ).playAnimation();
            }
        }, 500L );
        if ( resultSize != null )
        {
            TextView resultView = (TextView) this.findCachedView( R.id.tv_result );
            FileUtils fileUtils = FileUtils.INSTANCE;
            Long size = resultSize;
            // The freed size is formatted by FileUtils and placed into the plus_with_size string.
            resultView.setText( this.getString( R.string.plus_with_size, new Object[] { fileUtils.formatFileSize( size ) } ) );
        }
    }

    public View findCachedView( int id )
    {
        if ( viewCache == null )
        {
            viewCache = new HashMap();
        }

        View view;
        View cachedView;
        // A missing view is cached as null, so later calls for that id look it up again.
        if ( ( cachedView = (View) viewCache.get( id ) ) == null ) {
            view = this.findViewById( id );
            viewCache.put( id, view );
        }
        else
        {
            view = cachedView;
        }
        return  view;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_cleaner_result );
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();

        String type;
        // Missing extras and a missing type extra both lead to the error branch below.
        if ( extras != null ) { type = extras.getString( "type" ); } else { type = null; }

        if ( type != null ) {
            ScanTypeRegistry registry = ScanTypeRegistry.INSTANCE;
            dataType = registry.findScanType(type);
            loadAppIcon( dataType.getPackageName() );
            TextView titleView = (TextView) findCachedView( R.id.toolbar_title );
            titleView.setText( getResources().getString( R.string.media_cleaners, dataType.getAppName() ) );
            setupToolbar();
            // setupAds runs before setupViewModel so the ad connection exists before the observer
            // can receive a deleted count and call it.
            setupAds();
            setupViewModel();
            setupLoading();
        } else {
            // Without a type there is nothing to show, so the user sees a toast and the activity
            // closes.
            Toast.makeText( this, "Something wrong happen!", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unbinds the interstitial service only if setupAds created it, which does not happen when
        // the type was missing.
        InterstitialServiceConnection connection = adService;
        if ( connection != null )
        {
            connection.unbind();
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // Only the toolbar's home arrow is handled here, where it acts as back; other items go to
        // the default handling.
        if ( item.getItemId() != android.R.id.home)
        {
            return super.onOptionsItemSelected( item );
        }

        onBackPressed();
        return true;
    }

    @Override
    public void onFinished()
    {
        // Called when the FinishListener reports completion, and here it reveals the result.
        showResult();
    }
}
