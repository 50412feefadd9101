/*
 * Builds a dialog, sized from ScreenMetrics, for editing an accessory's name, comment and type
 * chosen from R.array.accessory_types. Call the constructor first, then setAccessoryValues to fill
 * the text views and highlight the matching type, then showDialog. The OK button reads the text
 * views and passes index, name, comment and type to the static ResultCallback. Any button press
 * closes the dialog. The dialog, context, values, list and callback are static and shared by all
 * instances, so a new instance replaces the dialog that dismissDialog and onClick act on.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.android.missq.shell.measure.ResultCallback;
import com.priderex.missq.R;

public class Dialog_Accessory implements View.OnClickListener
{
	private static Dialog dialog;
	private static Context context;
	private static String accessoryName = "";
	private static String accessoryComment = "";
	private static int accessoryIndex = 0;
	/**
	 * Package-private and static, so other classes in this package can read and set the type that
	 * OK sends.
	 */
	static String accessoryType = "";

	// 配件類型列表
	static ListView typeList;

	private static ResultCallback callback;

	AccessoryTypeAdapter typeAdapter;

	String[] accessoryTypes;
	
	// 選取型號後
    AdapterView.OnItemClickListener clickListener = new ItemSelectListener(Dialog_Accessory.this);
	
    AdapterView.OnItemLongClickListener longClickListener = new AccessoryLongClickListener(Dialog_Accessory.this);

	public Dialog_Accessory(Context con)
	{
		context = con;
		dialog = new Dialog(context, R.style.LinkDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_accessory);
		// The window attributes are changed in place before show, to screen width less a margin
		// and screen height less an inset.
		dialog.getWindow().getAttributes().width = ScreenMetrics.getScreenWidth()-ScreenMetrics.getMarginMedium();
		dialog.getWindow().getAttributes().height = ScreenMetrics.getScreenHeight()-ScreenMetrics.getVerticalInset();
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog.findViewById(R.id.layout_accessorydialog).getLayoutParams().width = ScreenMetrics.getScreenWidth() - ScreenMetrics.getHorizontalInset();
		dialog.findViewById(R.id.layout_accessorydialog).getLayoutParams().height = ScreenMetrics.getScreenHeight() - ScreenMetrics.getVerticalPadding();

		ViewUtils.setSize(dialog.findViewById(R.id.accessory_tablelayout).getLayoutParams(), ScreenMetrics.getScreenWidth()-ScreenMetrics.getHorizontalInset(), ScreenMetrics.getPanelHeight());

		((TextView)dialog.findViewById(R.id.name)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getTextSizeLabel());
		dialog.findViewById(R.id.name).setPadding(ScreenMetrics.getMarginMedium(), ScreenMetrics.getMarginSmall(), ScreenMetrics.getMarginMedium(), ScreenMetrics.getMarginSmall());
		((TextView)dialog.findViewById(R.id.comment)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getTextSizeLabel());
		dialog.findViewById(R.id.comment).setPadding(ScreenMetrics.getMarginMedium(), ScreenMetrics.getMarginSmall(), ScreenMetrics.getMarginMedium(), ScreenMetrics.getMarginSmall());

		ViewUtils.setSize(dialog.findViewById(R.id.list_accessory_types).getLayoutParams(), ScreenMetrics.getScreenWidth()-ScreenMetrics.getHorizontalInset(), ScreenMetrics.getListHeight());

		final Button dummyBtn = (Button)dialog.findViewById(R.id.btn_dummy);
		final Button btnOk = (Button)dialog.findViewById(R.id.btn1);
		final Button btnCancel = (Button)dialog.findViewById(R.id.btn2);

		accessoryTypes = context.getResources().getStringArray(R.array.accessory_types);
		typeList = (ListView)dialog.findViewById(R.id.list_accessory_types);
		typeAdapter = new AccessoryTypeAdapter(accessoryTypes);
		typeList.setAdapter(typeAdapter);
		typeList.setSelected(true);
		typeList.setOnItemClickListener(clickListener);

		// Width 0 is temporary; showDialog sets the real button widths before showing.
		final int buttonWidth = 0;
		final int buttonHeight = ScreenMetrics.getIconSize();
		ViewUtils.setSize(dialog.findViewById(R.id.btn_dummy).getLayoutParams(), buttonWidth, buttonHeight);
		ViewUtils.setSize(dialog.findViewById(R.id.btn1).getLayoutParams(), buttonWidth, buttonHeight);
		ViewUtils.setSize(dialog.findViewById(R.id.btn2).getLayoutParams(), buttonWidth, buttonHeight);

		final float fontSize = ScreenMetrics.getTextSizeNormal();
		dummyBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		btnOk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		
		dummyBtn.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	public static void setCallback(ResultCallback clb)
	{
		callback = clb;
	}

	public static void dismissDialog()
	{
		if(dialog != null)
		{
			dialog.dismiss();
		}
	}

	public final void showDialog()
	{
		// The local copy shadows the static field. The lookups below need the constructor to have
		// created it.
		final Dialog dialog = Dialog_Accessory.dialog;

		final Button dummyBtn = (Button)dialog.findViewById(R.id.btn_dummy);
		final Button btnOk = (Button)dialog.findViewById(R.id.btn1);
		final Button btnCancel = (Button)dialog.findViewById(R.id.btn2);

		dummyBtn.getLayoutParams().width = ScreenMetrics.getDummyButtonWidth();
		btnOk.getLayoutParams().width = ScreenMetrics.getButtonWidth();
		btnCancel.getLayoutParams().width = ScreenMetrics.getButtonWidth();
		
	    // INVISIBLE keeps the dummy button's width in the layout, so it pads the button row
	    // without being seen.
	    dummyBtn.setVisibility(View.INVISIBLE);
		btnOk.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);

		if (dialog != null)
		{
			dialog.show();
		}
	}

	/**
	 * 設定配件名稱、備註、索引, 並選取對應的類型
	 */
	public final void setAccessoryValues(int index, String name, String comment, String type)
	{
		// Kept statically so that onClick can send the index back with the edited values.
		Dialog_Accessory.accessoryName = name;
		Dialog_Accessory.accessoryComment = comment;
		Dialog_Accessory.accessoryType = type;
		Dialog_Accessory.accessoryIndex = index;

		((TextView)dialog.findViewById(R.id.edit_name)).setText(Dialog_Accessory.accessoryName);
		((TextView)dialog.findViewById(R.id.edit_comment)).setText(Dialog_Accessory.accessoryComment);

		// The loop has no break, so with duplicate type names the last match is highlighted. With
		// no match, the adapter keeps whatever index it had before.
		for(int i = 0; i < accessoryTypes.length; i++)
		{
			if(accessoryTypes[i].equals(type))
			{
				if (typeAdapter != null)
				{
					typeAdapter.setSelectedIndex(i);
					typeList.invalidateViews();
				}

				// setSelectionFromTop scrolls row i to the top edge of the list.
				typeList.setSelectionFromTop(i, 0);
				typeList.setSelection(i);

				typeList.requestFocus();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (R.id.btn1 == v.getId())
		{
			// Name and comment are read from the text views at OK time, so the user's edits are
			// returned. Pressing OK needs setCallback to have been called, or callback is null.
			accessoryName = ((TextView)dialog.findViewById(R.id.edit_name)).getText().toString();
			accessoryComment = ((TextView)dialog.findViewById(R.id.edit_comment)).getText().toString();
			
			// accessoryType is the item's own type unless a row of the type list was tapped since.
			callback.onResult(accessoryIndex, accessoryName, accessoryComment, accessoryType);
		}
		else if (R.id.btn2 == v.getId())
		{

		}
		else if (R.id.btn_dummy == v.getId())
		{

		}

		// Every button, including cancel and the dummy, closes the dialog.
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}


	/**
	 * Inner adapter for the type list; it uses the static context for inflation and colors.
	 */
	final class AccessoryTypeAdapter extends BaseAdapter
	{
		private String[] types;
		private int selectedIndex = -1;
		private final int textColor;

		public AccessoryTypeAdapter(String[] types)
		{
			this.types = types;
			textColor = context.getResources().getColor(R.color.black);
		}

		/**
		 * An OutOfMemoryError while inflating yields null, and getView then returns that null.
		 */
		private View inflateItemView(LayoutInflater inflater, ViewGroup parent)
		{
			View view = null;

			try
			{
				view = inflater.inflate(R.layout.accessory_item_type_list, parent, false);
			}
			catch (OutOfMemoryError e)
			{
			}

			return view;
		}

		public final void setSelectedIndex(int index)
		{
			selectedIndex = index;
		}

		@Override
		public final int getCount()
		{
			return types.length;
		}

		@Override
		public final Object getItem(int position)
		{
			// Returns no item; callers map the position to types themselves.
			return null;
		}

		@Override
		public final long getItemId(int position)
		{
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			// convertView is ignored, so every call inflates a new row.
			LayoutInflater inflater =
			        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflateItemView(inflater, parent);

			if (view != null)
			{
				if(position == selectedIndex)
				{
					view.setBackgroundColor(context.getResources().getColor(R.color.grey));
				}
				else
				{
					view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				}

				 // Image and arrow are hidden but still sized and given margins, so they keep
				 // their layout space.
				 view.findViewById(R.id.image).setVisibility(View.INVISIBLE);
				 view.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
				 
				 ViewUtils.setMargins(view.findViewById(R.id.image), 0, ScreenMetrics.getMarginMedium(), ScreenMetrics.getMarginMedium(), 0);
				 ViewUtils.setMargins(view.findViewById(R.id.arrow), 0, 0, ScreenMetrics.getMarginMedium(), ScreenMetrics.getMarginMedium());
					
				 ViewUtils.setSize(view.findViewById(R.id.image).getLayoutParams(), ScreenMetrics.getImageWidth(), ScreenMetrics.getIconSize());
	
				 ((TextView)view.findViewById(R.id.name)).setHeight(ScreenMetrics.getRowHeight());
				 ((TextView)view.findViewById(R.id.name)).setMinimumHeight(ScreenMetrics.getRowHeight());
				 ((TextView)view.findViewById(R.id.name)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getTextSizeItem());
				 ((TextView)view.findViewById(R.id.name)).setMaxWidth(ScreenMetrics.getTextMaxWidth());
				 ((TextView)view.findViewById(R.id.name)).setText(types[position]);
				 ((TextView)view.findViewById(R.id.name)).setTextColor(textColor);
			}

			return view;
		}
	}
}
