/*
 * Country entry with code, identifier, name and group label, loaded from the raw countries JSON
 * resource, which is parsed into an all_countries list and a hot_countries list.
 * getAllCountriesList tags each hot entry with HOT and returns the hot entries first, followed by
 * the full list sorted by the first character of identifier. getCountriesListNotIncludeHotCountry
 * returns the full list unsorted. getCountriesListByStartWord filters an already loaded list by
 * name prefix. Each loader opens and parses the resource afresh on every call.
 */
package com.renrilin.zaiganma.models;

import android.content.Context;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.utils.JSONUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 存储国家数据类
 */
public class ZCountry implements Serializable, Comparable<ZCountry> {
    public static final String HOT = "热门地区";
    public static final String ALL = "所有国家";

    public static final long DEFAULT_AREA_CODE = 86L;

    private String code;
    private String identifier;
    private String name;
    private String groupType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * Case-sensitive prefix match on the name; the result is a new list in input order, and the
     * input list is not modified.
     */
    public static List<ZCountry> getCountriesListByStartWord(List<ZCountry> countryList, String searchWord){


        List<ZCountry> searchList = new ArrayList<>();

        for (ZCountry country : countryList) {
            if (country.getName().startsWith(searchWord)){
               searchList.add(country);
            }
        }

        return searchList;
    }



    /**
     * 获取所有国家地区列表 不包含热门国家地区列表
     */
    public static List<ZCountry> getCountriesListNotIncludeHotCountry(Context context){
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(R.raw.countries);
            String allCountriesJsonStr = IOUtils.toString(is, "UTF-8");
            //通过Json解析 取出国家列表
            PyCountriesGroup pcGroup =  JSONUtils.parseJSONObject(allCountriesJsonStr,PyCountriesGroup.class);
            // Returns the parsed list in file order, unsorted and without HOT tags.
            return pcGroup.getAll_countries();
        } catch (IOException e) {
            ELog.e("解析国家地区列表出错");
            e.printStackTrace();
        }finally {
            if (null != is){
                // closeQuietly swallows any error raised while closing, so cleanup cannot replace
                // the method's result.
                IOUtils.closeQuietly(is);
            }
        }
        // Reached only after an IOException; it returns null, whereas getAllCountriesList returns
        // an empty list in the same case.
        return null;
    }

    /**
     * 获取所有国家地区列表 包含热门国家地区列表
     */
    public static List<ZCountry> getAllCountriesList(Context context){
        InputStream is = null;
        // Created before the try so that a read failure yields an empty list rather than null.
        List<ZCountry> allCountriesList = new ArrayList<>();
        try {
            is = context.getResources().openRawResource(R.raw.countries);
            String allCountriesJsonStr = IOUtils.toString(is, "UTF-8");
            //通过Json解析 取出国家列表
            PyCountriesGroup pcGroup =  JSONUtils.parseJSONObject(allCountriesJsonStr,PyCountriesGroup.class);
            List<ZCountry> hotCountries = pcGroup.getHot_countries();
            for (ZCountry country : hotCountries) {
                // Tags each hot entry with HOT; entries from all_countries keep whatever groupType
                // the JSON parse gave them.
                country.setGroupType(HOT);
            }
            // Hot entries come first, followed by the sorted full list.
            allCountriesList.addAll(hotCountries);
            List<ZCountry> countriesList = pcGroup.getAll_countries();
            //按首字母排序
            Collections.sort(countriesList);
            allCountriesList.addAll(countriesList);
            return allCountriesList;
        } catch (IOException e) {
            ELog.e("解析国家地区列表出错");
            e.printStackTrace();
        }finally {
            if (null != is){
                IOUtils.closeQuietly(is);
            }
        }
        return allCountriesList;
    }

    /**
     * Compares only the first character of identifier, so "CN" and "CA" give 0 and "AU" against
     * "CN" gives -1; an empty or null identifier throws.
     */
    @Override
    public int compareTo(ZCountry another) {
        int original= getIdentifier().substring(0,1).charAt(0);
        int next= another.getIdentifier().substring(0,1).charAt(0);
        if(original<next)return -1;
        return original>next?1:0;
    }

    public String getNameAndCode(){
        // Name and code joined by two spaces; for example, name "A" and code "1" give "A  1".
        return getName()+"  "+getCode();
    }


    @Override
    public String toString() {
        // Prints code, identifier and name only; groupType is left out.
        return "PyCountry{" +
                "code='" + code + '\'' +
                ", identifier='" + identifier + '\'' +
                ", name='" + name + '\'' +
                '}';
    }


    /**
     * 国家分组
     */
    public static class PyCountriesGroup implements Serializable{
        private List<ZCountry> all_countries;
        private List<ZCountry> hot_countries;

        public List<ZCountry> getAll_countries() {
            return all_countries;
        }

        public void setAll_countries(List<ZCountry> all_countries) {
            this.all_countries = all_countries;
        }

        public List<ZCountry> getHot_countries() {
            return hot_countries;
        }

        public void setHot_countries(List<ZCountry> hot_countries) {
            this.hot_countries = hot_countries;
        }
    }
}
