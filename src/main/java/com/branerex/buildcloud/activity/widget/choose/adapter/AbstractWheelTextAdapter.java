package com.branerex.buildcloud.activity.widget.choose.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text-based adapter. A resource id of -1 builds a plain TextView in code and styles it. An id of
 * 0 gives no view. Any other id inflates that layout.
 */
public abstract class AbstractWheelTextAdapter extends ObservableAdapter {

    /** 上下文 */
    protected Context context;
    /** 布局inflater */
    protected LayoutInflater inflater;

    /** 项目视图id */
    protected int itemResource;
    /** 项目中 {@link TextView} 的id */
    protected int textViewResource;    
    /** 空项目布局id */
    protected int emptyItemResource;
    
    /** text color */
    private int textColor  = 0xFF585858;
    /** text size */
    private int textSize = 18;

	/**
	 * 构造函数
	 * @param context the current context
	  */
	protected AbstractWheelTextAdapter(Context context) {
		// -1 means each item is a TextView created in code.
		this(context, -1);
	}

	/**
	 * 构造函数
	 * @param context the current context
	 * @param itemResource the resource ID for a layout file containing a TextView to use when instantiating items views
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		// A text id of 0 means the item view itself must be the TextView.
		this(context, itemResource, 0);
	}
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param itemResource the resource ID for a layout file containing a TextView to use when instantiating items views
	 * @param itemTextResource the resource ID for a text view in the item layout
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.textViewResource = itemTextResource;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 创建视图的基础文本的item
	 * @param resource the resource ID of a layout file
	 * @param parent the parent view. Needed to resolve the layout parameters
	 * @return the view for wheel
	 */
	private View createItemView(int resource, ViewGroup parent) {
		View view = null;
		// -1 and 0 are sentinels, so a real layout id must be some other value.
		switch (resource) {
		case -1:
			view = new TextView(context);
			break;
		case 0:
			view = null;
			break;
		default:
			view = inflater.inflate(resource, parent, false);
			break;
		}
		return view;
	}

	/**
	 * 返回项目视图中按指定id匹配的 {@link TextView}。
	 * @param view the item view contains the TextView
	 * @param id the identifier of the desired TextView
	 * @return the instance of TextView if the appropriate TextView was found, null otherwise
	 */
	private TextView findTextView(View view, int id) {
		try {
			// With id 0 the view is used directly only if it is a TextView. Otherwise null is
			// returned and the item shows no text.
			if (id == 0 && view instanceof TextView) {
				return (TextView) view;
			}
			
			return id != 0 ? (TextView) view.findViewById(id) : null;
		} catch (ClassCastException e) {
		    Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
		    // A view found by the id that is not a TextView ends up here as an
		    // IllegalStateException.
		    throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
		}
	}
	
	@Override
	public View getItemView(int index, View cachedView, ViewGroup parent) {
		// An index outside 0..getItemCount()-1 returns null.
		if (index >= 0 && index < getItemCount()) {
			View view = cachedView;
			if (view == null) {
			    view = createItemView(itemResource, parent);
			}
			TextView text = findTextView(view, textViewResource);
			if (text != null) {
				CharSequence textStr = getItemText(index);					
				// Null text becomes empty, so a reused cached view does not keep the text of the
				// previous item.
				if (textStr == null) {
					textStr = "";
				}

				text.setText(textStr);
				// Only TextViews built in code are styled here. Inflated layouts keep their own
				// look.
				if (itemResource == -1) {
					configureTextView(text);
				}
			}
			return view;
		}
		return null;
	}
	
	/**
	 * 返回一个加载了空项的View       
	 */
	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			// emptyItemResource stays 0 unless a subclass sets it, so by default this returns
			// null.
			view = createItemView(emptyItemResource, parent);
		} else {
			view = convertView;
		}

		if (emptyItemResource == -1 && view instanceof TextView) {
			configureTextView((TextView)view);
		}
		
		return view;
	}
	
	/**
	 * Text view for empty or invalid item views is configured 
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		// The 18 goes to the single-argument setTextSize, which reads it as scaled pixels.
		view.setTextSize(textSize);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setLines(1);
	}

	/**
	 * 返回一个文本的item
	 * @param index the item index
	 * @return the text of specified items
	 */
	protected abstract CharSequence getItemText(int index);
}
