package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.models.ProductSubCategory;

/**
 * Multiple-choice list adapter that shows subcategory names in the product filter.
 */
public class ProductFilterSubCategoryAdapter extends ArrayAdapter<ProductSubCategory> {


	private ArrayList<ProductSubCategory> objects;

	private Activity context;

	/**
	 * A null list is kept as null, and getCount then reports 0. The Fragment must already be
	 * attached, because getActivity() provides the context.
	 */
	public ProductFilterSubCategoryAdapter(Fragment context,
								   int textViewResourceId, ArrayList<ProductSubCategory> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		if (objects != null) {
			this.objects = objects;
		}

		this.context = context.getActivity();

	}

	/**
	 * Returns the number of items in this adapter.
	 * @return The number of items.
	 */
	public int getCount(){
		if(objects != null){
			return objects.size();
		}else{
			return 0;
		}
	}

	/**
	 * This method is overriden to setup view. In this a new View is prepared
	 * and a custom set of Views (using ViewHolder pattern) is added to it.
	 *
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView( int position, View convertView, ViewGroup parent ){


		LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		ViewHolder viewHolder = null;

		if ( convertView == null ) {
			viewHolder = new ViewHolder();
			// The platform layout is inflated without a parent. Rows are reused through the
			// tag-held ViewHolder.
			convertView = inflater.inflate( android.R.layout.simple_list_item_multiple_choice, null, false);

			viewHolder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);

			convertView.setTag( viewHolder );
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// With an empty list nothing is set, so a reused row would keep its old text.
		if (objects != null && !objects.isEmpty()) {

			ProductSubCategory datamodel = objects.get(position);

			viewHolder.tv_text.setText(datamodel.subCategoryName);
		}

		// The colour is forced to black whatever the theme is.
		viewHolder.tv_text.setTextColor(Color.BLACK);
		return convertView;
	}

	private class ViewHolder{
		TextView tv_text;
	}
}
