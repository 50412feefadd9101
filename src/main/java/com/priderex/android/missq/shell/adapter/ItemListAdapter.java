/*
 * Fills list rows for a ResourceListAdapter subclass, which supplies the row view. Each row gets
 * its title from titles by position, sizes and margins from ScreenMetrics, and a grey background
 * when it is the selected row. The icon, subtitle and thumbnail views are filled only when their
 * view id is above zero. The lists behind them are indexed by the same position, so each must be
 * at least as long as titles.
 */
package com.priderex.android.missq.shell.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

import java.util.ArrayList;

public final class ItemListAdapter extends ResourceListAdapter
{
	private int titleViewId;
	private int subtitleViewId;
	
	private int thumbViewId;
	private Drawable thumbBackground = null;
	private int iconViewId;
	/**
	 * -1 matches no position, so no row starts highlighted.
	 */
	private int selectedPosition = -1;
	
	private ArrayList<String> titles;
	private ArrayList<String> subtitles;
	private ArrayList<Drawable> thumbnails;
	
	private ArrayList<Drawable> icons;
	
	/**
	 * Static, so it is shared by every instance; the most recently constructed adapter's context
	 * is used for all colors.
	 */
	private static Context context;
	
	/**
	 * ItemList Adapter
	 * 
	 * @param	layoutResId 代表 R.layout.xxx.xxx
	 * @param	viewId 代表 R.id.xxx.xxx
	 * @param	names 項目字串列表
	 */
	public ItemListAdapter(Context ctx, int layoutResId, int viewId, ArrayList<String> names)
	{
		super(ctx, layoutResId);

		titleViewId = viewId;
		
		// The list is kept, not copied, so getCount follows later changes to it.
		titles = names;

		context = ctx;
	}
	
	/**
	 * Only stored; the highlight changes when getView next runs for the affected rows.
	 */
	public final void setSelectedPosition(int selectPos)
	{
		selectedPosition = selectPos;
	}
	
	@Override
	public final int getCount()
	{
		return titles.size();
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// The row view comes from ResourceListAdapter; this method only restyles and fills it.
		View view = super.getView(position, convertView, parent);

		ViewUtils.setMargins(view.findViewById(R.id.image), ScreenMetrics.getMarginSmall(), ScreenMetrics.getMarginSmall(), ScreenMetrics.getMarginMedium(), ScreenMetrics.getMarginMedium());
		ViewUtils.setMargins(view.findViewById(R.id.arrow), ScreenMetrics.getMarginSmall(), ScreenMetrics.getMarginSmall(), ScreenMetrics.getMarginMedium(), ScreenMetrics.getMarginMedium());
		ViewUtils.setSize(view.findViewById(R.id.image).getLayoutParams(), ScreenMetrics.getIconSize(), ScreenMetrics.getIconSize());
				
		// Both branches set a color, so a reused row cannot keep the grey from an earlier
		// position.
		if(position == selectedPosition)
		{
			view.setBackgroundColor(context.getResources().getColor(R.color.grey));
		}
		else
		{
			view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		
		// An id of zero or less turns this part off, and the icons list is then never read.
		if(iconViewId > 0)
		{
			((ImageView)view.findViewById(iconViewId)).setImageDrawable(icons.get(position));
		}
		
		final TextView mainText = (TextView)(view.findViewById(titleViewId));
		
		float fontSize = ScreenMetrics.getTextSizeNormal();
		mainText.setHeight(ScreenMetrics.getRowHeight());
		mainText.setMinimumHeight(ScreenMetrics.getRowHeight());
		mainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		mainText.setMaxWidth(ScreenMetrics.getTextMaxWidth());
		mainText.setText(titles.get(position));

		if(subtitleViewId > 0)
		{
			((TextView)view.findViewById(subtitleViewId)).setText(subtitles.get(position));
		}

		if(thumbViewId > 0)
		{
			ImageView thumbView = (ImageView)view.findViewById(thumbViewId);
			
			thumbView.setImageDrawable(thumbnails.get(position));
			
			if(thumbBackground != null)
			{
				thumbView.setBackgroundDrawable(thumbBackground);
			}
		}
				
		return view;
	}
}
