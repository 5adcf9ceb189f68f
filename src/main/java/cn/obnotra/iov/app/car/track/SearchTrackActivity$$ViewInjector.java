/*
 * Binds the search screen's views and click handlers onto a SearchTrackActivity, and later clears
 * them. inject looks up each id in source through the finder, casts the view to the target field's
 * type and assigns it. It also attaches listeners that pass clicks on the clean button, the header
 * text and the clear-recent button to the activity's methods. reset nulls the seven view fields.
 */
package cn.obnotra.iov.app.car.track;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class SearchTrackActivity$$ViewInjector
{
	/**
	 * Each findRequiredView call passes a text naming the field or method it serves. ButterKnife
	 * puts that text in the error it raises when the id is absent, so a missing view fails at
	 * injection rather than later.
	 */
	public static void inject( ButterKnife.Finder finder, final cn.obnotra.iov.app.car.track.SearchTrackActivity target, Object source )
	{
		View localView;
		localView = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchFilterView'");
		target.mSearchFilterView = (EditText)localView;
		// This view is both a field and a click source. Its listener calls clearData, which
		// empties the search box and so triggers the text watcher's empty branch.
		localView = finder.findRequiredView(source, R.id.menu_right_edit_clean_btn, "field 'mCleanBtn' and method 'clearData'");
		target.mCleanBtn = (ImageButton)localView;
		localView.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				target.clearData();
			}
		});
		target.mRecentSearchLayout = (LinearLayout)finder.findRequiredView(source, R.id.recent_search_layout, "field 'mRecentSearchLayout'");
		localView = finder.findRequiredView(source, R.id.recent_search_list, "field 'mRecentSearchListView'");
		target.mRecentSearchListView = (RecyclerView)localView;
		localView = finder.findRequiredView(source, R.id.search_list, "field 'mSearchListView'");
		target.mSearchListView = (RecyclerView)localView;
		localView = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
		target.mMainLayout = (LinearLayout)localView;
		localView = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
		target.mDataLayout = (RelativeLayout)localView;
		localView = finder.findRequiredView(source, R.id.header_right_text, "method 'cancel'");
		localView.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				target.cancel();
			}
		});
		localView = finder.findRequiredView(source, R.id.btn_clear_recent, "method 'clearRecentData'");
		localView.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				target.clearRecentData();
			}
		});
	}

	/**
	 * Only the view fields are nulled here. The listeners attached in inject stay on the views and
	 * still hold the target.
	 */
	public static void reset( cn.obnotra.iov.app.car.track.SearchTrackActivity target )
	{
		target.mSearchFilterView = null;
		target.mCleanBtn = null;
		target.mRecentSearchLayout = null;
		target.mRecentSearchListView = null;
		target.mSearchListView = null;
		target.mMainLayout = null;
		target.mDataLayout = null;
	}
}
