/*
 * Callbacks through which the map search screen receives what it displays: department types,
 * organization matches or a no-result state, hot words, saved history and keyword search results.
 */
package com.zalmevex.mapbox.search.viewInterface;

import com.zalmevex.mapbox.search.bean.DepartmentBean;
import com.zalmevex.mapbox.search.bean.OrganizationBean;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.mapbox.search.bean.SearchResultBean;

import java.util.List;

public interface MapSearchInterface {

    void showTypeView(List<DepartmentBean> departmentBeens);

    void setResult(List<OrganizationBean> organizationBeens);

    void noneResult();

    void setHotList(List<String> list);

    void setHistory(List<SearchBean> list);

    void setSearchResult(List<SearchResultBean> searchResults);
}
