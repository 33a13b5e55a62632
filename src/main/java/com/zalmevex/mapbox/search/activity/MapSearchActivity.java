/*
 * Runs a map search screen. A typed query or a tapped department goes to MapSearchPresenter, which
 * calls back through the MapSearchInterface methods to fill the department grid, the history list
 * and the result list. Three views share the screen's visible state: the default panel, the result
 * list and the error image, and each callback or key press switches between them. Picking a result
 * or a history entry packs it as a one-element ArrayList of SearchBean under the extra
 * "SearchBeans", sets result code 100 and finishes. onCreate calls initView before initData
 * because initData and the presenter callbacks write into views that initView looks up.
 */
package com.zalmevex.mapbox.search.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.search.bean.DepartmentBean;
import com.zalmevex.mapbox.search.bean.OrganizationBean;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.mapbox.search.bean.SearchResultBean;
import com.zalmevex.mapbox.search.presenter.MapSearchPresenter;
import com.zalmevex.mapbox.search.viewInterface.MapSearchInterface;
import com.github.commons.cache.ACache;
import com.zalmevex.mapbox.utils.MapUtils;
import com.github.commons.libs.IconView;
import com.zalmevex.mixlocation.MixLocation;

import java.util.ArrayList;
import java.util.List;

public class MapSearchActivity extends Activity implements MapSearchInterface,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnKeyListener {

    private IconView back;
    private EditText editSearch;
    /**
     * The text of this icon view works as a two-state toggle: the search glyph starts a search,
     * and "×" clears the query and returns to the default panel.
     */
    private IconView searchDel;
    private RelativeLayout relaSearch;
    private ListView historyListView;
    private ListView hotListView;
    private GridView departmentView;
    /**
     * Created in initData and used by every callback and listener afterwards. It also supplies the
     * current location through getResult and is stopped in onDestroy.
     */
    private MapSearchPresenter presenter;
    private ImageView errorImg;
    /**
     * The default panel, shown until a search runs. Search callbacks hide it, and the clear
     * button, the toggle and the Back key bring it back.
     */
    private LinearLayout includeLayout;
    /**
     * Holds either OrganizationBean or SearchResultBean rows, depending on whether setResult or
     * setSearchResult installed the adapter last. onItemClick tells the two apart by the item
     * type.
     */
    private ListView resultListView;
    private View line;
    private TextView clearHistory;
    private ImageView guideImage;
    /**
     * Created lazily by showProgressDialog, and may be replaced by a fresh dialog there.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_sdk_details_search_layout);
        // Views must be bound first, because initData immediately asks the presenter for data
        // whose callbacks write into them.
        initView();
        initData();
    }

    private void initView() {
        back = (IconView) findViewById(R.id.back);
        searchDel = (IconView) findViewById(R.id.search_del);
        editSearch = (EditText) findViewById(R.id.search_edit);
        relaSearch = (RelativeLayout) findViewById(R.id.rela_search);
        historyListView = (ListView) findViewById(R.id.history_list_view);
        hotListView = (ListView) findViewById(R.id.hot_list_view);
        departmentView = (GridView) findViewById(R.id.department_view);
        errorImg = (ImageView) findViewById(R.id.error_img);
        includeLayout = (LinearLayout) findViewById(R.id.include_view);
        resultListView = (ListView) findViewById(R.id.result_list_view);
        line = findViewById(R.id.line);
        clearHistory = (TextView) findViewById(R.id.clear_history);
        guideImage = (ImageView) findViewById(R.id.guide_image);

        back.setOnClickListener(this);
        searchDel.setOnClickListener(this);
        departmentView.setOnItemClickListener(this);
        resultListView.setOnItemClickListener(this);
        historyListView.setOnItemClickListener(this);
        guideImage.setOnClickListener(this);
        clearHistory.setOnClickListener(this);

        // The key listener is attached to the edit field only, so onKey sees Enter, Back and
        // Delete only while that field has focus.
        editSearch.setOnKeyListener(this);
    }

    private void initData() {
        presenter = new MapSearchPresenter(this);
        presenter.requestParentDepartments();
        presenter.getHotAndHistory();
        // Any non-empty value cached under "MapSearchGuide" hides the guide. onClick stores "true"
        // there when the guide is tapped, so it stays hidden on later launches.
        if (!TextUtils.isEmpty(ACache.get(getApplicationContext()).getAsString("MapSearchGuide"))) {
            guideImage.setVisibility(View.GONE);
        } else {
            guideImage.setVisibility(View.VISIBLE);
        }
        // The caller may pass isShowDepartment=false to hide the department grid and its divider.
        // If the extra is missing, the default is true and both are shown.
        if (getIntent().getBooleanExtra("isShowDepartment", true)) {
            departmentView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            departmentView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTypeView(List<DepartmentBean> departmentBeens) {
        QuickAdapter<DepartmentBean> adapter = new QuickAdapter<DepartmentBean>(this, R.layout.map_sdk_search_department_item, departmentBeens) {
            @Override
            protected void convert(BaseAdapterHelper helper, DepartmentBean item) {
                helper.setText(R.id.name, item.getParentDeptname());
                // The image address is the presenter's base URL joined directly to the item's icon
                // path, with no separator added.
                helper.setImageUrl(R.id.image, presenter.getBaseUrl() + item.getIcon());
            }
        };
        departmentView.setAdapter(adapter);
    }

    @Override
    public void setResult(List<OrganizationBean> organizationBeens) {
        // The result list is shown and the default panel hidden, but the error image keeps
        // whatever visibility it had before.
        resultListView.setVisibility(View.VISIBLE);
        includeLayout.setVisibility(View.GONE);
        QuickAdapter<OrganizationBean> adapter = new QuickAdapter<OrganizationBean>(this, R.layout.map_sdk_search_result_item, organizationBeens) {
            @Override
            protected void convert(BaseAdapterHelper helper, OrganizationBean item) {
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getName())) {
                        helper.setText(R.id.name, item.getName());
                    } else {
                        helper.setText(R.id.name, "");
                    }
                    if (!TextUtils.isEmpty(item.getAddress())) {
                        helper.setText(R.id.community, item.getAddress());
                    } else {
                        helper.setText(R.id.community, "");
                    }
                    helper.setOnClickListener(R.id.call_phone, v -> {
                        if (!TextUtils.isEmpty(item.getTelephone())) {
                            presenter.callPhone(item.getTelephone());
                        } else {
                            Toast.makeText(MapSearchActivity.this, "无电话号码", Toast.LENGTH_SHORT).show();
                        }
                    });
                    MixLocation.MixLocationResult result = presenter.getResult();
                    // The distance is blank without both a location result and a coordinate.
                    if (result != null && !TextUtils.isEmpty(item.getCoordinate())) {
                        // A coordinate such as "[120.1,30.2]" loses its brackets and splits into
                        // ["120.1","30.2"]. Index 1 goes in as latitude and index 0 as longitude,
                        // so the stored order is longitude first.
                        String[] coordinates = item.getCoordinate().replace("[", "").replace("]", "")
                                .split(",");
                        double distance = MapUtils.GetDistance(result.latitude, result.longitude,
                                Double.parseDouble(coordinates[1]), Double.parseDouble(coordinates[0]));
                        // The distance is treated as kilometres. For example, 2.7 is floored to
                        // "2.0" km, while 0.5 becomes "500.0" m. A value of exactly 1 falls into
                        // the metre branch and shows "1000.0".
                        if (distance > 1) {
                            helper.setText(R.id.distance, String.valueOf(Math.floor(distance)));
                            helper.setText(R.id.company, "km");
                        } else {
                            helper.setText(R.id.distance, String.valueOf(distance * 1000));
                            helper.setText(R.id.company, "m");
                        }
                    } else {
                        helper.setText(R.id.distance, "");
                        helper.setText(R.id.company, "");
                    }
                }
            }
        };
        resultListView.setAdapter(adapter);
    }

    @Override
    public void noneResult() {
        // Shows the error image and hides both the results and the default panel, so only the
        // image remains until the user clears the search or presses Back.
        errorImg.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        includeLayout.setVisibility(View.GONE);
    }

    @Override
    public void setHotList(List<String> list) {

    }

    @Override
    public void setHistory(List<SearchBean> list) {
        // The clear button is hidden only when the list is empty. A non-empty list leaves its
        // visibility as it was.
        if (list.size() == 0) {
            clearHistory.setVisibility(View.GONE);
        }
        QuickAdapter<SearchBean> adapter = new QuickAdapter<SearchBean>(this, R.layout.map_sdk_type_search_list_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchBean item) {
                helper.setText(R.id.title, item.getName());
                // Every history row gets the same clock drawable; only the title changes per item.
                helper.setImageResource(R.id.image, R.drawable.time);
            }
        };
        historyListView.setAdapter(adapter);
    }

    @Override
    public void setSearchResult(List<SearchResultBean> searchResults) {
        resultListView.setVisibility(View.VISIBLE);
        includeLayout.setVisibility(View.GONE);
        // Unlike setResult, this also hides the error image, so a successful search after
        // noneResult no longer shows it.
        errorImg.setVisibility(View.GONE);
        QuickAdapter<SearchResultBean> adapter = new QuickAdapter<SearchResultBean>(this, R.layout.map_sdk_search_result_item, searchResults) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchResultBean item) {
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getName())) {
                        helper.setText(R.id.name, item.getName());
                    } else {
                        helper.setText(R.id.name, "");
                    }
                    MixLocation.MixLocationResult result = presenter.getResult();
                    // Same distance rule as in setResult: the coordinate string is longitude
                    // first, distances above 1 are floored and shown in km, and smaller ones are
                    // multiplied by 1000 and shown in m.
                    if (result != null && !TextUtils.isEmpty(item.getCoordinate())) {
                        String[] coordinates = item.getCoordinate().replace("[", "").replace("]", "")
                                .split(",");
                        double distance = MapUtils.GetDistance(result.latitude, result.longitude,
                                Double.parseDouble(coordinates[1]), Double.parseDouble(coordinates[0]));
                        if (distance > 1) {
                            helper.setText(R.id.distance, String.valueOf(Math.floor(distance)));
                            helper.setText(R.id.company, "km");
                        } else {
                            helper.setText(R.id.distance, String.valueOf(distance * 1000));
                            helper.setText(R.id.company, "m");
                        }
                    } else {
                        helper.setText(R.id.distance, "");
                        helper.setText(R.id.company, "");
                    }
                }
            }
        };
        resultListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.search_del) {
            TextView textView = (TextView) v;
            // The button's current text decides the action. With the search glyph it runs a text
            // search and switches to "×". With "×" it empties the field and restores the default
            // panel.
            if (textView.getText().equals(getString(R.string.icon_search))) {
                presenter.startSearch(editSearch.getText().toString(), true);
                searchDel.setText("×");
            } else {
                editSearch.setText("");
                searchDel.setText(R.string.icon_search);
                includeLayout.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
                errorImg.setVisibility(View.GONE);
            }
        } else if (id == R.id.guide_image) {
            guideImage.setVisibility(View.GONE);
            // The flag is written to the cache so initData hides the guide on later launches.
            ACache.get(this).put("MapSearchGuide", "true");
        } else if (id == R.id.clear_history) {
            presenter.clearHistory();
            // The button is hidden straight away rather than waiting for a new history callback.
            clearHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is dismissed before any branch runs, so it also closes for taps on the
        // department grid, which stays on this screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
        int parentId = parent.getId();
        if (parentId == R.id.department_view) {
            QuickAdapter adapter = (QuickAdapter) departmentView.getAdapter();
            DepartmentBean departmentBean = (DepartmentBean) adapter.getItem(position);
            // A department tap searches by the department's pid and passes false, while text
            // searches pass true. The results come back through one of the result callbacks.
            presenter.startSearch(departmentBean.getPid(), false);
        } else if (parentId == R.id.result_list_view) {
            Intent intent = new Intent();
            QuickAdapter resultAdapter = (QuickAdapter) resultListView.getAdapter();
            ArrayList<SearchBean> listBean = new ArrayList<>();
            // An OrganizationBean is copied with its gid as the id and its address. A
            // SearchResultBean has no address and copies its own id.
            if (resultAdapter.getItem(position) instanceof OrganizationBean) {
                OrganizationBean organizationBean = (OrganizationBean) resultAdapter.getItem(position);
                if (organizationBean != null) {
                    SearchBean searchBean = new SearchBean();
                    searchBean.setId(organizationBean.getGid());
                    searchBean.setName(organizationBean.getName());
                    searchBean.setContent(organizationBean.getContent());
                    searchBean.setAddressName(organizationBean.getAddress());
                    if (!TextUtils.isEmpty(organizationBean.getCoordinate())) {
                        String[] strings = organizationBean.getCoordinate()
                                .replace("[", "")
                                .replace("]", "")
                                .split(",");
                        // The location array keeps the string's order, so index 0 is the longitude
                        // and index 1 the latitude, matching the distance code above.
                        double[] locations = {Double.parseDouble(strings[0]),
                                Double.parseDouble(strings[1])};
                        searchBean.setLocation(locations);
                    }
                    listBean.add(searchBean);
                }

            } else {
                SearchResultBean searchResultBean = (SearchResultBean) resultAdapter.getItem(position);
                if (searchResultBean != null) {
                    SearchBean searchBean = new SearchBean();
                    searchBean.setContent(searchResultBean.getContent());
                    searchBean.setId(searchResultBean.getId());
                    searchBean.setName(searchResultBean.getName());
                    if (!TextUtils.isEmpty(searchResultBean.getCoordinate())) {
                        String[] strings = searchResultBean.getCoordinate()
                                .replace("[", "")
                                .replace("]", "")
                                .split(",");
                        double[] locations = {Double.parseDouble(strings[0]),
                                Double.parseDouble(strings[1])};
                        searchBean.setLocation(locations);
                    }
                    listBean.add(searchBean);
                }
            }
            // Only the picked entry is added to history. If the adapter item was null, the list
            // stays empty and the caller still receives result 100 with an empty list.
            if (listBean.size() != 0) {
                presenter.addHistory(listBean.get(0));
            }
            intent.putExtra("SearchBeans", listBean);
            // This is Activity.setResult(int, Intent), which returns to the caller. It is a
            // different method from the interface's setResult(List) callback.
            setResult(100, intent);
            this.finish();
        } else if (parentId == R.id.history_list_view) {
            QuickAdapter historyAdapter = (QuickAdapter) historyListView.getAdapter();
            SearchBean historyBean = (SearchBean) historyAdapter.getItem(position);
            Intent historyIntent = new Intent();
            ArrayList<SearchBean> historyList = new ArrayList<>();
            // A history entry is returned as is, without being added to history again.
            historyList.add(historyBean);
            historyIntent.putExtra("SearchBeans", historyList);
            setResult(100, historyIntent);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Stops the location updates that the presenter's getResult draws on. The null check
            // covers an activity destroyed before initData ran.
            presenter.stopLocation();
        }
    }

    public void showProgressDialog(String message) {
        // The dialog is not cancelable, so the user cannot dismiss it; only cancelProgressDialog
        // or a later call here closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
        }

        // If a dialog is already showing, it is cancelled and shown again with the new message.
        // Otherwise a new dialog with the given message replaces the field.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog.setMessage(message);
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        // Does nothing if no dialog has been created yet or if it is not currently showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN triggers work, but the return value below also consumes the matching
        // ACTION_UP, so the field never receives the release of these keys.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The button's text doubles as state. The search glyph means no search has run, and
            // "×" means the next press clears the query and returns to the default layout. onClick
            // uses the same toggle, but Enter searches whenever the field holds text.
            if (searchDel.getText().equals(getString(R.string.icon_search)) || editSearch.getText().length() != 0) {
                presenter.startSearch(editSearch.getText().toString(), true);
                searchDel.setText("×");
            } else {
                editSearch.setText("");
                searchDel.setText(R.string.icon_search);
                includeLayout.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
                errorImg.setVisibility(View.GONE);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first returns from results or the error image to the default panel. Only a Back
            // press while that panel is already visible closes the screen.
            if (includeLayout.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                includeLayout.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
                errorImg.setVisibility(View.GONE);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            int length = editSearch.getText().length();
            if (length != 0) {
                // Always removes the last character, wherever the cursor is. For example, "abc"
                // has length 3, delete(2,3) leaves "ab", and an empty field is left alone.
                editSearch.getText().delete(length - 1, length);
            }
        }
        // Enter, Back and Delete are handled above and consumed; other keys, such as letters, go on
        // to the field.
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL;
    }
}
