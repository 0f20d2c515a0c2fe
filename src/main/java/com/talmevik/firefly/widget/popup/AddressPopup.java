/*
 * Shows a bottom popup with three linked lists for picking a province, then a city, then an area.
 * The caller supplies the provinces. Clicking a row requests the children of that row from the
 * server through getAddress and fills the next list. The selected row of each list is held as an
 * index, with -1 for none. These indices are shared by the row renderers, the click handlers, the
 * network callback and the submit button. showPopupWindow must run first, because it builds the
 * adapters and the city and area lists. Submit only reports to the listener once all three levels
 * hold a selection.
 */
package com.talmevik.firefly.widget.popup;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.ToastUtil;
import com.talmevik.common.widget.popup.MyPopupWindow;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.AddressData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressPopup {

    /**
     * Set by showPopupWindow and used by submit and dismiss to close the window.
     */
    private MyPopupWindow popupWindow;
    private OnPopupClickListener onPopupClickListener;


    //provinceName + provinceId
    //cityName + cityId
    //areaName + areaId
    private OnAddressSelectedListener onAddressSelectedListener;

    //省份List<AddressData>
    private List<AddressData> provinceData;
    //地级市List<AddressData>
    private List<AddressData> cityData;
    //县级市List<AddressData>
    private List<AddressData> areaData;

    //省份Adapter
    private BaseQuickAdapter provinceAdapter;
    //地级市Adapter
    private BaseQuickAdapter cityAdapter;
    //县级市Adapter
    private BaseQuickAdapter areaAdapter;

    private RecyclerView rvProvince, rvCity, rvArea;

    /**
     * Indices into provinceData, cityData and areaData. They decide which row is highlighted and
     * which row submit reports. A click can leave a lower index pointing past a list that was just
     * cleared, which is why each click resets the indices below it.
     */
    private int provincePosition = -1, cityPosition = -1, areaPosition = -1;

    private Context context;

    public interface OnPopupClickListener {
        void getView(View view);
    }

    public AddressPopup(Context context) {
        this.context = context;
    }

    /**
     * initAdapter runs before the window is built, so getChildView finds the three adapter fields
     * set rather than null. The province list is used as given, not copied.
     */
    public MyPopupWindow showPopupWindow(OnAddressSelectedListener onAddressSelectedListener, List<AddressData> provinceData) {
        this.onAddressSelectedListener = onAddressSelectedListener;
        this.provinceData = provinceData;
        initAdapter();
        popupWindow = new MyPopupWindow.Builder(context)
                .setView(R.layout.popup_address)
                .setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popup_anim_style)
                .setViewOnclickListener(listener)
                .setBackGroundLevel(0.5f)//大于1f屏幕背景变亮，反之则暗
                .setOutsideTouchable(true)
                .create();

        // The content view itself serves as the anchor. Gravity.BOTTOM with zero offsets places
        // the full-width sheet at the bottom edge of the screen.
        popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.BOTTOM, 0, 0);

        return popupWindow;
    }

    private MyPopupWindow.ViewInterface listener = new MyPopupWindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutId) {
            // Attaches the prepared adapters to the three lists in the inflated layout, each as a
            // vertical linear list, and wires submit.
            if (layoutId == R.layout.popup_address) {

                rvProvince = view.findViewById(R.id.rv_province);
                rvProvince.setLayoutManager(new LinearLayoutManager(context));
                rvProvince.setAdapter(provinceAdapter);

                rvCity = view.findViewById(R.id.rv_city);
                rvCity.setLayoutManager(new LinearLayoutManager(context));
                rvCity.setAdapter(cityAdapter);

                rvArea = view.findViewById(R.id.rv_area);
                rvArea.setLayoutManager(new LinearLayoutManager(context));
                rvArea.setAdapter(areaAdapter);

                //提交
                view.findViewById(R.id.rl_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All three levels must be chosen. Choosing a province or a city resets the
                        // lower positions to -1, so a stale selection cannot be submitted.
                        if (provincePosition != -1 && cityPosition != -1 && areaPosition != -1) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            if (onAddressSelectedListener != null) {
                                // Names and ids are read from the same three indices, so each name
                                // matches its id.
                                onAddressSelectedListener.onComplete(
                                        provinceData.get(provincePosition).getArea_name(),
                                        cityData.get(cityPosition).getArea_name(),
                                        areaData.get(areaPosition).getArea_name(),
                                        provinceData.get(provincePosition).getArea_id(),
                                        cityData.get(cityPosition).getArea_id(),
                                        areaData.get(areaPosition).getArea_id());
                            }
                        } else {
                            ToastUtil.showToast("请选择完整地址");
                        }
                    }
                });

            }
        }
    };

    /**
     * 获取地址信息
     */
    private void getAddress(int area_id, boolean isArea) {
        // area_id is the id of the parent row. isArea true loads the areas of a city; false loads
        // the cities of a province.
        Map<String, Object> map = new HashMap<>();
        map.put("area_id", area_id);

        // The result filter sits before the observer, so onSuccess receives only the list and
        // failures arrive at onFailure with a code and a message.
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getAddress(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new BaseObserver<List<AddressData>>(context) {
            @Override
            public void onSuccess(List<AddressData> list) {
                // A reply for a row that is no longer the chosen one is dropped, so a slower
                // earlier request cannot overwrite the list from a later click.
                AddressData chosen = isArea ? (cityPosition == -1 ? null : cityData.get(cityPosition))
                        : provinceData.get(provincePosition);
                if (chosen == null || chosen.getArea_id() != area_id) {
                    return;
                }
                if (isArea) {
                    areaPosition = -1;
                    areaData.clear();
                    areaData.addAll(list);
                    areaAdapter.notifyDataSetChanged();
                } else {
                    // A new city list makes any city or area choice meaningless, so both indices
                    // reset and the area list is emptied along with the city refill.
                    cityPosition = -1;
                    cityData.clear();
                    cityData.addAll(list);
                    cityAdapter.notifyDataSetChanged();
                    areaPosition = -1;
                    areaData.clear();
                    areaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
                CommonUtils.RemoteLogin(context, code);
            }
        });
    }

    /**
     * Builds the province adapter over the caller's list, then fresh empty city and area lists
     * with their adapters. The getAddress callbacks later refill those same list objects, and
     * notifyDataSetChanged makes the adapters show the change.
     */
    private void initAdapter() {
        //省份Adapter
        (provinceAdapter = new BaseQuickAdapter<AddressData, BaseViewHolder>(R.layout.item_address, provinceData) {

            @Override
            protected void convert(BaseViewHolder helper, AddressData item) {
                // Rows are matched to the selection by layout position. Because every click calls
                // notifyDataSetChanged, every row is redrawn, so the old highlight is cleared and
                // the new one is set.
                if (provincePosition == helper.getLayoutPosition()) {
                    helper.setTextColorRes(R.id.tv_address, R.color.color_E65A1F);
                } else {
                    helper.setTextColorRes(R.id.tv_address, R.color.color_3A3432);
                }
                helper.setText(R.id.tv_address, item.getArea_name());
            }

        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Log.e("TAG", "provinceAdapter onItemClick: position = " + i);
                // Tapping the row that is already selected does nothing, so it causes no repeat
                // request and no reset of the lower levels.
                if (provincePosition != i) {
                    provincePosition = i;
                    provinceAdapter.notifyDataSetChanged();
                    // Choosing a province reloads cities and clears areas; the old cities and areas
                    // go at once, so they cannot be submitted with it.
                    cityPosition = -1;
                    cityData.clear();
                    cityAdapter.notifyDataSetChanged();
                    areaPosition = -1;
                    areaData.clear();
                    areaAdapter.notifyDataSetChanged();
                    // The request goes out after the index is set, so the stale-reply check in
                    // onSuccess compares against this province.
                    getAddress(provinceData.get(i).getArea_id(), false);
                }
            }
        });

        //地级市Adapter
        cityData = new ArrayList<>();
        (cityAdapter = new BaseQuickAdapter<AddressData, BaseViewHolder>(R.layout.item_address, cityData) {

            @Override
            protected void convert(BaseViewHolder helper, AddressData item) {
                if (cityPosition == helper.getLayoutPosition()) {
                    helper.setTextColorRes(R.id.tv_address, R.color.color_E65A1F);
                } else {
                    helper.setTextColorRes(R.id.tv_address, R.color.color_3A3432);
                }
                helper.setText(R.id.tv_address, item.getArea_name());
            }

        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Log.e("TAG", "cityAdapter onItemClick: position = " + i);
                if (cityPosition != i) {
                    cityPosition = i;
                    cityAdapter.notifyDataSetChanged();
                    // Loads areas for the chosen city; province and city selections stay as they
                    // are, the old areas go at once.
                    areaPosition = -1;
                    areaData.clear();
                    areaAdapter.notifyDataSetChanged();
                    getAddress(cityData.get(i).getArea_id(), true);
                }
            }
        });

        //县级市Adapter
        areaData = new ArrayList<>();
        (areaAdapter = new BaseQuickAdapter<AddressData, BaseViewHolder>(R.layout.item_address, areaData) {

            @Override
            protected void convert(BaseViewHolder helper, AddressData item) {
                if (areaPosition == helper.getLayoutPosition()) {
                    helper.setTextColorRes(R.id.tv_address, R.color.color_E65A1F);
                } else {
                    helper.setTextColorRes(R.id.tv_address, R.color.color_3A3432);
                }
                helper.setText(R.id.tv_address, item.getArea_name());
            }

        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Log.e("TAG", "areaAdapter onItemClick: position = " + i);
                // The area is the last level, so a click only records and highlights it; no
                // request follows.
                if (areaPosition != i) {
                    areaPosition = i;
                    areaAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Safe to call before showPopupWindow, because a null window is skipped.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public interface OnAddressSelectedListener {
        /**
         * provinceName + provinceId
         * cityName + cityId
         * areaName + areaId
         */
        void onComplete(String provinceName, String cityName, String areaName, int provinceId, int cityId, int areaId);
    }


}
