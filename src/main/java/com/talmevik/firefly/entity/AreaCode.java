/*
 * Holds one name and code pair that a picker widget can list, and builds the fixed list of
 * seventeen such pairs. getPickerViewText gives the picker only the name, so the code travels with
 * the chosen item without being shown.
 */
package com.talmevik.firefly.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class AreaCode implements IPickerViewData {

    private String name;
    private String code;

    public AreaCode(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Builds a new ArrayList on each call, so a caller may sort or trim its copy without affecting
     * later calls. Entries keep insertion order, with "中国" and "86" at index 0 and "日本" and "81"
     * at index 16.
     */
    public static List<AreaCode> getAreaCodes() {
        List<AreaCode> areas = new ArrayList<>();
        areas.add(new AreaCode("中国", "86"));
        areas.add(new AreaCode("中国香港", "852"));
        areas.add(new AreaCode("中国澳门", "853"));
        areas.add(new AreaCode("中国台湾", "886"));
        areas.add(new AreaCode("新加坡", "65"));
        areas.add(new AreaCode("马来西亚", "60"));
        areas.add(new AreaCode("泰国", "66"));
        areas.add(new AreaCode("越南", "84"));
        areas.add(new AreaCode("印度尼西亚", "62"));
        areas.add(new AreaCode("菲律宾", "63"));
        areas.add(new AreaCode("文莱", "673"));
        areas.add(new AreaCode("老挝", "856"));
        areas.add(new AreaCode("柬埔寨", "855"));
        areas.add(new AreaCode("澳大利亚", "61"));
        areas.add(new AreaCode("美国", "1"));
        areas.add(new AreaCode("韩国", "82"));
        areas.add(new AreaCode("日本", "81"));
        return areas;
    }

    /**
     * The picker shows this text, so the code string never appears in the list itself.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

}
