/*
 * Shows an event's products in a RecyclerView under tabs built from settings, where the code
 * handles tag "83" (products by subcategory) and tag "84" (products by category), with live
 * search, a category filter dialog and removable filter chips. onCreateView wires the views, then
 * initService either starts a background ProductTask sync or goes straight to initData, which
 * reads captions, tab settings, categories and product lists from the activity's local database
 * and builds the tabs through populateTabs and populateViewPerTab. Several fields hold state
 * shared by these paths: selectedTab, the selected category and subcategory id lists (where "-1"
 * stands for All), and the filtered category sets reused whenever a tab is rebuilt. Tapping a
 * product opens ExhibitorByProductFragment, in a details pane on tablets, where the first row is
 * also opened automatically. The list's scroll position is saved on pause and restored on resume,
 * and registered Firestore listeners are removed on destroy.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.ProductAdapter;
import ws.e2m.main.adapters.ProductFilterCategoryAdapter;
import ws.e2m.main.adapters.ProductFilterSubCategoryAdapter;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProductTask;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.Product;
import ws.e2m.main.models.ProductCategory;
import ws.e2m.main.models.ProductExhibitorMap;
import ws.e2m.main.models.ProductSubCategory;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.parser.firebase.ParseProduct;
import ws.e2m.main.parser.firebase.ParseProductCategory;
import ws.e2m.main.parser.firebase.ParseProductExhibitorMapping;
import ws.e2m.main.parser.firebase.ParseProductSubCategory;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

/**
 * Fragment that acts as the click listener for the home button, the alphabet button and the filter
 * icon, as the ChangeBrand target that tints its bars, and as the pull-to-refresh listener. Most
 * methods reach the host through mActivity, so the fragment must be attached to a
 * MainHome_Activity before onCreateView runs.
 */
public class ProductListingFragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Same object as m_activity, cast once in onCreateView; it supplies util (current event, user,
     * tablet flag, branding) and databaseHandler to nearly every method here.
     */
    private MainHome_Activity mActivity;
    private View vw_root;

    private LinearLayoutManager layoutManager;
    private Dialog mFilterDialog;

    private TabLayout tab_layout;
    private SearchView vw_search;
    private RecyclerView recycler_view;
    private TextView tv_header, tv_abc;
    private ImageView iv_toggle, iv_filter;
    private RelativeLayout rl_no_record;
    private LinearLayout ll_horizontal, ll_main;
    private GeneralSwipeRefreshLayout swipe_refresh;
    private HorizontalScrollView hoizontal_filter;

    private String mHeader_text;
    /**
     * Tag of the tab whose content is shown. It is empty until populateTabs adopts the first tab's
     * tag, and the tab listener updates it afterwards; onClick and both filter dialogs compare it
     * against "83" and "84".
     */
    private String selectedTab = "";
    private String filterByTypeCaption = "";

    private View blank_view;
    private AppSettings mBookmarkAppSettings;
    private ArrayList<AppSettings> alltabSettings;
    private ProductAdapter mAdapter;

    /**
     * productCategories and productSubCategories hold every row read for the event in
     * initDataBase. mProductsByCategory and mProductBySubCategories are the lists currently
     * backing each tab, and they are replaced whenever a filter is applied.
     */
    private ArrayList<ProductCategory> productCategories;
    private ArrayList<Product> mProductsByCategory;
    private ArrayList<ProductSubCategory> productSubCategories;
    private ArrayList<Product> mProductBySubCategories;
    Activity m_activity;

    /**
     * Dialog rows, rebuilt each time a filter dialog opens: an "All" placeholder with id "-1" at
     * index 0, followed by each non-private entry that has at least one product. The row-0
     * toggling logic in the dialogs depends on this layout.
     */
    private ArrayList<ProductCategory> tmpproductCategoryList = null;
    private ArrayList<ProductSubCategory> tmpproductSubCategories = null;

    /**
     * Ids chosen in the category filter. "-1" means All. initData seeds the list with just "-1"
     * when it is empty, and populateFilteredList treats an empty list the same as All.
     */
    private ArrayList<String> selectedProductCategory = new ArrayList<>();
    /**
     * Subcategory counterpart of selectedProductCategory, with the same rules for "-1" and for an
     * empty list.
     */
    private ArrayList<String> selectedProductSubcategory = new ArrayList<>();

    /**
     * Set to true by a product tap and cleared by the next tab build. While it is set, initService
     * skips the network sync and the tablet auto-open of the first row does not fire.
     */
    boolean isDetailClick = false;
    boolean isSingleItemDetailsView =  false;

    /**
     * Adapter position of the first visible row and its pixel offset from the list's top padding.
     * They are captured in onPause, or on a tablet tap, and passed to scrollToPositionWithOffset.
     */
    int scrollindex = 0, top=0;

    RelativeLayout rl_progressBar;
    private LinearLayout ll_filter;
    private TextView tv_filter_label;

    private String deepLinkId;

    FirebaseFirestore dbFireStore;
    private ArrayList<Product> productList;
    public ArrayList<ProductCategory> productCategoryList;
    public ArrayList<ProductExhibitorMap> productExhibitorMapList;
    public ArrayList<ProductSubCategory> productSubCategoryList;
    /**
     * Handles for the four Firestore snapshot listeners; onDestroy removes each one that is
     * non-null.
     */
    ListenerRegistration productdataListener, productCategorydataListener, productSubCategorydataListener, productExhibitordataListener;
    /**
     * Each flag becomes true once its collection's listener has delivered at least one document
     * change. A listener callback reloads the list only when all four flags are true.
     */
    boolean hasProduct, hasproductSubCategory, hasproductCategory, hasproductExhibitorMap;

    /**
     * Category set chosen by the last applied filter. populateViewPerTab prefers it over the full
     * productCategories when it is non-empty, so the filter survives a refresh or a tab switch.
     */
    private ArrayList<ProductCategory> dataproductCategoryList;
    private ArrayList<ProductSubCategory> dataproductsubCategoryList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    /**
     * Setup order matters. Views are looked up first, and only then may initService reach initData
     * synchronously (offline or after a tap) and build tabs, which needs tv_header, tab_layout and
     * the search view already found. layoutManager stays null until initValueOfUiElements runs;
     * only later click and lifecycle callbacks use it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());

        vw_root = inflater.inflate(R.layout.fragment_list, container, false);
        mActivity = (MainHome_Activity) m_activity;

        dbFireStore = FirebaseFirestore.getInstance();

        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, vw_root);
        initUiElements();
        getBundleValue();
        initService();
        initValueOfUiElements();
        setClickListner();
        refreshingData();
        branding(vw_root);
        if(mActivity.util.isTablet){
            mActivity.setListVisibility(true);
        }

        return vw_root;
    }

    /**
     * Mirrors four Firestore collections into the local tables for the current event. For each
     * collection it first deletes the event's local rows, then registers a snapshot listener
     * filtered on EventID. EventID is parsed with Integer.parseInt, so the current event id must
     * be numeric. Added or modified documents are parsed, stamped with the event id and upserted
     * in one batch per callback, and removed documents delete their own local row.
     */
    private void setFirebaseDataListener() {
        rl_progressBar.setVisibility(View.VISIBLE);
        swipe_refresh.setVisibility(View.GONE);
        rl_no_record.setVisibility(View.GONE);

        hasProduct = false;
        // Clearing first means the listener's first snapshot, which reports every matching
        // document as ADDED, rebuilds the table from scratch instead of merging with old rows.
        String query = "DELETE FROM Product WHERE EventID=\""+mActivity.util.currentevents.eventID+"\"";
        mActivity.databaseHandler.ExecuteRequest(query);

        // The listener handle is kept so onDestroy can detach it; callbacks arrive for the first
        // snapshot and for every later change to matching documents.
        productdataListener = dbFireStore.collection("CII|PRD|Products")
                .whereEqualTo("EventID", Integer.parseInt(mActivity.util.currentevents.eventID))
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@javax.annotation.Nullable QuerySnapshot snapshots, @javax.annotation.Nullable FirebaseFirestoreException e) {
                        // On a listener error the callback stops before touching the database, the
                        // list or the flags.
                        if (e != null)
                            return;
                        // A fresh list per callback, so each upsert holds only the documents
                        // changed in this snapshot.
                        productList = new ArrayList<>();
                        ParseProduct parseFirebase = new ParseProduct();
                        for (DocumentChange dc : snapshots.getDocumentChanges()) {
                            QueryDocumentSnapshot document = dc.getDocument();
                            // Set for any change type, so a snapshot carrying only removals still
                            // counts as data having arrived.
                            hasProduct = true;
                            switch (dc.getType()) {
                                case ADDED:
                                case MODIFIED:
                                    Product product = parseFirebase.doParse(document);
                                    if (product != null) {
                                        product.eventID = mActivity.util.currentevents.eventID;
                                        productList.add(product);
                                    }
                                    break;
                                case REMOVED:
                                    product = parseFirebase.doParse(document);
                                    System.out.println("Remove Product ID:" + document.getId() + " :: " + document.getData());
                                    if (product != null) {
                                        // sqlEscapeString quotes the id, so an Id of 42 becomes IN
                                        // ('42'), and a quote inside an id is doubled rather than
                                        // ending the literal.
                                        String deleteQuery = "DELETE FROM Product WHERE EventID=\""+mActivity.util.currentevents.eventID+"\" AND ProductID IN (" + DatabaseUtils.sqlEscapeString(String.valueOf(product.Id)) + ")";
                                        mActivity.databaseHandler.ExecuteRequest(deleteQuery);
                                    }
                                    rl_progressBar.setVisibility(View.GONE);
                                    break;
                            }
                        }

                        // The upsert is skipped when the snapshot held only removals or documents
                        // that failed to parse.
                        if (productList != null && !productList.isEmpty()) {
                            mActivity.databaseHandler.insertOrUpdateProduct(productList);
                        }

                        // Reload the list once all four collections have delivered data
                        if ((hasProduct && hasproductSubCategory && hasproductExhibitorMap&& hasproductCategory)){
                            rl_progressBar.setVisibility(View.GONE);
                            swipe_refresh.setVisibility(View.VISIBLE);
                            rl_no_record.setVisibility(View.VISIBLE);
                            initData();
                        }

                    }
                });

        hasproductCategory = false;
        // Same clear-then-listen pattern for categories; removals are matched on categoryId
        // against the ID column.
        String queryCategoryD = "DELETE FROM ProductCategory WHERE EventID=\""+mActivity.util.currentevents.eventID+"\"";
        mActivity.databaseHandler.ExecuteRequest(queryCategoryD);
        productCategorydataListener = dbFireStore.collection("CII|PRD|ProductCategory")
                .whereEqualTo("EventID",Integer.parseInt(mActivity.util.currentevents.eventID))
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@javax.annotation.Nullable QuerySnapshot snapshots, @javax.annotation.Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            // An error hides the progress overlay before returning, so a failed
                            // category listener does not leave the overlay shown.
                            rl_progressBar.setVisibility(View.GONE);
                            return;
                        }
                        ParseProductCategory parseFirebase = new ParseProductCategory();
                        productCategoryList = new ArrayList<>();
                        for (DocumentChange dc : snapshots.getDocumentChanges()) {
                            QueryDocumentSnapshot document = dc.getDocument();
                            hasproductCategory = true;
                            switch (dc.getType()) {
                                case ADDED:
                                case MODIFIED:
                                    ProductCategory productCategory = parseFirebase.doParse(document);
                                    if (productCategory != null) {
                                        productCategory.eventID = mActivity.util.currentevents.eventID;
                                        productCategoryList.add(productCategory);
                                    }
                                    break;
                                case REMOVED:
                                    productCategory = parseFirebase.doParse(document);
                                    System.out.println("Remove Product ID:" + document.getId() + " :: " + document.getData());
                                    if (productCategory != null) {
                                        String deleteQuery = "DELETE FROM ProductCategory WHERE EventID=\""+mActivity.util.currentevents.eventID+"\" AND ID IN (" + DatabaseUtils.sqlEscapeString(String.valueOf(productCategory.categoryId)) + ")";
                                        mActivity.databaseHandler.ExecuteRequest(deleteQuery);
                                    }
                                    rl_progressBar.setVisibility(View.GONE);
                                    break;
                            }
                        }

                        if (productCategoryList != null && !productCategoryList.isEmpty()) {
                            mActivity.databaseHandler.insertOrUpdateProductCategory(productCategoryList);
                        }

                        if ((hasProduct && hasproductSubCategory && hasproductExhibitorMap&& hasproductCategory)){
                            rl_progressBar.setVisibility(View.GONE);
                            swipe_refresh.setVisibility(View.VISIBLE);
                            rl_no_record.setVisibility(View.VISIBLE);
                            initData();
                        }

                    }
                });

        hasproductSubCategory = false;
        // Same pattern for subcategories; removals are matched on subCategoryId against the ID
        // column.
        String queryD = "DELETE FROM ProductSubCategory WHERE EventID=\""+mActivity.util.currentevents.eventID+"\"";
        mActivity.databaseHandler.ExecuteRequest(queryD);
        productSubCategorydataListener = dbFireStore.collection("CII|PRD|ProductSubCategory")
                .whereEqualTo("EventID",Integer.parseInt(mActivity.util.currentevents.eventID))
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@javax.annotation.Nullable QuerySnapshot snapshots, @javax.annotation.Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            rl_progressBar.setVisibility(View.GONE);
                            return;
                        }
                        ParseProductSubCategory parseFirebase = new ParseProductSubCategory();
                        productSubCategoryList = new ArrayList<>();
                        for (DocumentChange dc : snapshots.getDocumentChanges()) {
                            QueryDocumentSnapshot document = dc.getDocument();
                            hasproductSubCategory = true;
                            switch (dc.getType()) {
                                case ADDED:
                                case MODIFIED:
                                    ProductSubCategory productSubCategory = parseFirebase.doParse(document);
                                    if (productSubCategory != null) {
                                        productSubCategory.eventID = mActivity.util.currentevents.eventID;
                                        productSubCategoryList.add(productSubCategory);
                                    }
                                    break;
                                case REMOVED:
                                    productSubCategory = parseFirebase.doParse(document);
                                    System.out.println("Remove Product ID:" + document.getId() + " :: " + document.getData());
                                    if (productSubCategory != null) {
                                        String deleteQuery = "DELETE FROM ProductSubCategory WHERE EventID=\""+mActivity.util.currentevents.eventID+"\" AND ID IN (" + DatabaseUtils.sqlEscapeString(String.valueOf(productSubCategory.subCategoryId)) + ")";
                                        mActivity.databaseHandler.ExecuteRequest(deleteQuery);
                                    }
                                    rl_progressBar.setVisibility(View.GONE);
                                    break;
                            }
                        }

                        if (productSubCategoryList != null && !productSubCategoryList.isEmpty()) {
                            mActivity.databaseHandler.insertOrUpdateProductSubCategory(productSubCategoryList);
                        }

                        if ((hasProduct && hasproductSubCategory && hasproductExhibitorMap&& hasproductCategory)){
                            rl_progressBar.setVisibility(View.GONE);
                            swipe_refresh.setVisibility(View.VISIBLE);
                            rl_no_record.setVisibility(View.VISIBLE);
                            initData();
                        }

                    }
                });

        hasproductExhibitorMap = false;
        // Same pattern for the product-to-exhibitor links.
        String queryExhibitor = "DELETE FROM ProductExhibitorMap WHERE EventID=\""+mActivity.util.currentevents.eventID+"\"";
        mActivity.databaseHandler.ExecuteRequest(queryExhibitor);
        productExhibitordataListener = dbFireStore.collection("CII|PRD|ProductExhibitorMap")
                .whereEqualTo("EventID",Integer.parseInt(mActivity.util.currentevents.eventID))
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@javax.annotation.Nullable QuerySnapshot snapshots, @javax.annotation.Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            rl_progressBar.setVisibility(View.GONE);
                            return;
                        }
                        ParseProductExhibitorMapping parseFirebase = new ParseProductExhibitorMapping();
                        productExhibitorMapList = new ArrayList<>();
                        for (DocumentChange dc : snapshots.getDocumentChanges()) {
                            QueryDocumentSnapshot document = dc.getDocument();
                            hasproductExhibitorMap = true;
                            switch (dc.getType()) {
                                case ADDED:
                                case MODIFIED:
                                    ProductExhibitorMap productExhibitorMap = parseFirebase.doParse(document);
                                    if (productExhibitorMap != null) {
                                        productExhibitorMap.eventID = mActivity.util.currentevents.eventID;
                                        productExhibitorMapList.add(productExhibitorMap);
                                    }
                                    break;
                                case REMOVED:
                                    productExhibitorMap = parseFirebase.doParse(document);
                                    System.out.println("Remove Product ID:" + document.getId() + " :: " + document.getData());
                                    if (productExhibitorMap != null) {
                                        // Deleting by ProductID removes every exhibitor link of
                                        // that product for the event, not only the link carried by
                                        // the removed document.
                                        String deleteQuery = "DELETE FROM ProductExhibitorMap WHERE EventID=\""+mActivity.util.currentevents.eventID+"\" AND ProductID IN (" + DatabaseUtils.sqlEscapeString(String.valueOf(productExhibitorMap.productId)) + ")";
                                        mActivity.databaseHandler.ExecuteRequest(deleteQuery);
                                    }
                                    rl_progressBar.setVisibility(View.GONE);
                                    break;
                            }
                        }


                        if (productExhibitorMapList != null && !productExhibitorMapList.isEmpty()) {
                            mActivity.databaseHandler.insertOrUpdateProductExhibitorMapping(productExhibitorMapList);
                        }
                        if ((hasProduct && hasproductSubCategory && hasproductExhibitorMap&& hasproductCategory)){
                            rl_progressBar.setVisibility(View.GONE);
                            swipe_refresh.setVisibility(View.VISIBLE);
                            rl_no_record.setVisibility(View.VISIBLE);
                            initData();
                        }

                    }
                });
    }

    /**
     * Chooses between syncing and using cached data. After a product tap (isDetailClick) it
     * reloads from the local database only and clears the flag. Otherwise, with a network it runs
     * ProductTask and reloads when the task reports completion, and offline it reloads at once
     * from whatever is stored.
     */
    public void initService() {
        if (isDetailClick) {
            initData();
            isDetailClick = false;
        } else {
            if (UtilClass.isNetworkAvailable(mActivity)) {
                String last_update = mActivity.databaseHandler.getLastUpdateTime("PRODUCT_DATA", mActivity.util.currentevents.eventID, "0");
                // A blank stored time, or one specific stored value, is replaced with "0" before
                // it is passed to the task as the last-update argument.
                if (UtilClass.isNullOrBlank(last_update)) {

                    last_update = "0";
                } else if (last_update.equalsIgnoreCase("2014-03-07 19:42:40")) {
                    last_update = "0";
                }
                // THREAD_POOL_EXECUTOR lets the sync run alongside other AsyncTasks instead of
                // queueing behind them on the default serial executor. The arguments are user id,
                // event id and last-update time, in that order.
                new ProductTask(mActivity, mActivity.databaseHandler, new CompleteTask() {
                    @Override
                    public void completeTask(Object result) {
                        initData();
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{mActivity.util.user.userID, mActivity.util.currentevents.eventID, last_update});
            } else {
                initData();
            }
        }
    }

    /**
     * Public entry point for refreshing after bookmark changes. It redoes the search-field and
     * RecyclerView setup, which installs a new layout manager, then scrolls back to the position
     * saved by onPause or by the last tablet tap.
     */
    public void doUpdateBookmarkList() {
        initValueOfUiElements();
        layoutManager.scrollToPositionWithOffset(scrollindex, top);
    }

    /**
     * tv_header and iv_toggle are looked up in the activity's layout, not the fragment's, so the
     * header text and home button this fragment drives belong to the host screen.
     */
    private void initUiElements() {

        tab_layout = (TabLayout) vw_root.findViewById(R.id.tab_layout);
        vw_search = (SearchView) vw_root.findViewById(R.id.vw_search);
        recycler_view = (RecyclerView) vw_root.findViewById(R.id.recycler_view);
        tv_header = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        tv_abc = (TextView) vw_root.findViewById(R.id.tv_abc);
        iv_toggle = (ImageView) m_activity.findViewById(R.id.btn_home);
        iv_filter = (ImageView) vw_root.findViewById(R.id.iv_filter);
        iv_filter.setContentDescription("Filter");
        rl_no_record = (RelativeLayout) vw_root.findViewById(R.id.rl_no_record);
        swipe_refresh = (GeneralSwipeRefreshLayout) vw_root.findViewById(R.id.swipe_refresh);
        hoizontal_filter = (HorizontalScrollView) vw_root.findViewById(R.id.hoizontal_filter);
        ll_horizontal = (LinearLayout) vw_root.findViewById(R.id.ll_horizontal);
        ll_main = (LinearLayout) vw_root.findViewById(R.id.ll_main);
        blank_view = vw_root.findViewById(R.id.blank_view);
        rl_progressBar=(RelativeLayout)vw_root.findViewById(R.id.rl_progressBar);
        tv_filter_label = (TextView) vw_root.findViewById(R.id.tv_filter_label);
        ll_filter = (LinearLayout) vw_root.findViewById(R.id.ll_filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Example: if row 5 is the first visible row, its top sits 30 px above the list's top edge
        // and padding is 0, then scrollindex becomes 5 and top becomes -30, and onResume passes
        // both back to scrollToPositionWithOffset. When no child is laid out, the offset falls
        // back to 0.
        scrollindex = layoutManager.findFirstVisibleItemPosition();
        View v = layoutManager.getChildAt(0);
        top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
    }

    /**
     * The header text is set here only when a caption is already known; initDataBase sets it again
     * after reading from the database.
     */
    private void initValueOfUiElements() {
        if (!UtilClass.isNullOrBlank(mHeader_text)) {
            tv_header.setText(mHeader_text);
        }
        initSearchView();
        initRecyclerView(recycler_view);

    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.setNotificationStatus();
        // Restores the position saved in onPause; before any pause both values are 0, which is the
        // top of the list.
        layoutManager.scrollToPositionWithOffset(scrollindex, top);
    }

    /**
     * Reaches the platform SearchView's inner text field through the framework id search_src_text
     * and sizes its text in pixels from the text_12 dimension.
     */
    private void initSearchView() {
        AutoCompleteTextView tv = (AutoCompleteTextView) vw_search.findViewById(vw_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_12));

        // Clear the cursor drawable so the search field cursor follows the text colour
        try {
            // mCursorDrawableRes is a private TextView field, so reflection is needed to write 0
            // into it. Any failure, such as the field being absent or access being refused on
            // newer Android versions, is caught and only printed, and the field keeps its default.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.setAccessible(true);
            f.set(tv, 0);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * The layout manager set at the start is replaced at the end by the one stored in the
     * layoutManager field, which the scroll save, restore and alphabet-jump code all use.
     * setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size.
     */
    private void initRecyclerView(RecyclerView recycler_view) {
        recycler_view.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setHasFixedSize(true);
        Drawable dividerDrawable = ContextCompat.getDrawable(m_activity, R.drawable.myagendadivider);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(dividerDrawable);
        recycler_view.addItemDecoration(dividerItemDecoration);

        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
    }

    /**
     * Makes sure the category selection is never empty before loading. With nothing chosen it
     * becomes ["-1"], which populateViewPerTab reads as no active filter, so no chips are shown.
     */
    private void initData() {

        if (selectedProductCategory.isEmpty()) {
            selectedProductCategory = new ArrayList<>();
            selectedProductCategory.add("-1");
        }
        initDataBase();
    }

    /**
     * Reads everything the screen needs within one open/close of the database: the header caption,
     * the active tab definitions, the filter caption, the bookmark setting passed to the adapter,
     * all categories and subcategories, and the products grouped each way. populateTabs runs only
     * after close and then builds the visible list.
     */
    private void initDataBase() {
        mActivity.databaseHandler.open();
        mHeader_text = mActivity.databaseHandler.getHeaderCaptionforList(mActivity.util.currentevents.eventID, String.valueOf(115));
        if (!UtilClass.isNullOrBlank(mHeader_text))
            tv_header.setText(mHeader_text);
        // Each active entry becomes a tab whose tag is its optionCode; populateViewPerTab acts
        // only on the codes "83" and "84".
        alltabSettings = mActivity.databaseHandler.getAllSettingsByType(mActivity.util.currentevents.eventID, "43", "1","1");

        AppSettings mfilterDetailAppsetting = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "43", "1","", "1");
        if (mfilterDetailAppsetting!=null)
            filterByTypeCaption = mfilterDetailAppsetting.name;


        mBookmarkAppSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "7", "2", "21", "1");

        productCategories = mActivity.databaseHandler.getAllProductCategory(mActivity.util.currentevents.eventID);
        productSubCategories = mActivity.databaseHandler.getAllProductSubCategory(mActivity.util.currentevents.eventID);
        mProductsByCategory = mActivity.databaseHandler.getAllProductByCategory(mActivity.util.currentevents.eventID,productCategories);
        mProductBySubCategories = mActivity.databaseHandler.getAllProductBySubCategory(mActivity.util.currentevents.eventID,productSubCategories);

        mActivity.databaseHandler.close();
        populateTabs();
    }

    private void insertDummyData(){

        String QueryProduct = "DELETE FROM Product";
        System.out.println("------DELETED-"+QueryProduct);
        mActivity.databaseHandler.ExecuteRequest(QueryProduct);

        String ProductCategory = "DELETE FROM ProductCategory";
        System.out.println("------DELETED-"+ProductCategory);
        mActivity.databaseHandler.ExecuteRequest(ProductCategory);

        String QueryProductSub = "DELETE FROM ProductSubCategory";
        System.out.println("------DELETED-"+QueryProductSub);
        mActivity.databaseHandler.ExecuteRequest(QueryProductSub);

        String QueryProductExhibiotorMap = "DELETE FROM ProductExhibitorMap";
        System.out.println("------DELETED-"+QueryProductExhibiotorMap);
        mActivity.databaseHandler.ExecuteRequest(QueryProductExhibiotorMap);

        String query = "INSERT INTO ProductCategory VALUES('"+mActivity.util.currentevents.eventID+"','1','Category1')";
        mActivity.databaseHandler.ExecuteRequest(query);
        String query1 = "INSERT INTO ProductCategory VALUES('"+mActivity.util.currentevents.eventID+"','2','Category2')";
        mActivity.databaseHandler.ExecuteRequest(query1);

        String query2 = "INSERT INTO ProductSubCategory VALUES('"+mActivity.util.currentevents.eventID+"','1','SubCategory1','1')";
        mActivity.databaseHandler.ExecuteRequest(query2);
        String query3 = "INSERT INTO ProductSubCategory VALUES('"+mActivity.util.currentevents.eventID+"','2','SubCategory2','2')";
        mActivity.databaseHandler.ExecuteRequest(query3);

        String query4 = "INSERT INTO Product VALUES('"+mActivity.util.currentevents.eventID+"','1','Product1','1','1')";
        mActivity.databaseHandler.ExecuteRequest(query4);
        String query5 = "INSERT INTO Product VALUES('"+mActivity.util.currentevents.eventID+"','2','Product2','2','2')";
        mActivity.databaseHandler.ExecuteRequest(query5);

        String query6 = "INSERT INTO ProductExhibitorMap VALUES('"+mActivity.util.currentevents.eventID+"','1','83688')";
        mActivity.databaseHandler.ExecuteRequest(query6);
        String query7 = "INSERT INTO ProductExhibitorMap VALUES('"+mActivity.util.currentevents.eventID+"','1','82537')";
        mActivity.databaseHandler.ExecuteRequest(query7);
        String query8 = "INSERT INTO ProductExhibitorMap VALUES('"+mActivity.util.currentevents.eventID+"','2','83689')";
        mActivity.databaseHandler.ExecuteRequest(query8);
        String query9 = "INSERT INTO ProductExhibitorMap VALUES('"+mActivity.util.currentevents.eventID+"','2','83046')";
        mActivity.databaseHandler.ExecuteRequest(query9);
    }


    /**
     * Routes the home button, the alphabet button and the filter icon to onClick, which tells them
     * apart by view id.
     */
    private void setClickListner() {
        iv_toggle.setOnClickListener(this);
        tv_abc.setOnClickListener(this);
        iv_filter.setOnClickListener(this);
    }

    /**
     * Stores the "ID" argument in deepLinkId only when it is present and not blank; otherwise the
     * field stays null.
     */
    private void getBundleValue() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("ID")) {
                if (!UtilClass.isNullOrBlank(bundle.getString("ID"))) {
                    deepLinkId = bundle.getString("ID");
                }
            }
        }
    }

    /**
     * Sets the toolbar controls for a tab. "83" hides the alphabet button, the filter icon, the
     * chip strip and the spacer. "84" shows all of them except the alphabet button. Both codes
     * clear isDetailClick; any other code changes nothing.
     */
    private void visibilityPerTab(String aTabPosition) {
        switch (aTabPosition) {
            case "83":
                tv_abc.setVisibility(View.GONE);
                iv_filter.setVisibility(View.GONE);
                ll_horizontal.setVisibility(View.GONE);
                blank_view.setVisibility(View.GONE);
                isDetailClick = false;
                break;
            case "84":
                tv_abc.setVisibility(View.GONE);
                iv_filter.setVisibility(View.VISIBLE);
                ll_horizontal.setVisibility(View.VISIBLE);
                blank_view.setVisibility(View.VISIBLE);
                isDetailClick = false;
                break;
        }
    }


    /**
     * Binds pull-to-refresh to onRefresh, with a four-colour spinner.
     */
    private void refreshingData() {
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Pull-to-refresh is blocked while the first row is scrolled above the top; an empty
        // list does not block it.
        swipe_refresh.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                return recycler_view.getChildAt(0) != null && recycler_view.getChildAt(0).getTop() < 0;
            }
        });
    }


    /**
     * Tabs are created only when the layout has none, so later calls from onRefresh reuse them
     * instead of adding duplicates. Only settings whose isActive is "true", compared ignoring
     * case, become tabs, in the order the database returned them.
     */
    private void populateTabs() {

        if (tab_layout.getTabCount() == 0) {
            tab_layout.removeAllTabs();
            if (alltabSettings != null && !alltabSettings.isEmpty()) {
                for (AppSettings aTab : alltabSettings) {
                    if (aTab != null && aTab.isActive.equalsIgnoreCase("true")) {
                        TabLayout.Tab tab = tab_layout.newTab();
                        tab.setTag(aTab.optionCode);
                        tab.setText(aTab.name);
                        tab_layout.addTab(tab);
                    }
                }
            }
        }

        // On the first run selectedTab is empty and takes the tag of tab 0; afterwards the tab
        // matching selectedTab is selected and its list is built directly. On the first run no
        // selection listener exists yet when tab.select() is called, so the direct
        // populateViewPerTab call is what fills the list.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (UtilClass.isNullOrBlank(selectedTab)) {
                if (i == 0) {
                    selectedTab = tab.getTag().toString();
                }
            }
            if (tab != null && tab.getTag().toString().equalsIgnoreCase(selectedTab)) {
                tab.select();
                populateViewPerTab(tab.getTag().toString());
                tabSelection();
            }
        }

        // A single tab hides the tab bar; zero tabs or several tabs leave it visible.
        if (tab_layout.getTabCount() == 1) {
            tab_layout.setVisibility(View.GONE);
        } else {
            tab_layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Rebuilds the list for one tab from the database and installs a fresh ProductAdapter. The
     * search query is cleared first so the new list starts unfiltered. Rows come from the filtered
     * category set when a filter has been applied, and from the full set otherwise; an empty
     * result swaps the list for the no-record view. It ends by setting the toolbar controls and
     * rebinding the search listener to this tab.
     */
    private void populateViewPerTab(String aTabPosition) {
        vw_search.setQuery("", false);
        vw_search.clearFocus();
        switch (aTabPosition) {
            case "83":
                vw_search.setQueryHint("Search by Product Name");
                tv_filter_label.setText("Filter By Subcategory");
                tv_filter_label.setVisibility(View.VISIBLE);

                // The subcategory set chosen by the last filter takes precedence over the full
                // list when it is non-empty.
                if (dataproductsubCategoryList != null && !dataproductsubCategoryList.isEmpty()){
                    mProductBySubCategories = mActivity.databaseHandler.getAllProductBySubCategory(mActivity.util.currentevents.eventID,dataproductsubCategoryList);
                } else {
                    mProductBySubCategories = mActivity.databaseHandler.getAllProductBySubCategory(mActivity.util.currentevents.eventID,productSubCategories);
                }

                if (mProductBySubCategories != null && !mProductBySubCategories.isEmpty()) {
                    isDetailClick = false;
                    // Both callbacks are rebuilt with each adapter. onItemClick opens the
                    // product's exhibitor list, and onBookmarkClick only redraws that one row, and
                    // only when a bookmark setting was loaded.
                    mAdapter = new ProductAdapter(mActivity, mProductBySubCategories,aTabPosition,mBookmarkAppSettings, new ProductAdapter.onRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(Product value) {
                            // The flag is set before navigating, so the tablet auto-open of row 0
                            // does not fire again and a later initService skips the sync. On
                            // tablets the scroll position is also captured here, not only in
                            // onPause.
                            isDetailClick = true;
                            if(mActivity.util.isTablet) {
                                scrollindex = layoutManager.findFirstVisibleItemPosition();
                                View v = layoutManager.getChildAt(0);
                                top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
                            }
                            callExhibitorListView(value);
                        }

                        @Override
                        public void onBookmarkClick(Product value, ImageView ivBookmark, int mPosition) {
                            if (mBookmarkAppSettings != null)
                                mAdapter.notifyItemChanged(mPosition);
                        }
                    });
                    recycler_view.setAdapter(mAdapter);

                    swipe_refresh.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);

                    // On tablets open the first item in the details pane
                    if(mActivity.util.isTablet && !isDetailClick) {
                        // Posting with a short delay lets the RecyclerView lay out the new adapter
                        // first; if row 0 still has no view holder when the post runs, nothing is
                        // opened. performClick goes through onItemClick, so it also sets
                        // isDetailClick and opens the details pane.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                    recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                }
                            }
                        }, 10);
                    }
                } else {
                    // No products for this tab: the list and the refresh wrapper are hidden and
                    // the no-record view is shown.
                    swipe_refresh.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    rl_no_record.setVisibility(View.VISIBLE);
                }
                // The search listener is rebound here because it captures the tab code and
                // searches that tab's list.
                visibilityPerTab(aTabPosition);
                searching(aTabPosition);
                break;
            case "84":
                // Category tab; it follows the same steps as the subcategory tab, with chip
                // handling added.
                isDetailClick = false;

                if (dataproductCategoryList != null && !dataproductCategoryList.isEmpty()){
                    mProductsByCategory = mActivity.databaseHandler.getAllProductByCategory(mActivity.util.currentevents.eventID,dataproductCategoryList);
                } else {
                    mProductsByCategory = mActivity.databaseHandler.getAllProductByCategory(mActivity.util.currentevents.eventID,productCategories);
                }

                if (mProductsByCategory != null && !mProductsByCategory.isEmpty()) {

                    mAdapter = new ProductAdapter(mActivity, mProductsByCategory,aTabPosition,mBookmarkAppSettings, new ProductAdapter.onRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(Product value) {
                            isDetailClick = true;
                            if(mActivity.util.isTablet) {
                                scrollindex = layoutManager.findFirstVisibleItemPosition();
                                View v = layoutManager.getChildAt(0);
                                top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
                            }
                            callExhibitorListView(value);
                        }

                        @Override
                        public void onBookmarkClick(Product value, ImageView ivBookmark, int mPosition) {
                            if (mBookmarkAppSettings != null)
                                mAdapter.notifyItemChanged(mPosition);
                        }
                    });
                    recycler_view.setAdapter(mAdapter);

                    swipe_refresh.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);

                    if(mActivity.util.isTablet && !isDetailClick) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                    recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                }
                            }
                        }, 10);
                    }
                } else {
                    swipe_refresh.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    rl_no_record.setVisibility(View.VISIBLE);
                }

                if (selectedProductCategory != null) {
                    // ["-1"] on its own, whether it is the seed from initData or an applied All,
                    // means no filter and removes any chips. Any other selection, for example
                    // ["3","5"], rebuilds one chip per id.
                    if (selectedProductCategory.size() == 1 && selectedProductCategory.contains("-1")) {
                        if (ll_horizontal.getChildCount() > 0)
                            ll_horizontal.removeAllViews();
                    } else
                        setSearchedKeywordTab();
                }

                visibilityPerTab(aTabPosition);
                searching(aTabPosition);
                break;
        }
    }

    /**
     * Registers the listener that switches tabs. It stores the new tag in selectedTab before
     * rebuilding, so onRefresh and the filter icon act on the tab now shown, and it reports an
     * analytics screen name. For "83" the hint set just before is replaced by populateViewPerTab's
     * own hint; for "84" the hint is set afterwards and stays.
     */
    private void tabSelection() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getTag().toString()) {
                    case "83":
                        selectedTab = "83";
                        vw_search.setQueryHint("Search by Productname");
                        populateViewPerTab(tab.getTag().toString());
                        MyApplication.setScreenNameGa(mActivity, "Product by SubCategory");
                        break;
                    case "84":
                        selectedTab = "84";
                        populateViewPerTab(tab.getTag().toString());
                        MyApplication.setScreenNameGa(mActivity, "Product by Category");
                        vw_search.setQueryHint("Search by Category");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The filter dialog opens for any tab other than "83", and only
        // when categories were loaded; otherwise a short no-filter toast appears. On tab "83" a
        // tap on the filter icon does nothing.
        switch (v.getId()) {
            case R.id.btn_home:
                mActivity.toggle();
                break;
            case R.id.tv_abc:
                abcFiltering();
                break;
            case R.id.iv_filter:
                if (!selectedTab.equalsIgnoreCase("83")) {
                    if (productCategories != null && !productCategories.isEmpty()) {
                        MyApplication.setScreenNameGa(mActivity, "Exhibitors by Filter");
                        openFilterDialog();
                    } else {
                        Toast.makeText(mActivity, R.string.no_filter, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    /**
     * Opens the exhibitor list for one product, passing its Id under "ID". On tablets the whole
     * back stack is popped first so the details pane holds only this new fragment; on phones the
     * fragment is pushed through util.startFragment.
     */
    private void callExhibitorListView(Product item) {
        vw_search.clearFocus();
        MyApplication.setGATracking(m_activity, "Product", item.productName, "Product viewed", null);
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ID", item.Id);
            if (mActivity.util.isTablet) {
                ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ExhibitorByProductFragment newFragment = new ExhibitorByProductFragment();
                newFragment.setArguments(bundle);
                mActivity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, newFragment, "mExhibitorByProductFragment", true, true);
            } else {
                mActivity.util.startFragment(ProductListingFragment.this, new ExhibitorByProductFragment(), "mExhibitorByProductFragment", bundle);
            }
        }
    }

    /**
     * Replaces the query listener. The tab code is captured when the listener is bound, which is
     * why populateViewPerTab rebinds it at every tab build. Filtering runs on every text change,
     * and returning false from submit leaves the SearchView's default submit handling in place.
     */
    private void searching(final String aTabindex) {
        vw_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                switch (aTabindex) {
                    case "83":
                        productSearch(newText, aTabindex, mProductBySubCategories);
                        break;
                    case "84":
                        productSearch(newText, aTabindex, mProductsByCategory);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Filters the given list by a lower-cased, trimmed substring match: on "83" against
     * productName, on "84" against categoryName. For example, typing " Pump" becomes "pump" and
     * keeps "Water Pump" on tab "83". A blank query restores the whole list, and a null list leads
     * to the no-record view. Matches go into the current adapter, which populateViewPerTab has
     * already created.
     */
    private void productSearch(String searchText, String aTabPosition, ArrayList<Product> dataList) {

        ArrayList<Product> filteredList = new ArrayList<>();
        if (!UtilClass.isNullOrBlank(searchText)) {
            searchText = searchText.toLowerCase().trim();
            if (dataList != null) {
                recycler_view.setVisibility(View.VISIBLE);
                for (int i = 0; i < dataList.size(); i++) {
                    Product product = dataList.get(i);
                    if (aTabPosition.equalsIgnoreCase("83")) {
                        if (product.productName.toLowerCase().indexOf(searchText) > -1) {
                            filteredList.add(product);
                        }
                    } else if (aTabPosition.equalsIgnoreCase("84")) {
                        if (product.categoryName.toLowerCase().indexOf(searchText) > -1) {
                            filteredList.add(product);
                        }
                    }
                }
            }
        } else {
            if (dataList != null) {
                filteredList.addAll(dataList);
            }
        }

        if (!filteredList.isEmpty()){
            mAdapter.refreshData(filteredList);
            swipe_refresh.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
            // The same tablet auto-open as in populateViewPerTab, applied to the first search
            // result unless a product has already been tapped.
            if(!isDetailClick && mActivity.util.isTablet) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if(recycler_view.findViewHolderForAdapterPosition(0)!=null){
                            recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                        }
                    }
                }, 10);
            }
        } else {
            swipe_refresh.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a full-width, undimmed dialog anchored to the bottom, holding 26 letter buttons and a
     * clear button. Each button is a square one twelfth of the device width, so a 1080 px width
     * gives 90 px. Letters with an entry in UtilClass.quicKScroll get a brand-coloured ring and
     * jump the list when tapped; the rest are greyed and ignore taps. The dialog is stored in
     * mFilterDialog, the same field the filter dialogs use.
     */
    private void abcFiltering() {

        mFilterDialog = new Dialog(m_activity, R.style.CustomDialogTheme);
        mFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFilterDialog.setContentView(R.layout.demo);
        mFilterDialog.setCancelable(true);
        mFilterDialog.setCanceledOnTouchOutside(true);

        final String[] arrayAlpha = new String[]{"A", "B", "C", "D", "E", "F", "G", "H",
                "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        RowLayoutFilter aRowLayout = (RowLayoutFilter) mFilterDialog.findViewById(R.id.row_main);
        aRowLayout.removeAllViews();

        // quicKScroll must be filled before the buttons are styled, because each button checks it.
        abcFilterSelections();

        int wt_ht = UtilClass.getDeviceWidth(m_activity.getApplicationContext()) / 12;
        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(wt_ht, wt_ht);
        ImageView close = new ImageView(m_activity);
        close.setLayoutParams(tvParam);
        close.setContentDescription("Clear filter");
        close.setImageResource(R.drawable.clear_filter);
        close.setColorFilter(mActivity.util.currentevents.Branding.getIconback());

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear button brings the list back to the top and closes the dialog.
                recycler_view.scrollToPosition(0);
                mFilterDialog.dismiss();
            }
        });

        for (int i = 0; i < arrayAlpha.length; i++) {
            final LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(wt_ht, wt_ht);
            final TextView tv = new TextView(m_activity);
            tv.setLayoutParams(tvParams);
            tv.setGravity(Gravity.CENTER);

            GradientDrawable myGrad = new GradientDrawable();
            // A radius far larger than half of any button's side makes the square ring draw as a
            // circle.
            myGrad.setCornerRadius(270);
            myGrad.setStroke(5, mActivity.util.currentevents.Branding.getIconback());


            if (UtilClass.quicKScroll.get(arrayAlpha[i]) != null) {
                tv.setBackground(myGrad);
                tv.setText(arrayAlpha[i]);
                tv.setTextColor(mActivity.util.currentevents.Branding.getIconback());
            } else {
                tv.setBackground((ContextCompat.getDrawable(m_activity, R.drawable.circullar_fade)));
                tv.setText(arrayAlpha[i]);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));
            }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lookup uses the button's own text, so only highlighted letters react.
                    // The jump places the first product whose name starts with that letter 20 px
                    // below the list's top.
                    if (UtilClass.quicKScroll.get(tv.getText()) != null) {
                        String postion = tv.getText().toString();
                        layoutManager.scrollToPositionWithOffset(getSelectedPositionforFilter(postion), 20);
                        recycler_view.setLayoutManager(layoutManager);
                        mFilterDialog.dismiss();
                    }

                }
            });
            aRowLayout.addView(tv);
        }
        aRowLayout.addView(close);

        // Window setup: no dim behind, anchored to the bottom, full width, height wrapping the
        // letter rows.
        Window window = mFilterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        mFilterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        mFilterDialog.show();

    }


    /**
     * Refills the shared static UtilClass.quicKScroll map, keying each subcategory-tab row's
     * subCategoryName first character to that row's index. When the list is null, the map keeps
     * whatever it held before.
     */
    private void abcFilterSelections() {
        if (mProductBySubCategories != null) {
            UtilClass.quicKScroll.clear();
            for (int i = 0; i < mProductBySubCategories.size(); i++) {
                String content = mProductBySubCategories.get(i).subCategoryName;
                UtilClass.quicKScroll.put(Character.toString(content.charAt(0)), i);
            }
        }
    }

    /**
     * Returns the index of the first subcategory-tab product whose trimmed name starts with the
     * letter, ignoring case. It returns 0 when nothing matches or the list is empty, which scrolls
     * to the top.
     */
    private int getSelectedPositionforFilter(String letter) {
        int i = 0;
        if (mProductBySubCategories != null && !mProductBySubCategories.isEmpty()) {
            for (Product p : mProductBySubCategories) {
                String firstLetter = p.productName.trim().substring(0, 1).toUpperCase();
                if (firstLetter.equalsIgnoreCase(letter)) {
                    i = mProductBySubCategories.indexOf(p);
                    break;
                }
            }
        }
        return i;
    }


    /**
     * Tints the tab bar, the alphabet button, the filter icon and the filter strip with the
     * event's header-bar colour, and lets the activity set the main background.
     */
    @Override
    public void branding(View aView) {
        tab_layout.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        tv_abc.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        iv_filter.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        mActivity.setBackground(ll_main);
        ll_filter.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
    }


    /**
     * Online, initService starts a sync (or, after a tap, reloads from the database), and the list
     * is then rebuilt at once from what the database holds now; the sync's completion triggers
     * another reload later. The spinner stops immediately rather than waiting for the sync.
     * populateTabs already builds the selected tab, so the populateViewPerTab call here builds it
     * a second time. Offline, only a toast is shown and the spinner stops.
     */
    @Override
    public void onRefresh() {
        if (UtilClass.isNetworkAvailable(mActivity)) {
            initService();
            initDataBase();
            populateTabs();
            populateViewPerTab(selectedTab);
            if (swipe_refresh.isRefreshing()) {
                swipe_refresh.setRefreshing(false);
            }
        } else {
            Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipe_refresh.isRefreshing()) {
                swipe_refresh.setRefreshing(false);
            }
        }
    }

    /**
     * Subcategory version of openFilterDialog. It uses the same dialog layout, "All" row,
     * pre-check rules and apply-on-button flow, and acts on selectedProductSubcategory when the
     * tab is "83". It is shown only when the list has at least two rows, that is All plus one
     * subcategory.
     */
    private void openProductSubCategoryFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        View dialogLayout = m_activity.getLayoutInflater().inflate(R.layout.filter_dialog, null);
        builder.setView(dialogLayout);

        final Button cancel = (Button) dialogLayout.findViewById(R.id.btn_csdialog_cancel);
        cancel.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        dialogLayout.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        ((TextView) dialogLayout.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        dialogLayout.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

        TextView tv_title = (TextView) dialogLayout.findViewById(R.id.tv_title);
        if (!UtilClass.isNullOrBlank("Filter by Subcategory")) {
            tv_title.setText("Filter by Subcategory");
        }

        final ListView lv = (ListView) dialogLayout.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int location_position, long l) {
                ProductSubCategory row_name = (ProductSubCategory) lv.getAdapter().getItem(location_position);
                if (selectedTab.equalsIgnoreCase("83")) {
                    // Row 0 is "All": toggles every row; otherwise keep "All" in sync with the rest
                    if (row_name != null && location_position == 0) {
                        SparseBooleanArray listData = lv.getCheckedItemPositions();
                        for (int index = 0; index < tmpproductSubCategories.size(); index++) {
                            lv.setItemChecked(index, listData.get(0));
                        }
                    } else if (row_name != null) {
                        // Example with All plus three rows, all of them recorded: keys 1 to 3 are
                        // checked, so the count of 3 equals 4 - 1 and All is checked. Unchecking
                        // any of the three makes All unchecked.
                        SparseBooleanArray listData = lv.getCheckedItemPositions();
                        int checkedListsize = lv.getAdapter().getCount();
                        int count = 0;
                        for (int i = 1; i < listData.size(); i++) {
                            if (listData.get(i)) {
                                count++;
                            }
                        }
                        if (count == checkedListsize - 1) {
                            lv.setItemChecked(0, true);
                        } else {
                            lv.setItemChecked(0, false);
                        }
                        System.out.println(listData.size());
                    }
                }

            }
        });

        // This dialog is replaced by the second builder.create() below. The button's listener
        // reads mFilterDialog only when clicked, so it dismisses the dialog that is actually
        // shown.
        mFilterDialog = builder.create();
        tmpproductSubCategories = new ArrayList<>();
        ProductSubCategory mProductSubCategory = new ProductSubCategory();
        mProductSubCategory.subCategoryId = "-1";
        mProductSubCategory.subCategoryName = "All";
        tmpproductSubCategories.add(mProductSubCategory);
        // The database is opened and closed for each non-private subcategory just to test whether
        // it has products; empty and private subcategories are left out.
        for (ProductSubCategory item : productSubCategories) {
            if (item.isPrivate.equalsIgnoreCase("false")) {
                mActivity.databaseHandler.open();
                ArrayList<Product> archiveList = mActivity.databaseHandler.getProductBySubCategory(mActivity.util.currentevents.eventID, item.subCategoryId);
                mActivity.databaseHandler.close();
                if(archiveList!=null && archiveList.size()>0) {
                    tmpproductSubCategories.add(item);
                }
            }
        }
        ProductFilterSubCategoryAdapter mdata = new ProductFilterSubCategoryAdapter(this, android.R.layout.simple_list_item_multiple_choice, tmpproductSubCategories);
        lv.setAdapter(mdata);

        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Pre-check: an earlier All selection, or no selection, checks every row; otherwise the
        // row of each saved id is checked.
        if (selectedProductSubcategory != null && !selectedProductSubcategory.isEmpty()) {
            if (selectedProductSubcategory.contains("-1")) {
                for (ProductSubCategory item : tmpproductSubCategories) {
                    lv.setItemChecked(tmpproductSubCategories.indexOf(item), true);
                }
            } else {
                for (String id : selectedProductSubcategory) {
                    lv.setItemChecked(getProductSubCategoryPosition(tmpproductSubCategories, id), true);
                }
            }
        } else if (selectedProductSubcategory.isEmpty()) {
            for (ProductSubCategory item : tmpproductSubCategories) {
                lv.setItemChecked(tmpproductSubCategories.indexOf(item), true);
            }
        }

        // Applies the choice, as in the category dialog: the dialog closes, the subcategory
        // selection is rebuilt from the checked rows, and then the chips and the list are rebuilt.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFilterDialog != null) {
                    if (mFilterDialog.isShowing()) {
                        mFilterDialog.dismiss();
                    }
                }

                if (selectedTab.equalsIgnoreCase("83")) {
                    selectedProductSubcategory.clear();
                }

                SparseBooleanArray checked = lv.getCheckedItemPositions();
                ProductSubCategory selectedItem;
                for (int i = 0; i < checked.size(); i++) {
                    int position = checked.keyAt(i);
                    if (position != -1 && checked.valueAt(i)) {
                        if (lv.getAdapter() != null && !lv.getAdapter().isEmpty()) {
                            selectedItem = (ProductSubCategory) lv.getAdapter().getItem(position);
                            if (selectedTab.equalsIgnoreCase("83")) {
                                selectedProductSubcategory.add(selectedItem.subCategoryId);
                            }
                        }
                    }

                }
                hoizontal_filter.setVisibility(View.GONE);
                setSearchedProductSubCategoryKeywordTab();
                populatesubCategoryFilteredList();
            }
        });

        mFilterDialog = builder.create();
        // Needs All plus at least one real subcategory before showing; with fewer rows nothing
        // appears.
        if (lv.getCount() >= 2) {
            mFilterDialog.show();
            mFilterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Category filter dialog for tab "84". It lists an "All" row followed by each non-private
     * category that has products, pre-checks rows from selectedProductCategory, and keeps "All" in
     * step with the other rows as they are tapped. The bottom button applies the choice rather
     * than discarding it: it rebuilds the selection from the checked rows, then the chips and the
     * product list.
     */
    private void openFilterDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        View dialogLayout = m_activity.getLayoutInflater().inflate(R.layout.filter_dialog, null);
        builder.setView(dialogLayout);

        final Button cancel = (Button) dialogLayout.findViewById(R.id.btn_csdialog_cancel);
        cancel.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        dialogLayout.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        ((TextView) dialogLayout.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        dialogLayout.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

        TextView tv_title = (TextView) dialogLayout.findViewById(R.id.tv_title);
        if (!UtilClass.isNullOrBlank("Filter by Category")) {
            tv_title.setText("Filter by Category");
        }

        final ListView lv = (ListView) dialogLayout.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int location_position, long l) {
                ProductCategory row_name = (ProductCategory) lv.getAdapter().getItem(location_position);

                if (selectedTab.equalsIgnoreCase("84")) {
                    // Tapping row 0 copies its new checked state to every row, so checking All
                    // ticks everything and unchecking All clears everything.
                    if (row_name != null && location_position == 0) {
                        SparseBooleanArray listData = lv.getCheckedItemPositions();
                        for (int index = 0; index < tmpproductCategoryList.size(); index++) {
                            lv.setItemChecked(index, listData.get(0));
                        }
                    } else if (row_name != null) {
                        // Any other tap recounts keys 1 to size-1 of the checked-state array; when
                        // that count equals the row count minus one, All is ticked, and otherwise
                        // it is unticked.
                        SparseBooleanArray listData = lv.getCheckedItemPositions();
                        int checkedListsize = lv.getAdapter().getCount();
                        int count = 0;
                        for (int i = 1; i < listData.size(); i++) {
                            if (listData.get(i)) {
                                count++;
                            }
                        }
                        if (count == checkedListsize - 1) {
                            lv.setItemChecked(0, true);
                        } else {
                            lv.setItemChecked(0, false);
                        }
                        System.out.println(listData.size());
                    }
                }

            }
        });

        // Replaced by the dialog created after the button listener is set; that later dialog is
        // the one shown.
        mFilterDialog = builder.create();
        tmpproductCategoryList = new ArrayList<>();
        ProductCategory mProductCategory = new ProductCategory();
        mProductCategory.categoryId = "-1";
        mProductCategory.categoryName = "All";
        tmpproductCategoryList.add(mProductCategory);
        // The database is opened and closed for each non-private category just to test for
        // products; categories without products are left out of the dialog.
        for (ProductCategory item : productCategories) {
            if (item.isPrivate.equalsIgnoreCase("false")) {
                mActivity.databaseHandler.open();
                ArrayList<Product> prodsList = mActivity.databaseHandler.getProductByCategory(mActivity.util.currentevents.eventID, item.categoryId);
                mActivity.databaseHandler.close();
                if (prodsList!=null && prodsList.size()>0) {
                    tmpproductCategoryList.add(item);
                }
            }
        }
        ProductFilterCategoryAdapter mdata = new ProductFilterCategoryAdapter(this, android.R.layout.simple_list_item_multiple_choice, tmpproductCategoryList);
        lv.setAdapter(mdata);

        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Pre-check rules: a selection containing "-1", or an empty selection, checks every row
        // including All. Otherwise the row of each saved id is checked, with its position found by
        // getProductCategoryPosition.
        if (selectedProductCategory != null && !selectedProductCategory.isEmpty()) {
            if (selectedProductCategory.contains("-1")) {
                for (ProductCategory item : tmpproductCategoryList) {
                    lv.setItemChecked(tmpproductCategoryList.indexOf(item), true);
                }
            } else {
                for (String id : selectedProductCategory) {
                    lv.setItemChecked(getProductCategoryPosition(tmpproductCategoryList, id), true);
                }
            }
        } else if (selectedProductCategory.isEmpty()) {
            for (ProductCategory item : tmpproductCategoryList) {
                lv.setItemChecked(tmpproductCategoryList.indexOf(item), true);
            }
        }

        // Apply: the dialog closes, the selection is cleared on tab "84", and the id of every
        // checked row is added. With All checked, the list becomes "-1" plus every category id,
        // which later code reads as All. With rows 1 and 3 checked and All unchecked, it holds
        // just those two ids. The strip is then hidden, and the chips and list are rebuilt from
        // the new selection.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFilterDialog != null) {
                    if (mFilterDialog.isShowing()) {
                        mFilterDialog.dismiss();
                    }
                }

                if (selectedTab.equalsIgnoreCase("84")) {
                    selectedProductCategory.clear();
                }

                SparseBooleanArray checked = lv.getCheckedItemPositions();
                ProductCategory selectedItem;
                for (int i = 0; i < checked.size(); i++) {
                    int position = checked.keyAt(i);
                    if (position != -1 && checked.valueAt(i)) {
                        selectedItem = (ProductCategory) lv.getAdapter().getItem(position);
                        if (selectedTab.equalsIgnoreCase("84")) {
                            selectedProductCategory.add(selectedItem.categoryId);
                        }
                    }
                }

                hoizontal_filter.setVisibility(View.GONE);
                setSearchedKeywordTab();
                populateFilteredList();
            }
        });

        mFilterDialog = builder.create();
        // The dialog is shown whenever the list has at least one row, whereas the subcategory
        // dialog needs two.
        if (lv.getCount() >= 1) {
            mFilterDialog.show();
            mFilterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Position of the first entry whose categoryId equals the id, ignoring case; -1 for a null or
     * empty list, or when nothing matches.
     */
    private int getProductCategoryPosition(ArrayList<ProductCategory> value, String itemData) {
        if (value != null && !value.isEmpty()) {
            for (ProductCategory mArchiveList : value) {
                if (mArchiveList != null) {
                    if (mArchiveList.categoryId.equalsIgnoreCase(itemData)) {
                        return value.indexOf(mArchiveList);
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same search as getProductCategoryPosition, matching on subCategoryId.
     */
    private int getProductSubCategoryPosition(ArrayList<ProductSubCategory> value, String itemData) {
        if (value != null && !value.isEmpty()) {
            for (ProductSubCategory mArchiveList : value) {
                if (mArchiveList != null) {
                    if (mArchiveList.subCategoryId.equalsIgnoreCase(itemData)) {
                        return value.indexOf(mArchiveList);
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Rebuilds the category chips. A selection containing "-1" yields a single "All" chip;
     * otherwise there is one chip per selected non-private category, in selection order. An empty
     * or null selection only hides the strip and leaves any existing chip views in place.
     */
    private void setSearchedKeywordTab() {
        if (selectedProductCategory != null && !selectedProductCategory.isEmpty()) {
            if (ll_horizontal.getChildCount() > 0) {
                ll_horizontal.removeAllViews();
            }
            if (selectedProductCategory.contains("-1")) {
                ProductCategory mProductCategory = new ProductCategory();
                mProductCategory.categoryId = "-1";
                mProductCategory.categoryName = "All";
                createSearchKeywordTab(null, mProductCategory);
            } else {
                ProductCategory item = null;
                for (String data : selectedProductCategory) {
                    item = getSelectedProductCategoryById(data);
                    if(item.isPrivate.equalsIgnoreCase("false")) {
                        createSearchKeywordTab(item.categoryName, item);
                    }
                }
            }
        } else {
            hoizontal_filter.setVisibility(View.GONE);
        }
    }

    /**
     * Subcategory counterpart of setSearchedKeywordTab, with the same rules.
     */
    private void setSearchedProductSubCategoryKeywordTab() {
        if (selectedProductSubcategory != null && !selectedProductSubcategory.isEmpty()) {
            if (ll_horizontal.getChildCount() > 0) {
                ll_horizontal.removeAllViews();
            }
            if (selectedProductSubcategory.contains("-1")) {
                ProductSubCategory mProductSubCategory = new ProductSubCategory();
                mProductSubCategory.subCategoryId = "-1";
                mProductSubCategory.subCategoryName = "All";
                createSearchProductSubCategoryKeywordTab(null, mProductSubCategory);
            } else {
                ProductSubCategory item = null;
                for (String data : selectedProductSubcategory) {
                    item = getSelectedProductSubCatgeoryById(data);
                    if(item.isPrivate.equalsIgnoreCase("false")) {
                        createSearchProductSubCategoryKeywordTab(item.subCategoryName, item);
                    }
                }
            }
        } else {
            hoizontal_filter.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the category selection into the set of categories to query. An empty selection, or one
     * containing "-1", means every category; otherwise each selected id is looked up. The set is
     * kept in dataproductCategoryList so later tab builds reuse it, and the products are
     * re-queried and pushed into the current adapter. An empty selection also hides the chip
     * strip.
     */
    private void populateFilteredList() {
        dataproductCategoryList = new ArrayList<>();
        if (selectedProductCategory.isEmpty()) {
            hoizontal_filter.setVisibility(View.GONE);
            dataproductCategoryList.addAll(productCategories);
        }else if (selectedProductCategory.contains("-1")) {
            dataproductCategoryList.addAll(productCategories);
        } else {
            for (String data : selectedProductCategory) {
                dataproductCategoryList.add(getSelectedProductCategoryById(data));
            }
        }

        mProductsByCategory = mActivity.databaseHandler.getAllProductByCategory(mActivity.util.currentevents.eventID,dataproductCategoryList);
        mAdapter.refreshData(mProductsByCategory);
    }

    /**
     * Subcategory counterpart of populateFilteredList; the result is kept in
     * dataproductsubCategoryList and mProductBySubCategories.
     */
    private void populatesubCategoryFilteredList() {
        dataproductsubCategoryList = new ArrayList<>();
        if (selectedProductSubcategory.isEmpty()) {
            hoizontal_filter.setVisibility(View.GONE);
            dataproductsubCategoryList.addAll(productSubCategories);
        }else if (selectedProductSubcategory.contains("-1")) {
            dataproductsubCategoryList.addAll(productSubCategories);
        } else {
            for (String data : selectedProductSubcategory) {
                dataproductsubCategoryList.add(getSelectedProductSubCatgeoryById(data));
            }
        }

        mProductBySubCategories = mActivity.databaseHandler.getAllProductBySubCategory(mActivity.util.currentevents.eventID,dataproductsubCategoryList);
        mAdapter.refreshData(mProductBySubCategories);
    }

    /**
     * Linear search of the loaded categories by id, ignoring case; returns null when the id is not
     * found.
     */
    private ProductCategory getSelectedProductCategoryById(String id) {

        for (ProductCategory item : productCategories) {
            if (item != null) {
                if (item.categoryId.equalsIgnoreCase(id)) {
                    return item;
                }
            }
        }


        return null;
    }

    /**
     * Same linear search over the loaded subcategories.
     */
    private ProductSubCategory getSelectedProductSubCatgeoryById(String id) {

        for (ProductSubCategory item : productSubCategories) {
            if (item != null) {
                if (item.subCategoryId.equalsIgnoreCase(id)) {
                    return item;
                }
            }
        }

        return null;
    }


    /**
     * Adds one removable chip to the strip and makes the strip visible. The chip has an 8 px
     * rounded border, 5 px wide, in the header colour. It carries its category in its tag and
     * shows the title, or "All" when the title is blank.
     */
    public void createSearchKeywordTab(String aTitle, final ProductCategory aData) {
        hoizontal_filter.setVisibility(View.VISIBLE);

        final View row= m_activity.getLayoutInflater().inflate(R.layout.row_filter, hoizontal_filter, false);
        final GradientDrawable draw = new GradientDrawable();
        draw.setCornerRadius(8f);
        draw.setStroke(5, ((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        row.setBackground(draw);
        row.setTag(aData);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(10, 0, 10, 0);
        TextView txtCategory = (TextView) row.findViewById(R.id.tv_Category);
        if (!UtilClass.isNullOrBlank(aTitle)) {
            txtCategory.setText(aTitle);
        } else {
            txtCategory.setText("All");
        }
        txtCategory.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());

        ll_horizontal.addView(row, param);
        row.findViewById(R.id.relativeFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removing a chip hides its relativeFilter view, drops its id from the selection
                // and re-queries the list. Removing the All chip clears the whole selection;
                // removing any other chip hides the strip once nothing, or only "-1", is left.
                // Example: from ["3","5"], tapping chip 5 leaves ["3"] and only category 3's
                // products show; tapping chip 3 then leaves [], the strip hides and every category
                // shows again.
                row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                ProductCategory mData = (ProductCategory) row.getTag();
                selectedProductCategory.remove(mData.categoryId);
                if (mData != null && mData.categoryId.equalsIgnoreCase("-1")) {
                    selectedProductCategory.clear();
                    hoizontal_filter.setVisibility(View.GONE);
                } else {
                    if (selectedProductCategory.contains("-1") || selectedProductCategory.isEmpty()) {
                        hoizontal_filter.setVisibility(View.GONE);
                        blank_view.setVisibility(View.GONE);
                    }
                }
                populateFilteredList();
            }
        });
    }

    /**
     * Subcategory chip, with the same look and removal rules; re-queries through
     * populatesubCategoryFilteredList.
     */
    public void createSearchProductSubCategoryKeywordTab(String aTitle, final ProductSubCategory aData) {
        hoizontal_filter.setVisibility(View.VISIBLE);

        final View row= m_activity.getLayoutInflater().inflate(R.layout.row_filter, hoizontal_filter, false);
        final GradientDrawable draw = new GradientDrawable();
        draw.setCornerRadius(8f);
        draw.setStroke(5, ((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        row.setBackground(draw);
        row.setTag(aData);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(10, 0, 10, 0);
        TextView txtCategory = (TextView) row.findViewById(R.id.tv_Category);
        if (!UtilClass.isNullOrBlank(aTitle)) {
            txtCategory.setText(aTitle);
        } else {
            txtCategory.setText("All");
        }
        txtCategory.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());

        ll_horizontal.addView(row, param);
        row.findViewById(R.id.relativeFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                ProductSubCategory mData = (ProductSubCategory) row.getTag();
                selectedProductSubcategory.remove(mData.subCategoryId);
                if (mData != null && mData.subCategoryId.equalsIgnoreCase("-1")) {
                    selectedProductSubcategory.clear();
                    hoizontal_filter.setVisibility(View.GONE);
                } else {
                    if (selectedProductSubcategory.contains("-1") || selectedProductSubcategory.isEmpty()) {
                        hoizontal_filter.setVisibility(View.GONE);
                        blank_view.setVisibility(View.GONE);
                    }
                }
                populatesubCategoryFilteredList();
            }
        });
    }

    /**
     * Toggles an exhibitor bookmark, online only, and requires mBookmarkAppSettings to be
     * non-null. The local bookmark state decides the direction: an existing bookmark is deleted
     * and the icon switches to the setting's imageBlob; otherwise a bookmark is inserted and the
     * icon switches to offsetImageBlob. A blank matching URL hides the icon instead.
     */
    private void bookmarking(final Exhibitor item, final ImageView bookmark) {
        final Animation animMessage = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
        if (UtilClass.isNetworkAvailable(mActivity)) {
            boolean mBookmarkStatus = mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "7", mActivity.util.user.userID, item.instanceId);
            if (mBookmarkStatus) {
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
                    bookmark.setVisibility(View.VISIBLE);
                    Bitmap someBitmap = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.imageBlob);
                    if (someBitmap != null) {
                        bookmark.setImageBitmap(someBitmap);
                    }
                    bookmark.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                } else {
                    bookmark.setVisibility(View.GONE);
                }
                bookmark.startAnimation(animMessage);
                mActivity.databaseHandler.deleteBookmark(mActivity.util.currentevents.eventID, "7", mActivity.util.user.userID, item.instanceId);
                mActivity.getResources().getString(R.string.bookmark_message_removed);
            } else {
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
                    bookmark.setVisibility(View.VISIBLE);
                    Bitmap someBitmap = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.offsetImageBlob);
                    if (someBitmap != null) {
                        bookmark.setImageBitmap(someBitmap);
                    }
                    bookmark.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                } else {
                    bookmark.setVisibility(View.GONE);
                }
                bookmark.startAnimation(animMessage);
                mActivity.databaseHandler.insertBookmark(mActivity.util.currentevents.eventID, "7", item.instanceId, mActivity.util.user.userID);
                mActivity.getResources().getString(R.string.bookmark_message_added);
            }
            // Sends event, user, instance id and "7" to the server. A status code of 1 or 2 logs
            // an add or remove analytics event, and on tablets the data-updated listener is then
            // notified with the fragment currently on screen.
            new BookmarkNew_Task(mActivity,"",new CompleteTask() {
                @Override
                public void completeTask(Object object) {
                    if (object instanceof ParseBookmarkNew) {
                        ParseBookmarkNew tmp = (ParseBookmarkNew) object;
                        if (!UtilClass.isNullOrBlank(tmp.statusCode)) {
                            int statusCode = Integer.parseInt(tmp.statusCode);
                            if (statusCode > 0) {
                                try {
                                    if (statusCode == 1) {
                                        MyApplication.setGATracking(mActivity, "Exhibitor", item.exhibitorName, "BookMark", null);
                                    } else if (statusCode == 2) {
                                        MyApplication.setGATracking(mActivity, "Exhibitor", item.exhibitorName, "Remove Bookmark", null);
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (mActivity.util.isTablet)
                                        mActivity.newUpdateListener.onDataUpdated(mActivity.onScreenFrag);
                                }
                            }
                        }
                    }
                }
            }).execute(new String[]{mActivity.util.currentevents.eventID, mActivity.util.user.userID, item.instanceId, "7"});
        } else {
            Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Detaches each Firestore listener that was registered and nulls its handle, so no snapshot
     * callback touches this fragment's views after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(productdataListener != null){
            productdataListener.remove();
            productdataListener = null;
        }

        if(productCategorydataListener != null){
            productCategorydataListener.remove();
            productCategorydataListener = null;
        }

        if(productSubCategorydataListener != null){
            productSubCategorydataListener.remove();
            productSubCategorydataListener = null;
        }

        if(productExhibitordataListener != null){
            productExhibitordataListener.remove();
            productExhibitordataListener = null;
        }
    }
}
