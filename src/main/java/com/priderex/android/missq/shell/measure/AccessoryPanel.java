package com.priderex.android.missq.shell.measure;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priderex.android.ui.shape.BitmapHelper;
import com.priderex.android.missq.shell.dialog.Dialog_Accessory;
import com.priderex.android.util.BitmapUtil;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The accessory tab: four color categories of accessory items, stored in the preferences.
 */
public final class AccessoryPanel {
	/**
	 * The application context. 
	 */
	/* package */ static Context appContext = null;
	
	/**
	 * The root view of the panel. 
	 */
	/* package */ static View rootView = null;
	
	
	/**
	 * The dialog for editing accessory items.
	 */
	/* package */ static Dialog_Accessory accessoryDialog = null;
	
	/**
	 * The date picker of accessory data lists.
	 */
	/* package */ static DatePickerDialog datePicker = null;
	
	/**
	 * The accessory item sets, one per color category.
	 */
	/* package */ static ArrayList<MeasurementSet> accessoryLists = null;
	
	/**
	 * The view list holding accessory items.
	 */
	/* package */ static ListView accessoryList = null;
	
	/**
	 * The array of adapters for arranging and displaying the accessory items.
	 */
	/* package */ static AccessoryAdapter[] adapters = null;
	
	/**
	 * The currently selected color category of the accessory part. 
	 */
	/* package */ static int selectedTab = 0;

	
	/**
	 * The toast container; 
	 */
	private static LinearLayout toastContainer = null;
	
	/**
	 * The text in the toast. 
	 */
	/* package */ static TextView toastText = null;
	
	/**
	 * The toast indicating the change of accessory category.
	 */
	/* package */ static Toast toast = null;
	
	
	/**
	 * The accessory item click listener.
	 */
	/* package */ AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	
	/**
	 * The accessory item edit callback.
	 */
	/* package */ ResultCallback editListener = new AccessoryEditListener(this);
	
	/**
	 * The accessory item long click listener.
	 */
	/* package */ AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);
	
	/**
	 * The add accessory callback.
	 */
	/* package */ ResultCallback addAccessoryListener = new AddAccessoryListener(this);
	
	/**
	 * The click listener responsible for adding accessory.
	 */
	/* package */ View.OnClickListener addClickListener = new AddClickListener(this);
	
	/**
	 * The click listener for popping up the date picker.
	 */
	/* package */ View.OnClickListener dateClickListener = new DateClickListener(this);
	
	/**
	 * The date set listener, storing the date picked in the date picker dialog.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
	
	/**
	 * The click listener for the color category buttons.
	 */
	/* package */ View.OnClickListener categoryClickListener = new CategoryClickListener(this);
	
	
	/**
	 * The background bitmap.
	 */
	private static Bitmap backgroundBitmap = null;
	
	
	/**
	 * Create a statically referenced accessory panel.
	 * @param context The application context.
	 * @param root The root view of the panel.
	 * @param savedColor Not used.
	 */
	public AccessoryPanel(Context context, View root, int savedColor) {
		// The panel state lives in static fields that every listener reads, so constructing a
		// second panel replaces the context, lists, adapters and dialogs for all of them.
		appContext = context;
		rootView = root;
		
		// The picker starts on today; DateClickListener moves it to the category's stored date
		// before each show. Calendar.MONTH is zero-based, as DatePickerDialog expects.
		datePicker = new DatePickerDialog(appContext, dateSetListener, 
				Calendar.getInstance().get(Calendar.YEAR), 
				Calendar.getInstance().get(Calendar.MONTH), 
				Calendar.getInstance().get(Calendar.DATE));
		accessoryDialog = new Dialog_Accessory(appContext);
		// Exactly four sets, indexed by category: 0 yellow, 1 red, 2 blue, 3 pink, as
		// CategoryClickListener assigns them. They must exist before loadAccessory, which fills
		// them by index.
		accessoryLists = new ArrayList<MeasurementSet>();
		accessoryLists.add(new MeasurementSet());
		accessoryLists.add(new MeasurementSet());
		accessoryLists.add(new MeasurementSet());
		accessoryLists.add(new MeasurementSet());
		
		// A category whose four preference keys are not all set keeps its empty set.
		loadAccessory(0);
		loadAccessory(1);
		loadAccessory(2);
		loadAccessory(3);
		
		// Each adapter holds the same set object as accessoryLists and reads data.nameList on
		// every call, so lists replaced by loadAccessory or edited by the listeners show up once
		// the adapter is set again. The adapter index equals the category index.
		adapters = new AccessoryAdapter[] {
				new AccessoryAdapter(accessoryLists.get(0), R.drawable.empty), 
				new AccessoryAdapter(accessoryLists.get(1), R.drawable.empty),
				new AccessoryAdapter(accessoryLists.get(2), R.drawable.empty),
				new AccessoryAdapter(accessoryLists.get(3), R.drawable.empty)
		};
		
		// The list opens on category 0, the initial value of selectedTab.
		accessoryList = (ListView)root.findViewById(R.id.list_accessory);
		accessoryList.setAdapter(adapters[0]);
		
		ViewUtils.setSize(root.findViewById(R.id.tab_accessory_bar_title).getLayoutParams(), 
				ScreenMetrics.screenWidth(), ScreenMetrics.titleBarHeight());// Title bar.
		ViewUtils.setSize(root.findViewById(R.id.tab_accessory_bar_title_grey).getLayoutParams(), 
				ScreenMetrics.screenWidth(), ScreenMetrics.subTitleBarHeight());// Grey title bar.
		// The height is the screen height less two title-bar heights.
		ViewUtils.setSize(root.findViewById(R.id.tab_accessory_control_buttons).getLayoutParams(), 
				ScreenMetrics.controlBarWidth(), 
				ScreenMetrics.screenHeight() - ScreenMetrics.titleBarHeight() - ScreenMetrics.titleBarHeight());// Control buttons.
		// The container is narrowed by the control bar and one panel margin, and the inner list by
		// one more panel margin on each axis. With width 480, control bar 80 and margin 10, that
		// gives 390 and 380.
		ViewUtils.setSize(root.findViewById(R.id.tab_accessory_list).getLayoutParams(), 
				ScreenMetrics.screenWidth() - ScreenMetrics.controlBarWidth() - ScreenMetrics.panelMargin(), 
				ScreenMetrics.screenHeight() - ScreenMetrics.titleBarHeight() - ScreenMetrics.titleBarHeight() - ScreenMetrics.panelMargin());
		ViewUtils.setSize(root.findViewById(R.id.list_accessory).getLayoutParams(), 
				ScreenMetrics.screenWidth() - ScreenMetrics.controlBarWidth() - ScreenMetrics.panelMargin() - ScreenMetrics.panelMargin(), 
				ScreenMetrics.screenHeight() - ScreenMetrics.titleBarHeight() - ScreenMetrics.titleBarHeight() - ScreenMetrics.panelMargin() - ScreenMetrics.panelMargin());// The list view itself.
		ViewUtils.setSize(root.findViewById(R.id.btn_add).getLayoutParams(), 
				ScreenMetrics.buttonSize(), ScreenMetrics.buttonSize());
		ViewUtils.setSize(root.findViewById(R.id.btn_yellow).getLayoutParams(), 
				ScreenMetrics.buttonSize(), ScreenMetrics.buttonSize());
		ViewUtils.setSize(root.findViewById(R.id.btn_red).getLayoutParams(), 
				ScreenMetrics.buttonSize(), ScreenMetrics.buttonSize());
		ViewUtils.setSize(root.findViewById(R.id.btn_blue).getLayoutParams(), 
				ScreenMetrics.buttonSize(), ScreenMetrics.buttonSize());
		ViewUtils.setSize(root.findViewById(R.id.btn_pink).getLayoutParams(), 
				ScreenMetrics.buttonSize(), ScreenMetrics.buttonSize());
		ViewUtils.setSize(root.findViewById(R.id.btn_date).getLayoutParams(), 
				ScreenMetrics.buttonSize(), ScreenMetrics.buttonSize());
		ViewUtils.setSize(root.findViewById(R.id.tab_accessory_btn_info).getLayoutParams(), 
				ScreenMetrics.controlBarWidth(), ScreenMetrics.infoButtonHeight());

		ViewUtils.setMargins(root.findViewById(R.id.tab_accessory_list), 0, 
				ScreenMetrics.panelMargin(), ScreenMetrics.panelMargin(), 0);
		ViewUtils.setMargins(root.findViewById(R.id.list_accessory), 
				ScreenMetrics.listMargin(), ScreenMetrics.listMargin(), ScreenMetrics.listMargin(), ScreenMetrics.listMargin());
		ViewUtils.setMargins(root.findViewById(R.id.tab_accessory_btn_info), 
				ScreenMetrics.listMargin(), 0, ScreenMetrics.listMargin(), ScreenMetrics.listMargin());
		ViewUtils.setMargins(root.findViewById(R.id.btn_add), ScreenMetrics.buttonMargin(), 0, 0, 0);
		ViewUtils.setMargins(root.findViewById(R.id.btn_yellow), ScreenMetrics.buttonMargin(), 0, 0, 0);
		ViewUtils.setMargins(root.findViewById(R.id.btn_red), ScreenMetrics.buttonMargin(), 0, 0, 0);
		ViewUtils.setMargins(root.findViewById(R.id.btn_blue), ScreenMetrics.buttonMargin(), 0, 0, 0);
		ViewUtils.setMargins(root.findViewById(R.id.btn_pink), ScreenMetrics.buttonMargin(), 0, 0, 0);
		ViewUtils.setMargins(root.findViewById(R.id.btn_date), ScreenMetrics.buttonMargin(), 0, 0, 0);
		
		((TextView)root.findViewById(R.id.tab_accessory_lbl_title))
				.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.titleTextSize());
		((TextView)root.findViewById(R.id.manual_deletion))
				.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.smallTextSize());
		
		root.findViewById(R.id.btn_add).setOnClickListener(addClickListener);
		root.findViewById(R.id.btn_date).setOnClickListener(dateClickListener);
		root.findViewById(R.id.btn_yellow).setOnClickListener(categoryClickListener);
		root.findViewById(R.id.btn_red).setOnClickListener(categoryClickListener);
		root.findViewById(R.id.btn_blue).setOnClickListener(categoryClickListener);
		root.findViewById(R.id.btn_pink).setOnClickListener(categoryClickListener);
		
		accessoryList.setOnItemClickListener(itemClickListener);
		accessoryList.setOnItemLongClickListener(itemLongClickListener);
		
		// The toast is built once with its own view; CategoryClickListener only replaces the text
		// and shows it again.
		toastContainer = new LinearLayout(appContext);
		toast = new Toast(appContext);
		toastContainer.setBackgroundResource(R.color.transparent_half);
		toastText = new TextView(appContext);
		toastText.setTextColor(Color.BLACK);
		toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.smallTextSize());
		toastText.setGravity(Gravity.CENTER_VERTICAL);
		toastContainer.addView(toastText);
		toast.setView(toastContainer);
		// Centred on the screen, shifted horizontally by one item margin.
		toast.setGravity(Gravity.CENTER, ScreenMetrics.itemMargin(), 0);
	}
	
	/**
	 * Dismiss the accessory dialog and recycle the background bitmap.
	 */
	public static void recycleBackground() {
		Dialog_Accessory.dismissDialog();
		BitmapUtil.recycle(backgroundBitmap);
	}
	
	/**
	 * Does nothing.
	 */
	public static void reset() {
	}
	
	/**
	 * Load the background bitmap of the accessory panel.
	 */
	public final void loadBackground() {
		// The bitmap is decoded to the screen width and the screen height less one title bar. The
		// field is overwritten even when decoding returns null; the background is then left
		// unchanged.
		if ((backgroundBitmap = BitmapHelper.decodeResource(appContext.getResources(), 
					R.drawable.b2, 
					ScreenMetrics.screenWidth(), ScreenMetrics.screenHeight() - ScreenMetrics.titleBarHeight())) != null) {
			rootView.findViewById(R.id.main_bg).setBackgroundDrawable(
					new BitmapDrawable(appContext.getResources(), backgroundBitmap));
		}
	}
	
	/**
	 * The accessory adapter providing accessory items to the list.
	 */
	/* package */ final class AccessoryAdapter extends BaseAdapter {
		/**
		 * The data source.
		 */
		private MeasurementSet data = null;
		
		/**
		 * The text color of item.
		 */
		private final int textColor;
		
		/**
		 * The image resource ID of listed item. 
		 */
		private final int emptyBackground;
		
		/**
		 * 
		 * @param data The item measurement set.
		 * @param background Not used; the empty drawable is always taken.
		 */
		public AccessoryAdapter(MeasurementSet data, int background) {
			this.data = data;
			// The background argument is ignored. The text color is read once, when the adapter is
			// built.
			emptyBackground = R.drawable.empty;
			textColor = appContext.getResources().getColor(R.color.black);
		}
		
		@Override
		public final int getCount() {
			// The item count follows the name list only; the comment and type lists are read by
			// index in the listeners.
			return data.nameList.size();
		}

		@Override
		public final Object getItem(int position) {
			// No item object is given out; listeners index accessoryLists by position instead.
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so convertView is never reused.
			View result = inflateItem((LayoutInflater)appContext.
					getSystemService(Context.LAYOUT_INFLATER_SERVICE), parent);
			
			// When inflation failed, the styling is skipped and null is returned.
			if (result != null) {
				ViewUtils.setMargins(result.findViewById(R.id.image), 
						0, ScreenMetrics.itemMargin(), ScreenMetrics.itemMargin(), 0);
				ViewUtils.setMargins(result.findViewById(R.id.arrow), 
						0, 0, ScreenMetrics.itemMargin(), ScreenMetrics.itemMargin());
				ViewUtils.setSize(result.findViewById(R.id.image).getLayoutParams(), 
						ScreenMetrics.listMargin(), ScreenMetrics.subTitleBarHeight());
				((TextView)result.findViewById(R.id.name))
						.setHeight(ScreenMetrics.itemHeight());
				((TextView)result.findViewById(R.id.name))
						.setMinimumHeight(ScreenMetrics.itemHeight());
				((TextView)result.findViewById(R.id.name))
						.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.itemTextSize());
				((TextView)result.findViewById(R.id.name))
						.setMaxWidth(ScreenMetrics.itemTextMaxWidth());
				
				((TextView)result.findViewById(R.id.name)).setText(data.nameList.get(position));
				((TextView)result.findViewById(R.id.name)).setTextColor(this.textColor);
				
				result.findViewById(R.id.image).setBackgroundResource(this.emptyBackground);
			}
			
			return result;
		}
		
		/**
		 * Inflate an accessory item in the list with the view set.
		 * @param inflater The layout inflater supplied by the environment.
		 * @param group The parent.
		 * @return A view set; null when inflation failed.
		 */
		private View inflateItem(LayoutInflater inflater, ViewGroup group) {
			View result = null;
			
			try {
				// With attachToRoot false, the parent only supplies layout parameters; the
				// listview adds the row itself.
				result = inflater.inflate(R.layout.accessory_item_list, group, false);
			} catch (OutOfMemoryError e) {
			}

			return result;
		}
	}
	
	/**
	 * Load the accessory items of a category from the preferences.
	 * @param selectedTab The index of the color category.
	 */
	private static void loadAccessory(int selectedTab) {
		// These key names must match the ones the listeners write, suffixed with the category
		// index 0 to 3.
		String prefDate = "preference_accessory_date_" + selectedTab;
		String prefName = "preference_accessory_name_" + selectedTab;
		String prefDesc = "preference_accessory_desc_" + selectedTab;
		String prefType = "preference_accessory_type_" + selectedTab;
		String prefValueDate = Prefs.getStringByKey(prefDate);
		String prefValueName = Prefs.getStringByKey(prefName);
		String prefValueDesc = Prefs.getStringByKey(prefDesc);
		String prefValueType = Prefs.getStringByKey(prefType);
		
		// The category is loaded only when all four values differ from the default. A partial set
		// of keys loads nothing, so the three lists are never filled out of step.
		if (!prefValueDate.equals(Prefs.getDefaultValue()) && 
				!prefValueName.equals(Prefs.getDefaultValue()) && 
				!prefValueDesc.equals(Prefs.getDefaultValue()) && 
				!prefValueType.equals(Prefs.getDefaultValue())) {
			accessoryLists.get(selectedTab).setDateText(prefValueDate);
			// The three lists are replaced, not appended to, and are later indexed together by
			// position.
			accessoryLists.get(selectedTab).nameList = accessoryLists.get(selectedTab)
					.splitIntoItems(prefValueName);
			accessoryLists.get(selectedTab).commentList = accessoryLists.get(selectedTab)
					.splitIntoItems(prefValueDesc);
			accessoryLists.get(selectedTab).typeList = accessoryLists.get(selectedTab)
					.splitIntoItems(prefValueType);
		}
	}
}
