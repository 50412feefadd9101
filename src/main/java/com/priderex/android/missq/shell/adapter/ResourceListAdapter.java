/*
 * Base adapter that inflates every row from one layout id given at construction, and inflates a
 * new row only when the list offers no view to recycle.
 */
package com.priderex.android.missq.shell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter whose rows are inflated from one layout resource; a recycled row is reused.
 * Subclasses bind the row and give the count.
 */
public abstract class ResourceListAdapter extends BaseAdapter
{
	private final LayoutInflater inflater;
	private final int layoutResId;

	public ResourceListAdapter(Context ctx, int layoutResId)
	{
		inflater = LayoutInflater.from(ctx);
		this.layoutResId = layoutResId;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Passing parent with attachToRoot false gives the row the parent's layout params without
		// adding it to the parent.
		return convertView != null ? convertView : inflater.inflate(layoutResId, parent, false);
	}
}
